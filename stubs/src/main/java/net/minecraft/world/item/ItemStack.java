// Stand-in for Minecraft's ItemStack: an item and a count.
package net.minecraft.world.item;

public class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null, 0);
    private final Item item;
    private int count;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return item == null || count <= 0;
    }

    public boolean m_150930_(Item item) {
        return !isEmpty() && this.item == item;
    }

    public void m_41774_(int amount) {
        count -= amount;
    }

    public Item getItem() {
        // An empty stack gives null here, unlike Minecraft, which gives the air item.
        return isEmpty() ? null : item;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }
}
