package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;

/**
 * A vertical scrolling list: rows are added to getContent(), one under the other, and scroll with
 * the wheel or the thumb once they outgrow the list.
 */
public final class FeedList extends Widget<FeedList> {

    /** Room kept free at the right for the scroll thumb. */
    private static final float THUMB_ROOM = 6.0F;
    private static final float ROW_SPACING = 2.0F;

    private final @NotNull ColumnLayout content;

    public FeedList() {
        final ScrollBar scrollBar = ScrollBar.vertical().fillParent().addTo(this);
        this.content = new ColumnLayout()
                .setSpacing(ROW_SPACING)
                .setWidth(Insets.fraction(1f).minus(THUMB_ROOM))
                .addTo(scrollBar);
    }

    public @NotNull ColumnLayout getContent() {
        return this.content;
    }

    public boolean isEmpty() {
        return this.content.getChildren().isEmpty();
    }
}
