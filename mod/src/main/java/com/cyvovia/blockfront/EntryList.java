/*
 * Shows a column of entry rows near the top-left, each an icon beside a boxed stack of text lines.
 * setEntries rebuilds every row only when the given list differs by element equality from the last
 * one, and it hides the whole column when the list is empty.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

final class EntryList extends ColumnLayout {

    private static final int ENTRY_WIDTH = 16;
    private static final int ENTRY_HEIGHT = 32;
    private static final int ENTRY_GAP = 2;
    private static final float OUTER_GAP = 3.0F;
    private static final float MIN_SCALE = 1.0F;
    private static final float ICON_PADDING = 2.0F;
    private static final float TEXT_PADDING = 3.0F;

    @NotNull
    private final List<EntryCatalog.Entry> entries = new ObjectArrayList<>();

    EntryList() {
        setSpacing(OUTER_GAP);
        setX(Insets.offset(ENTRY_WIDTH)).setY(Insets.offset(ENTRY_WIDTH)).setVisible(false);
    }

    void setEntries(@NotNull List<EntryCatalog.Entry> newEntries) {
        if (newEntries.equals(this.entries)) {
            return;
        }

        this.entries.clear();
        // Copies the entries into a list owned here, so the next equality check compares against
        // what was shown even if the caller's list changes later.
        this.entries.addAll(newEntries);

        clearChildren();
        for (EntryCatalog.Entry entry : newEntries) {
            new EntryRow(entry).addTo(this);
        }

        setVisible(!newEntries.isEmpty());
    }

    private static final class EntryRow extends Widget<EntryRow> {

        EntryRow(@NotNull EntryCatalog.Entry entry) {
            setWidth(Insets.fraction(1F)).setHeight(Insets.fraction(1F));

            new TextureWidget(entry.getIcon())
                    .setSize(ENTRY_HEIGHT, ENTRY_HEIGHT)
                    .addTo(this);

            // The text box starts at x 34, two pixels past the 32-pixel icon.
            SpacerWidget content = new SpacerWidget()
                    .setX(34.0F)
                    .addTo(this);

            HudStyles.createBackground()
                    .fillParent()
                    .addTo(content);

            ColumnLayout textColumn = new ColumnLayout();
            textColumn.setSpacing(MIN_SCALE);
            textColumn
                    .setX(ICON_PADDING)
                    .setY(ICON_PADDING)
                    .addTo(content);

            for (Component line : entry.getLines()) {
                HudStyles.shadowedText(line)
                        .addTo(textColumn);
            }

            // The box wraps the text column plus TEXT_PADDING (3) on each axis, and the column
            // itself starts ICON_PADDING (2) in from the box's corner.
            content.setWidth(Insets.of(textColumn, LayoutAxis.WIDTH).plus(TEXT_PADDING))
                    .setHeight(Insets.of(textColumn, LayoutAxis.HEIGHT).plus(TEXT_PADDING));
        }
    }
}
