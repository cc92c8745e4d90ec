// Stand-in for Minecraft's Font: the screens only hand it on.
package net.minecraft.client.gui;

public class Font {
}
