// Stand-in for Minecraft's EditBox: a one-line text field with a length limit.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    /**
     * Every constructor argument is ignored here, unlike Minecraft's EditBox, which keeps its
     * font, bounds and message.
     */
    public EditBox(Font font, int x, int y, int width, int height, Component message) {
    }

    public void m_94199_(int maxLength) {
        this.maxLength = maxLength;
        m_94144_(value);
    }

    public void m_94144_(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String m_94155_() {
        return value;
    }

    @Override
    public void render(GuiGraphics graphics) {
        graphics.lines.add("> " + value + "_");
    }
}
