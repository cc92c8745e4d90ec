// Stand-in for Minecraft's GuiGraphics: collects what a screen draws as lines of text.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    public final List<String> lines = new ArrayList<>();

    public void m_280653_(Font font, Component text, int x, int y, int colour) {
        lines.add(text.getString());
    }

    public int m_280614_(Font font, Component text, int x, int y, int colour, boolean shadow) {
        lines.add(text.getString());
        return x + text.getString().length() * 6;
    }
}
