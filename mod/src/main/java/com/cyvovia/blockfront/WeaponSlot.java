/*
 * A single vendor row: it holds an item entry and its description lines, draws a label, reports
 * hover, and draws a pulsing frame around itself. Its position and size are mutable because rows
 * are built at zero size and placed later by `layoutSlots`. Hover tests and the frame both use
 * these bounds, so they only line up after layout.
 */
package com.cyvovia.blockfront;

import java.awt.Rectangle;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.Item;

public final class WeaponSlot {
   /**
    * Read again on each render and `getItem` call; a fresh stack is created each time to get the
    * item.
    */
   private final ItemEntry weaponData;
   private final String[] description;
   /**
    * Top-left corner and size in screen pixels, as set by the owning screen.
    */
   private int x;
   private int y;
   private int width;
   private int height;

   public WeaponSlot(int x, int y, ItemEntry weaponData, String[] description, int width, int height) {
      this.x = x;
      this.y = y;
      this.weaponData = weaponData;
      this.description = description;
      this.width = width;
      this.height = height;
   }

   public void render(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics) {
      if (this.weaponData != null) {
         Item item = this.weaponData.createStack().getItem();
         int price = this.weaponData.getPrice();
         // The name is shortened to 12 characters by `abbreviate` so it fits the 100 px row.
         MutableComponent label = Component.literal(TextFormatUtil.abbreviate(item.getName(item.getDefaultInstance()).getString(), 12));
         // Items with a price of 0 or less show only their name.
         if (price > 0) {
            label.append(Component.literal(" $" + TextFormatUtil.formatNumber(price)).withStyle(ChatFormatting.GREEN));
         }

         RenderUtil.drawText(minecraft, graphics, label, (float)(this.x + 5), (float)(this.y + 7));
      }

   }

   public void renderHighlight(@Nonnull GuiGraphics graphicsIn, int thickness) {
      LocalPlayer player = Minecraft.getInstance().player;
      if (player != null) {
         Game clientGame = ClientModManager.getInstance().getGame();
         // Fallback frame colour when there is no client game. Otherwise the local player's team
         // colour is used.
         int glowColor = 16759296;
         if (clientGame != null) {
            glowColor = clientGame.getMap().getTeam(player.getUUID()).getStyle().getColor().getValue();
         }

         // `pulse` swings between 0 and 2 over time and is passed to every strip.
         float pulse = 1.0F + (float)Math.sin(RenderUtil.getTime() / 10.0F);

         // The left and right strips cover only the row's height, just outside each side.
         RenderUtil.drawGlowRect(
                 graphicsIn,
                 (float)(this.x - thickness),
                 (float)this.y,
                 (float)thickness,
                 (float)this.height,
                 glowColor,
                 pulse
         );

         RenderUtil.drawGlowRect(
                 graphicsIn,
                 (float)(this.x + this.width),
                 (float)this.y,
                 (float)thickness,
                 (float)this.height,
                 glowColor,
                 pulse
         );

         // The top and bottom strips are `thickness` wider on both ends, so they fill the corners.
         // With thickness 1 and width 100, they start at x - 1 and span 102 px.
         RenderUtil.drawGlowRect(
                 graphicsIn,
                 (float)(this.x - thickness),
                 (float)(this.y - thickness),
                 (float)(this.width + thickness * 2),
                 (float)thickness,
                 glowColor,
                 pulse
         );

         RenderUtil.drawGlowRect(
                 graphicsIn,
                 (float)(this.x - thickness),
                 (float)(this.y + this.height),
                 (float)(this.width + thickness * 2),
                 (float)thickness,
                 glowColor,
                 pulse
         );
      }
   }

   public boolean isHovered(int mouseX, int mouseY) {
      // `Rectangle.contains` includes the left and top edges and excludes the right and bottom.
      // With x 60 and width 100, pointer x from 60 to 159 counts. At zero size nothing is inside.
      return (new Rectangle(this.x, this.y, this.width, this.height)).contains(mouseX, mouseY);
   }

   public Item getItem() {
      // Each call builds a new stack from the entry to read its item.
      return this.weaponData.createStack().getItem();
   }

   public String[] getDescription() {
      return this.description;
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
