/*
 * Shows a scrollable list of values filtered by a search box, and hands the chosen value to a
 * callback. The constructor copies the input once. The search box's responder rebuilds
 * filteredItems by a case-insensitive substring match on labelFunction and resets scrolling.
 * Clicks and wheel events over the list map pixel rows to indices through the same 12-pixel rows
 * and scrollOffset that renderList uses, so all three stay in step. Confirm passes the selection
 * to onSelect, then closes the screen unless the callback has already replaced it.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;

public class SearchableListScreen<V> extends BaseScreen3 {

   private static final Component confirmText = Component.translatable("bf.menu.button.confirm");
   private static final Component closeText = Component.translatable("bf.menu.button.close");
   private static final Component searchHint = Component.translatable("bf.gui.search.hint");
   private static final int searchBoxHeight = 16;
   private static final int rowHeight = 12;
   private static final int listPadding = 4;
   private static final int visibleRows = 12;
   /**
    * Equals visibleRows times rowHeight (12 × 12); the hit test, the background fill and the
    * button position all use this height.
    */
   private static final int listHeight = 144;
   private static final int hoverColor = 872415231;
   private static final int selectedColor = 1728053247;
   @NotNull
   private final List<V> items;
   @NotNull
   private final Function<V, String> labelFunction;
   @NotNull
   private final Function<V, Component> displayFunction;
   @NotNull
   private final Consumer<V> onSelect;
   @NotNull
   private List<V> filteredItems;
   @Nullable
   private V selectedItem;
   /**
    * Index of the first visible row, kept between 0 and max(0, size - 12) by clampScroll and reset
    * to 0 whenever the filter changes.
    */
   private int scrollOffset = 0;


   public SearchableListScreen(@Nullable Screen screen, @NotNull Component title,
                        @NotNull List<V> list,
                        @NotNull Function<V, String> labelFunction,
                        @NotNull Function<V, Component> displayFunction,
                        @Nullable V selectedItem,
                        @NotNull Consumer<V> onSelect) {
      super(screen, title);
      // List.copyOf gives an unmodifiable snapshot, so later changes to the caller's list don't
      // show here, and a null element throws.
      this.items = List.copyOf(list);
      this.labelFunction = labelFunction;
      this.displayFunction = displayFunction;
      this.selectedItem = selectedItem;
      this.onSelect = onSelect;
      this.filteredItems = this.items;
   }


   @Override
   public void init() {
      super.init();

      // The list is 190 pixels wide and centred, hence half the width minus 95; the same left edge
      // is recomputed in each method.
      int left = this.width / 2 - 95;
      // The 16-pixel search box sits 4 pixels above the list, so its top is listTop - 20.
      int searchY = this.getListTop() - 4 - 16;
      // The newly created search box is empty, so the filter is reset to match it.
      this.filteredItems = this.items;
      EditBox searchBox = new EditBox(this.font, left, searchY, 190, 16, Component.empty());
      searchBox.setMaxLength(64);
      searchBox.setHint(searchHint.copy().withStyle(ChatFormatting.DARK_GRAY));
      searchBox.setResponder(this::onSearchChanged);
      this.addRenderableWidget(searchBox);

      // Scroll so the preselected entry sits near the middle of the list
      if (this.selectedItem != null) {
         int index = this.filteredItems.indexOf(this.selectedItem);
         if (index >= 0) {
            // Example: index 20 in 30 items gives 14, so rows 14 to 25 show and the item is on row
            // 6; index 3 gives -3, which is clamped to 0.
            this.scrollOffset = this.clampScroll(index - 6);
         }
      }
   }

   private void onSearchChanged(@NotNull String query) {
      if (query.isEmpty()) {
         this.filteredItems = this.items;
      } else {
         // Both the query and each label use Locale.ROOT, so matching doesn't vary with the user's
         // locale.
         String lowerQuery = query.toLowerCase(Locale.ROOT);
         ObjectArrayList<V> filtered = new ObjectArrayList<>();

         for (V item : this.items) {
            if (this.labelFunction.apply(item).toLowerCase(Locale.ROOT).contains(lowerQuery)) {
               filtered.add(item);
            }
         }

         this.filteredItems = filtered;
      }

      // Without this reset, an offset left over from a longer list could start past the end of the
      // new list.
      this.scrollOffset = 0;
   }

   @Override
   public void initButtons() {
      int left = this.width / 2 - 95;
      // Buttons sit 6 pixels below the bottom of the 144-pixel list.
      int buttonY = this.getListTop() + 144 + 6;

      this.addRenderableWidget(new ActionButton(
            left + 2, buttonY, 80, 20,
            closeText,
            button -> this.closeScreen())
            .withBoxShadow(ActionButton.BoxShadow.SHADOW)
            .withTextShadow(ActionButton.TextShadow.SHADOW));

      // x = left + 108, so this 80-pixel button ends 2 pixels inside the list's right edge,
      // mirroring the close button's 2-pixel inset on the left.
      this.addRenderableWidget(new ActionButton(
            left + 190 - 80 - 2, buttonY, 80, 20,
            confirmText,
            button -> this.confirm())
            .withBoxShadow(ActionButton.BoxShadow.SHADOW)
            .withTextShadow(ActionButton.TextShadow.SHADOW)
            .withColor(ColorReferences.COLOR_TEAM_ALLIES_SOLID)
            .withHoverColor(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID));
   }

   /**
    * With no selection, onSelect is not called, but the screen still closes.
    */
   private void confirm() {
      if (this.selectedItem != null) {
         this.onSelect.accept(this.selectedItem);
      }

      // The callback may already have opened another screen
      if (this.client != null && this.client.screen == this) {
         this.closeScreen();
      }
   }

   @Override
   public boolean mouseClicked(double mouseX, double mouseY, int button) {
      if (button == 0 && this.isOverList(mouseX, mouseY)) {
         // The cast applies before the division, so this is integer row math. Example: top 120,
         // mouseY 150, offset 5 gives 30 / 12 = 2, index 7.
         int index = (int) (mouseY - this.getListTop()) / 12 + this.scrollOffset;
         // Clicks on empty rows below a short list fall through to the superclass.
         if (index >= 0 && index < this.filteredItems.size()) {
            this.selectedItem = this.filteredItems.get(index);
            return true;
         }
      }

      return super.mouseClicked(mouseX, mouseY, button);
   }

   @Override
   public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
      if (this.isOverList(mouseX, mouseY)) {
         // Moves one row per wheel event whatever the scroll magnitude; positive scrollY scrolls
         // toward the top.
         this.scrollOffset = this.clampScroll(this.scrollOffset - (int) Math.signum(scrollY));
         return true;
      }

      return super.mouseScrolled(mouseX, mouseY, scrollX, scrollY);
   }

   @Override
   public void render(@NotNull GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
      super.render(graphics, mouseX, mouseY, partialTick);

      PoseStack pose = graphics.pose();
      pose.pushPose();
      // Raising z by 400 draws the list in front of what super.render drew.
      pose.translate(0.0F, 0.0F, 400.0F);
      this.renderList(graphics, mouseX, mouseY);
      pose.popPose();
   }

   private void renderList(@NotNull GuiGraphics graphics, int mouseX, int mouseY) {
      int left = this.width / 2 - 95;
      int top = this.getListTop();

      GuiRenderUtil.fillRect(graphics, left, top, 190, 144, 855638016);

      // Same row math as mouseClicked; -1 never equals a row index, so nothing shows as hovered
      // when the mouse is outside the list.
      int hoveredIndex = this.isOverList(mouseX, mouseY) ? (mouseY - top) / 12 + this.scrollOffset : -1;

      for (int row = 0; row < 12; row++) {
         int index = row + this.scrollOffset;
         // Visible indices are consecutive, so the first one past the end means none of the
         // remaining rows has an item.
         if (index < 0 || index >= this.filteredItems.size()) {
            break;
         }

         V item = this.filteredItems.get(index);
         int rowY = top + row * 12;

         // This compares with equals, like the indexOf used when opening. The selected
         // highlight takes precedence over hover.
         if (item.equals(this.selectedItem)) {
            GuiRenderUtil.fillRect(graphics, left, rowY, 190, 12, 1728053247);
         } else if (index == hoveredIndex) {
            GuiRenderUtil.fillRect(graphics, left, rowY, 190, 12, 872415231);
         }

         graphics.drawString(this.font, this.displayFunction.apply(item), left + 4, rowY + 2, 16777215);
      }
   }

   private boolean isOverList(double mouseX, double mouseY) {
      int left = this.width / 2 - 95;
      int top = this.getListTop();
      // The right edge is inclusive and the bottom edge exclusive, so a click at exactly top + 144
      // misses.
      return mouseX >= left && mouseX <= left + 190 && mouseY >= top && mouseY < top + 144;
   }

   // The list starts below the text lines and the search box
   private int getListTop() {
      // Each entry in lines adds 11 pixels. Example: two lines give 85 + 22 + 20 = 127.
      return 85 + 11 * lines.size() + 16 + 4;
   }

   private int clampScroll(int offset) {
      // Example: 30 items allow offsets 0 to 18; 5 items give max(0, -7) = 0, so the list never
      // scrolls.
      return Mth.clamp(offset, 0, Math.max(0, this.filteredItems.size() - 12));
   }

   @Override
   protected int getPanelHeight() {
      // 16 for the search box, 4 of padding and 144 for the list.
      return 164;
   }
}
