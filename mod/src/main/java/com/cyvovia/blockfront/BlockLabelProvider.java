package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.core.BlockPos;

/**
 * <p>{@link BlockLabelProvider} are entities that should show an overhead display text.</p>
 */
public interface BlockLabelProvider {

    /**
     * Get the label for the given position.
     *
     * @return the label for the given position.
     */
    String getLabel(@Nonnull BlockPos position);
}
