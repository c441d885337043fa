package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.narration.NarrationElementOutput;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A bar of the experience gained within the rank of the given level: it starts empty and fills
 * towards the player's share of the way to the next rank; complete once it has arrived.
 */
public class ExperienceBar extends AbstractWidget {
   private static final float FILL_SPEED = 0.02F;

   @NotNull
   private final PlayerRank rank;
   private final int exp;
   private final float target;
   private float shown;

   public ExperienceBar(int x, int y, int width, int height, int level, int exp) {
      super(x, y, width, height, Component.empty());
      this.rank = PlayerRank.PLAYER_RANK_MAP.getOrDefault(level, PlayerRank.getRankFromEXP(exp));
      this.exp = exp;
      int start = PlayerRank.getTotalRequiredEXPForRank(this.rank);
      int next = PlayerRank.getTotalRequiredEXPForRank(PlayerRank.getNextRank(this.rank.getID()));
      this.target = next > start ? Math.min(1.0F, Math.max(0.0F, (float) (exp - start) / (next - start))) : 1.0F;
   }

   public boolean isComplete() {
      return this.shown >= this.target;
   }

   @Override
   protected void renderWidget(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      this.shown = Math.min(this.target, this.shown + FILL_SPEED);
      int x = this.getX();
      int y = this.getY();
      GuiRenderUtil.fillRect(graphics, x, y, this.width, this.height, GuiRenderUtil.getPanelColor(), 0.6F);
      GuiRenderUtil.fillRect(graphics, x + 1, y + this.height - 9, (int) ((this.width - 2) * this.shown), 8, ColorReferences.COLOR_THEME_YELLOW_SOLID);
      Component label = Component.literal(this.rank.getTitle()).append(Component.literal("  " + TextUtils2.formatNumber(this.exp) + " EXP").withStyle(ChatFormatting.GRAY));
      graphics.drawString(net.minecraft.client.Minecraft.getInstance().font, label, x + 4, y + 4, ColorReferences.COLOR_WHITE);
   }

   @Override
   protected void updateWidgetNarration(@NotNull NarrationElementOutput output) {
   }
}
