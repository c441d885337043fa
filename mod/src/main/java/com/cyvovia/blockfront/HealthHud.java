/*
 * Draws the player's health panel: an icon, the rounded health number, a bar texture clipped to
 * the current health fraction, a tinted overlay shown at low health, and a thin food strip along
 * the top edge. The constructor builds all children once. Each call to update writes
 * healthFraction and foodFraction, which the bar suppliers read when drawn. It changes text,
 * visibility and color only when the shown value actually changes.
 */
package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

final class HealthHud extends Widget<HealthHud> {

	static final int WIDTH = 102;
	static final int HEIGHT = 15;
	static final int BAR_WIDTH = 36;
	static final int BAR_PADDING = 4;
	static final int BAR_HEIGHT_INNER = 64;
	static final int ICON_SIZE = 7;
	/**
	 * (16 + 36) / 2 = 26 is the midpoint between the icon and the bar start; the title is centred
	 * there by subtracting half its own width.
	 */
	static final int LABEL_OFFSET = (16 + BAR_WIDTH) / 2;

	private static final float MAX_HEALTH = 20f;
	private static final float LOW_HEALTH_THRESHOLD = 5f;
	private static final float MAX_FOOD = 20f;
	private static final int SCALE = 1;

	static final @NotNull ResourceLocation HEALTH_BAR_TEXTURE = ModResources.bfLocation("textures/gui/game/health_bar.png");
	private static final @NotNull ResourceLocation HEALTH_TEXTURE = ModResources.bfLocation("textures/gui/game/health.png");

	private static final @NotNull ColorValue HEALTH_COLOR = HudStyles.alphaColor(0xD15F4C, 0.5f);
	private static final @NotNull ColorValue FOOD_COLOR = HudStyles.solidColor(ThemeColors.LOW_FOOD_COLOR);

	private final @NotNull TextElement title;
	private final @NotNull ProgressBarWidget healthBar;
	private final @NotNull ProgressBarWidget foodBar;

	private float healthFraction;
	private float foodFraction;
	/**
	 * Starts at Integer.MIN_VALUE so the first update always sets the title text.
	 */
	private int lastDisplayed = Integer.MIN_VALUE;
	/**
	 * Starts false, matching the WHITE color the food bar is built with.
	 */
	private boolean lowFood;

	HealthHud() {
		this.setSize(WIDTH, HEIGHT);

		HudStyles.createBackground()
			.fillParent()
			.addTo(this);

		new TextureWidget(HEALTH_TEXTURE)
			.setX(0f)
			.setY(0f)
			.setSize(HEIGHT, HEIGHT)
			.addTo(this);

		this.title = HudStyles.shadowedText(Component.empty())
			.setX(Insets.offset(LABEL_OFFSET).minus(Insets.ofWidth(0.5F)))
			.setY(BAR_PADDING)
			.addTo(this);

		new FillWidget(HudStyles.DEFAULT_BACKGROUND)
			.setX(BAR_WIDTH)
			.setY(BAR_PADDING)
			.setSize(BAR_HEIGHT_INNER, ICON_SIZE)
			.addTo(this);

		// Limits the bar texture to the healthFraction share of this 64 by 7 area, for example
		// 0.75 at 15 health.
		final ScissorWidget healthClip = new ScissorWidget()
			.setFraction((DoubleSupplier) () -> this.healthFraction)
			.setX(BAR_WIDTH)
			.setY(BAR_PADDING)
			.setSize(BAR_HEIGHT_INNER, ICON_SIZE)
			.addTo(this);
		new TextureWidget(HEALTH_BAR_TEXTURE)
			.fillParent()
			.addTo(healthClip);

		// Tinted overlay on the same rectangle; update shows it only at low health.
		this.healthBar = new ProgressBarWidget(HEALTH_COLOR)
			.setFraction((DoubleSupplier) () -> this.healthFraction)
			.setX(BAR_WIDTH)
			.setY(BAR_PADDING)
			.setSize(BAR_HEIGHT_INNER, ICON_SIZE)
			.addTo(this);

		// One-pixel strip from x 1 to the full width minus 1, across the top edge.
		this.foodBar = new ProgressBarWidget(HudStyles.WHITE)
			.setFraction((DoubleSupplier) () -> this.foodFraction)
			.setX(SCALE)
			.setY(0f)
			.setWidth(Insets.fraction(1F).minus(SCALE))
			.setHeight(SCALE)
			.addTo(this);
	}

	void update(final @NotNull ClientGamemode<?, ?> gamemode, final @NotNull LocalPlayer player, final float partialTick) {
		// Blends previous and current health by partialTick, so the number and bar move smoothly
		// between ticks.
		final float health = PositionHelper.lerpFloat(HurtEffectHandler.currentHealth, HurtEffectHandler.previousHealth, partialTick);
		this.healthFraction = health / MAX_HEALTH;
		// Truncates and floors at 1: 17.9 shows 17 and 0.4 shows 1.
		final int healthRound = Math.max((int) health, 1);
		if (healthRound != this.lastDisplayed) {
			this.lastDisplayed = healthRound;
			this.title.setText(Component.literal(String.valueOf(healthRound)).withStyle(ChatFormatting.BOLD));
		}
		// Uses the uninterpolated current health, inclusive, so exactly 5 already shows the
		// overlay.
		this.healthBar.setVisible(HurtEffectHandler.currentHealth <= LOW_HEALTH_THRESHOLD);

		final float food = gamemode.getFoodLevel(partialTick);
		// Hidden at full food (20); 10 food gives a fraction of 0.5.
		this.foodBar.setVisible(food < MAX_FOOD);
		this.foodFraction = food / MAX_FOOD;

		// Uses the integer food level rather than the interpolated one; 0 or 1 counts as low, and
		// the color is swapped only when this flag flips.
		final boolean isLowFood = player.getFoodData().getFoodLevel() <= 1;
		if (isLowFood != this.lowFood) {
			this.lowFood = isLowFood;
			this.foodBar.setColor(isLowFood ? FOOD_COLOR : HudStyles.WHITE);
		}
	}
}
