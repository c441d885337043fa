/*
 * Each client tick, sends the shared PlayerState.enabled flag to the server when the local aiming
 * state disagrees with it. It clears both the aiming state and the flag when a current match does
 * not list the player. While the flag is set and player.m_20096_() holds, it passes player.m_7601_
 * a Vec3 whose x and z shrink as aimProgress rises. When the flag is clear but state is active, x
 * and z are zero.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;

import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.cyvovia.blockfront.common.player.PlayerState;

public class PlayerBlockTicker extends TickModule {
   private int ticks = 0;

   @Override
   public void onClientTick(
      @Nonnull TickEvent.ClientTickEvent event,
      @Nonnull Minecraft minecraft,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @Nonnull PlayerState state,
      @Nonnull PlayerProfile profile1,
      @Nullable ActiveMatch<?, ?, ?, ?> match,
      boolean isHoldingCommander,
      float partialTicks
   ) {
      if (player != null) {
         PlayerState localState = PlayerDataManager.getLocalState();
         // ticks starts at 0 and is only ever decremented, so the count check always passes. The
         // packet is sent on every tick where isAiming differs from the flag.
         if (this.ticks-- <= 4 && localState.isAiming() != PlayerState.enabled) {
            Network.sendToServer(new SetFlagPacket(PlayerState.enabled));
         }

         // Once cleared here, isAiming and the flag agree, so no packet follows on later ticks
         // unless one changes.
         if (match != null && !match.getPlayerManager().hasPlayer(player)) {
            localState.setAiming(false);
            PlayerState.enabled = false;
         }

         // Slow the player's horizontal movement while the flag is set
         if (PlayerState.enabled) {
            if (player.m_20096_()) {
               // The horizontal factor falls from 1 at aimProgress 0 to 0.25 at aimProgress 1; at
               // 0.5 it is 0.625. The vertical factor stays 1.
               float s = 1.0F - 0.75F * state.aimProgress;
               player.m_7601_(Blocks.f_50016_.m_49966_(), new Vec3((double)s, 1.0, (double)s));
            }
         } else if (state.isActive()) {
            // Here x and z are zero while y stays 1.
            player.m_7601_(Blocks.f_50016_.m_49966_(), new Vec3(0.0, 1.0, 0.0));
         }
      }
   }
}
