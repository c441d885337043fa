package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The bullet effects of a block (see {@link BlockSoundLookup}): its sound profile, if any, and
 * whether hold checks ignore it. Entries stand by block, or by sound type for blocks without one.
 */
public class BlockEffectInfo {
    @NotNull
    public static final Map<Block, BlockEffectInfo> BY_BLOCK = new Object2ObjectOpenHashMap<>();
    @NotNull
    public static final Map<SoundType, BlockEffectInfo> BY_SOUND_TYPE = new Object2ObjectOpenHashMap<>();

    @Nullable
    private final Block block;
    @Nullable
    private final BlockSoundProfile soundProfile;
    private final boolean ignored;
    private final boolean silent;

    /**
     * @param block        the block the entry was made for, null for a shared (sound type or default) entry
     * @param soundProfile the bullet profile, null for a block without one (no effects, stops shots)
     * @param ignored      whether hold checks skip the block
     * @param silent       whether hits on the block play no profile sound
     */
    public BlockEffectInfo(@Nullable Block block, @Nullable BlockSoundProfile soundProfile, boolean ignored, boolean silent) {
        this.block = block;
        this.soundProfile = soundProfile;
        this.ignored = ignored;
        this.silent = silent;
    }

    @Nullable
    public BlockSoundProfile getSoundProfile() {
        return this.soundProfile;
    }

    public boolean isIgnored() {
        return this.ignored;
    }
}
