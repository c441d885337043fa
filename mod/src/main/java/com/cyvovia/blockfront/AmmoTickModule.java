/*
 * Every client tick this module counts up, and on each 11th tick it pings the client context's
 * server link, but only while a level is loaded, no match is active, current server data exists
 * and that data's m_105389_ flag is false.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerState;

public class AmmoTickModule extends TickModule {
   private static final int TICK_INTERVAL = 10;
   private int tickCounter = 0;

   @Override
   public void onClientTick(
      @Nonnull TickEvent.ClientTickEvent event,
      @Nonnull Minecraft mc,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel clientLevel,
      @Nonnull PlayerState playerState,
      @Nonnull PlayerProfile playerProfile,
      @Nullable ActiveMatch<?, ?, ?, ?> match,
      boolean isPaused,
      float renderTick
   ) {
      // The post-increment compares the old value, so the branch runs when the counter reaches 10
      // and is reset to 0. The branch therefore runs on ticks 10, 21, 32 and so on, which is once
      // every 11 ticks.
      if (this.tickCounter++ >= 10) {
         this.tickCounter = 0;
         ServerData data = mc.m_91089_();
         // A null ServerData skips the ping. This guard also keeps the m_105389_ call from running
         // on null.
         if (clientLevel != null && match == null && data != null && !data.m_105389_()) {
            ClientContext.getInstance().getServerLink().ping();
         }
      }
   }
}
