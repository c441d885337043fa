// Written from its caller (PurchaseScreen) and the slot it lists (ItemSlot): a screen of items to pick.
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Lists the entries a subclass adds as item slots in a centred grid; a left click on a slot picks
 * its item (onPurchase). Closing returns to the parent screen.
 */
public abstract class ItemListScreen extends Screen {
   private static final int SLOT_WIDTH = 110;
   private static final int SLOT_HEIGHT = 20;
   private static final int GAP = 4;
   private static final int COLUMNS = 3;

   @NotNull
   protected final Minecraft client = Minecraft.getInstance();
   @Nullable
   protected final Screen parent;
   @NotNull
   protected final List<PlayerRecord> records;
   @Nullable
   protected final Game<?, ?, ?> game;
   @NotNull
   private final List<ItemSlot> slots = new ObjectArrayList<>();

   protected ItemListScreen(@Nullable Screen parent, @NotNull List<PlayerRecord> records, @Nullable Game<?, ?, ?> game) {
      super(Component.empty());
      this.parent = parent;
      this.records = records;
      this.game = game;
   }

   protected void addEntry(@NotNull PlayerRecord record, @NotNull String[] lines) {
      this.slots.add(new ItemSlot(0, 0, record, lines, SLOT_WIDTH, SLOT_HEIGHT));
   }

   /** The player picked this item (one of it). */
   public abstract void onPurchase(@NotNull Item item, int quantity);

   @Override
   public void init() {
      super.init();
      int columns = Math.min(COLUMNS, Math.max(1, this.slots.size()));
      int rows = (this.slots.size() + columns - 1) / columns;
      int left = this.width / 2 - (columns * (SLOT_WIDTH + GAP) - GAP) / 2;
      int top = this.height / 2 - (rows * (SLOT_HEIGHT + GAP) - GAP) / 2;
      for (int i = 0; i < this.slots.size(); i++) {
         ItemSlot slot = this.slots.get(i);
         slot.setX(left + (i % columns) * (SLOT_WIDTH + GAP));
         slot.setY(top + (i / columns) * (SLOT_HEIGHT + GAP));
      }
   }

   @Override
   public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      super.render(graphics, mouseX, mouseY, partialTick);
      ClientModManager manager = ClientModManager.getInstance();
      for (ItemSlot slot : this.slots) {
         slot.renderLabel(graphics, this.font);
         if (manager != null && slot.contains(mouseX, mouseY)) {
            slot.renderHighlight(manager, graphics, 1, GuiRenderUtil.getTime());
         }
      }
   }

   @Override
   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      if (button == 0) {
         for (ItemSlot slot : this.slots) {
            if (slot.contains((int) mouseX, (int) mouseY)) {
               this.onPurchase(slot.getItem(), 1);
               return true;
            }
         }
      }
      return super.mouseClicked(mouseX, mouseY, button);
   }

   @Override
   public void onClose() {
      this.client.setScreen(this.parent);
   }
}
