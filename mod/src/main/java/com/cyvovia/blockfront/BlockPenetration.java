package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.level.block.state.BlockState;

/**
 * How much of a shot's penetration budget a block costs, chosen from the block's explosion
 * resistance. A cost of -1 marks a block bullets never pass.
 */
public enum BlockPenetration {
    THIN(1.0F),
    SOFT(5.0F),
    WOOD(10.0F),
    HARD(25.0F),
    IMPENETRABLE(-1.0F);

    /** The same as {@link #IMPENETRABLE}, under the name the shot trace uses. */
    public static final BlockPenetration NONE = IMPENETRABLE;

    private final float cost;

    BlockPenetration(float cost) {
        this.cost = cost;
    }

    public float getPenetrationCost() {
        return this.cost;
    }

    public float getCost() {
        return this.cost;
    }

    public float getResistance() {
        return this.cost;
    }

    /**
     * Glass and leaves (resistance under 0.5) are thin, earth and wool soft, planks wood, stone
     * and bricks hard; anything from 100 up (obsidian, bedrock) stops the shot.
     */
    @Nonnull
    public static BlockPenetration fromState(@Nonnull BlockState state) {
        float resistance = state.getBlock().getExplosionResistance();
        if (resistance >= 100.0F) return IMPENETRABLE;
        if (resistance >= 4.0F) return HARD;
        if (resistance >= 2.0F) return WOOD;
        if (resistance >= 0.5F) return SOFT;
        return THIN;
    }

    @Nonnull
    public static BlockPenetration fromBlockState(@Nonnull BlockState state) {
        return fromState(state);
    }
}
