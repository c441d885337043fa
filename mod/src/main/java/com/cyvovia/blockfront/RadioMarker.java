/*
 * Shows a radio icon at a world position for the local player and decides when it should go away.
 * shouldDespawn counts down its lifetime on each call, and render draws the icon in the player's
 * team colour, larger as the player's m_20238_ value grows.
 */
package com.cyvovia.blockfront;

import java.util.Objects;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

public class RadioMarker {
   private static final int BASE_SIZE = 32;
   @Nonnull
   private final ResourceLocation icon;
   private final Vec3 position;
   /**
    * Only shouldDespawn calls that pass the near check count this down.
    */
   private int remainingTicks;

   public RadioMarker(@Nonnull String identifier, int ticks, @Nonnull Vec3 position) {
      // An identifier of "alert" resolves "textures/gui/game/radio/alert.png" through
      // ResourceHelper.createLocation.
      this.icon = ResourceHelper.createLocation("textures/gui/game/radio/" + identifier + ".png");
      this.remainingTicks = ticks;
      this.position = position;
   }

   public boolean shouldDespawn(@Nonnull LocalPlayer player) {
      // Returns at once, without counting down, when Mth.m_14116_ of the player's m_20238_ result
      // for the position is 5 or less.
      if (Mth.m_14116_((float)player.m_20238_(this.position)) <= 5.0F) {
         return true;
      } else {
         // The post-decrement tests before counting down: with 3 ticks, the first three calls
         // return false and the fourth returns true.
         return this.remainingTicks-- <= 0;
      }
   }

   public void render(
      @Nonnull Minecraft mc, @Nonnull LocalPlayer player, @Nonnull GuiGraphics guiGraphics, @Nonnull Game<?, ?, ?> game
   ) {
      Team playerTeam = game.getPlayerManager().getPlayerTeam(player.m_20148_());
      if (playerTeam != null) {
         // A measured value of 40 gives scale 3 and a 96 by 96 icon; at 0 the icon stays 32.
         float iconScale = 1.0F + Mth.m_14116_((float)player.m_20238_(this.position)) / 20.0F;
         // requireNonNull throws if the team style has no colour.
         int color = ((TextColor)Objects.requireNonNull(playerTeam.getStyle().m_131135_())).m_131265_();
         float size = 32.0F * iconScale;
         RenderUtil.renderWorldIcon(mc, guiGraphics, this.getIcon(), this.getPosition().m_82520_(0.0, 1.5, 0.0), size, size, 0.5F, color, false);
      }
   }

   @Nonnull
   public ResourceLocation getIcon() {
      return this.icon;
   }

   public Vec3 getPosition() {
      return this.position;
   }
}
