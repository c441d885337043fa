package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.report.MatchSummary;
import com.cyvovia.bflib.common.util.TimeFormatUtils;

import java.util.List;
import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * One row in the {@link ProfileMatchesScreen} match feed: a map-thumbnail
 * backdrop with a strip tinted by the match result, plus the map name,
 * game-mode line, result and relative play time.
 *
 * <p>Hovering the row grows the backdrop and fades in a light shade.
 */
final class MatchEntry extends Widget<MatchEntry> {
    private static final ColorValue WHITE_COLOR = ColorValue.of(0xFFFFFFFF);
    private static final ColorValue GREY_COLOR = ColorValue.of(0xFF888888);
    private static final ColorValue SHADE_COLOR = ColorValue.of(0x40FFFFFF);
    private static final float ROW_HEIGHT = 30F;
    private static final float PADDING = 2F;
    private static final float MAP_OPACITY = 0.25F;
    private static final float ASPECT_RATIO = 16F / 9F;
    private static final float HOVER_SCALE = 0.1F;
    private static final float HOVER_ALPHA = 0.12F;
    private static final float ANIM_DURATION = 0.15F;
    private static final float INNER_PADDING = 2F;
    private static final float ICON_SIZE = 16F;
    private static final float ICON_MARGIN = 7F;
    private static final float TEXT_X = 29F;
    private static final float TITLE_Y = 6F;
    private static final float SUBTITLE_Y = 15F;
    private static final float RESULT_Y = 5F;
    private static final float TIME_Y = 16F;
    private static final float RIGHT_MARGIN = 39F;
    /**
     * Hover progress, 0 at rest and 1 while hovered. It scales the backdrop by 1 + 0.1 * progress,
     * up to 1.1, and sets the shade alpha.
     */
    @NotNull
    private final FloatAnimator slideAnimation = new FloatAnimator(0F);

    /**
     * Places an element near the right edge of its parent, shifted left by
     * half of its own width.
     */
    private static final class CenterFromRight implements PropertyValue {
        /**
         * Returns 0 when the element has no parent yet. Otherwise x = parent x + parent width - 39 -
         * half the element width, with the half truncated to an int: a 41-wide label in a 252-wide
         * row lands 252 - 39 - 20 = 193 right of the row's left edge.
         */
        @Override
        public float computeSize(@NotNull Widget<?> node, @NotNull LayoutAxis axis) {
            Widget<?> parent = node.getParent();
            if (parent == null) return 0F;
            return parent.getX() + parent.getWidth() - RIGHT_MARGIN - (int) (node.getWidth() / 2F);
        }

        @Override
        public String toString() {
            return "centred from the right";
        }
    }

    MatchEntry(@NotNull MatchSummary match) {
        // Full-width row.
        this.setWidth(Insets.fraction(1F));
        // Total row height is 30 + 2 * 2 = 34, leaving 2 above and below the inner container.
        this.setHeight(ROW_HEIGHT + PADDING * 2F);

        // May be null for an unknown mode id; the icon is then skipped and the mode line falls
        // back to the raw id.
        GameMode gameMode = GameMode.byId(match.gameMode().getId());
        List<Component> details = MatchComponents.buildDetailLines(match);

        // Container holding every part of the row.
        SpacerWidget root = new SpacerWidget()
                .setY(PADDING)
                .setWidth(Insets.fraction(1F))
                .setHeight(ROW_HEIGHT)
                .addEffect(new FlagEffect())
                .ignoreInput()
                .addTo(this);

        // Texture path is maps/<map>_<environment>.png, with both parts lowercased using
        // Locale.ROOT so the player's locale cannot change the letters.
        ResourceLocation map = ResourceLocations.bfLocation("textures/gui/maps/" +
                match.mapName().toLowerCase(Locale.ROOT) + "_" +
                match.environment().toLowerCase(Locale.ROOT) + ".png");

        // Map thumbnail faded into the panel, growing while the row is hovered.
        new TextureWidget(map)
                .setX(Insets.center())
                .setY(Insets.center())
                .setWidth(Insets.fraction(1F))
                .setHeight(Insets.ofWidth(1F / ASPECT_RATIO))
                .setAlpha(MAP_OPACITY)
                .addEffect(new ScaleEffect(() -> 1D + (double) (HOVER_SCALE * this.slideAnimation.getCurrent()))
                        .setPivot(0.5F, 0.5F))
                .ignoreInput()
                .addTo(root);

        // Whole-row hover shade.
        FillWidget shade = new FillWidget(WHITE_COLOR)
                .fillParent()
                .setAlpha(0F)
                .ignoreInput()
                .addTo(root);

        // Result colour strip down the left edge.
        new FillWidget(ColorValue.of(match.result().getColor()))
                .setWidth(PADDING)
                .setHeight(Insets.fraction(1F))
                .ignoreInput()
                .addTo(root);

        new FillWidget(SHADE_COLOR)
                .setY(TEXT_X)
                .setWidth(Insets.fraction(1F))
                .setHeight(1F)
                .ignoreInput()
                .addTo(root);

        // Game mode icon then the text lines.
        if (gameMode != null) {
            new TextureWidget(gameMode.getIconTexture())
                    .setX(ICON_MARGIN)
                    .setY(ICON_MARGIN)
                    .setSize(ICON_SIZE, ICON_SIZE)
                    .ignoreInput()
                    .addTo(root);
        }

        new TextElement(MatchComponents.mapTitle(match))
                .setScale(1F)
                .setColor(WHITE_COLOR)
                .setX(TEXT_X)
                .setY(TITLE_Y)
                .ignoreInput()
                .addTo(root);
        new TextElement(MatchComponents.gameModeLine(match, gameMode))
                .setScale(1F)
                .setColor(WHITE_COLOR)
                .setX(TEXT_X)
                .setY(SUBTITLE_Y)
                .ignoreInput()
                .addTo(root);
        new TextElement(MatchComponents.resultLabel(match.result()))
                .setScale(1F)
                .setColor(WHITE_COLOR)
                .setX(new CenterFromRight())
                .setY(RESULT_Y)
                .ignoreInput()
                .addTo(root);
        // Relative time is formatted once here, so it does not advance while the row stays open.
        new TextElement(Component.literal(TimeFormatUtils.formatRelativeTime(match.endedAtEpochMillis())))
                .setScale(1F)
                .setColor(GREY_COLOR)
                .setX(new CenterFromRight())
                .setY(TIME_Y)
                .ignoreInput()
                .addTo(root);

        // Tooltip carrying the full per-match breakdown.
        this.setTooltip((Supplier<List<Component>>) () -> details);

        // Hovering plays a sound and grows the backdrop; leaving shrinks it again.
        this.onHover(() -> {
            UiSounds.playAltClick(1.0F);
            this.slideAnimation.animateTo(1F, Easing.OUT_QUAD, ANIM_DURATION);
        });
        this.onHoverEnd(() -> this.slideAnimation.animateTo(0F, Easing.OUT_QUAD, ANIM_DURATION));

        // Advances the animation by the partial tick each frame and sets the shade alpha to
        // progress * 0.12, so the shade fades between 0 and 0.12.
        this.onRender(s -> shade.setAlpha(slideAnimation.update(s.getDeltaTime()) * HOVER_ALPHA));
    }
}
