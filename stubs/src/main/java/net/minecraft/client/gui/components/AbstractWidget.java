// Stand-in for Minecraft's AbstractWidget: the base of buttons and edit boxes.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;

public abstract class AbstractWidget {
    public abstract void render(GuiGraphics graphics);
}
