package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Holds one {@link HudElement} per {@link FadeAnimation} in the
 * current {@link AnimationCycler}, and toggles visibility + progress on
 * the relevant entry as the cycler advances.
 */
final class ObjectiveTrackerWidget extends Widget<ObjectiveTrackerWidget> {

    private static final float minVisibleProgress = 0.02F;

    // The set of objective elements, keyed by the FadeAnimation that drives them.
    @NotNull
    private final Map<FadeAnimation, HudElement> entriesByObjective = new Object2ObjectLinkedOpenHashMap<>();

    // The cycler currently driving this widget (or null before init).
    @Nullable
    private AnimationCycler activeObjective;

    ObjectiveTrackerWidget(float anchorY) {
        // This spans the full parent width, with its height set by anchorY.
        this.setX(0.0F).setY(0.0F).setAnchoredWidth(Anchor.parentFraction(1.0F)).setHeight(anchorY);
        this.addEffect(new FlagEffect());
    }

    /**
     * Populates the widget with one element per animation in the
     * given cycler. Safe to call multiple times; the previous arrangement
     * is torn down first.
     *
     * @param cycler the cycler whose objectives should be tracked.
     * @param game   the game owning the cycler; threaded through to each
     *               animation's {@link FadeAnimation#createRenderer(Game)}.
     */
    void setObjectives(@NotNull AnimationCycler cycler, @NotNull Game<?, ?, ?> game) {
        this.activeObjective = cycler;

        // Tear down previous elements (if any).
        this.clearChildren();
        this.entriesByObjective.clear();

        // Create one element per objective.
        for (FadeAnimation animation : cycler.animations) {
            HudElement element = animation.createRenderer(game);
            // Elements start hidden. updateProgress decides when the current one appears.
            element.setVisible(false);
            element.attachTo(this);
            this.entriesByObjective.put(animation, element);
        }
    }

    /**
     * Synchronizes visibility of the managed elements against the cycler's
     * current objective.
     */
    void tick() {
        // Guard: bail if init hasn't run.
        if (this.activeObjective == null) {
            return;
        }

        FadeAnimation current = this.activeObjective.getCurrent();

        // Tick the current element and hide all others.
        for (Map.Entry<FadeAnimation, HudElement> entry : this.entriesByObjective.entrySet()) {
            // This is reference equality against the cycler's current animation.
            boolean isCurrent = entry.getKey() == current;

            if (isCurrent) {
                // The current element is ticked but not made visible here. Its visibility comes
                // only from updateProgress.
                entry.getValue().tick();
            } else {
                entry.getValue().setVisible(false);
            }
        }
    }

    /**
     * Updates the active element's progress animation.
     *
     * @param partialTick the partial-tick value used to interpolate progress.
     */
    void updateProgress(float partialTick) {
        // Guard: bail if init hasn't run.
        if (this.activeObjective == null) {
            return;
        }

        FadeAnimation current = this.activeObjective.getCurrent();
        HudElement element = this.entriesByObjective.get(current);
        // This is null when the current animation was not among those passed to setObjectives.
        if (element == null) {
            return;
        }

        float progress = current.getInterpolatedProgress(partialTick);

        // Hide progress-bearing widgets entirely when there is no progress to show.
        element.setVisible(progress > 0.0F);
        // The element is visible only when progress is above 0. Alpha never drops below 0.02, so
        // progress 0.01 draws at 0.02.
        element.setAlpha(Math.max(progress, minVisibleProgress));
        element.setProgress(progress);
    }
}
