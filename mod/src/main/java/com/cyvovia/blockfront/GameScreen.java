package com.cyvovia.blockfront;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

/**
 * A summary step of one game: plays its sound when it opens, shows its subtitle in a header strip
 * with a bar that fills over the display time, and its tip at the bottom. When the time is up (or
 * the step is marked finished) and the step allows it, it closes. It also closes when the client
 * has moved on to another game.
 */
public abstract class GameScreen extends net.minecraft.client.gui.screens.Screen {
   private static final int HEADER_HEIGHT = 30;

   @NotNull
   protected final UUID gameId;
   @NotNull
   protected final UUID playerUuid;
   /** The client's player data (profiles by player id). */
   @NotNull
   protected final ClientContext profiles;
   private int ticks;
   private int prevTicks;

   protected GameScreen(@NotNull UUID gameId) {
      super(Component.empty());
      this.gameId = gameId;
      this.playerUuid = Minecraft.getInstance().getUser().getProfileId();
      ClientModManager manager = ClientModManager.getInstance();
      assert manager != null : "Client mod manager is null!";
      this.profiles = manager.getProvider();
   }

   @NotNull
   protected abstract SoundEvent getOpenSound();

   protected abstract int getDisplayTicks();

   @NotNull
   protected abstract Component getSubtitle();

   @NotNull
   protected abstract Component getBoldSubtitle();

   @NotNull
   protected abstract Component getTip();

   @Override
   protected final void init() {
      super.init();
      this.initScreen();
   }

   /** Lays out the step's widgets (called on every init). */
   public void initScreen() {
      this.clearWidgets();
   }

   /** The step's time is over at once (the summary moves on). */
   public void markFinished() {
      this.ticks = Math.max(this.ticks, this.getDisplayTicks());
   }

   /** Whether the step may close: its display time is over. */
   public boolean canClose() {
      return this.ticks >= this.getDisplayTicks();
   }

   /** The queue of summary steps (ScreenQueue) may put the next step in place of this one. */
   public boolean isDismissable() {
      return this.canClose();
   }

   /** The screen the queue opens for this step: the step itself (whether it is the last one does not change it). */
   @NotNull
   public GameScreen createScreen(boolean last) {
      return this;
   }

   @Override
   public @NotNull Component getTitle() {
      return this.getBoldSubtitle();
   }

   @Override
   public void tick() {
      super.tick();
      ClientModManager manager = ClientModManager.getInstance();
      Game<?, ?, ?> game = manager != null ? manager.getGame() : null;
      if (game != null && !game.getId().equals(this.gameId)) {
         this.onClose();
         return;
      }
      if (this.ticks == 0) {
         Minecraft.getInstance().getSoundManager().play(SimpleSoundInstance.forUI(this.getOpenSound(), 1.0F, 1.0F));
      }
      this.prevTicks = this.ticks;
      if (this.ticks < this.getDisplayTicks()) {
         this.ticks++;
      } else if (this.canClose()) {
         this.onClose();
      }
   }

   @Override
   public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      // The chat key opens the chat over this step, which keeps running beneath it.
      if (this.minecraft != null && this.minecraft.options.keyChat.matches(keyCode, scanCode)) {
         this.minecraft.setScreen(new ChatRedirectScreen(this));
         return true;
      }
      return super.keyPressed(keyCode, scanCode, modifiers);
   }

   @Override
   public boolean shouldCloseOnEsc() {
      return this.canClose();
   }

   @Override
   public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      GuiRenderUtil.fillRect(graphics, 0, 0, this.width, HEADER_HEIGHT, GuiRenderUtil.getPanelColor(), 0.35F);
      float progress = Mth.lerp(partialTick, (float) this.prevTicks, (float) this.ticks) / Math.max(1, this.getDisplayTicks());
      GuiRenderUtil.fillRect(graphics, 0, HEADER_HEIGHT - 2, (int) (this.width * Math.min(1.0F, progress)), 2, 0xFFFFFF);
      Component subtitle = this.getSubtitle();
      graphics.drawString(this.font, subtitle, (this.width - this.font.width(subtitle)) / 2, (HEADER_HEIGHT - 9) / 2, 0xFFFFFF);
      Component tip = this.getTip().copy().withStyle(ChatFormatting.GRAY);
      graphics.drawString(this.font, tip, (this.width - this.font.width(tip)) / 2, this.height - 20, 0xFFFFFF);
      for (Renderable renderable : this.renderables) renderable.render(graphics, mouseX, mouseY, partialTick);
   }
}
