/*
 * Shows the player's cloud inventory as a paged grid of item buttons, five columns by three rows,
 * filtered by rarity and by the type chosen on InventoryMenuScreen. init rebuilds the grid, the
 * page arrows and the hidden Next and Finish buttons, and tick calls it again every seventh tick.
 * Between rebuilds, tick syncs each button's active and showcased flags and selects a pending new
 * item when none is selected. Rendering draws the grid or an empty-inbox icon, narrates newly
 * hovered items, and lays a reveal overlay for the selected item over everything with the two
 * action buttons. Nearly all state is static, so every instance, and reopening the screen, shares
 * one page index, one selection and one button list.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.item.CloudInventoryFilter;
import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.awt.Rectangle;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

public final class InventoryMenu2 extends DropdownWidget {

    /**
     * Must equal columns times rows in init (5 × 3). countPages and pageStartIndex both rely on
     * this value.
     */
    private static final int ITEMS_PER_PAGE = 15;
    /**
     * Static and shared: each init clears and refills it, so only the most recently initialised
     * instance's buttons are kept.
     */
    private static final List<InventoryItemButton> itemButtons = new ObjectArrayList<>();

    public static final Component syncLabel = Component.translatable("bf.menu.inventory.sync");
    public static final Component emptyLabel = Component.translatable("bf.menu.inventory.text.none").withStyle(ChatStyles.BOLD);
    public static final Component newItemLabel = Component.translatable("bf.menu.inventory.newitem").withStyle(ChatFormatting.BOLD);
    public static final Component nextLabel = Component.translatable("bf.dropdown.text.next");
    public static final Component finishLabel = Component.translatable("bf.dropdown.text.finish");

    public static final int BUTTON_WIDTH = 70;
    public static final int BUTTON_HEIGHT = 16;
    public static final int BUTTON_SPACING = 32;
    private static final int DEFAULT_Z_OFFSET = 80;

    /**
     * Persists across screen reopenings; init clamps it whenever the item count shrinks.
     */
    public static int pageIndex = 0;
    /**
     * While positive, tick only counts it down and rendering shows only the sync label, with no
     * grid or overlay.
     */
    static int animationTicks = 0;
    private static int pageCount = 1;
    /**
     * Counts ticks between automatic rebuilds; see tick.
     */
    private static int refreshCounter = 0;
    private static ActionButton nextButton;
    private static ActionButton finishButton;
    @Nullable
    private static CloudItemStack selectedItem = null;
    private static UUID lastNarratedItem = null;
    /**
     * Limits the level-up sound to once per batch of new items, even though init runs repeatedly.
     */
    private static boolean levelUpPlayed = false;

    public InventoryMenu2(int x, int y, int width, int height) {
        super(x, y, width, height, Component.empty());
        this.init();
    }

    /**
     * Stops at the last page, and does nothing when there are zero or one pages.
     */
    private static void nextPage() {
        if (pageCount > 1 && pageIndex < pageCount - 1) {
            pageIndex++;
        }
    }

    private static void previousPage() {
        if (pageIndex > 0) {
            pageIndex--;
        }
    }

    public void init() {
        // get minecraft instance
        Minecraft minecraft = Minecraft.getInstance();

        // initialize references
        ClientContext2 modContext = ClientContext2.getInstance();
        // Without a context, init returns before the grid and the Next and Finish buttons are
        // created.
        if (modContext == null) return;
        ClientContext clientContext = modContext.getClientContext();
        CloudRegistry registry = modContext.getCloudRegistry();
        PlayerProfile profile = clientContext.getProfile(minecraft);
        CloudPlayerInventory inventory = (CloudPlayerInventory) profile.getInventory();

        // Get the player's items, filtered by rarity
        List<CloudItemStack> allItems = CloudInventoryFilter.filterByRarity(registry, inventory.getItems());

        // Filter the list based on the currently selected category
        if (InventoryMenuScreen.selectedType != CloudItemType.ALL) {
            allItems = CloudInventoryFilter.filterByType(registry, allItems, InventoryMenuScreen.selectedType);
        }

        // The sound plays on the first init that sees new items. The flag is cleared once the list
        // is empty or Finish is pressed, so a later batch plays it again.
        if (!inventory.getNewItems().isEmpty()) {
            if (!levelUpPlayed) {
                levelUpPlayed = true;
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.PLAYER_LEVELUP, 1.0f));
            }
        } else {
            levelUpPlayed = false;
        }

        // reset item buttons and refresh
        itemButtons.clear();
        // Both lists are cleared before rebuilding, so repeated init calls do not stack duplicate
        // buttons or widgets.
        clearWidgets();

        // calculate pagination data
        pageCount = countPages(allItems.size());
        // Keeps pageIndex within 0 to pageCount - 1, and at 0 when there are no items. For
        // example, with pageIndex 2 and the item count dropping to 20, pageCount becomes 2 and
        // pageIndex becomes 1.
        pageIndex = Math.min(pageIndex, Math.max(0, pageCount - 1));

        // set up layout variables
        int startX = this.getX() + 12;
        int startY = this.getY() + 4;
        int itemW = 40;
        int itemH = 40;
        // Each 40-pixel cell advances by 42 horizontally and 43 vertically, leaving gaps of 2 and
        // 3 pixels.
        int colSpacing = 42;
        int rowSpacing = 43;
        int columns = 5;
        int rows = 3;

        // determine which items to show on the current page
        int pageStartIndex = pageIndex * ITEMS_PER_PAGE;
        int totalItems = allItems.size();

        // create buttons for the items on this page
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < columns; col++) {
                // Row-major index into the filtered list. For example, page 1, row 2, column 3
                // gives 15 + 10 + 3 = 28. Cells past the end of the list stay empty.
                int currentItemIndex = pageStartIndex + (row * columns) + col;
                if (currentItemIndex < totalItems) {
                    CloudItemStack item = allItems.get(currentItemIndex);
                    boolean active = inventory.isItemActive(registry, item);
                    boolean featured = inventory.isItemShowcased(item.getUUID());

                    InventoryItemButton button = new InventoryItemButton(
                            minecraft.screen,
                            item,
                            startX + col * colSpacing, startY + row * rowSpacing, itemW, itemH, active, featured
                    ).setSelectable(true);

                    itemButtons.add(button);
                }
            }
        }

        // Both arrows ignore clicks while an item is selected, so the page cannot change under the
        // reveal overlay. After a page change, init must run to rebuild the grid.
        ActionButton previousButton = new ActionButton(this.getX() + 2, this.getY() + this.height / 2 - 3, 10, 10, Component.literal("<"), button -> {
            if (selectedItem == null) {
                previousPage();
                this.init();
            }
        });
        previousButton.setTextShadow(ActionButton.TextShadow.NONE);
        previousButton.applyStyle();
        this.addWidget(previousButton);

        ActionButton skipButton = new ActionButton(this.getX() + this.width - 11, this.getY() + this.height / 2 - 3, 10, 10, Component.literal(">"), button -> {
            if (selectedItem == null) {
                nextPage();
                this.init();
            }
        });
        skipButton.setTextShadow(ActionButton.TextShadow.NONE);
        skipButton.applyStyle();
        this.addWidget(skipButton);

        int alignBottomY = this.getY() + this.height - 40;
        int x, y;
        {
            x = this.getX() + BUTTON_SPACING;
            y = alignBottomY;

            // Finish ends the reveal: it clears the selection, opens a fresh inventory screen,
            // marks all new items seen through the profile captured by this init, and re-arms the
            // level-up sound.
            finishButton = new ActionButton(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, finishLabel, button -> {
                selectedItem = null;
                minecraft.setScreen(new InventoryMenuScreen());
                ((CloudPlayerInventory) profile.getInventory()).markNewItemsSeen();
                levelUpPlayed = false;
            });
            finishButton.setTextShadow(ActionButton.TextShadow.SHADOW);
            finishButton.setTextOffset(0.0f, 1.0f);
            finishButton.applyStyle();
            this.addWidget(finishButton, true);
        }
        {
            x = this.getX() + this.width - BUTTON_WIDTH - BUTTON_SPACING;
            y = alignBottomY;

            // Next also clears the selection and reopens the screen, with a pickup sound pitched
            // between 0.9 and 1.1, but leaves the new items unseen.
            nextButton = new ActionButton(x, y, BUTTON_WIDTH, BUTTON_HEIGHT, nextLabel, button -> {
                selectedItem = null;
                minecraft.setScreen(new InventoryMenuScreen());
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(SoundEvents.EXPERIENCE_ORB_PICKUP, (float) (0.9f + 0.2f * Math.random())));
            });
            nextButton.setTextShadow(ActionButton.TextShadow.SHADOW);
            nextButton.setTextOffset(0.0f, 1.0f);
            nextButton.applyStyle();
            this.addWidget(nextButton, true);
        }

        // hide the action buttons until an item is selected.
        this.setActionButtonsVisible(false);
    }

    /**
     * Assumes init has assigned both static buttons. init hides them at its end, and tick shows
     * them again while an item is selected.
     */
    private void setActionButtonsVisible(boolean visible) {
        nextButton.visible = visible;
        nextButton.active = visible;
        finishButton.visible = visible;
        finishButton.active = visible;
    }

    @Override
    public void tick(float tickDelta) {
        // get our minecraft instance.
        Minecraft minecraft = Minecraft.getInstance();

        // obtain mod context.
        ClientContext2 modContext = ClientContext2.getInstance();
        if (modContext == null) return;

        // obtain client context.
        ClientContext clientContext = modContext.getClientContext();

        CloudRegistry registry = modContext.getCloudRegistry();

        PlayerProfile profile = clientContext.getProfile(minecraft);
        CloudPlayerInventory inventory = (CloudPlayerInventory) profile.getInventory();

        // While the sync animation runs, no refresh, state sync or selection takes place.
        if (animationTicks > 0) {
            animationTicks--;
            return;
        }

        // increment refresh
        if (refreshCounter++ > 5) {
            // Because the counter is post-incremented, this runs when it held 6 before the
            // increment: on every seventh tick that passes the animation check, after which it
            // restarts at 0.
            this.init();
            refreshCounter = 0;
        }

        // Keeps button flags current between full rebuilds without recreating the buttons.
        itemButtons.forEach(itemButton -> {
            itemButton.setActive(inventory.isItemActive(registry, itemButton.getStack()));
            itemButton.setShowcased(inventory.isItemShowcased(itemButton.getStack().getUUID()));
        });

        // A new pending item is chosen only when nothing is selected, so the overlay stays on one
        // item until Next or Finish clears it. An unknown UUID leaves selectedItem null.
        if (selectedItem == null) {
            inventory.getPendingNewItem().ifPresent(
                    uuid -> {
                        selectedItem = inventory.getStackFromUUID(uuid).orElse(null);
                    }
            );
        }

        // drop new items that are no longer in the inventory
        inventory.setNewItems(inventory.getNewItems().stream().filter(inventory::hasItemStack)
                .collect(Collectors.toCollection(ObjectArrayList::new)));

        // Runs after any rebuild in this tick, so buttons hidden by init are shown again in the
        // same tick. Just before this, new-item UUIDs no longer in the inventory are dropped, so
        // the count shown in the overlay covers only items still held.
        this.setActionButtonsVisible(selectedItem != null);
        itemButtons.forEach(itemButton -> itemButton.update(minecraft, registry));
    }

    @Override
    protected void renderWidget(
            @NotNull Minecraft minecraft,
            @NotNull ClientContext2 modContext,
            @NotNull ClientContext clientContext,
            @NotNull PlayerProfile profile,
            @NotNull GuiGraphics graphics,
            int mX, int mY, float partialTick, float tickDelta
    ) {
        PoseStack stack = graphics.pose();
        Font font = minecraft.font;
        MultiBufferSource.BufferSource source = graphics.bufferSource();
        CloudRegistry registry = modContext.getCloudRegistry();

        // render body background
        GuiRenderUtil.drawPanel(graphics, this.getX(), this.getY(),
                this.width, this.height, GuiRenderUtil.getPanelColor()
        );

        // This push is popped on both exits: the early sync-label return and the normal end.
        stack.pushPose();
        int halfWidth = this.width / 2;
        int halfHeight = this.height / 2;

        if (animationTicks > 0) {
            GuiRenderUtil.drawCenteredString(font, graphics, syncLabel, this.getX() + halfWidth, this.getY() + 50);
            stack.popPose();
            return;
        }

        // render the item buttons and find the hovered one
        InventoryItemButton hoveredItemButton = null;
        for (int i = 0, size = itemButtons.size(); i < size; i++) {
            InventoryItemButton itemButton = itemButtons.get(i);
            itemButton.render(minecraft, graphics, font, selectedItem != null, mX, mY, tickDelta);

            // Hovering is tracked only without a selection, so the overlay suppresses hover sounds
            // and narration.
            if (itemButton.isHovered(mX, mY) && hoveredItemButton != itemButton && selectedItem == null) {
                hoveredItemButton = itemButton;
            }
        }

        // render empty text if the list is empty
        if (itemButtons.isEmpty()) {
            int emptyInboxScale = 42;
            // The 42-pixel inbox icon is centred horizontally, its bottom edge 8 pixels below the
            // vertical centre, with the label 16 pixels below centre.
            GuiRenderUtil.drawInboxIcon(graphics, this.getX() + halfWidth - (emptyInboxScale / 2), this.getY() + halfHeight - emptyInboxScale + 8, emptyInboxScale, ColorReferences.COLOR_WHITE_SOLID, partialTick);
            GuiRenderUtil.drawCenteredString(font, graphics, emptyLabel, this.getX() + halfWidth, this.getY() + this.height / 2 + 16);
        }

        // lastNarratedItem is compared by UUID, so the sound and narration fire once each time a
        // different item becomes hovered, not on every frame.
        if (hoveredItemButton != null && !hoveredItemButton.stack.getUUID().equals(lastNarratedItem)) {
            lastNarratedItem = hoveredItemButton.stack.getUUID();
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.guiButtonHover.get(), 1.0f));
            minecraft.getNarrator().sayNow(hoveredItemButton.stack.getDisplayName(registry, true));
        }

        this.renderSelectedItem(minecraft, graphics, font, stack, source, registry, profile, mX, mY, tickDelta);
        stack.popPose();
    }

    private void renderSelectedItem(@NotNull Minecraft minecraft, @NotNull GuiGraphics graphics, Font font, @NotNull PoseStack stack, @NotNull MultiBufferSource source, @NotNull CloudRegistry registry, @NotNull PlayerProfile profile, int mX, int mY, float partialTick) {

        // Nothing is drawn without a selection, or when the registry cannot resolve the selected
        // stack to an item.
        if (selectedItem == null) return;
        // draw the selected item over the menu.
        int halfWidth = this.width / 2;
        int halfHeight = this.height / 2;
        CloudItem cloudItem = selectedItem.getCloudItem(registry);
        if (cloudItem == null) return;
        int rarityColor = cloudItem.getRarity().getColor();

        stack.pushPose();
        // The Z offset of 80 lifts the translucent backdrop, the preview and the buttons above the
        // item grid drawn earlier.
        stack.translate(0, 0, DEFAULT_Z_OFFSET);
        GuiRenderUtil.fillTranslucent(graphics, this.getX(), this.getY(), this.width, this.height, GuiRenderUtil.getPanelColor(), 0.9f);
        {
            stack.pushPose();
            GuiRenderUtil.blitCenteredTinted(stack, graphics, BaseMenuScreen.ITEM_BACKGROUND_TEXTURE, getX() + halfWidth, getY() + halfHeight, width, height, 0f, 1f, rarityColor);

            // render the item's preview.
            CloudItemRenderBase itemRender = CloudItemRenderers.get(cloudItem);
            itemRender.render(cloudItem, selectedItem, minecraft, graphics, stack, source, this.getX(), this.getY(), this.width, this.height, mX, mY, partialTick);

            // render the title used to notify the player of their new item.
            int headerY = this.getY() + 4;
            GuiRenderUtil.drawCenteredScaledString(stack, font, graphics, newItemLabel, this.getX() + this.width / 2, headerY, 1.5f);

            String name = selectedItem.getDisplayName(registry);
            float nameScale = 2f;
            int nameMargin = 28 + 32;
            int maxNameWidth = this.width - nameMargin;

            // The name scale starts at 2. It is passed with a maximum width equal to the widget
            // width minus a 60-pixel margin, so long names can be drawn smaller.
            nameScale = PositionHelper.fitTextScale(name, minecraft.font, nameScale, maxNameWidth, 2f);

            int nameY = this.getY() + 20;
            GuiRenderUtil.drawCenteredScaledString(stack, font, graphics, Component.literal(name).withStyle(ChatFormatting.BOLD).withColor(rarityColor), this.getX() + this.width / 2, nameY, nameScale);

            // render the "more new items" text below.
            CloudPlayerInventory inventory = (CloudPlayerInventory) profile.getInventory();
            List<UUID> newItems = inventory.getNewItems();
            if (!newItems.isEmpty()) {
                GuiRenderUtil.drawCenteredText(stack, font, graphics, Component.translatable("bf.menu.inventory.newitem.more", String.valueOf(newItems.size())).withStyle(ChatFormatting.GRAY), this.getX() + this.width / 2, this.getY() + this.height - 18);
            }

            // The action buttons are rendered here, inside the raised pose, so they appear over
            // the overlay rather than beneath it.
            nextButton.render(graphics, mX, mY, partialTick);
            finishButton.render(graphics, mX, mY, partialTick);
            stack.popPose();
        }
        stack.popPose();
    }

    /**
     * Ceiling division by 15 done by subtraction: 0 items gives 0 pages, 15 gives 1, 31 gives 3.
     */
    private int countPages(int totalItems) {
        int remaining = totalItems;
        int count = 0;
        while (remaining > 0) {
            remaining -= ITEMS_PER_PAGE;
            count++;
        }
        return count;
    }

    @Override
    public boolean mouseClicked(double mX, double mY, int button) {
        // get our minecraft instance.
        Minecraft minecraft = Minecraft.getInstance();

        // obtain mod context.
        ClientContext2 modContext = ClientContext2.getInstance();
        // Without a context no context menu can be built, so the click goes straight to the
        // default handling.
        if (modContext == null) return super.mouseClicked(mX, mY, button);

        // open contextual menu.
        for (InventoryItemButton itemButton : itemButtons) {
            Rectangle rectangle = new Rectangle(itemButton.posX, itemButton.posY, itemButton.buttonWidth, itemButton.buttonHeight);
            boolean insideButton = rectangle.contains(mX, mY);

            // Only a right click (button 1) inside an item's bounds opens that item's context
            // menu, 2 pixels below and right of the cursor, and consumes the click. Other clicks
            // fall through.
            if (insideButton && button == 1) {
                minecraft.setScreen(
                        ItemContextMenu.create(minecraft.screen, modContext, itemButton.stack, (int) (mX + 2), (int) (mY + 2))
                );
                return true;
            }
        }

        return super.mouseClicked(mX, mY, button);
    }
}
