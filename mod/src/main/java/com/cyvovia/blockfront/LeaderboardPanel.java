/*
 * Builds a fixed-size leaderboard panel: a background, an empty-state label, a vertical scroll bar
 * holding a column of LeaderboardRow children, and a gold strip at the end edge with a countdown
 * and a refresh icon. refresh runs once from the constructor and again on every tick. It always
 * updates the countdown but rebuilds rows only when the hash of the sorted score entries changes.
 * The score supplier and rank type are fixed at construction and decide which map is read and how
 * rows render.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * A full leaderboard panel composed entirely of layout primitives.
 * Contains a scrollable list of {@link LeaderboardRow} entries with a countdown timer.
 */
public final class LeaderboardPanel extends Widget<LeaderboardPanel> {

  /** The fixed width of the leaderboard panel in pixels. */
  public static final float PANEL_WIDTH = 233f;
  /** The fixed height of the leaderboard panel in pixels. */
  public static final float PANEL_HEIGHT = 121f;

  private static final @NotNull ResourceLocation REFRESH_ICON =
          ResourceLocations.bfLocation("textures/gui/menu/icons/refresh_black.png");

  private static final @NotNull Component NO_DATA_TEXT = Component.translatable("bf.message.achievement.nodata")
          .withStyle(ChatFormatting.RED)
          .withStyle(ChatFormatting.BOLD);

  private static final @NotNull ColorValue HEADER_COLOR = ColorValue.of(ThemeColors.getBackgroundColor());
  private static final @NotNull ColorValue ACCENT_COLOR = ColorValue.of(0xFF000000 | ThemeColors.ACCENT);
  private static final @NotNull ColorValue GOLD_COLOR = ColorValue.of(ColorReferences.COLOR_THEME_YELLOW_SOLID);
  private static final @NotNull ColorValue BLACK_COLOR = ColorValue.of(ColorReferences.COLOR_BLACK_SOLID);
  private static final @NotNull ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

  private static final float ROW_PADDING = 15f;
  private static final float ROW_SPACING = 64f;
  private static final float HEADER_OFFSET = 10f;
  private static final float LABEL_OFFSET = 30f;
  private static final float BORDER_WIDTH = 3f;
  private static final float ICON_OFFSET = 12f;

  private static final float ICON_PADDING = 6f;
  private static final float ICON_BORDER = 3f;
  /**
   * Used only in the wheel-speed formula in refresh, together with SCROLL_DISTANCE_SCALE.
   */
  private static final float ANIMATION_DURATION = 4500f;
  private static final float SCROLL_DISTANCE_SCALE = 77f;

  // --- State ---
  private final @NotNull Supplier<Object2IntMap<UUID>> scoreSupplier;
  private final @NotNull LeaderboardRow.RankType rankType;

  // --- Child nodes ---
  private final @NotNull ScrollBar scrollBar;
  private final @NotNull ColumnLayout rowContainer;
  private final @NotNull SpacerWidget emptyLabel;
  private final @NotNull TextElement timerLabel;

  /**
   * Hash of the last sorted entry list that was built into rows. It starts at 0 while an empty
   * list hashes to 1, so the first refresh always builds, even with no data.
   */
  private int lastHash = 0;

  public LeaderboardPanel(
          @NotNull Supplier<Object2IntMap<UUID>> scoreSupplier,
          @NotNull LeaderboardRow.RankType rankType) {
    this.scoreSupplier = scoreSupplier;
    this.rankType = rankType;

    setSize(PANEL_WIDTH, PANEL_HEIGHT);

    // Background fill
    new FillWidget(HEADER_COLOR)
            .fillParent()
            .addEffect(new BackgroundFill())
            .ignoreInput()
            .addTo(this);

    // Empty state container (shown when no data)
    this.emptyLabel = new SpacerWidget()
            .fillParent()
            .ignoreInput()
            .addTo(this);

    // Accent element within empty state
    new SolidColorElement(ACCENT_COLOR)
            .setX(Insets.fromCenter(-32f))
            .setY(Insets.fromCenter(-42f))
            .setWidth(64f)
            .addTo(this.emptyLabel);

    // "No Data" text centred
    new TextElement(NO_DATA_TEXT)
            .setScale(1f)
            .setColor(WHITE_COLOR)
            .setX(Insets.center())
            .setY(Insets.fromCenter(LABEL_OFFSET))
            .addTo(this.emptyLabel);

    // Scroll bar occupying the full panel
    this.scrollBar = ScrollBar.vertical()
            .fillParent()
            .addTo(this);

    // Row container, narrower than the scroll bar by the row padding
    this.rowContainer = new ColumnLayout()
            .setWidth(Insets.fraction(1f).minus(ROW_PADDING))
            .addTo(this.scrollBar);

    // Header strip in gold
    new FillWidget(GOLD_COLOR)
            .setY(Insets.offset(BORDER_WIDTH).fromEnd().alignEnd())
            .setSize(Insets.fraction(1f), Insets.offset(ICON_OFFSET))
            .addEffect(new BackgroundFill())
            .ignoreInput()
            .addTo(this);

    // Timer text
    final TextElement labelTimer = new TextElement(Component.empty())
            .setScale(1f)
            .setColor(BLACK_COLOR)
            .ignoreInput();
    // The timer is declared before it is positioned because its X refers to its own half width,
    // which centres the text about a point 6 past the middle. The refresh icon below is then
    // placed 15 before the timer's X.
    labelTimer.setX(Insets.fromCenter(6f).minus(Insets.widthOf(labelTimer, 0.5f)))
            .setY(Insets.offset(5f).fromEnd().alignEnd())
            .addTo(this);
    this.timerLabel = labelTimer;

    // Refresh icon
    new TextureWidget(REFRESH_ICON)
            .setSize(12f, 12f)
            .setX(Insets.of(labelTimer, LayoutAxis.X).minus(15f))
            .setY(Insets.offset(3f).fromEnd().alignEnd())
            .ignoreInput()
            .addTo(this);

    // Initial population and refresh on every update
    refresh();
    // The direct call just above fills the panel before the first tick arrives.
    onTick(this::refresh);
  }

  /**
   * Refreshes the countdown timer and rebuilds the row list if the score data has changed.
   */
  public void refresh() {
    // Milliseconds left until the reset time, clamped to 0 once it has passed, so the countdown
    // stops at zero instead of showing a negative duration.
    long value = ClientConfig.leaderboardResetTime - Calendar.getInstance().getTime().getTime();
    if (value < 0) value = 0;
    timerLabel.setText(Component.literal(TextFormat.formatDuration(value)));

    final List<Map.Entry<UUID, Integer>> entries = TextUtils.sortByValue(this.scoreSupplier.get());
    // The list hash mixes each entry's UUID and score, so a changed score, rank order or
    // membership normally triggers a rebuild. An unchanged board skips the work below.
    final int hash = entries.hashCode();

    if (hash == this.lastHash) return;
    this.lastHash = hash;

    // Old rows are cleared first so a rebuild never stacks a second copy of the list.
    this.rowContainer.clearChildren();
    int rank = 0;
    boolean alternateColor = false;
    for (final Map.Entry<UUID, Integer> entry : entries) {
      // Toggled before each row, so rows 1, 3 and 5 get true and rows 2 and 4 get false. The
      // ++rank below makes ranks start at 1.
      alternateColor = !alternateColor;
      new LeaderboardRow(entry.getKey(), entry.getValue(), ++rank,
              this.rankType, alternateColor)
              .setWidth(Insets.fraction(1f))
              .addTo(this.rowContainer);
    }

    this.emptyLabel.setVisible(entries.isEmpty());

    // Wheel speed changes only when rows overflow the 121-pixel panel, which happens from 7 rows
    // of 20 onward. With 10 rows the height is 200, so scrollSpeed is 4500/200 = 22.5. Multiplied
    // by the 79-pixel overflow that gives 1777.5, and dividing by 77 gives about 23.08. With 6
    // rows or fewer, the previous wheel speed stays.
    final float totalHeight = entries.size() * LeaderboardRow.ROW_HEIGHT;
    if (totalHeight > PANEL_HEIGHT) {
      final float scrollSpeed = ANIMATION_DURATION / totalHeight;
      final float roundedSpeed = scrollSpeed * (totalHeight - PANEL_HEIGHT);
      this.scrollBar.setWheelSpeed(roundedSpeed / SCROLL_DISTANCE_SCALE);
    }
  }
}
