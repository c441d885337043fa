/*
 * Popup that picks one entry from a fixed list. A search field filters the entries by a
 * case-insensitive substring match on the label function. The matches appear as rows built with
 * the display function inside a scrollable column. Typing recomputes filteredEntries and rebuilds
 * every row. Clicking a row makes it the selection and refreshes every row's highlight. Confirm
 * passes any selection to the callback and then returns to the parent screen if this popup is
 * still shown.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class SearchableListScreen<T> extends PopupScreen {
    // --- Text ---
    private static final Component CONFIRM_TEXT = Component.translatable("bf.menu.button.confirm");
    private static final Component CLOSE_TEXT = Component.translatable("bf.menu.button.close");
    private static final Component SEARCH_HINT = Component.translatable("bf.gui.search.hint");

    // --- Layout ---
    private static final int ENTRY_HEIGHT = 16;
    private static final int SEARCH_MAX_LENGTH = 64;
    private static final int ENTRY_TEXT_SIZE = 12;
    private static final int ENTRY_PADDING = 4;
    private static final int ENTRY_GAP = 12;
    /**
     * Rows are ENTRY_GAP, 12 high, so this 144-high list shows 12 rows at once.
     */
    private static final int LIST_HEIGHT = 9 * ENTRY_HEIGHT;
    private static final float CORNER_RADIUS = 4.0F;
    private static final float BORDER_RADIUS = 2.0F;
    private static final int VISIBLE_ROWS = 4;

    // --- Colors ---
    private static final ColorValue BACKGROUND_COLOR = ColorValue.of(0x33000000);
    private static final ColorValue ENTRY_COLOR = ColorValue.of(0x33FFFFFF);
    private static final ColorValue SELECTED_COLOR = ColorValue.of(0x66FFFFFF);
    private static final ColorValue HOVER_COLOR = ColorValue.of(0x40FFFFFF);
    private static final ColorValue DIM_COLOR = ColorValue.of(0xFFAAAAAA);
    private static final ColorValue WHITE_COLOR3 = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue CONFIRM_COLOR = ColorValue.of(ColorReferences.COLOR_TEAM_ALLIES_SOLID);
    private static final ColorValue CONFIRM_HOVER_COLOR = ColorValue.of(ColorReferences.COLOR_TEAM_ALLIES_HOVERED_SOLID);

    // --- State ---
    @NotNull
    private final List<T> allEntries;
    @NotNull
    private final Function<T, String> labelFunction;
    @NotNull
    private final Function<T, Component> displayFunction;
    @NotNull
    private final Consumer<T> onConfirm;
    @NotNull
    private List<T> filteredEntries;
    /**
     * May hold a value that is in no row; then nothing is highlighted and there is no initial
     * scroll, but confirm still passes it on.
     */
    @Nullable
    private T selectedEntry;
    /**
     * The scrollable area. scrollBar is the column layout inside it that holds the row widgets.
     */
    private ScrollBar entryList;
    private ColumnLayout scrollBar;
    @NotNull
    private final List<ListEntryWidget> entryWidgets = new ObjectArrayList<>();

    public SearchableListScreen(@Nullable Screen parent,
                                @NotNull Component title,
                                @NotNull List<T> entries,
                                @NotNull Function<T, String> labelFunc,
                                @NotNull Function<T, Component> displayFunc,
                                @Nullable T selected,
                                @NotNull Consumer<T> onConfirmAction) {
        super(parent, title);
        this.allEntries = List.copyOf(entries);
        this.labelFunction = labelFunc;
        this.displayFunction = displayFunc;
        this.selectedEntry = selected;
        this.onConfirm = onConfirmAction;
        this.filteredEntries = this.allEntries;
    }

    @Override
    protected void renderBody(@NotNull SpacerWidget page, @NotNull SpacerWidget tooltipOverlay) {
        // The content starts below the wrapped title, 11 pixels per line; two lines give 85 + 22 =
        // 107.
        float startY = 85 + (11 * this.wrappedLines.size());
        PropertyValue cx = Insets.fromCenter(-95.0F);
        // The new search field starts empty, so the list starts unfiltered to match it.
        this.filteredEntries = this.allEntries;

        // Search bar
        new TextField()
                .useChatStyle()
                .setMaxLength(SEARCH_MAX_LENGTH)
                .setPlaceholder(SEARCH_HINT.copy().withStyle(ChatFormatting.DARK_GRAY))
                .onChange(this::onSearchChanged)
                .setX(cx)
                .setY(startY)
                .setSize(190.0F, ENTRY_HEIGHT)
                .addTo(page);

        // The list starts 4 pixels below the 16-high search field.
        float listY = startY + ENTRY_HEIGHT + ENTRY_PADDING;

        // List background
        new FillWidget(BACKGROUND_COLOR)
                .setX(cx)
                .setY(listY)
                .setSize(190.0F, LIST_HEIGHT)
                .ignoreInput()
                .addTo(page);

        // Scroll bar
        ScrollBarStyle scrollStyle = ScrollBarStyle.verticalPreset()
                .setColors(
                        DIM_COLOR,
                        DIM_COLOR,
                        DIM_COLOR,
                        DIM_COLOR
                )
                .setThickness(CORNER_RADIUS, CORNER_RADIUS, 0, 0)
                .setFixedThumbLength(0.0F)
                .setMinThumbLength(ENTRY_GAP)
                .setTrack(HOVER_COLOR, CORNER_RADIUS, 0, 0)
                .setEdgeSize(CORNER_RADIUS);

        this.entryList = new ScrollBar()
                .setStyle(scrollStyle)
                .setWheelSpeed(ENTRY_GAP)
                .setX(cx)
                .setY(listY)
                .setSize(190.0F, LIST_HEIGHT)
                .addTo(page);

        // This must be set before rebuildEntries, which adds the rows to this column.
        this.scrollBar = new ColumnLayout().setWidth(190.0F).addTo(this.entryList);

        this.rebuildEntries();

        // Scroll so the selected entry is visible on open
        if (this.selectedEntry != null) {
            int idx = this.filteredEntries.indexOf(this.selectedEntry);
            if (idx >= 0) {
                // This puts the selected row about six rows down in the 12-row view. For index 10
                // the offset is 48, which scrolls four rows past the top.
                this.entryList.scrollTo((idx - 6) * ENTRY_GAP);
            }
        }

        // Action buttons
        this.createButton(CLOSE_TEXT, () -> this.returnToParent())
                .setX(Insets.fromCenter(this.getButtonXOffset()))
                .addTo(page);
        
        this.createButton(CONFIRM_TEXT, this::onConfirmPressed)
                .setBackgroundColors(CONFIRM_COLOR, CONFIRM_HOVER_COLOR)
                .setX(Insets.fromCenter(this.getLineSpacing()))
                .addTo(page);
    }

    @Override
    protected int getContentHeight() {
        // A fixed popup content height, whatever the number of entries.
        return 164;
    }

    private void rebuildEntries() {
        // Both are cleared together so that entryWidgets matches the rows in the column.
        this.scrollBar.clearChildren();
        this.entryWidgets.clear();

        for (T entry : this.filteredEntries) {
            ListEntryWidget entryWidget = new ListEntryWidget(entry).addTo(this.scrollBar);
            this.entryWidgets.add(entryWidget);
        }
    }

    private void onSearchChanged(@NotNull String query) {
        if (query.isEmpty()) {
            this.filteredEntries = this.allEntries;
        } else {
            // Both sides are lowercased with Locale.ROOT, so the query "RIF" matches the label
            // "Long rifle".
            String lower = query.toLowerCase(Locale.ROOT);
            ObjectArrayList<T> filtered = new ObjectArrayList<>();
            for (T entry : this.allEntries) {
                String label = this.labelFunction.apply(entry).toLowerCase(Locale.ROOT);
                if (label.contains(lower)) {
                    filtered.add(entry);
                }
            }
            this.filteredEntries = filtered;
        }

        this.rebuildEntries();
        // The list jumps back to the top, because the old offset may go past the end of a shorter
        // filtered list.
        this.entryList.scrollToStart();
    }

    /**
     * The selection stays set even if a later search filters it out of view.
     */
    private void selectEntry(@NotNull T entry) {
        this.selectedEntry = entry;
        for (ListEntryWidget w : this.entryWidgets) {
            w.refreshHighlight();
        }
    }

    private void onConfirmPressed() {
        // With nothing selected the callback is skipped, but the screen still closes below.
        if (this.selectedEntry != null) {
            this.onConfirm.accept(this.selectedEntry);
        }
        // The callback may have opened another screen; returning to the parent only while this
        // popup is current keeps that screen from being replaced.
        if (this.minecraft.screen == this) {
            this.returnToParent();
        }
    }

    /**
     * One 12-high row spanning the column width, with a background that is hidden until the row is
     * hovered or selected.
     */
    private final class ListEntryWidget extends Widget<ListEntryWidget> {
        @NotNull
        private final T entry;
        @NotNull
        private final FillWidget background;

        ListEntryWidget(@NotNull T entry) {
            this.entry = entry;

            this.setWidth(Insets.fraction(1.0F)).setHeight(ENTRY_GAP);

            this.background = new FillWidget(ENTRY_COLOR)
                    .fillParent()
                    .setVisible(false)
                    .ignoreInput()
                    .addTo(this);

            new TextElement(SearchableListScreen.this.displayFunction.apply(entry))
                    .setScale(1.0F)
                    .setShadow(true)
                    .setColor(WHITE_COLOR3)
                    .setX(4.0F)
                    .setY(2.0F)
                    .ignoreInput()
                    .addTo(this);

            // This runs once at build time, so a preselected entry shows highlighted before any
            // hover.
            this.refreshHighlight();

            // Both hover start and hover end recompute the highlight from the current hover state.
            this.onHover(this::refreshHighlight);
            this.onHoverEnd(this::refreshHighlight);

            this.onClick(evt -> {
                if (evt.isLeftButton()) {
                    selectEntry(entry);
                }
            });
        }

        private void refreshHighlight() {
            // Compares with equals, like the indexOf used when opening.
            boolean selected = this.entry.equals(selectedEntry);
            // A selected row uses the brighter color whether or not it is hovered; a row that is
            // only hovered uses the dim entry color.
            this.background.setVisible(selected || this.isHovered());
            this.background.setColor(selected ? SELECTED_COLOR : ENTRY_COLOR);
        }
    }
}
