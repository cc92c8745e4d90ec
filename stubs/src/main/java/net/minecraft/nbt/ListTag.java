// Stand-in for Minecraft's ListTag: a list of tags.
package net.minecraft.nbt;

import java.util.ArrayList;
import java.util.List;

public class ListTag implements Tag {
    private final List<Tag> tags = new ArrayList<>();

    public int size() {
        return tags.size();
    }

    public boolean add(Tag tag) {
        return tags.add(tag);
    }

    public CompoundTag m_128728_(int index) {
        // An index out of range throws here, while Minecraft gives an empty tag.
        return tags.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }
}
