package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Overlay alpha falls from 1 at 0.025 per tick and is gone after 40 ticks; getAlpha reports it, so
 * it dims the skip hint.
 */
public class TitleCardEffect extends CinematicEffect {
   public static final float PANEL_FADE_IN = 0.05F;
   public static final float PANEL_FADE_OUT = 0.05F;
   public static final float OVERLAY_FADE_STEP = 0.025F;
   public static final float TITLE_SCALE = 4.0F;
   public static final float SUBTITLE_SCALE = 1.5F;
   private float overlayAlpha;
   private float prevOverlayAlpha;
   private int panelDelayTicks;
   private int panelHoldTicks;
   private float panelAlpha;
   private float prevPanelAlpha;
   private final Component titleText;
   private final Component subtitleText;

   public TitleCardEffect(@NotNull Game<?, ?, ?> game) {
      this.panelDelayTicks = 40;
      this.panelHoldTicks = 160;
      this.overlayAlpha = this.prevOverlayAlpha = 1.0F;
      this.prevPanelAlpha = this.panelAlpha = 0.0F;
      MutableComponent displayName = Component.literal(TextFormat.toSmallCaps(game.getDisplayName().getString())).withColor(16763221);
      this.titleText = Component.literal(game.getMode().getName()).copy().withStyle(TextStyles.BOLD_FONT);
      this.subtitleText = displayName;
   }

   @Override
   public boolean isFinished(
      @NotNull Minecraft minecraft, @NotNull ClientModManager host, @Nullable LocalPlayer player, @Nullable ClientLevel level
   ) {
      this.prevOverlayAlpha = this.overlayAlpha;
      this.prevPanelAlpha = this.panelAlpha;
      this.overlayAlpha = PositionHelper.stepTowards(this.overlayAlpha, 0.0F, OVERLAY_FADE_STEP);
      // Post-decrement: the panel starts on the 41st tick, fades in at 0.05 per tick while the
      // 160-tick hold lasts, then fades out at the same rate.
      if (this.panelDelayTicks-- <= 0) {
         if (this.panelHoldTicks-- <= 0) {
            this.panelAlpha = PositionHelper.stepTowards(this.panelAlpha, 0.0F, PANEL_FADE_OUT);
         } else {
            this.panelAlpha = PositionHelper.stepTowards(this.panelAlpha, 1.0F, PANEL_FADE_IN);
         }
      }

      // True about 220 ticks after creation, once the hold is spent and the panel is back at 0.
      return this.panelHoldTicks <= 0 && this.panelAlpha <= 0.0F;
   }

   @Override
   public float getAlpha(float partialTick) {
      return PositionHelper.lerpFloat(this.overlayAlpha, this.prevOverlayAlpha, partialTick);
   }

   public float getPanelAlpha(float partialTick) {
      return PositionHelper.lerpFloat(this.panelAlpha, this.prevPanelAlpha, partialTick);
   }

   @NotNull
   @Override
   public Widget<?> createWidget() {
      return new TitleCardWidget(this.titleText, this.subtitleText, this::getPanelAlpha, this::getAlpha);
   }
}
