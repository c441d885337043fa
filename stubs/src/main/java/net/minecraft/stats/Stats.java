// Stand-in for the host's net.minecraft.stats.Stats: the statistic kinds the parts award.
package net.minecraft.stats;

import net.minecraft.world.item.Item;

public final class Stats {
    public static final StatType<Item> ITEM_USED = new StatType<>("used");

    private Stats() {
    }
}
