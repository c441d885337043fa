package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.floats.FloatUnaryOperator;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Animated banner that displays the "US Bootcamp" title and a date line
 * colored by the player's team.
 */
public final class BootcampBannerWidget extends Widget<BootcampBannerWidget> {

    @NotNull
    private static final Component bootcampTitle = Component.literal("US Bootcamp");

    @NotNull
    private static final String dateText = "August 20th, 1941";

    // Animation distance configuration.
    private static final float slideDistance = 3.0F;
    private static final int titleOffsetY = -35;
    private static final int dateOffsetY = -10;
    private static final float slideRange = 40.0F;

    // Visibility threshold for elements.
    private static final float visibilityThreshold = 0.04F;
    private static final float fadeOverlap = 0.1F;

    // Owning Game.
    @NotNull
    private final Game<?, ?, ?> match;

    // Black overlay below the panel.
    @NotNull
    private final FillWidget lowerOverlay;

    // Black overlay above the panel.
    @NotNull
    private final FillWidget upperOverlay;

    // Panel containing the title and team-colored date.
    @NotNull
    private final SpacerWidget bannerPanel;

    // Text label that displays the team-colored date.
    @NotNull
    private final TextElement dateLabel;

    // The team last used to update the cached date label styling.
    @Nullable
    private Team currentTeam;

    // Vertical offset applied to the title and date panel (pixels).
    private float panelOffset;

    /**
     * Constructor.
     *
     * @param match           the owning Game.
     * @param slideCurve      easing curve that controls the panel slide progress.
     * @param visibilityCurve easing curve that controls overall visibility.
     */
    public BootcampBannerWidget(@NotNull Game<?, ?, ?> match, @NotNull FloatUnaryOperator slideCurve, @NotNull FloatUnaryOperator visibilityCurve) {
        this.match = match;
        // The overlays and the panel all fill this widget. Attach order is lower overlay, panel,
        // upper overlay.
        this.fillParent();

        // Lower overlay.
        this.lowerOverlay = new FillWidget(HudStyles.BLACK).fillParent().addTo(this);

        // Animated title block
        this.bannerPanel = new SpacerWidget()
                .fillParent()
                .setVisible(false)
                .addEffect(new TranslateEffect(() -> 0.0, () -> this.panelOffset))
                .addTo(this);

        HudStyles.plainText(bootcampTitle)
                .setScale(3.0F)
                .setX(Insets.center(0.0F))
                .setY(Insets.fromCenter(titleOffsetY))
                .addTo(this.bannerPanel);

        this.dateLabel = HudStyles.plainText(Component.empty())
                .setX(Insets.center(0.0F))
                .setY(Insets.fromCenter(dateOffsetY))
                .addTo(this.bannerPanel);

        // Upper overlay.
        this.upperOverlay = new FillWidget(HudStyles.BLACK).fillParent().addTo(this);

        this.onTick(this::tick);

        // Drive the panel/overlays from the animation.
        this.onAnimate(animation -> {
            float progress = slideCurve.apply(animation.getAnimationTime());
            float visibility = visibilityCurve.apply(animation.getAnimationTime());
            this.applyProgress(progress, visibility);
        });
    }

    /**
     * Shows the panel only while the player has a team and refreshes the
     * date label whenever that team changes.
     */
    private void tick() {
        Minecraft mc = Minecraft.getInstance();
        // The team is looked up by the local user's profile id.
        Team team = this.match.getPlayerManager().getTeam(mc.getUser().getProfileId());
        this.bannerPanel.setVisible(team != null);

        // Teams are compared by reference. When the team becomes null, currentTeam is kept, so
        // rejoining the same team leaves the already-styled label alone.
        if (team == null || team == this.currentTeam) {
            return;
        }

        this.currentTeam = team;
        this.dateLabel.setText(Component.literal(dateText).withColor(team.getColor()));
    }

    /**
     * Applies the current animation progress to the overlay alphas and the
     * panel's slide offset.
     */
    private void applyProgress(float progress, float visibility) {
        // Complete fade: hide everything when fully transparent.
        if (visibility <= 0.0F) {
            // Returning early leaves panelOffset and the child alphas at their previous values.
            // Only the widget's own alpha hides them.
            this.setAlpha(0.0F);
            return;
        }

        this.setAlpha(1.0F);

        // Panel alpha fades out as the slide progresses.
        float panelAlpha = Math.min(1.0F - progress, Math.min(1.0F, visibility + fadeOverlap));

        // Hide the panel entirely below the visibility threshold.
        if (panelAlpha < visibilityThreshold) {
            // For example, 0.03 snaps to 0 rather than drawing a nearly invisible panel.
            panelAlpha = 0.0F;
        }

        this.bannerPanel.setAlpha(panelAlpha);

        // Slide the panel down as the progress rises.
        this.panelOffset = progress * slideRange;

        // Fade the two overlays.
        this.lowerOverlay.setAlpha(visibility);
        // At progress 1 the upper overlay is opaque black and covers the panel.
        this.upperOverlay.setAlpha(progress);
    }
}
