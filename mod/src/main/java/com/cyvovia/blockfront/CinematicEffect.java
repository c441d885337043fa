/*
 * Base for CinematicPlayer effects: each tick's isFinished call advances the effect, and a true
 * result gets it removed. createWidget draws the effect, and getAlpha, 0 by default, dims the skip
 * hint.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class CinematicEffect {
   public abstract boolean isFinished(
      @NotNull Minecraft minecraft, @NotNull ClientModManager host, @Nullable LocalPlayer player, @Nullable ClientLevel level
   );

   @NotNull
   public abstract Widget<?> createWidget();

   public float getAlpha(float partialTick) {
      return 0.0F;
   }
}
