/*
 * Lays out a fixed 272-wide progress panel with a scrolling list beneath it, then fills both from
 * the client's achievement registry and the profile's cloud data. buildWidgets creates every
 * widget and keeps references to the ones that change, so it must run before refreshAchievements.
 * It calls refreshAchievements once directly and then on every root tick. Each refresh counts the
 * unlocked achievements. Only when that count or the total changes does it rebuild the cards,
 * rewrite the labels, animate the bar and toggle the empty notice.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;
import com.cyvovia.bflib.common.ColorReferences;

import java.util.Collection;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

/**
 * The achievements tab of a player's profile: a progress header above a
 * scrolling list of achievements.
 */
public final class AchievementsScreen extends ProfileTabScreen {
	private static final Component NO_DATA_TEXT = Component.translatable("bf.message.achievement.nodata")
		.withStyle(ChatFormatting.RED)
		.withStyle(TextStyles.BOLD_FONT);
	private static final ColorValue HEADER_PAINT = ColorValue.of(ThemeColors.ACCENT);
	private static final ColorValue WHITE_PAINT = ColorValue.of(0xFFFFFFFF);
	private static final ColorValue TRACK_PAINT = ColorValue.of(ThemeColors.getPanelColor());
	private static final ColorValue BLACK_PAINT = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID);
	private static final ColorValue FAINT_PAINT = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID).withAlpha(0.4f);
	private static final ColorValue PROGRESS_PAINT = ColorValue.of(ColorReferences.COLOR_TEAM_ALLIES_SOLID);
	private static final float HEADER_HEIGHT = 64f;
	private static final float TITLE_HEIGHT = 14f;
	private static final float LIST_TOP = 26f;
	private static final float ROW_SPACING = 22f;
	private static final float MARGIN = 4f;
	private static final float GAP = 4f;
	private static final float INSET = 4f;
	private static final float BAR_HEIGHT = 15f;
	private static final float BAR_INSET = 4f;
	private static final float PROGRESS_ANIM_DURATION = 0.6f;
	private ScrollBar achievementGrid;
	private SolidColorElement profileView;
	private TextElement emptyMessage;
	private TextElement progressLabel;
	private TextElement percentLabel;
	private FillWidget progressBar;
	/** Fingerprint of the last rendered set — rebuilds only on change. */
	private int lastHash = Integer.MIN_VALUE;

	public AchievementsScreen(@NotNull Screen parent, @NotNull PlayerProfile profile) {
		super(parent, profile, Component.translatable("bf.screen.profile.achievements", profile.getUsername()));
	}

	@Override
	protected void buildWidgets(@NotNull SpacerWidget root) {
		// Centered by offsetting x from the screen center by half of its 272-unit width.
		SpacerWidget header = new SpacerWidget()
			.setX(Insets.fromCenter(-272f / 2f))
			.setY(60f)
			.setSize(272f, 22f)
			.addTo(root);
		new FillWidget(TRACK_PAINT)
			.addEffect(new BackgroundFill())
			.fillParent()
			.build()
			.addTo(header);
		this.progressLabel = new TextElement(Component.empty())
			.setScale(1f).setColor(WHITE_PAINT)
			.setX(MARGIN).setY(MARGIN)
			.build()
			.addTo(header);
		this.percentLabel = new TextElement(Component.empty())
			.setScale(1f).setColor(WHITE_PAINT)
			.setX(Insets.offset(MARGIN).fromEnd()).setY(MARGIN)
			.build()
			.addTo(header);
		// Strip that holds the bar: a black backdrop filling it, a faint 2-unit track inset by 1
		// on each side, and the green progress fill drawn over the track.
		SpacerWidget barRow = new SpacerWidget()
			.setX(MARGIN)
			.setY(BAR_HEIGHT)
			.setWidth(Insets.fraction(1f).minus(MARGIN * 2f))
			.setHeight(MARGIN)
			.build()
			.addTo(header);
		new FillWidget(BLACK_PAINT).fillParent().build().addTo(barRow);
		new FillWidget(FAINT_PAINT).setX(1f).setY(1f).setWidth(Insets.fraction(1f).minus(2f)).setHeight(2f).build().addTo(barRow);
		// Starts at zero width; refreshAchievements animates it to the unlocked fraction.
		this.progressBar = new FillWidget(PROGRESS_PAINT)
			.setX(1f).setY(1f).setWidth(0f).setHeight(2f)
			.build()
			.addTo(barRow);

		// scrolling list of achievement cards
		this.achievementGrid = new ScrollBar()
			.setX(Insets.fromCenter(-272f / 2f))
			.setY(86f)
			.setWidth(272f)
			.setHeight(Insets.fraction(1f).minus(129f))
			.addTo(root);

		// shown together with the notice below when the list is empty
		this.profileView = new SolidColorElement(HEADER_PAINT)
			.setWidth(HEADER_HEIGHT)
			.setX(Insets.fromCenter(-32f))
			.setY(Insets.fromCenter(-46f))
			.build()
			.addTo(root);
		this.emptyMessage = new TextElement(NO_DATA_TEXT)
			.setScale(1f).setColor(WHITE_PAINT)
			.setX(Insets.center())
			.setY(Insets.fromCenter(LIST_TOP))
			.build()
			.addTo(root);

		// The first call fills the list immediately. The tick hook then re-checks on each tick,
		// and the fingerprint makes unchanged ticks return early.
		refreshAchievements();
		root.onTick(this::refreshAchievements);
	}

	/**
	 * Rebuilds the achievement list when the number of achievements or of
	 * unlocked achievements changes.
	 */
	private void refreshAchievements() {
		Collection<CloudAchievement> achievements = ClientModManager.getInstance().getCloudRegistry().getAchievements();
		int unlockedCount = 0;
		for (CloudAchievement cloudAchievement : achievements) {
			// Counting happens before the fingerprint check, so even an early return costs one
			// lookup per achievement.
			if (this.playerCloudData.hasAchievement(cloudAchievement)) unlockedCount++;
		}
		// Example: 10 achievements with 3 unlocked give 10 × 31 + 3 = 313; unlocking one more
		// gives 314 and triggers a rebuild. Because lastHash starts at Integer.MIN_VALUE, which
		// differs from the 0 an empty registry gives, the first call builds even when the registry
		// is empty.
		int hash = achievements.size() * 31 + unlockedCount;
		if (hash == this.lastHash) return;
		this.lastHash = hash;

		// Old cards are dropped and a fresh column is created, so the list matches the current
		// registry order and unlock flags.
		this.achievementGrid.clearChildren();
		ColumnLayout column = new ColumnLayout().setSpacing(2f).setWidth(Insets.fraction(1f)).addTo(this.achievementGrid);
		for (CloudAchievement cloudAchievement : achievements) {
			new AchievementCard(cloudAchievement, this.playerCloudData.hasAchievement(cloudAchievement))
				.addTo(column);
		}

		// progress text and animated progress bar
		int total = achievements.size();
		MutableComponent unlockedPart = Component.literal(String.valueOf(unlockedCount))
			.withColor(ColorReferences.COLOR_TEAM_ALLIES_SOLID);
		MutableComponent totalPart = Component.literal(String.valueOf(total))
			.withColor(ColorReferences.COLOR_TEAM_ALLIES_SOLID);
		this.progressLabel.setText(Component.translatable("bf.menu.social.achievements.progress", unlockedPart, totalPart)
			.withStyle(ChatFormatting.BOLD));
		// Rounded percentage, for example 3 of 10 gives 30%; with no achievements the text is
		// empty instead of dividing by zero.
		this.percentLabel.setText(Component.literal(total == 0 ? "" : Math.round(unlockedCount * 100f / total) + "%")
			.withStyle(ChatFormatting.GRAY));
		// The fraction minus 2 matches the track, which is also 2 narrower than the strip; 3 of 10
		// animates the fill to 30% of the strip width, less 2, over 0.6 seconds.
		this.progressBar.animate(Easing.OUT_QUAD, PROGRESS_ANIM_DURATION)
			.setWidth(Insets.fraction(total == 0 ? 0f : (float) unlockedCount / total).minus(2f))
			.start();

		// the empty notice shows when the list has no entries
		boolean empty = achievements.isEmpty();
		// Because this runs on every rebuild, the colored block and the notice are hidden again
		// once achievements appear.
		this.profileView.setVisible(empty);
		this.emptyMessage.setVisible(empty);
	}
}
