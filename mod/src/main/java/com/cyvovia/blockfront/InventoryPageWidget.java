/*
 * Shows the player's owned cloud items as a paged grid of five columns by three rows, with
 * previous and next buttons, a filter bar and a placeholder for empty pages. The constructor
 * stacks these layers, runs refresh once and registers it as an update listener, so every update
 * runs it again. refresh drops owned ids that have no stack, filters by rarity and then by the
 * type held in ArmoryScreen.itemFilter, clamps the page index and rebuilds the grid only when the
 * visible content changes. The page index and sound flag are static, so all instances share them
 * and they outlive any one widget.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.item.CloudInventoryFilter;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

public final class InventoryPageWidget extends Widget<InventoryPageWidget> {
   public static final float PANEL_WIDTH = 233.0F;
   public static final float PANEL_HEIGHT = 136.0F;
   private static final Component NONE_TEXT = Component.translatable("bf.menu.inventory.text.none").withStyle(ChatFormatting.BOLD);
   private static final ColorValue BACKGROUND_COLOR = ColorValue.of(ThemeColors.getPanelColor());
   private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
   private static final int ITEMS_PER_ROW = 5;
   private static final int ROWS = 3;
   /**
    * Must equal ITEMS_PER_ROW times ROWS (5 × 3), because refresh places cell i at column i % 5
    * and row i / 5; a larger value would add rows past the third.
    */
   private static final int ITEMS_PER_PAGE = 15;
   private static final float GRID_START_X = 12.0F;
   private static final float GRID_START_Y = 4.0F;
   private static final float CELL_WIDTH = 42.0F;
   private static final float CELL_HEIGHT = 43.0F;
   private static final float NAV_BUTTON_SIZE = 10.0F;
   private static final float NAV_BUTTON_MARGIN = 2.0F;
   private static final float NAV_BUTTON_OFFSET = 65.0F;
   private static final float ROW_HEIGHT = 42.0F;
   private static final float PADDING = 8.0F;
   private static final float LABEL_OFFSET_Y = 16.0F;
   /**
    * Static, so the chosen page is kept when the widget is rebuilt; resetPageIndex returns it to
    * the first page.
    */
   private static int pageIndex = 0;
   /**
    * Ensures the level-up sound plays once each time the inventory goes from empty to non-empty;
    * refresh clears it again whenever no items are owned.
    */
   private static boolean levelUpSoundPlayed = false;
   @NotNull
   private final SpacerWidget itemGrid;
   @NotNull
   private final SpacerWidget emptyState;
   @NotNull
   private final LabelButton prevButton;
   @NotNull
   private final LabelButton nextButton;
   @NotNull
   private final FilterBarWidget filterBar;
   private int lastLayoutHash;

   public InventoryPageWidget() {
      this.setSize(PANEL_WIDTH, PANEL_HEIGHT);
      (new FillWidget(BACKGROUND_COLOR)).fillParent().addEffect(new BackgroundFill()).addEffect(new FlagEffect()).addTo(this);
      this.itemGrid = (new SpacerWidget()).fillParent().addTo(this);
      this.emptyState = (new SpacerWidget()).fillParent().addEffect(new FlagEffect()).addTo(this);
      (new SolidColorElement(WHITE_COLOR)).setX(Insets.fromCenter(-21.0F)).setY(Insets.fromCenter(-34.0F)).setWidth(42.0F).addTo(this.emptyState);
      (new TextElement(NONE_TEXT)).setScale(1.0F).setColor(WHITE_COLOR).setX(Insets.center()).setY(Insets.fromCenter(LABEL_OFFSET_Y)).addTo(this.emptyState);
      this.prevButton = (new LabelButton(Component.literal("<"), NAV_BUTTON_SIZE, NAV_BUTTON_SIZE, LabelButton.ShadowStyle.NONE, () -> {
         this.changePage(-1);
      })).setX(NAV_BUTTON_MARGIN).setY(NAV_BUTTON_OFFSET).addTo(this);
      this.nextButton = (new LabelButton(Component.literal(">"), NAV_BUTTON_SIZE, NAV_BUTTON_SIZE, LabelButton.ShadowStyle.NONE, () -> {
         this.changePage(1);
      })).setX(Insets.offset(3.0F).fromEnd().build()).setY(NAV_BUTTON_OFFSET).addTo(this);
      this.filterBar = (new FilterBarWidget(PANEL_WIDTH, PANEL_HEIGHT)).addTo(this);
      this.refresh();
      this.addUpdateListener(this::refresh);
   }

   public static void resetPageIndex() {
      pageIndex = 0;
   }

   static void resetSoundFlag() {
      levelUpSoundPlayed = false;
   }

   private void changePage(int delta) {
      if (!this.filterBar.isOpen()) {
         // Only the lower bound is clamped here; refresh clamps the upper bound against the
         // filtered item count. Clicks do nothing while the filter bar is open.
         pageIndex = Math.max(0, pageIndex + delta);
         this.refresh();
      }
   }

   private void refresh() {
      Minecraft mc = Minecraft.getInstance();
      ClientModManager modManager = ClientModManager.getInstance();
      if (modManager != null) {
         CloudRegistry registry = modManager.getCloudRegistry();
         PlayerInventory inventory = modManager.getProvider().getPlayerData(mc).getInventory();
         List<UUID> ownedUuids = inventory.getOwnedUuids();
         if (!ownedUuids.isEmpty()) {
            if (!levelUpSoundPlayed) {
               levelUpSoundPlayed = true;
               UiSounds.playSound(SoundEvents.PLAYER_LEVELUP, 1.0F);
            }
         } else {
            levelUpSoundPlayed = false;
         }

         // Collects the owned ids that still have a stack, and retainItems then keeps only those,
         // so pruning happens before the filter bar and the filters read the inventory.
         List<UUID> validUuids = new ObjectArrayList(ownedUuids.size());

         for(UUID uuid : ownedUuids) {
            if (inventory.hasItemStack(uuid)) {
               validUuids.add(uuid);
            }
         }

         inventory.retainItems(validUuids);
         this.filterBar.refresh();
         List<CloudItemStack> items = CloudInventoryFilter.filterByRarity(registry, inventory.getItems());
         CloudItemType activeType = ArmoryScreen.itemFilter;
         // ALL skips type filtering, so only the rarity filter applies.
         if (activeType != CloudItemType.ALL) {
            items = CloudInventoryFilter.filterByType(registry, items, activeType);
         }

         // Ceiling division with at least one page: 16 items give (16 + 14) / 15 = 2 pages, and 0
         // items give 1 page, so page 0 stays valid when the list is empty.
         int maxPage = Math.max(1, (items.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE);
         // Pulls the index back when items shrink, e.g. index 1 with 10 items left gives maxPage 1
         // and index 0.
         pageIndex = Math.min(pageIndex, maxPage - 1);
         int firstIndex = pageIndex * ITEMS_PER_PAGE;
         // Both bounds are capped at the list size, so a short last page yields only the remaining
         // items and an empty list yields an empty sublist.
         List<CloudItemStack> pageItems = items.subList(Math.min(firstIndex, items.size()), Math.min(firstIndex + ITEMS_PER_PAGE, items.size()));
         // Combines the page, the active type and every visible id in order; if nothing changed,
         // the hash matches and the existing item widgets are kept as they are.
         int layoutHash = 31 * pageIndex + activeType.hashCode();

         for(CloudItemStack stack : pageItems) {
            layoutHash = 31 * layoutHash + stack.getUUID().hashCode();
         }

         // Rebuild the grid only when the visible page content has changed
         if (layoutHash != this.lastLayoutHash) {
            this.lastLayoutHash = layoutHash;
            this.itemGrid.clearChildren();

            for(int i = 0; i < pageItems.size(); ++i) {
               // For example, i = 7 gives column 2 and row 1, so the item sits at x = 12 + 2 × 42
               // = 96 and y = 4 + 1 × 43 = 47.
               final CloudItemStack stack = pageItems.get(i);
               (new ItemDisplay(stack)).setX(GRID_START_X + (float)(i % ITEMS_PER_ROW) * CELL_WIDTH).setY(GRID_START_Y + (float)(i / ITEMS_PER_ROW) * CELL_HEIGHT).addTo(this.itemGrid)
                  // A right click on an item opens its item menu, 2 px from the cursor.
                  .onMousePressed(event -> {
                     if (event.getButton() == 1) {
                        mc.setScreen(CloudItemScreenFactory.createItemScreen(mc.screen, stack, (int) event.getMouseX() + 2, (int) event.getMouseY() + 2));
                     }
                  });
            }

            // The placeholder shows only when the current page has no items, and it is updated
            // only when the grid is rebuilt.
            this.emptyState.setVisible(pageItems.isEmpty());
         }
      }
   }
}
