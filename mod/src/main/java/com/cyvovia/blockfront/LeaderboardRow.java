package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;

import org.jetbrains.annotations.NotNull;

/**
 * A single row in a leaderboard, composed entirely of layout primitives.
 * Shows rank with a trophy icon for the top three, an optional player head, the name, and the score.
 * Clicking a player row opens that player's profile screen.
 */
public final class LeaderboardRow extends Widget<LeaderboardRow> {

  /**
   * Fixed height for each row in pixels.
   */
  public static final float ROW_HEIGHT = 20f;

  /**
   * Whether the row displays clan or player information.
   */
  public enum RankType {
    CLAN,
    PLAYER
  }

  // --- Textures for trophy icons ---
  private static final @NotNull ResourceLocation GOLD_TROPHY =
          ResourceLocations.bfLocation("textures/gui/scoreboard/trophy_gold.png");
  private static final @NotNull ResourceLocation SILVER_TROPHY =
          ResourceLocations.bfLocation("textures/gui/scoreboard/trophy_silver.png");
  private static final @NotNull ResourceLocation BRONZE_TROPHY =
          ResourceLocations.bfLocation("textures/gui/scoreboard/trophy_bronze.png");

  // --- Colour styles ---
  private static final @NotNull ColorValue HIGHLIGHT_COLOR = ColorValue.of(ThemeColors.getBackgroundColor());
  private static final @NotNull ColorValue HOVER_COLOR = ColorValue.of(0x11FFFFFF);
  private static final @NotNull ColorValue DEFAULT_RANK_COLOR = ColorValue.of(0x22FFFFFF);
  private static final @NotNull ColorValue TEXT_COLOR =
          ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);

  // --- Layout constants ---
  private static final float BADGE_BORDER = 3f;
  private static final float BADGE_SIZE = 17f;
  private static final float BADGE_INNER_SIZE = 13f;
  private static final float RANK_OFFSET = 7f;
  private static final float NAME_OFFSET = 5f;
  private static final float SCORE_OFFSET = 120f;
  private static final float ICON_GAP = 4f;
  private static final float ICON_BORDER_WIDTH = 2f;

  private final @NotNull TextElement nameLabel;
  private final @NotNull Component displayName;

  /**
   * Creates a new leaderboard row.
   *
   * @param uuid     The UUID of the profile or clan.
   * @param score    The score value to display.
   * @param rank     The 1-based rank position.
   * @param rankType Whether this row displays a clan or player.
   * @param color    Background colour variant (odd/even striping).
   */
  public LeaderboardRow(
          @NotNull UUID uuid,
          int score,
          int rank,
          @NotNull RankType rankType,
          boolean color) {

    // The assert is only checked when JVM assertions are enabled.
    final Minecraft minecraft = Minecraft.getInstance();
    final ClientModManager modManager = ClientModManager.getInstance();
    assert modManager != null : "Client mod manager is null!";
    final ClientContext clientProvider = modManager.getProvider();

    // Must stay equal to ROW_HEIGHT, because the panel computes scroll height as entries *
    // ROW_HEIGHT.
    setHeight(ROW_HEIGHT);

    // Row container
    final SpacerWidget row = new SpacerWidget()
            .setX(BADGE_BORDER)
            .setY(BADGE_BORDER)
            .setWidth(Insets.fraction(1f).minus(ICON_GAP))
            .setHeight(BADGE_SIZE)
            .ignoreInput()
            .addTo(this);

    new FillWidget(HIGHLIGHT_COLOR)
            .fillParent()
            .addEffect(new BackgroundFill())
            .addTo(row);

    // True adds a translucent white layer over the base fill. The panel passes true for odd ranks,
    // which produces the stripes.
    if (color) {
      new FillWidget(HOVER_COLOR).fillParent().addTo(row);
    }

    // Rank badge with rank-specific colour
    final ColorValue rankBadgeColor = switch (rank) {
      case 1 -> ColorValue.of(0xFFFFC955);
      case 2 -> ColorValue.of(0xFFCBD0D8);
      case 3 -> ColorValue.of(0xFFC17D4F);
      default -> DEFAULT_RANK_COLOR;
    };

    new FillWidget(rankBadgeColor)
            .setSize(BADGE_INNER_SIZE, BADGE_SIZE)
            .addTo(row);

    // Rank number (black text on coloured backgrounds for first three)
    final int rankTextColor = rank <= 3 ? ColorReferences.COLOR_BLACK_SOLID : 0xFFFFFF;
    final TextElement rankLabel = new TextElement(
            Component.literal(String.valueOf(rank)).withColor(rankTextColor))
            .setScale(1f)
            .setColor(TEXT_COLOR);
    // Centres the rank number on x = 7 by subtracting half the label width.
    rankLabel.setX(Insets.offset(RANK_OFFSET).minus(Insets.widthOf(rankLabel, 0.5f)))
            .setY(NAME_OFFSET)
            .addTo(row);

    // Determine leading padding based on presence of player head
    float nameLeftPadding = 15f;
    if (rankType == RankType.PLAYER) {
      new PlayerHeadElement(clientProvider.getPlayerProfile(uuid).getGameProfile())
              .setX(14f)
              .setWidth(17f)
              .addTo(row);
      nameLeftPadding += 19f;
    }

    // Entity name
    this.displayName = switch (rankType) {
      case CLAN -> ClanComponents.formatTag(clientProvider.getClan(uuid));
      case PLAYER -> clientProvider.getPlayerProfile(uuid).getDisplayName();
    };

    this.nameLabel = new TextElement(this.displayName)
            .setScale(1f)
            .setColor(TEXT_COLOR)
            .setX(nameLeftPadding)
            .setY(NAME_OFFSET)
            .addTo(row);

    // Score value (green)
    new TextElement(Component.literal(TextFormat.formatNumber(score))
            .withStyle(ChatFormatting.GREEN))
            .setScale(1f)
            .setColor(TEXT_COLOR)
            .setX(SCORE_OFFSET)
            .setY(NAME_OFFSET)
            .addTo(row);

    // Trophy icon for top 3
    final ResourceLocation trophy = switch (rank) {
      case 1 -> GOLD_TROPHY;
      case 2 -> SILVER_TROPHY;
      case 3 -> BRONZE_TROPHY;
      default -> null;
    };

    if (trophy != null) {
      final float trophySize = 13f;
      new TextureWidget(trophy)
              .setX(Insets.offset(2f).fromEnd())
              .setY(2f)
              .setSize(trophySize, trophySize)
              .addTo(row);
    }

    // Interactions: hover highlight of the name
    onHover(() -> {
      UiSounds.playSound(SoundEvents.UI_BUTTON_CLICK.value(), 2f);
      // Rebuilds the name as a plain literal so the yellow hover colour replaces the original
      // styling. Hover exit restores the stored component.
      this.nameLabel.setText(Component.literal(this.displayName.getString())
              .withColor(0xFFFF55));
    });

    onHoverEnd(() -> this.nameLabel.setText(this.displayName));

    // Only player rows are clickable; clan rows have no click action.
    if (rankType == RankType.PLAYER) {
      // Ignores everything but left clicks. The profile screen gets the current screen as its
      // parent.
      onClick(s -> {
        if (!s.isLeftButton()) return;
        UiSounds.playSound(Sounds.MENU_OPEN.get(), 2f);
        minecraft.setScreen(new ProfileMainScreen(minecraft.screen,
                clientProvider.getPlayerProfile(uuid)));
      });
    }
  }
}
