// Stand-in for the host's net.minecraft.world.item.Items.
package net.minecraft.world.item;

public final class Items {
    public static final Item AIR = new Item(new Item.Properties());
    public static final Item STICK = new Item(new Item.Properties());
    public static final Item SADDLE = new Item(new Item.Properties().stacksTo(1));

    private Items() {
    }
}
