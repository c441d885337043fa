/*
 * Draws one clickable entry for a Feature in the objective panel and forwards clicks and opening
 * to that Feature. Each frame, render tracks hover, plays a hover sound once per hover, slides the
 * bold name and wrapped description to the right, and asks the Feature to draw its icon in a
 * square at the right end. When objective is null nothing is drawn, and a click only plays the
 * press sound.
 */
package com.cyvovia.blockfront;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;

public final class ObjectiveToast extends Widget {
   public Feature objective;
   private float animationProgress;
   /**
    * Set on the first hovered frame and cleared on the first frame without hover, so the hover
    * sound plays once each time the cursor enters the entry.
    */
   private boolean soundPlayed;

   public ObjectiveToast(Feature objective) {
      this.objective = objective;
   }

   @Override
   public void handleClick(@Nonnull Minecraft minecraft, int i, int j, int button) {
      // The press pitch is random in [0.8, 1.0), and the sound plays even when there is no
      // objective.
      minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119752_((SoundEvent)Sounds.GUI_BUTTON_PRESS.get(), (float)(0.8F + 0.2F * Math.random())));
      if (this.objective != null) {
         this.objective.onClick(minecraft, ObjectiveMenu.instance, button);
      }
   }

   @Override
   public void onOpen(Minecraft minecraft) {
      if (this.objective != null) {
         this.objective.onUpdate();
      }
   }

   @Override
   public boolean isClickable() {
      return true;
   }

   @Override
   public int getHeight() {
      return 40;
   }

   @Override
   public int getWidth() {
      // Width follows the menu's shared panelWidth, so a panel width of 200 gives 185.
      return ObjectiveMenu.panelWidth - 15;
   }

   @Override
   public int getScrollOffset() {
      return 2;
   }

   @Override
   public int getPadding() {
      return 2;
   }

   @Override
   public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int i, int j, float v) {
      if (this.objective != null) {
         // animationProgress is recomputed each frame from its last value and a hover target of 1
         // or 0, so the slide below builds up over several frames rather than jumping.
         this.animationProgress = Mth.m_14179_(0.2F, this.animationProgress, this.hovered ? 1.0F : 0.0F);
         if (this.hovered) {
            RenderUtils.fillHighlight(graphics, (float)this.posX, (float)this.posY, (float)this.getWidth(), (float)this.getHeight(), -1, 0.1F);
            if (!this.soundPlayed) {
               this.soundPlayed = true;
               minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119752_((SoundEvent)Sounds.GUI_BUTTON_HOVER.get(), 1.0F));
            }
         } else {
            this.soundPlayed = false;
         }

         MutableComponent component = Component.m_237115_(this.objective.getName())
            .m_130940_(this.hovered ? ChatFormatting.YELLOW : this.objective.getColor())
            .m_130940_(ChatFormatting.BOLD);
         RenderUtils.fillGradient(graphics, (double)this.posX, (double)this.posY, (double)this.getWidth(), (double)this.getHeight(), 0, 855638016);
         // Text slides right while hovered
         float k = 15.0F * this.animationProgress;
         RenderUtils.drawText(minecraft, graphics, component, (float)(this.posX + 5) + k, (float)(this.posY + 4));
         // The description wraps to the width minus 40 minus the slide, so the column narrows as
         // it slides and keeps clear of the icon. At width 185, fully slid, lines wrap at 130.
         int l = (int)((float)this.getWidth() - 40.0F - k);
         List<String> list = TextUtils.wrapText(minecraft, I18n.m_118938_(this.objective.getDescription(), new Object[0]), l);
         int m = list.size();

         // Lines step 10 down from posY+16, so the 40-high entry places lines at 16 and 26.
         for (int n = 0; n < m; n++) {
            RenderUtils.drawText(
               minecraft,
               graphics,
               Component.m_237113_(list.get(n)).m_130940_(this.hovered ? ChatFormatting.WHITE : ChatFormatting.DARK_GRAY),
               (float)(this.posX + 5) + k,
               (float)(this.posY + 16 + 10 * n)
            );
         }

         // x is half the height, and the icon centre sits that far in from the right and top
         // edges. A height of 40 puts it 20 in and 20 down.
         float x = (float)this.getHeight() / 2.0F;
         float y = (float)this.posX + (float)this.getWidth() - x;
         float z = (float)this.posY + x;
         this.objective.renderIcon(minecraft, graphics, this.posX, this.posY, this.getHeight(), this.getWidth(), y, z);
      }
   }
}
