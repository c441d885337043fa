/*
 * Shows a chat input over another screen, which keeps ticking and is drawn beneath the chat every
 * frame. Whenever a key press leaves the chat no longer the current screen, the wrapped screen is
 * made current again instead of the game view.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;

import org.jetbrains.annotations.NotNull;

public class ChatRedirectScreen extends ChatScreen {
   @NotNull
   private final Screen wrapped;
   /**
    * Set for the first render only, so the input is checked once, after the screen has opened.
    */
   private boolean clearInputPending = true;

   public ChatRedirectScreen(@NotNull Screen wrapped) {
      super("");
      this.wrapped = wrapped;
   }

   @Override
   public void tick() {
      super.tick();
      this.wrapped.tick();
   }

   @Override
   public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      this.wrapped.render(graphics, mouseX, mouseY, partialTick);
      // Drop the chat key that may have been typed into the input when the screen opened
      if (this.clearInputPending) {
         this.clearInputPending = false;
         // Only a lone t, in either case, is cleared; any other starting text is kept.
         if (this.input.getValue().equalsIgnoreCase("t")) {
            this.input.setValue("");
         }
      }

      super.render(graphics, mouseX, mouseY, partialTick);
   }

   @Override
   public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
      boolean keyPressed = super.keyPressed(keyCode, scanCode, modifiers);
      // The parent's key handling can switch screens, such as when sending or closing chat; if
      // that happens, the wrapped screen is reopened.
      if (this.minecraft != null && this.minecraft.screen != this) {
         this.minecraft.setScreen(this.wrapped);
      }

      return keyPressed;
   }
}
