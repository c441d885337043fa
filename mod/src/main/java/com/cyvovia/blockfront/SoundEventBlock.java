/*
 * Block that adds nothing to ModBlock except acting as a SoundProvider, fetching one shared sound
 * from Sounds on each request rather than storing it.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.level.block.state.BlockBehaviour;

import org.jetbrains.annotations.NotNull;

public class SoundEventBlock extends ModBlock implements SoundProvider {

    public SoundEventBlock(@NotNull BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * Always returns the rubble step sound, whatever the block state.
     */
    @Override
    public @NotNull SoundEvent getSound() {
        return Sounds.blockRubbleStep.get();
    }
}
