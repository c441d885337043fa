package com.cyvovia.blockfront;

/**
 * Base type for an element shown by {@link ObjectiveTrackerWidget}.
 */
public abstract class TrackerElement extends Widget<TrackerElement> {

    // Card layout.
    protected static final int slotMargin = 10;
    /**
     * 58 matches the text column x used by ScoreboardHeaderWidget and KillStreakWidget.
     */
    protected static final int slotWidth = 58;
    protected static final int slotHeight = 32;

    /**
     * Constructor. Subclasses populate their widget tree from the
     * constructor body.
     */
    protected TrackerElement() {
        // Every element covers the whole ObjectiveTrackerWidget area. Subclasses position their
        // content inside it.
        this.fillParent();
    }

    /**
     * Optional per-tick update while the element is the current one.
     * Default is a no-op.
     */
    public void tick() {
    }

    /**
     * Optional progress update. Default is a no-op.
     */
    public void setProgress(float partialTick) {
    }
}
