/*
 * Holds one class entry of the perk screen: its list of loadout levels, the selected level, its
 * position and size, and a hover animation. Each tick onUpdate eases hoverProgress toward 0 while
 * hovered and toward 1 otherwise, keeping the previous value so render can blend the two by frame
 * time. Render stores the hover state that the next onUpdate reads. It fills the background, draws
 * the title with the level numeral in a colour that depends on class experience, and fades in an
 * outline in the team's colour. cycleLevel steps through the levels and wraps around to the first.
 */
package com.cyvovia.blockfront;

import java.awt.Rectangle;
import java.util.List;

import javax.annotation.Nonnull;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.Mth;

public final class UpgradeSlot {

   private final List<LoadOut> levels;
   private final SoldierClass type;
   private final int maxLevel;
   private final String[] descriptionLines;
   private int x;
   private int y;
   private int width;
   private int height;
   private int selectedIndex = 0;
   private boolean hovered = false;
   private float hoverProgress;
   private float prevHoverProgress;

   public UpgradeSlot(int x, int y, SoldierClass playerClass, List<LoadOut> loadouts, int width, int height, String[] description, int maxUpgrade) {
      this.x = x;
      this.y = y;
      this.levels = loadouts;
      this.type = playerClass;
      this.width = width;
      this.height = height;
      this.descriptionLines = description;
      this.maxLevel = maxUpgrade;
      // Both values start at 1, the unhovered end, so a new slot shows no fade.
      this.hoverProgress = 1.0F;
      this.prevHoverProgress = 1.0F;
   }

   public void onUpdate() {
      this.prevHoverProgress = this.hoverProgress;
      // Moves 80% of the way per tick, e.g. from 1 toward 0 it gives 0.2 and then 0.04.
      this.hoverProgress = Mth.lerp(0.8F, this.hoverProgress, this.hovered ? 0.0F : 1.0F);
   }

   public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {
      this.hovered = this.isHovered(mouseX, mouseY);
      // Blends the last two tick values by the partial frame time, so the animation moves smoothly
      // between ticks.
      float hover = PositionHelper.lerpFloat(this.hoverProgress, this.prevHoverProgress, minecraft.getFrameTime());
      Game<?, ?, ?> match = ClientModManager.getInstance().getGame();
      // Default outline colour, used when there is no game.
      int color = 16777215;
      if (match != null) {
         MapProvider<?> map = match.getMap();
         Team team = map.getPlayerTeam(minecraft.player.getUUID());
         color = team.getStyle().getColor().getValue();
      }

      RenderUtil.fillRect(graphics, (float)this.x, (float)this.y, (float)this.width, (float)this.height, RenderUtil.getBackgroundColor());
      // Experience is looked up by the class's ordinal position.
      int exp = PlayerDataManager.getProfile().getExpForClass(this.type.ordinal());
      boolean hoveredLocal = this.isHovered(mouseX, mouseY);
      // red when the player lacks the experience for the selected level
      int upgradeColor = exp >= this.levels.get(this.selectedIndex).getExp() ? -171 : -16777216 + ChatFormatting.RED.getColor();

      if (hoveredLocal) {
         // A one-pixel line along the bottom edge that becomes opaque as hover falls toward 0.
         RenderUtil.fillRectAlpha(graphics, (float)this.x, (float)(this.y + this.height - 1), (float)this.width, 1.0F, upgradeColor, 1.0F - hover);
      }

      // Index 0 gives the key "enchantment.level.1", which vanilla shows as a Roman numeral.
      MutableComponent appendedLevel = Component.translatable("enchantment.level." + (this.selectedIndex + 1)).withStyle(Style.EMPTY.withColor(upgradeColor));
      MutableComponent title = Component.translatable(this.type.getDisplayTitle()).append(" ").append(appendedLevel);
      // The scissor clips the sliding title and the icon to the slot's bounds.
      RenderUtil.enableScissor(graphics, this.x, this.y, this.width, this.height);
      // When unhovered the title starts at x + 20 and slides left to x + 5 as hover reaches 0.
      RenderUtil.drawText(minecraft, graphics, title, (float)this.x + 5.0F + 15.0F * hover, this.y + 7);
      RenderUtil.drawIcon(graphics, this.type.getIcon(), this.x + 2, this.y + 2, 16.0F, 16.0F, hover);
      // Flushes before the scissor is disabled, so draws still buffered are clipped too.
      graphics.flush();
      graphics.disableScissor();
      // The four lines below form a one-pixel border just outside the slot, faded in by this
      // alpha.
      float outlineAlpha = 1.0F - hover;
      RenderUtil.fillRectAlpha(graphics, (float)(this.x - 1), (float)this.y, 1.0F, (float)this.height, color, outlineAlpha);
      RenderUtil.fillRectAlpha(graphics, (float)(this.x + this.width), (float)this.y, 1.0F, (float)this.height, color, outlineAlpha);
      RenderUtil.fillRectAlpha(graphics, (float)(this.x - 1), (float)(this.y - 1), (float)(this.width + 2), 1.0F, color, outlineAlpha);
      RenderUtil.fillRectAlpha(graphics, (float)(this.x - 1), (float)(this.y + this.height), (float)(this.width + 2), 1.0F, color, outlineAlpha);
   }

   public boolean isHovered(int mouseX, int mouseY) {
      // Rectangle.contains counts the left and top edges but not x + width or y + height.
      Rectangle area = new Rectangle(this.x, this.y, this.width, this.height);
      return area.contains(mouseX, mouseY);
   }

   public LoadOut getCurrentLevel() {
      // selectedIndex stays in range through cycleLevel, but an empty levels list makes this
      // throw.
      return this.levels.get(this.selectedIndex);
   }

   public List<LoadOut> getLevels() {
      return this.levels;
   }

   public int getMaxLevel() {
      return this.maxLevel;
   }

   public String[] getDescriptionLines() {
      return this.descriptionLines;
   }

   public void setX(int x) {
      this.x = x;
   }

   public void setY(int y) {
      this.y = y;
   }

   public void setWidth(int width) {
      this.width = width;
   }

   public void setHeight(int height) {
      this.height = height;
   }

   public SoldierClass getType() {
      return this.type;
   }

   public int getSelectedIndex() {
      return this.selectedIndex;
   }

   /**
    * Wraps to the first level, e.g. with 3 levels the index goes 0, 1, 2, 0.
    */
   public void cycleLevel() {
      ++this.selectedIndex;
      if (this.selectedIndex >= this.levels.size()) {
         this.selectedIndex = 0;
      }
   }
}
