// Stand-in for Minecraft's NBT Tag: a value saved with the world.
package net.minecraft.nbt;

import java.io.Serializable;

public interface Tag extends Serializable {
}
