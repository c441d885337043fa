/*
 * Shows a full-screen rank-up celebration over the screen that opened it, and returns to that
 * screen when closed. Opening plays a sound. Each tick counts down a reveal delay and eases an
 * open-progress value toward 1. render uses that progress to fade in an overlay and background and
 * to scale rotating glow textures around the player's current rank icon. The rank text appears
 * once the delay reaches zero and the close button one tick later; closing plays a second sound
 * and sets the parent screen again.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class RankupScreen extends BaseMenuScreen {
   public static final int ACCENT_COLOR = -3223881;
   public static final int TITLE_COLOR = -601527;
   @NotNull
   private static final Component TITLE = Component.translatable("bf.rankup.title").withStyle(ChatStyles.BOLD);
   @NotNull
   private static final Component CLOSE_LABEL = Component.translatable("bf.menu.button.close");
   public static final int BUTTON_WIDTH = 100;
   public static final int BUTTON_HEIGHT = 15;
   public static boolean shownOnce = false;
   private static final ResourceLocation backgroundTexture = ResourceLocations.bfLocation("textures/gui/rankup/background.png");
   private static final ResourceLocation outerGlow = ResourceLocations.bfLocation("textures/gui/rankup/outer_glow.png");
   private static final ResourceLocation midGlow = ResourceLocations.bfLocation("textures/gui/rankup/mid_glow.png");
   private static final ResourceLocation innerGlow = ResourceLocations.bfLocation("textures/gui/rankup/inner_glow.png");
   private static final ResourceLocation rankGlow = ResourceLocations.bfLocation("textures/gui/rankup/rank_glow.png");
   @NotNull
   private final Screen parent;
   @Nullable
   private ActionButton continueButton;
   /**
    * Ticks left before the rank text shows; tick keeps lowering it below zero afterwards.
    */
   private int revealDelay = 40;
   /**
    * Starts at 0 and moves a tenth of the remaining distance to 1 each tick (0.1, 0.19, 0.271), so
    * after n ticks it is 1 - 0.9^n, about 0.88 after 20.
    */
   private float openProgress;
   private float lastOpenProgress = 0.0F;
   private float pulseLarge = 0.0F;
   private float pulseMedium = 0.0F;
   private float pulseSmall = 0.0F;
   /** The cloud player cache of the client (the menu's player data). */
   @NotNull
   private final ClientContext cloudPlayers = this.modData;

   /**
    * Field initialisers such as cloudPlayers run only after super(TITLE) returns, so modData must
    * already be set by then. The sound plays as soon as the object is built, before the screen is
    * shown.
    */
   public RankupScreen(@NotNull Screen parent) {
      super(TITLE);
      this.parent = parent;
      this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.guiBootcampComplete.get(), 1.0F, 1.0F));
   }

   public void close() {
      this.playCloseSound();
      // Goes back to the screen that opened this one rather than closing every screen.
      this.minecraft.setScreen(this.parent);
   }

   private void playCloseSound() {
      this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.guiSidemenuClose.get(), 1.25F, 1.0F));
   }

   @Override
   public void removed() {
      super.removed();
   }

   @Override
   public void init() {
      super.init();
   }

   @Override
   public void tick() {
      super.tick();
      // The close button only appears once the reveal delay has run out
      if (this.revealDelay-- <= 0 && this.continueButton != null) {
         // Because of the post-decrement, the first 40 ticks see 40 down to 1, so the button shows
         // on tick 41, while render's text check reads the decremented value and passes after tick
         // 40.
         this.continueButton.visible = true;
      }

      // Keeping the previous value lets render interpolate between ticks with partialTick.
      this.lastOpenProgress = this.openProgress;
      this.openProgress = Mth.lerp(0.1F, this.openProgress, 1.0F);
   }

   @Override
   public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      // The parent is drawn first so it stays visible behind the overlay, and the pose is pushed
      // 400 forward in z so that everything after it draws in front of the parent.
      this.parent.render(graphics, mouseX, mouseY, partialTick);
      PoseStack stack = graphics.pose();
      float time = RenderUtil2.getTime();
      stack.pushPose();
      stack.translate(0.0F, 0.0F, 400.0F);
      // pulse swings between 0.8 and 1.2. The three fields chase it by 10, 8 and 6 percent of the
      // gap on each render call, so they lag by different amounts and move at a rate that follows
      // the frame rate rather than ticks.
      float pulse = 1.0F + Mth.sin(time / 40.0F) / 5.0F;
      this.pulseLarge = Mth.lerp(0.1F, this.pulseLarge, pulse);
      this.pulseMedium = Mth.lerp(0.08F, this.pulseMedium, pulse);
      this.pulseSmall = Mth.lerp(0.06F, this.pulseSmall, pulse);
      float openAmount = MathUtil.lerpFloat(this.openProgress, this.lastOpenProgress, partialTick);
      // The rank is read on every frame, so the icon and the title follow the cached player data.
      PlayerRank rank = cloudPlayers.getPlayer(this.minecraft).getRank();
      int contentY = this.height / 2 - 20;
      int centerX = this.width / 2;
      // The glow centre slides from y = 10 down to half the screen height plus 10 as the screen
      // opens: with a height of 240, it moves from 10 at openAmount 0 to 130 at 1.
      float offsetY = this.height / 2.0F * openAmount;
      float centerY = offsetY + 10.0F;
      GuiRenderUtil.fillRect(graphics, 0, 0, this.width, this.height, 0, 0.75F * openAmount);
      RenderUtil2.drawTexture(stack, graphics, backgroundTexture, 0, 0, this.width, this.height, openAmount);
      float rankBase = 80.0F * this.pulseSmall;
      // The outer and mid glows turn in opposite directions at different speeds, the mid one at
      // half the outer's strength; the inner glow is drawn twice with the same arguments.
      GuiRenderUtil.drawCenteredTexture(stack, graphics, outerGlow, centerX, centerY, 320.0F, 320.0F, time / 3.0F, this.pulseLarge * this.openProgress, ACCENT_COLOR);
      GuiRenderUtil.drawCenteredTexture(stack, graphics, midGlow, centerX, centerY, 250.0F, 250.0F, -(time / 4.0F), this.pulseLarge / 2.0F * this.openProgress, ACCENT_COLOR);
      GuiRenderUtil.drawCenteredTexture(stack, graphics, innerGlow, centerX, centerY, 150.0F, 150.0F, time / 3.0F, this.pulseLarge * this.openProgress);
      GuiRenderUtil.drawCenteredTexture(stack, graphics, innerGlow, centerX, centerY, 150.0F, 150.0F, time / 3.0F, this.pulseLarge * this.openProgress);
      // The icon path is built from the rank's texture name under textures/misc/ranks.
      ResourceLocation rankTexture = ResourceLocations.bfLocation("textures/misc/ranks/" + rank.getTexture() + ".png");
      float sin = Mth.sin(time / 35.0F);
      float sinOffset = Mth.sin((time + 30.0F) / 35.0F);
      float rankPulse = 1.0F + Mth.sin(time / 55.0F);
      // The two tilt angles swing within plus or minus 5, with a phase gap of 30 time units, so
      // the glow and the icon rock slightly out of step.
      float glowAngleA = 5.0F * sin;
      float glowAngleB = 5.0F * sinOffset;
      // Once pulseSmall has caught up with pulse, rankBase runs from 64 to 96 and rankPulse adds 0
      // to 20, so the icon and its glow span about 64 to 116.
      float rankSize = rankBase + 10.0F * rankPulse;
      GuiRenderUtil.drawCenteredTexture(stack, graphics, rankGlow, centerX, centerY, rankSize, rankSize, glowAngleA, this.pulseSmall * this.openProgress);
      GuiRenderUtil.drawCenteredTexture(stack, graphics, rankTexture, centerX, centerY, rankSize, rankSize, glowAngleB, this.pulseSmall * this.openProgress);
      if (this.revealDelay <= 0) {
         MutableComponent rankTitle = Component.literal(rank.getTitle()).withColor(TITLE_COLOR);
         MutableComponent message = Component.translatable("bf.rankup.message", new Object[]{rankTitle})
                 .withColor(ACCENT_COLOR)
                 .withStyle(new ChatFormatting[]{ChatFormatting.BOLD});
         GuiRenderUtil.drawText(stack, this.font, graphics, TITLE, centerX, contentY - 75, 2.5F);
         RenderUtil2.drawCenteredText(stack, this.font, graphics, message, centerX, contentY - 50);
      }

      // Buttons are drawn inside the translated pose so they sit above the overlay
      for (Renderable renderable : this.renderables) {
         // super.render is never called here, so only the ActionButton widgets in renderables get
         // drawn.
         if (renderable instanceof ActionButton actionButton) {
            actionButton.render(graphics, mouseX, mouseY, partialTick);
         }
      }

      stack.popPose();
   }

   @Override
   protected void buildBody(@NotNull SpacerWidget screen) {
      int centerX = this.width / 2;
      // Placed 50 left of centre, half of BUTTON_WIDTH, so the 100-wide button is centred
      // horizontally, 30 above the bottom edge.
      this.continueButton = this.addRenderableWidget(
         new ActionButton(centerX - 50, this.height - 30, BUTTON_WIDTH, BUTTON_HEIGHT, CLOSE_LABEL, button -> this.close())
            .textShadow(ActionButton.TextShadow.SHADOW)
            .color(ColorReferences.COLOR_TEAM_ALLIES_SOLID)
            .hoverColor(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID)
            .buttonShadow(ActionButton.ButtonShadow.SHADOW)
            .offset(0.0F, 1.5F)
      );
      // Hidden until tick finds the reveal delay used up.
      this.continueButton.visible = false;
   }
}
