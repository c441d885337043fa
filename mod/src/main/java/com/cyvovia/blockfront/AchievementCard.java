/*
 * Builds one achievement row, with its child widgets placed in an inner spacer that is inset by
 * the border width, and drives those widgets from hover callbacks. Hover start and hover end
 * retarget a shared 0–1 animator and recolor the parts through updateState. Each render frame
 * reads the animator and turns its value into hoverOffset, which shifts both labels and narrows
 * the description through DescriptionWidth.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.common.ColorReferences;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * A single achievement row. On hover the frame appears, the text shifts to the
 * right and the description brightens. Unlocked achievements keep a green accent
 * and show a check icon; locked ones turn yellow on hover and grey otherwise.
 */
final class AchievementCard extends Widget<AchievementCard> {
	private static final ResourceLocation CHECK_ICON = ResourceLocations.bfLocation("textures/gui/menu/icons/check_white.png");
	private static final ColorValue BACKGROUND_PAINT = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID).withAlpha(0.25f);
	private static final int ALLIES_COLOR = ColorReferences.COLOR_TEAM_ALLIES_SOLID;
	private static final int THEME_YELLOW = ColorReferences.COLOR_THEME_YELLOW_SOLID;
	private static final int LOCKED_COLOR = 0xFFAAAAAA;
	private static final ColorValue DIM_PAINT = ColorValue.of(0xFF555555);
	private static final ColorValue BRIGHT_PAINT = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
	private static final float ROW_HEIGHT = 40f;
	private static final float BORDER_WIDTH = 2f;
	private static final float ICON_OFFSET = 15f;
	private static final float ANIM_DURATION = 0.15f;
	private static final float PADDING = 5f;
	private static final float SPACING = 6f;
	private static final float TEXT_INSET = 18f;
	private static final float TEXT_GAP = 10f;
	private static final float ICON_SIZE = 15f;
	private static final float ICON_PADDING = 16f;
	private final boolean unlocked;
	@NotNull
	private final Component title;
	@NotNull
	private final FloatAnimator background = new FloatAnimator(0f);
	@NotNull
	private final FillWidget frame;
	@NotNull
	private final FillWidget fill;
	@NotNull
	private final TextElement titleLabel;
	@NotNull
	private final WrappedText descriptionLabel;
	@NotNull
	private final TextureWidget checkIcon;
	private float hoverOffset;

	AchievementCard(@NotNull CloudAchievement achievement, boolean unlocked) {
		this.unlocked = unlocked;
		this.title = Component.translatable(achievement.getNameKey()).withStyle(ChatFormatting.BOLD);

		// Takes the full parent width; the height is 40 + 2 × 2 = 44, which leaves a 2-unit border
		// above and below the 40-unit inner row.
		this.setWidth(Insets.fraction(1f)).setHeight(ROW_HEIGHT + BORDER_WIDTH * 2f);

		SpacerWidget spacer = new SpacerWidget()
			.setY(BORDER_WIDTH)
			.setWidth(Insets.fraction(1f))
			.setHeight(ROW_HEIGHT)
			.build()
			.addTo(this);

		this.frame = new FillWidget(BACKGROUND_PAINT)
			.fillParent()
			.addEffect(new BackgroundFill())
			.setVisible(false)
			.build()
			.addTo(spacer);

		// A 1-unit line at y 39, the last row of the 40-unit spacer, painted in the accent color
		// by updateState.
		this.fill = new FillWidget()
			.setY(ROW_HEIGHT - 1f)
			.setWidth(Insets.fraction(1f))
			.setHeight(1f)
			.build()
			.addTo(spacer);

		this.titleLabel = new TextElement(this.title)
			.setScale(1f)
			.setX(PADDING)
			.setY(SPACING)
			.build()
			.addTo(spacer);

		this.descriptionLabel = new WrappedText(Component.translatable(achievement.getDescriptionKey()))
			.setScale(1f)
			.setLineSpacing(TEXT_GAP)
			.setX(PADDING)
			.setY(TEXT_INSET)
			.setWidth(new DescriptionWidth())
			.build()
			.addTo(spacer);

		// A 16×16 icon placed 28 units in from the right edge; it is shown only for unlocked
		// achievements, and its visibility is not changed afterwards.
		this.checkIcon = new TextureWidget(CHECK_ICON)
			.setSize(ICON_SIZE + 1f, ICON_SIZE + 1f)
			.setX(Insets.offset(ICON_SIZE + 13f).fromEnd())
			.setY(12f)
			.setVisible(unlocked)
			.build()
			.addTo(spacer);

		// Applies the unhovered colors at once, so the card is tinted before any hover event
		// arrives.
		this.updateState(false);
		this.onHover(() -> {
			UiSounds.playAltClick(1f);
			this.background.animateTo(1f, Easing.OUT_QUAD, ANIM_DURATION);
			this.updateState(true);
		});
		this.onHoverEnd(() -> {
			this.background.animateTo(0f, Easing.OUT_QUAD, ANIM_DURATION);
			this.updateState(false);
		});
		// Each frame advances the animator by the frame time; at value 1 the offset is 15 × 1 =
		// 15, so both labels start at x 20 instead of 5.
		this.onRender(ctx -> {
			float value = this.background.update(ctx.getDeltaTime());
			this.hoverOffset = ICON_OFFSET * value;
			this.titleLabel.setX(PADDING + this.hoverOffset);
			this.descriptionLabel.setX(PADDING + this.hoverOffset);
		});
	}

	/**
	 * Syncs the card to its hover/unlock state: the accent is green when
	 * unlocked, yellow on hover and grey otherwise. The frame is only shown
	 * while hovered, and the description is brightened while hovered.
	 */
	private void updateState(boolean hovered) {
		// Unlocked takes priority over hover, so an unlocked card stays green even while hovered,
		// and only locked cards switch between yellow and grey.
		int color = unlocked ? ALLIES_COLOR : hovered ? THEME_YELLOW : LOCKED_COLOR;
		ColorValue paint = ColorValue.of(color);
		this.frame.setVisible(hovered);
		this.fill.setColor(paint);
		// The title is recolored on a copy, so the stored bold title stays unchanged for later
		// calls.
		this.titleLabel.setText(this.title.copy().withColor(color)).setColor(paint);
		this.descriptionLabel.setColor(hovered ? BRIGHT_PAINT : DIM_PAINT);
		this.checkIcon.setColor(paint);
	}

	/**
	 * Recomputes the description width from the card's current hoverOffset, so the wrapping
	 * follows the slide animation.
	 */
	private final class DescriptionWidth implements PropertyValue {
		@Override
		public float computeSize(@NotNull Widget<?> widget, @NotNull LayoutAxis axis) {
			Widget<?> parent = widget.getParent();
			// Example: in a 272-wide spacer with hoverOffset 15, the width is 272 − (31 + 30) =
			// 211; at rest it is 241. Without a parent the width is 0.
			return parent == null ? 0f : parent.getWidth() - (31f + (int) (hoverOffset * 2f));
		}

		@Override
		public String toString() {
			return "achievement description width";
		}
	}
}
