/*
 * Shared item entries for the bomb and defuser, each built with its registered item stack.
 */
package com.cyvovia.blockfront;

import net.minecraft.world.item.ItemStack;

public class DefusalItems {
    public static final ItemEntry bombItem = new ItemEntry("bomb").withStack(new ItemStack(ModItems.BOMB.get()));
    public static final ItemEntry defuseItem = new ItemEntry("defuse").withStack(new ItemStack(ModItems.DEFUSER.get()));
}
