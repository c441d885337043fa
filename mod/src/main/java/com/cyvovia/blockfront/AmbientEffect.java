/*
 * Base type for an ambient effect that spawns particles into a client level around a block
 * position.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import javax.annotation.Nonnull;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;

public abstract class AmbientEffect {
   public abstract void spawnParticles(@Nonnull ClientLevel level, @Nonnull Random random, @Nonnull BlockPos pos);
}
