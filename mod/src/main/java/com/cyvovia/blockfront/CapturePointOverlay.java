/*
 * Draws a client-side HUD panel for the capture point the local player is at. Each update works
 * out a status line and a team-colored progress texture from the point's owner and the player's
 * team. Each overlay render then draws a dark panel, a black track and that texture clipped to the
 * progress. Update and render share statusText, currentProgressTexture and isDefending, so nothing
 * is drawn until an update has filled them.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

public abstract class CapturePointOverlay<G extends GameInstance<G, P, ?>, P extends GameParticipant<G>> extends GameModeRenderer<G, P> {
   @NotNull
   private static final String capturingMessageKey = "bf.message.gamemode.capturepoint.capturing";
   @NotNull
   private static final String defendingMessageKey = "bf.message.gamemode.capturepoint.defending";
   @NotNull
   private static final ResourceLocation progressTexture = ResourceHelper.resource("textures/gui/game/capturepoint/progress.png");
   @NotNull
   private static final ResourceLocation progressAxisTexture = ResourceHelper.resource("textures/gui/game/capturepoint/progress_axis.png");
   @NotNull
   private static final ResourceLocation progressAlliesTexture = ResourceHelper.resource("textures/gui/game/capturepoint/progress_allies.png");
   private static final int barHeight = 28;
   private static final int barWidth = 120;
   private static final float maxProgress = 5.0F;
   @Nullable
   protected CapturePoint<?> capturePoint = null;
   @Nullable
   private Component statusText;
   @Nullable
   private ResourceLocation currentProgressTexture;
   /**
    * True when the player's team equals the point's owner; the render step then draws the bar at
    * full width whatever the progress.
    */
   private boolean isDefending;

   public CapturePointOverlay(@NotNull MatchContext matchContext, @NotNull G gameInstance, @NotNull ScoreboardData scoreboard) {
      super(matchContext, gameInstance, scoreboard);
   }

   /**
    * The team lookup only happens when a point is set; a missing point or a player with no team
    * clears statusText, which hides the panel on the next render.
    */
   @Override
   public void update(@NotNull Minecraft minecraft, @NotNull Random random, @NotNull RandomSource randomSource, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull MatchContext matchContext, @NotNull GameStateData gameStateData, @NotNull Set<UUID> playerIds, float partialTick, @NotNull Vec3 position, @NotNull BlockPos blockPos) {
      super.update(minecraft, random, randomSource, player, level, matchContext, gameStateData, playerIds, partialTick, position, blockPos);
      CapturePoint<?> capturePoint = this.capturePoint;
      Team playerTeam = capturePoint != null ? this.game.getTeams().getPlayerTeam(player.getUUID()) : null;
      if (capturePoint != null && playerTeam != null) {
         this.updateStatus(capturePoint, playerTeam);
      } else {
         this.statusText = null;
      }
   }

   private void updateStatus(@NotNull CapturePoint<?> capturePoint, @NotNull Team playerTeam) {
      // An unowned point never equals a team here, so its players always see the capturing
      // message.
      boolean defending = playerTeam.equals(capturePoint.owner);
      this.isDefending = defending;
      String teamName = playerTeam.getName();
      // The team name is matched ignoring case; any team other than these two falls back to the
      // neutral progress texture.
      if (teamName.equalsIgnoreCase("Axis")) {
         this.currentProgressTexture = progressAxisTexture;
      } else if (teamName.equalsIgnoreCase("Allies")) {
         this.currentProgressTexture = progressAlliesTexture;
      } else {
         this.currentProgressTexture = progressTexture;
      }

      Team ownerTeam = capturePoint.getOwnerTeam();
      // An ownerless point shows its name in gray; otherwise the name takes the owning team's
      // style.
      Style style = ownerTeam != null ? ownerTeam.getStyle() : Style.EMPTY.withColor(ChatFormatting.GRAY);
      MutableComponent pointName = Component.literal(capturePoint.name.toUpperCase(Locale.ROOT)).withStyle(style);
      // The upper-cased point name is the translation argument, so it keeps its owner style inside
      // a white, bold line.
      this.statusText = Component.translatable(defending ? "bf.message.gamemode.capturepoint.defending" : "bf.message.gamemode.capturepoint.capturing", pointName)
         .withColor(16777215)
         .withStyle(ChatFormatting.BOLD);
   }

   @Override
   @OnlyIn(Dist.CLIENT)
   public void renderOverlay(@NotNull Minecraft minecraft, @NotNull MatchContext matchContext, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull GameStateData gameStateData, @NotNull GuiGraphics graphics, @NotNull Font font, @NotNull PoseStack stack, @NotNull MultiBufferSource bufferSource, @NotNull Set<UUID> playerIds, int left, int baseY, int centerX, int width, float scale, float partialTick) {
      // Nothing is drawn while the HUD is hidden for this player, or outside the GAME phase.
      if (!PlayerStateChecks.shouldHideHud(player, gameStateData)) {
         if (this.game.getPhase() != GamePhase.GAME) {
            return;
         }

         this.renderCapturePoint(stack, graphics, font, baseY, centerX, partialTick);
      }
   }

   private void renderCapturePoint(@NotNull PoseStack stack, @NotNull GuiGraphics graphics, @NotNull Font font, int baseY, int centerX, float partialTick) {
      CapturePoint<?> capturePoint = this.capturePoint;
      Component statusText = this.statusText;
      ResourceLocation texture = this.currentProgressTexture;
      // All three values must be set; updateStatus fills them together, but update can later clear
      // only statusText.
      if (capturePoint != null && statusText != null && texture != null) {
         int backgroundColor = GuiHelper.getBackgroundColor();
         boolean defending = this.isDefending;
         // This blends prevProgress and progress by partialTick so the bar moves smoothly between
         // ticks.
         float progress = MathHelper.lerp(capturePoint.prevProgress, capturePoint.progress, partialTick);
         int barOffset = 60;
         // The text sits 86 px above baseY. The 128x28 panel starts 4 px above the text and is
         // centered, so with centerX 200 it spans x 136 to 264.
         int textY = baseY - 56 - 30;
         int panelWidth = 128;
         int panelHeight = 28;
         int panelX = centerX - 64;
         int panelY = textY - 4;
         // The 1-px rows above and below the panel are inset one pixel on each side, which gives
         // it clipped corners; the track uses the same trick.
         GuiHelper.fill(graphics, panelX + 1, panelY - 1, 128 - 2, 1, backgroundColor);
         GuiHelper.fill(graphics, panelX, panelY, 128, 28, backgroundColor);
         GuiHelper.fill(graphics, panelX + 1, panelY + 28, 128 - 2, 1, backgroundColor);
         int barX = centerX - 60;
         int barY = textY + 12;
         int trackWidth = 120;
         int trackHeight = 8;
         GuiHelper.fill(graphics, barX + 1, barY - 1, 120 - 2, 1, ColorReferences.COLOR_BLACK_SOLID);
         GuiHelper.fill(graphics, barX, barY, 120, 8, ColorReferences.COLOR_BLACK_SOLID);
         GuiHelper.fill(graphics, barX + 1, barY + 8, 120 - 2, 1, ColorReferences.COLOR_BLACK_SOLID);
         int borderSize = 1;
         int fillX = barX + 1;
         int fillY = barY + 1 - 1;
         int fillWidth = 118;
         int fillHeight = 8;
         // Attackers' width scales progress by 118/12 minus 2, so progress 6 gives 57 and a
         // scissor width of 58, and progress 12 gives 116. Defenders always get the full 118.
         float progressWidth = defending ? 118.0F : progress * 118.0F / 12.0F - 2.0F;
         GuiHelper.fill(graphics, fillX, fillY, 118, 8, backgroundColor);
         // Clip the progress texture to the filled part of the bar
         GuiHelper.enableScissor(graphics, barX, barY, (int)progressWidth + 1, 8);
         GuiHelper.blit(stack, graphics, texture, fillX, fillY, 118, 8);
         // The scissor is turned off before drawing the text so the status line is not clipped to
         // the bar.
         graphics.disableScissor();
         GuiHelper.renderCenteredText(stack, font, graphics, statusText, centerX, textY);
      }
   }

   /**
    * Static helper for subclasses; passes MathHelper.clamp the constants 5 and 0, where 5 is the
    * same value as maxProgress.
    */
   protected static float clampProgress(float progress) {
      return MathHelper.clamp(progress, 5.0F, 0.0F);
   }
}
