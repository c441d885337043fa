// Stand-in for the host's net.minecraft.world.level.block.BeaconBeamBlock.
package net.minecraft.world.level.block;

import net.minecraft.world.item.DyeColor;

/** A block that tints a beacon beam passing through it. */
public interface BeaconBeamBlock {
    DyeColor getColor();
}
