package com.cyvovia.blockfront;

import net.minecraft.world.level.block.state.properties.BlockSetType;

import org.jetbrains.annotations.NotNull;

/**
 * The mod's own door families. Both open by hand, as players pass these doors during a match.
 */
public final class ModBlockSetTypes {
    @NotNull public static final BlockSetType BUNKER = new BlockSetType("bf:bunker", true);
    @NotNull public static final BlockSetType BLAST = new BlockSetType("bf:blast", true);

    private ModBlockSetTypes() {
    }
}
