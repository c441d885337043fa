/*
 * Switches the graphics mode away from FABULOUS while a game session exists. On each client tick
 * with a non-null session, it reads the option. If the option is FABULOUS, it sets FAST, reloads
 * the level renderer so the change applies now, and saves the options. When a player exists, it
 * also posts a red translated warning to chat. Once the mode is FAST the check fails, so the
 * warning appears once per switch.
 */
package com.cyvovia.blockfront;

import java.util.Random;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.GraphicsStatus;
import net.minecraft.client.Minecraft;
import net.minecraft.client.OptionInstance;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;

public class FabulousGraphicsDisabler extends ClientTickHandler {

   /**
    * The warning is built once and reused for every notice; the red style is fixed here.
    */
   private static final Component fabulousWarning = Component.translatable("bf.message.fabulous.graphics").withStyle(ChatFormatting.RED);

   @Override
   public void tick(
      @NotNull ClientTickEvent.Post event,
      @NotNull Random random,
      @NotNull Minecraft minecraft,
      @NotNull ClientContext clientPlayerDataCache,
      @NotNull ClientModManager clientModManager,
      @Nullable LocalPlayer player,
      @Nullable ClientLevel level,
      @NotNull ClientPlayerData playerData,
      @NotNull PlayerProfile profile,
      @NotNull Vec3 cameraPos,
      @NotNull BlockPos cameraBlockPos,
      @Nullable Game<?, ?, ?> session,
      boolean inBounds,
      float partialTick
   ) {
      // With no session, the player's chosen mode is left alone, so FABULOUS is allowed outside a
      // game.
      if (session != null) {
         OptionInstance<GraphicsStatus> graphicsStatusOption = minecraft.options.graphicsMode();
         if (graphicsStatusOption.get() == GraphicsStatus.FABULOUS) {
            graphicsStatusOption.set(GraphicsStatus.FAST);
            // allChanged rebuilds the level's rendered sections so the new graphics mode takes
            // effect without a restart.
            minecraft.levelRenderer.allChanged();
            minecraft.options.save();
            if (player != null) {
               ChatUtil.sendChatDisabledMessage(minecraft, fabulousWarning);
            }
         }
      }
   }
}
