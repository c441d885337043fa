/*
 * Shows a dialogue box in which a bot model types a list of pages word by word, with the player's
 * name and rank filled in, and then fades out after the last page is dismissed. The constructor
 * loads the first page. tick reveals a word every few ticks and advances the fade values. A left
 * click, once the input delay has passed, calls advance, which either loads the next page or
 * starts closing. render draws the bot, the box, the typed text and a click hint, while
 * renderBackground dims the screen by fadeIn, or by fadeAlpha while closing. updateFade returns to
 * the parent screen once fadeAlpha reaches zero.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;

public class TutorialScreen extends TransitionScreen {
   private static final ResourceLocation mouseTexture = ResourceLocations.bfLocation("textures/gui/tutorial/mouse.png");
   private static final ResourceLocation mouseButtonTexture = ResourceLocations.bfLocation("textures/gui/tutorial/mouse_button_0.png");
   private static final ResourceLocation cornerTopLeftTexture = ResourceLocations.bfLocation("textures/gui/tutorial/corner_top_left.png");
   private static final ResourceLocation cornerTopRightTexture = ResourceLocations.bfLocation("textures/gui/tutorial/corner_top_right.png");
   private static final ResourceLocation cornerBottomLeftTexture = ResourceLocations.bfLocation("textures/gui/tutorial/corner_bottom_left.png");
   private static final ResourceLocation cornerBottomRightTexture = ResourceLocations.bfLocation("textures/gui/tutorial/corner_bottom_right.png");
   private static final Component title = Component.translatable("bf.screen.tutorial");
   private final Component nameLabel;
   /**
    * Pages not yet shown. loadNextPage takes from the front, so the page on screen has already
    * been removed from this list.
    */
   private final List<Component> pendingPages = new ObjectArrayList();
   /**
    * Words of the current page not yet typed. revealNextWord moves them one at a time into
    * typedText.
    */
   private final List<String> pendingWords = new ObjectArrayList();
   protected float fadeAlpha = 1.0F;
   protected float previousFadeAlpha = 1.0F;
   protected float fadeIn;
   protected float prevFadeIn;
   /**
    * Ticks left before the next word. It starts at 5, so typing begins after a pause, and is set
    * to 1 between words.
    */
   private int wordDelay = 5;
   private String typedText = "";
   private boolean closing = false;
   /**
    * Ticks, 15 at open, during which mouseClicked consumes every click without advancing.
    */
   private int inputDelay = 15;

   public TutorialScreen(@Nullable Screen parent, @Nonnull Component name, @Nonnull List<Component> pages) {
      super(parent, title);
      // The first page names the player, which needs the client before init hands it over.
      this.minecraft = Minecraft.getInstance();
      this.pendingPages.addAll(pages);
      this.nameLabel = name.copy().withStyle(CloudTextStyles.BOLD);
      // pages must hold at least one entry, because loadNextPage reads index 0.
      this.loadNextPage();
   }

   /**
    * Joins only the pages still waiting, so the page currently on screen is not part of the
    * result.
    */
   @Nonnull
   public Component m_142562_() {
      MutableComponent component = Component.empty();

      for (Component page : this.pendingPages) {
         component.append(page);
      }

      return component;
   }

   @Override
   public void render(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      super.render(graphics, mouseX, mouseY, partialTick);
      PoseStack pose = graphics.pose();
      float time = RenderUtil.getRenderTime();
      // While closing, the box, bot and text are skipped, leaving only what super.render drew.
      if (this.closing) {
         return;
      }

      assert this.minecraft != null;

      float deltaFrameTime = this.minecraft.getFrameTime();
      // The box is 250 by 50, centred horizontally and 40 above the bottom. On a 480 by 270
      // screen, boxX is 115 and boxY is 180. Everything is pushed to z 800.
      int z = 800;
      int centerX = this.width / 2;
      int width = 250;
      int height = 50;
      int spacing = 40;
      int boxX = centerX - width / 2;
      int boxY = this.height - height - spacing;
      int cornerSize = 8;
      pose.pushPose();
      pose.translate(0.0F, 0.0F, (float)z);
      GuiRenderUtil.drawText(graphics.pose(), this.minecraft.font, graphics, this.nameLabel, (float)(boxX + 3), (float)(boxY - 11));
      BarkowitzBot model = BotManager.get(this.minecraft).getBarkowitzBot(this.minecraft);
      float bob = (float)Math.sin((double)(time / 2.5F));
      float holoX = (float)(centerX + 50);
      // The model stands 30 below the screen bottom and bobs by up to 1 unit with sin(time / 2.5).
      float holoY = (float)this.height + 30.0F + bob;
      model.yBodyRot = -35.0F;
      model.yHeadRot = -35.0F;
      // Only the part of the model above the dialogue box is drawn
      GuiRenderUtil.enableScissor(graphics, 0, 0, this.width, boxY);
      GuiRenderUtil.renderEntity(graphics, this.minecraft, model, holoX, holoY, 100, 0.0F, -25.0F, 0.0F, deltaFrameTime);
      // Flush before disabling the scissor so the buffered model is drawn while the clip still
      // applies.
      graphics.flush();
      graphics.disableScissor();
      GuiRenderUtil.fillRect(graphics, (float)boxX, (float)boxY, (float)width, (float)height, GuiRenderUtil.getPanelColor());
      RenderUtil.blitAlpha(graphics, cornerTopLeftTexture, boxX, boxY, (float)cornerSize, (float)cornerSize, 0.5F);
      RenderUtil.blitAlpha(graphics, cornerTopRightTexture, boxX + width - cornerSize, boxY, (float)cornerSize, (float)cornerSize, 0.5F);
      RenderUtil.blitAlpha(graphics, cornerBottomLeftTexture, boxX, boxY + height - cornerSize, (float)cornerSize, (float)cornerSize, 0.5F);
      RenderUtil.blitAlpha(graphics, cornerBottomRightTexture, boxX + width - cornerSize, boxY + height - cornerSize, (float)cornerSize, (float)cornerSize, 0.5F);
      float startX = (float)(boxX + 5);
      float startY = (float)(boxY + 5);
      int maxWidth = 240;
      List<String> lines = TextUtils.wrapText(this.minecraft.font, this.typedText, maxWidth);
      int totalLines = lines.size();

      for (int line = 0; line < totalLines; line++) {
         GuiRenderUtil.drawText(graphics.pose(), this.minecraft.font, graphics, Component.literal(lines.get(line)), startX, startY + (float)(10 * line));
      }

      String authorPrefix = "- Colonel Barkowitz";
      MutableComponent authorComponent = Component.literal(authorPrefix).withStyle(ChatFormatting.YELLOW).withStyle(ChatFormatting.ITALIC);
      int authorWidth = this.minecraft.font.width(authorComponent);
      // The author line is right-aligned 5 in from the box's right edge and sits 5 below the box.
      float authorX = (float)(boxX + width) - (float)authorWidth - 5.0F;
      float authorY = (float)(boxY + height) + 5.0F;
      GuiRenderUtil.drawText(graphics.pose(), this.minecraft.font, graphics, authorComponent, authorX, authorY);
      // Click hint once the whole page has been typed out
      if (!this.hasPendingWords()) {
         float iconSize = 16.0F;
         // The mouse hint sits just right of the box at its bottom edge, and the button overlay
         // pulses with the same sine as the bob.
         int iconX = boxX + width + 5;
         int iconY = boxY + height;
         float mouseAnimation = (float)Math.sin((double)(time / 2.5F));
         RenderUtil.blit(graphics, mouseTexture, iconX, iconY, iconSize, iconSize);
         RenderUtil.blitAlpha(graphics, mouseButtonTexture, iconX, iconY, iconSize, iconSize, 1.0F - mouseAnimation);
      }

      pose.popPose();
   }

   @Override
   public void renderBackground(@Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      assert this.minecraft != null;

      float deltaFrameTime = this.minecraft.getFrameTime();
      // Until closing begins, the fade uses fadeIn; after that it uses fadeAlpha. Each is
      // interpolated with its value from the previous tick by the frame time.
      float fade = this.closing ? PositionHelper.lerpFloat(this.fadeAlpha, this.previousFadeAlpha, deltaFrameTime) : PositionHelper.lerpFloat(this.fadeIn, this.prevFadeIn, deltaFrameTime);
      RenderUtil.fillRectAlpha(graphics, 0.0F, 0.0F, this.width, this.height, -16777216, fade * 0.5F);
      RenderUtil.blitAlpha(graphics, Textures.BACKSHADOW, 0.0F, 0.0F, this.width, this.height, fade * 2.0F);
   }

   @Override
   public void tick() {
      super.tick();
      if (this.inputDelay > 0) {
         this.inputDelay--;
      }

      assert this.minecraft != null;

      SoundManager soundManager = this.minecraft.getSoundManager();
      // This is a post-decrement. From 5, the check sees 5, 4, 3, 2, 1 and then 0, so the first
      // word appears on the sixth tick. After the reset to 1, words come every second tick. The
      // counter only runs while words remain.
      if (!this.pendingWords.isEmpty() && this.wordDelay-- <= 0) {
         this.wordDelay = 1;
         // Each word swings the bot's main hand and plays a typing sound pitched between 1.2 and
         // 1.4.
         BotManager.get(this.minecraft).getBarkowitzBot(this.minecraft).swing(InteractionHand.MAIN_HAND);
         float pitch = (float)(1.2F + 0.2F * Math.random());
         soundManager.play(SimpleSoundInstance.forUI(Sounds.blockTypewriterType.get(), pitch));
         this.revealNextWord();
      }

      this.updateFade();
   }

   private void updateFade() {
      // The fade-in the older transition screen kept: 0, 0.2, 0.36 ... toward 1.
      this.prevFadeIn = this.fadeIn;
      this.fadeIn = net.minecraft.util.Mth.lerp(0.2F, this.fadeIn, 1.0F);
      this.previousFadeAlpha = this.fadeAlpha;
      if (this.closing) {
         // When closing, fadeAlpha steps from 1 toward 0 by 0.1 per tick. Once it reaches 0,
         // closeToParent runs.
         this.fadeAlpha = PositionHelper.stepTowards(this.fadeAlpha, 0.0F, 0.1F);
         if (this.fadeAlpha <= 0.0F) {
            this.closeToParent();
         }
      }
   }

   public void revealNextWord() {
      // Each word is joined with a leading space, so "Hi there" types as " Hi" and then " Hi
      // there".
      this.typedText = this.typedText + " " + this.pendingWords.get(0);
      this.pendingWords.remove(0);
   }

   public void loadNextPage() {
      PlayerRank rank = PlayerDataManager.getPlayerData().getRank();
      assert this.minecraft != null;

      this.typedText = "";
      // The placeholders {name} and {rank} become the client user name and the rank title.
      // Splitting on single spaces keeps empty strings where spaces repeat.
      String[] words = this.pendingPages.get(0).getString().replace("{name}", this.minecraft.getUser().getName()).replace("{rank}", rank.getTitle()).split(" ");
      this.pendingPages.remove(0);
      this.pendingWords.clear();
      this.pendingWords.addAll(List.of(words));
   }

   public void advance() {
      assert this.minecraft != null;

      SoundManager soundManager = this.minecraft.getSoundManager();
      // A click in mid-page also lands here, which drops the current page's untyped words.
      if (this.hasPendingPages()) {
         soundManager.play(SimpleSoundInstance.forUI(Sounds.guiButtonPress.get(), 1.5F));
         this.loadNextPage();
      } else {
         this.startClosing();
         soundManager.play(SimpleSoundInstance.forUI(Sounds.guiSidemenuClose.get(), 1.5F));
      }
   }

   private void startClosing() {
      this.closing = true;
   }

   public boolean hasPendingWords() {
      return !this.pendingWords.isEmpty();
   }

   public boolean hasPendingPages() {
      return !this.pendingPages.isEmpty();
   }

   @Override
   public boolean mouseClicked(double x, double y, int button) {
      if (this.inputDelay > 0) {
         // Returning true while inputDelay is running consumes the click.
         return true;
      } else {
         // Only button 0 advances. Other buttons go to the superclass.
         if (button == 0) {
            this.advance();
            return true;
         } else {
            return super.mouseClicked(x, y, button);
         }
      }
   }

   protected boolean isOverButton(double x, double y) {
      // Every point counts as over the button.
      return true;
   }
}
