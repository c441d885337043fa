/*
 * Counts client ticks and every 100 ticks sends a player-challenges request for the local user's
 * profile id. It also exposes an interpolated progress fraction and a seconds countdown for
 * display. tick is expected once per client tick.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;

import java.util.UUID;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

public class ChallengeTimer {
   public static final int TICKS_PER_REFRESH = 100;
   private int ticks;
   private int previousTicks = 0;

   public void tick(@NotNull Minecraft minecraft, @NotNull PlayerCloudConnection playerRequests) {
      this.previousTicks = this.ticks;
      // The post-increment compares the old value, so the request fires on the call where ticks
      // was already 100; ticks then resets to 0.
      if (this.ticks++ >= TICKS_PER_REFRESH) {
         this.ticks = 0;
         UUID uuid = minecraft.getUser().getProfileId();
         playerRequests.getRequests().sendRequest(RequestType.PLAYER_CHALLENGES, uuid);
      }
   }

   public float getProgress(float partialTick) {
      return PositionHelper.lerpFloat(this.ticks, this.previousTicks, partialTick) / (float)TICKS_PER_REFRESH;
   }

   public int getCountdownSeconds() {
      // Integer division: ticks 0 gives 100/20+1 = 6, ticks 30 gives 70/20+1 = 4, ticks 100 gives
      // 1.
      return -(this.ticks - TICKS_PER_REFRESH) / 20 + 1;
   }
}
