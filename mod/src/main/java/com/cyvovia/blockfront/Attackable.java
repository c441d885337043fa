package com.cyvovia.blockfront;

/**
 * Defines an {@link net.minecraft.world.item.Item} that allows for melee attacks.
 */
public interface Attackable {}
