/*
 * Shows a centered 256 by 128 daily-reward dialog with day-based art, a translated message, a row
 * of reward icons and a confirm button that plays a click and closes the screen. tick() eases
 * animProgress toward 1 and keeps the prior value, and renderBackground blends the two by partial
 * tick to slide the art layers in and shift them with the mouse. The open sound is guarded by
 * soundPlayed because init may run more than once for the same screen, as on a window resize,
 * while the button is rebuilt each time.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.RewardType;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DailyRewardScreen extends FramedScreen {
   private static final int WIDTH = 256;
   private static final int HEIGHT = 128;
   private static final int PADDING = 4;
   @NotNull
   private static final MutableComponent TITLE = Component.translatable("bf.daily_reward.title").withColor(16777215).withStyle(ChatStyles.BOLD);
   @NotNull
   private final ResourceLocation backgroundTexture;
   @NotNull
   private final ResourceLocation characterTexture;
   @NotNull
   private final Component message;
   @NotNull
   private final ObjectList<RewardType> rewards;
   private float animProgress = 0.0F;
   private float previousAnimProgress = 0.0F;
   private boolean soundPlayed = false;

   public DailyRewardScreen(@Nullable Screen parentScreen, int day, boolean isGracePeriod, @NotNull ObjectList<RewardType> rewards) {
      super(parentScreen, Component.empty());
      // Cycles through four art sets: day 1 gives index 0, day 4 gives 3, day 5 wraps back to 0.
      // Day 0 would give -1, since Java's remainder keeps the sign of the dividend.
      int index = (day - 1) % 4;
      this.backgroundTexture = ResourceLocations.bfLocation("textures/gui/dailyreward/bg_" + index + ".png");
      this.characterTexture = ResourceLocations.bfLocation("textures/gui/dailyreward/bg_character_" + index + ".png");
      MutableComponent dayComponent = Component.literal(TextUtils2.formatNumber(day)).withColor(9633658);
      // The grace flag only picks the translation key; either way the formatted day number is
      // passed as the single colored argument.
      this.message = Component.translatable(isGracePeriod ? "bf.daily_reward.message.grace" : "bf.daily_reward.message", new Object[]{dayComponent});
      this.rewards = rewards;
   }

   @Override
   public void tick() {
      super.tick();
      this.previousAnimProgress = this.animProgress;
      // Each tick closes 15% of the remaining gap to 1, so progress runs 0, 0.15, 0.2775 and so
      // on, fast at first and slowing as it nears 1.
      this.animProgress = Mth.lerp(0.15F, this.animProgress, 1.0F);
   }

   @Override
   protected boolean isMouseOutside(double mouseX, double mouseY) {
      int width = this.width / 2;
      int height = this.height / 2;
      int dialogX = width - 128;
      int dialogY = height - 64;
      // Uses the same centered rectangle as init and renderBackground, with edges counted as
      // inside; the three must change together.
      return mouseX < dialogX || mouseX > dialogX + 256 || mouseY < dialogY || mouseY > dialogY + 128;
   }

   @Override
   public void init() {
      super.init();
      if (!this.soundPlayed) {
         this.soundPlayed = true;
         SimpleSoundInstance sound = SimpleSoundInstance.forUI((SoundEvent)Sounds.guiDailyrewardOpen.get(), 1.0F, 1.0F);
         this.mc.getSoundManager().play(sound);
      }

      int width = this.width / 2;
      int height = this.height / 2;
      int dialogX = width - 128;
      int dialogY = height - 64;
      int containerWidth = 128;
      int containerHeight = 64;
      int buttonWidth = 80;
      int buttonHeight = 16;
      // The x of dialogX + 64 - 40 centers the 80-pixel button in the dialog's left 128 pixels,
      // and the y leaves 10 pixels below it; with a 480-pixel-wide screen, dialogX is 112 and the
      // button starts at x 136.
      this.addRenderableWidget(
         (
               new ActionButton(
                     dialogX + 64 - 40,
                     dialogY + 128 - 16 - 10,
                     80,
                     16,
                  Component.translatable("bf.daily_reward.confirm"),
                  button -> {
                     this.mc.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.UI_BUTTON_CLICK, 1.0F));
                     this.closeScreen();
                  }
               )
            )
            .withTextShadow(ActionButton.TextShadow.SHADOW)
      );
   }

   @Override
   public void renderBackground(@NotNull GuiGraphics gui, int mouseX, int mouseY, float partialTick) {
      super.renderBackground(gui, mouseX, mouseY, partialTick);
      MultiBufferSource.BufferSource buffer = gui.bufferSource();
      PoseStack pose = gui.pose();
      // Blends the previous and current tick values by partialTick so the slide stays smooth
      // between ticks.
      float animProgress = MathUtil.lerpFloat(this.animProgress, this.previousAnimProgress, partialTick);
      int width = this.width / 2;
      int height = this.height / 2;
      int x = width - 128;
      int y = height - 64;
      int imageScale = 128;
      float mouseXRatio = (float)mouseX / this.width;
      // Background layers slide in while opening and shift slightly with the mouse
      float backgroundOffsetX = 30.0F * (1.0F - animProgress) + 5.0F * mouseXRatio;
      // The character layer moves further than the background for both the slide and the mouse
      // shift: closed with the mouse at the left edge the offsets are 30 and 50, fully open with
      // the mouse at the right edge they are 5 and 10.
      float characterOffsetX = 50.0F * (1.0F - animProgress) + 10.0F * mouseXRatio;
      // Background art fades from 0.2 to 0.4 opacity as the dialog opens.
      float alpha = 0.2F + 0.2F * animProgress;
      RenderUtil2.drawPanelBackground(gui, x, y, 256, 128, RenderUtil2.getPanelBackground());
      RenderUtil2.fillRect(gui, x, y, 256, 128, ColorReferences.COLOR_BLACK_SOLID);
      // Clips the offset layers to the dialog so art pushed right by the slide does not draw past
      // its edge; the scissor is disabled before the frame and text are drawn.
      RenderUtil2.enableScissor(gui, x, y, 256, 128);
      RenderUtil2.drawTextureWithAlpha(pose, gui, this.backgroundTexture, x + backgroundOffsetX, y, 256.0F, 128.0F, alpha);
      RenderUtil2.drawTexture(pose, gui, this.characterTexture, x + characterOffsetX, y, 256.0F, 128.0F);
      gui.disableScissor();
      int INNER_PADDING = 2;
      RenderUtil2.drawFrame(pose, gui, x + 2, y + 2, 252, 124);
      int contentX = x + 12;
      int contentY = y + 12;
      RenderUtil2.drawScaledText(pose, this.font, gui, TITLE, contentX, contentY, -1, 1.5F);
      // Leaves room below the title, which is drawn at 1.5 times normal size.
      contentY += 19;
      // Wraps the message to 158 pixels; the wrapped lines are drawn 11 pixels apart, and their
      // count also sets where the reward row starts.
      ObjectArrayList lines = new ObjectArrayList(this.font.split(this.message, 158));
      RenderUtil2.drawLines(pose, this.font, buffer, lines, contentX, contentY, 11);
      int rewardSize = 32;
      int rewardSpacing = 2;
      // With no rewards the icon row and its tooltips are skipped entirely.
      if (!this.rewards.isEmpty()) {
         contentY += lines.size() * 11 + 1;
         int offsetX = 0;

         for(RewardType reward : this.rewards) {
            RewardRenderer renderer = RewardRendererRegistry.getRenderer(reward);
            renderer.render(reward, gui, contentX + offsetX, contentY, 32, 32);
            // Hover bounds are inclusive and match the 32-pixel icon; each icon steps 34 pixels
            // right, leaving a 2-pixel gap.
            boolean isHovered = mouseX >= contentX + offsetX && mouseX <= contentX + offsetX + 32 && mouseY >= contentY && mouseY <= contentY + 32;
            if (isHovered) {
               gui.renderTooltip(this.font, renderer.getTooltip(reward), mouseX, mouseY);
            }

            offsetX += 34;
         }
      }
   }
}
