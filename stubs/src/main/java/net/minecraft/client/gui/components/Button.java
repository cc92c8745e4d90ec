// Stand-in for Minecraft's Button: a label and what pressing it does.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class Button extends AbstractWidget {
    public final Component label;
    private final OnPress onPress;

    private Button(Component label, OnPress onPress) {
        this.label = label;
        this.onPress = onPress;
    }

    public static Builder m_253074_(Component label, OnPress onPress) {
        return new Builder(label, onPress);
    }

    public void press() {
        onPress.onPress(this);
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.lines.add("[" + label.getString() + "]");
    }

    public interface OnPress {
        void onPress(Button button);
    }

    public static class Builder {
        private final Component label;
        private final OnPress onPress;

        private Builder(Component label, OnPress onPress) {
            this.label = label;
            this.onPress = onPress;
        }

        /**
         * Ignores the position and size, which Minecraft's builder stores for the button.
         */
        public Builder m_252987_(int x, int y, int width, int height) {
            return this;
        }

        public Button m_253136_() {
            return new Button(label, onPress);
        }
    }
}
