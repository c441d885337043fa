/*
 * Static helpers for GUI screens: a hover sound with a slightly random pitch, immediate narration
 * of a component's plain text, and tooltip drawing that does nothing for an empty list and
 * otherwise draws inside a saved pose.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class GuiHelper {
   private GuiHelper() {
   }

   /**
    * Pitch is 0.9 plus up to 0.1 from Math.random(), so it falls in [0.9, 1.0) and differs between
    * plays.
    */
   public static void playClickSound(@NotNull Minecraft minecraft) {
      minecraft.getSoundManager()
         .play(
            SimpleSoundInstance.forUI(
               Sounds.guiButtonHover.get(), (float)(0.9F + (Math.random() * 0.1F))
            )
         );
   }

   public static void narrate(@NotNull Minecraft minecraft, @NotNull Component component) {
      minecraft.getNarrator().sayNow(Component.literal(component.getString()));
   }

   public static void renderTooltip(
      @NotNull GuiGraphics guiGraphics, @NotNull Font font, @NotNull List<Component> components, int x, int y
   ) {
      if (!components.isEmpty()) {
         PoseStack poseStack = guiGraphics.pose();
         poseStack.pushPose();
         // Raise the tooltip so it draws above other GUI elements
         poseStack.translate(0.0F, 0.0F, 400.0F);
         guiGraphics.renderComponentTooltip(font, components, x, y);
         // Popping restores the saved pose so the depth offset does not carry into later drawing.
         poseStack.popPose();
      }
   }
}
