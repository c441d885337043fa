package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Title alpha falls from 1 at 0.025 per tick and is gone after 40 ticks; getAlpha reports it, so
 * it dims the skip hint.
 */
public class TitleCardEffect extends CinematicEffect {
   public static final float SUBTITLE_FADE_IN = 0.05F;
   public static final float SUBTITLE_FADE_OUT = 0.05F;
   public static final float TITLE_FADE_STEP = 0.025F;
   public static final float TITLE_SCALE = 4.0F;
   public static final float SUBTITLE_SCALE = 1.5F;
   private float titleAlpha;
   private float prevTitleAlpha;
   private int titleDelayTicks;
   private int titleHoldTicks;
   private float subtitleAlpha;
   private float prevSubtitleAlpha;
   private final Component titleText;
   private final Component subtitleText;

   public TitleCardEffect(@NotNull Game<?, ?, ?> game) {
      this.titleDelayTicks = 40;
      this.titleHoldTicks = 160;
      this.titleAlpha = this.prevTitleAlpha = 1.0F;
      this.prevSubtitleAlpha = this.subtitleAlpha = 0.0F;
      MutableComponent displayName = Component.literal(TextFormat.toSmallCaps(game.getDisplayName().getString())).withColor(16763221);
      this.titleText = Component.literal(game.getMode().getName()).copy().withStyle(TextStyles.BOLD_FONT);
      this.subtitleText = displayName;
   }

   @Override
   public boolean isFinished(
      @NotNull Minecraft minecraft, @NotNull ClientModManager host, @Nullable LocalPlayer player, @Nullable ClientLevel level
   ) {
      this.prevTitleAlpha = this.titleAlpha;
      this.prevSubtitleAlpha = this.subtitleAlpha;
      this.titleAlpha = PositionHelper.stepTowards(this.titleAlpha, 0.0F, TITLE_FADE_STEP);
      // Post-decrement: the subtitle starts on the 41st tick, fades in at 0.05 per tick while the
      // 160-tick hold lasts, then fades out at the same rate.
      if (this.titleDelayTicks-- <= 0) {
         if (this.titleHoldTicks-- <= 0) {
            this.subtitleAlpha = PositionHelper.stepTowards(this.subtitleAlpha, 0.0F, SUBTITLE_FADE_OUT);
         } else {
            this.subtitleAlpha = PositionHelper.stepTowards(this.subtitleAlpha, 1.0F, SUBTITLE_FADE_IN);
         }
      }

      // True about 220 ticks after creation, once the hold is spent and the subtitle is back at 0.
      return this.titleHoldTicks <= 0 && this.subtitleAlpha <= 0.0F;
   }

   @Override
   public float getAlpha(float partialTick) {
      return PositionHelper.lerpFloat(this.titleAlpha, this.prevTitleAlpha, partialTick);
   }

   public float getSubtitleAlpha(float partialTick) {
      return PositionHelper.lerpFloat(this.subtitleAlpha, this.prevSubtitleAlpha, partialTick);
   }

   @NotNull
   @Override
   public Widget<?> createWidget() {
      return new TitleCardWidget(this.titleText, this.subtitleText, this::getSubtitleAlpha, this::getAlpha);
   }
}
