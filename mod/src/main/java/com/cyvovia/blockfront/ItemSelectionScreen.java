/*
 * Shows a horizontally scrolling row of item slots that the user toggles by left click, capped at
 * maxSelection picks, with a confirm button and a back icon. The constructor copies the items;
 * buildBody creates one SelectableItem per item in the same order and keeps them in slots, which
 * the per-tick button check and onConfirm both scan. Confirming hands the picked stacks to the
 * parent screen, but only if that parent implements ItemSelectListener; the back icon returns to
 * the parent without reporting anything.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public class ItemSelectionScreen
        extends BaseMenuScreen
{
    private static final Component BACK_BUTTON_TEXT      = Component.translatable("bf.menu.button.back");
    private static final Component PROMPT_TITLE_TEXT     = Component.translatable("bf.menu.inventory.prompt.title");
    private static final Component SELECT_TEXT           = Component.translatable("bf.message.select");
    private static final Component PROMPT_HEADER_TEXT    = Component.translatable("bf.message.inventory.prompt.title")
            .withStyle(ChatFormatting.BOLD);
    private static final int       DEFAULT_SLOT_SIZE     = 50;
    private static final ColorValue BACKGROUND_COLOR = ColorValue.of(ThemeColors.getBackgroundColor());
    private static final ColorValue WHITE_COLOR      = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue YELLOW_COLOR     = ColorValue.of(ColorReferences.COLOR_THEME_YELLOW_SOLID);

    private static final float SCALE_SMALL          = 0.75F;
    private static final float OFFSET_SMALL         = 15.0F;
    private static final float DESCRIPTION_Y        = 60.0F;
    private static final float DESCRIPTION_WIDTH    = 80.0F;
    private static final float BUTTON_WIDTH         = 120.0F;
    private static final float BUTTON_HEIGHT        = 20.0F;
    private static final float ITEM_SIZE            = 50.0F;
    private static final float PADDING              = 5.0F;

    /**
     * Own list filled from the caller's, so later changes to the caller's list do not alter the
     * slots built from it.
     */
    private final @NotNull List<CloudItemStack> items;
    /**
     * Filled by buildBody in item order; empty until then, so countSelected returns 0 before the
     * layout exists.
     */
    private final @NotNull List<SelectableItem> slots;
    private final int maxSelection;
    private final @NotNull Screen parentScreen;

    public ItemSelectionScreen(@NotNull Screen parentScreen, @NotNull List<CloudItemStack> items, int maxSelection)
    {
        super(PROMPT_TITLE_TEXT);
        this.items = new ObjectArrayList<>();
        this.slots = new ObjectArrayList<>();
        this.parentScreen = parentScreen;
        this.items.addAll(items);
        this.maxSelection = maxSelection;
    }

    @Override
    protected void buildBody(@NotNull SpacerWidget panel)
    {
        TextElement headerLabel = new TextElement(PROMPT_HEADER_TEXT)
                .setScale(1.0F)
                .setColor(WHITE_COLOR)
                .setX(Insets.center())
                .setY(DESCRIPTION_Y)
                .ignoreInput();
        headerLabel.addTo(panel);

        // The limit is passed as a yellow argument into the translated description text.
        final MutableComponent maxSelectionText = Component.literal(String.valueOf(maxSelection))
                .withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID);
        TextElement descriptionLabel = new TextElement(
                Component.translatable("bf.message.inventory.prompt.description", maxSelectionText)
                        .withStyle(ChatFormatting.GRAY)
        )
                .setScale(1.0F)
                .setColor(WHITE_COLOR)
                .setX(Insets.center())
                .setY(DESCRIPTION_WIDTH)
                .ignoreInput();
        descriptionLabel.addTo(panel);

        // A backing frame 1 pixel larger than the scroll area on each side: x is 12.5% of the
        // width minus 1, width 75% plus 2, height 52, and top 16 pixels above center instead of
        // 15.
        FillWidget fillWidget = new FillWidget(BACKGROUND_COLOR)
                .addEffect(new BackgroundFill())
                .setX(Insets.fraction(0.125F).minus(1.0F))
                .setY(Insets.fromCenter(-OFFSET_SMALL - 1.0F))
                .setWidth(Insets.fraction(SCALE_SMALL).plus(2.0F))
                .setHeight(ITEM_SIZE + 2.0F)
                .ignoreInput();
        fillWidget.addTo(panel);

        // A 12.5% left offset plus 75% width leaves 12.5% on the right, so the strip is centered
        // in the panel.
        final ScrollBar scrollBar = ScrollBar.horizontal()
                .setX(Insets.fraction(0.125F))
                .setY(Insets.fromCenter(-OFFSET_SMALL))
                .setWidth(Insets.fraction(SCALE_SMALL))
                .setHeight(ITEM_SIZE);
        scrollBar.addTo(panel);
        final RowLayout row = new RowLayout()
                .setHeight(Insets.fraction(1.0F))
                .addTo(scrollBar);

        for (final CloudItemStack stack : this.items)
        {
            // Each slot is stored as it is added, so slots follows the order of items.
            this.slots.add(new SelectableItem(stack).addTo(row));
        }

        final LabelButton confirmButton = new LabelButton(SELECT_TEXT, BUTTON_WIDTH, BUTTON_HEIGHT,
                LabelButton.ShadowStyle.PLAIN, this::onConfirm)
                .setX(Insets.fromCenter(-PopupScreen.BUTTON_WIDTH_SMALL))
                .setY(Insets.offset(ITEM_SIZE).fromEnd());
        confirmButton.addTo(panel);
        // Starts disabled; the tick callback below re-evaluates it every tick.
        confirmButton.setEnabled(false);
        confirmButton.onTick(() -> {
            final int selected = this.countSelected();
            // Enabled only with 1 to maxSelection picks; with maxSelection 0 or less it never
            // enables.
            confirmButton.setEnabled(selected > 0 && selected <= this.maxSelection);
        });

        ButtonWidget backButton = this.createIconButton(
                Textures.RETURN_ICON,
                BACK_BUTTON_TEXT,
                () -> this.minecraft.setScreen(this.parentScreen)
        );
        backButton.setX(PADDING).addTo(panel);
    }

    private void onConfirm()
    {
        // When the parent does not implement ItemSelectListener, confirming does nothing and this
        // screen stays open.
        if (this.parentScreen instanceof ItemSelectListener listener)
        {
            final List<CloudItemStack> selected = new ObjectArrayList<>();
            for (final SelectableItem slot : this.slots)
            {
                if (slot.selected)
                {
                    selected.add(slot.stack);
                }
            }

            // The parent is shown before the listener runs, so any screen change the listener
            // makes replaces it rather than being overwritten.
            this.minecraft.setScreen(this.parentScreen);
            listener.onItemsSelected(selected);
        }
    }

    /**
     * Linear scan of slots; called every tick by the confirm button and on every slot click.
     */
    private int countSelected()
    {
        int count = 0;
        for (final SelectableItem slot : this.slots)
        {
            if (slot.selected)
            {
                count++;
            }
        }
        return count;
    }

    // ── Inner SelectableItem panel ─────────────────────────────────────────────

    private final class SelectableItem extends Widget<SelectableItem>
    {
        private final @NotNull CloudItemStack stack;
        private final @NotNull ScaledIconWidget checkbox;
        /**
         * Changed only by the click handler; the checkbox visibility mirrors it.
         */
        private boolean selected;

        SelectableItem(@NotNull CloudItemStack stack)
        {
            this.stack = stack;
            this.setSize(DEFAULT_SLOT_SIZE, DEFAULT_SLOT_SIZE);

            new ItemDisplay(stack, ITEM_SIZE)
                    .setDecorations(false, false)
                    .setShowTooltip(false)
                    .addTo(this);

            // Starts hidden and fills the 50 by 50 slot as the marker for a selected item.
            this.checkbox = new ScaledIconWidget(
                    YELLOW_COLOR
            )
                    .fillParent()
                    .setVisible(false)
                    .ignoreInput();
            this.checkbox.addTo(this);

            this.onClick(event -> {
                if (!event.isLeftButton())
                {
                    return;
                }

                // Selecting beyond the allowed count is ignored; deselecting is always allowed
                if (!this.selected && countSelected() >= maxSelection)
                {
                    return;
                }

                // Example: with maxSelection 2 and two slots picked, a click on a third is
                // rejected above, while a click on a picked one turns it off and drops the count
                // to 1.
                this.selected = !this.selected;
                this.checkbox.setVisible(this.selected);
                UiSounds.playSound(Sounds.ITEM_TOGGLE.get(), 1.0F);
            });
        }
    }
}
