// Stand-in for Minecraft's Screen: its widgets, drawing, and a player's typing and clicks.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component f_96539_;
    protected int f_96543_;
    protected int f_96544_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
        this.f_96539_ = title;
    }

    public void init(Minecraft minecraft, int width, int height) {
        f_96547_ = minecraft.font;
        f_96543_ = width;
        f_96544_ = height;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    /**
     * Does nothing in this stub, whereas Minecraft's Screen moves focus to the given widget.
     */
    protected void m_264313_(AbstractWidget widget) {
    }

    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }

    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.render(graphics);
    }

    /**
     * Draws nothing here, while Minecraft's Screen fills the background behind its widgets.
     */
    public void m_280273_(GuiGraphics graphics) {
    }

    public boolean m_7043_() {
        return true;
    }

    public void type(String text) {
        for (AbstractWidget widget : widgets) if (widget instanceof EditBox box) box.m_94144_(text);
    }

    public boolean click(String label) {
        for (AbstractWidget widget : widgets) {
            if (widget instanceof Button button && button.label.getString().equals(label)) {
                button.press();
                return true;
            }
        }
        return false;
    }

    public List<String> draw() {
        GuiGraphics graphics = new GuiGraphics();
        m_88315_(graphics, 0, 0, 0);
        return graphics.lines;
    }
}
