/*
 * Reports a score for a given player and a score without one.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraft.world.entity.player.Player;

public interface ScoreSource2 {
   int getScoreFor(@Nonnull Player player);

   int getScore();
}
