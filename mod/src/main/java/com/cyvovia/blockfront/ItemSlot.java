/*
 * Represents a clickable on-screen slot for one PlayerRecord, holding its text lines and a movable
 * rectangle. renderLabel draws the item name, adding the stack limit as a green price when it is
 * positive. renderHighlight draws a pulsing frame coloured by the local player's team role.
 * contains hit-tests the same rectangle, and the setters let a layout move or resize the slot
 * after construction.
 */
package com.cyvovia.blockfront;

import java.awt.Rectangle;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

public final class ItemSlot {

   @NotNull
   private final PlayerRecord stack;
   @NotNull
   private final String[] lines;
   private int x;
   private int y;
   private int width;
   private int height;

   public ItemSlot(int x, int y, @NotNull PlayerRecord stack, @NotNull String[] lines, int width, int height) {
      this.x = x;
      this.y = y;
      this.stack = stack;
      this.lines = lines;
      this.width = width;
      this.height = height;
   }

   public void renderLabel(@NotNull GuiGraphics graphics, @NotNull Font font) {
      Item item = this.stack.createStack().getItem();
      int limit = this.stack.getStackLimit();
      // The name comes from the item's default instance, not from the record's stack, and is
      // passed to abbreviate with a limit of 12.
      MutableComponent component = Component.literal(TextUtils2.abbreviate(item.getName(item.getDefaultInstance()).getString(), 12));
      // A limit of 0 or below shows the name alone.
      if (limit > 0) {
         component.append(Component.literal(" $" + TextUtils2.formatNumber(limit)).withStyle(ChatFormatting.GREEN));
      }

      GuiRenderUtil.drawText(font, graphics, component, this.x + 5, this.y + 7);
   }

   public void renderHighlight(@NotNull ClientModManager modManager, @NotNull GuiGraphics graphics, int thickness, float partialTick) {
      LocalPlayer localPlayer = Minecraft.getInstance().player;
      // Without a local player, no frame is drawn at all.
      if (localPlayer == null) {
         return;
      }

      Game game = modManager.getGame();
      // Used when there is no game or the player has no role.
      int color = 16759296;
      if (game != null) {
         Team role = game.getRoleManager().getRole(localPlayer.getUUID());
         if (role != null) {
            color = role.getColor();
         }
      }

      // Draws a pulsing frame of the given thickness around the slot
      float pulse = 1.0F + Mth.sin(partialTick / 10.0F);
      // The left strip ends at x and the right strip starts at x + width, so the frame lies wholly
      // outside the slot bounds.
      GuiRenderUtil.fillRect(graphics, this.x - thickness, this.y, thickness, this.height, color, pulse);
      GuiRenderUtil.fillRect(graphics, this.x + this.width, this.y, thickness, this.height, color, pulse);
      // The top and bottom strips extend thickness past both sides to fill the corners. Example:
      // x 10, width 20, thickness 2 gives x 8 to 32.
      GuiRenderUtil.fillRect(graphics, this.x - thickness, this.y - thickness, this.width + thickness * 2, thickness, color, pulse);
      GuiRenderUtil.fillRect(graphics, this.x - thickness, this.y + this.height, this.width + thickness * 2, thickness, color, pulse);
   }

   public boolean contains(int mouseX, int mouseY) {
      // Rectangle.contains includes the left and top edges but excludes x + width and y + height.
      return new Rectangle(this.x, this.y, this.width, this.height).contains(mouseX, mouseY);
   }

   @NotNull
   public Item getItem() {
      // Built through createStack on every call rather than cached.
      return this.stack.createStack().getItem();
   }

   @NotNull
   public String[] getLines() {
      return this.lines;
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
}
