/*
 * Drives the game's bot handler for the frame and draws its GUI phases. Once a game, player and
 * level all exist, it updates the handler with the frame's tick time, renders each phase in list
 * order, and then covers the screen with a fill whose alpha comes from the handler. All of this
 * runs between the same pair of stack calls, with 500 passed as the third argument to m_252880_.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Iterator;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.event.TickEvent;

public final class SceneRenderOverlay extends HudOverlayRenderer {
   @Override
   public void render(
      @Nonnull TickEvent.RenderTickEvent event,
      @Nonnull Minecraft minecraft,
      LocalPlayer player,
      ClientLevel level,
      @Nonnull PoseStack stack,
      GuiGraphics graphics,
      @Nonnull BlockfrontPlayerData profile,
      Game game,
      int screenWidth,
      int screenHeight,
      boolean flag
   ) {
      if (game == null || player == null || level == null) {
         return;
      }
      Bonus bonus = game.getBotHandler();
      stack.m_85836_();
      stack.m_252880_(0.0F, 0.0F, 500.0F);
      // update is called before the phases are read, so each frame renders the list as it stands
      // after the update.
      bonus.update(minecraft, level, player, event.renderTickTime);
      List<GuiPhase> phases = bonus.getPhases();
      Iterator<GuiPhase> iterator = phases.iterator();

      while (iterator.hasNext()) {
         GuiPhase phase = iterator.next();
         phase.render(minecraft, graphics, screenWidth, screenHeight, event.renderTickTime);
      }

      // The fill is drawn after the phases, so its alpha covers them as well as the HUD beneath.
      RenderUtil.fillRect(graphics, 0.0F, 0.0F, screenWidth, screenHeight, -16777216, bonus.getFadeAlpha(event.renderTickTime));
      stack.m_85849_();
   }
}
