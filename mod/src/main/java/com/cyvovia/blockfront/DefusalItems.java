/*
 * Holds two shared loadouts, "bomb" and "defuse", each adding one extra item: the bomb or the
 * defuse kit.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.item.ItemStack;

public class DefusalItems {

    // Loadouts
    public static final Loadout bombKit = new Loadout("bomb").addExtra(new ItemStack(BlockfrontItems.equipmentBomb.get()));
    public static final Loadout defuseKit = new Loadout("defuse").addExtra(new ItemStack(BlockfrontItems.equipmentBombDefuseKit.get()));
}
