/*
 * Fills the main profile tab with a player card, six stat tiles and a centred row of showcased
 * items, then keeps them in step with the player's cloud data. buildWidgets creates every widget
 * once and stores the tiles, the grid and the empty label in fields. It calls updateTiles right
 * away and then on each tick of the context. updateTiles rewrites every tile text on each call. It
 * rebuilds the showcase row only when the hash of the first five showcased ids differs from the
 * last hash seen.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.bflib.common.util.ModLibraryMathHelper;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Landing tab of the player profile: a {@link PlayerProfileCard}, a grid of
 * headline stat tiles and a row of showcased items.
 *
 * <p>The showcase row is only rebuilt when the showcased list changes.
 */
public final class ProfileMainScreen extends ProfileTabScreen {

    private static final Component SHOWCASE_TITLE = Component.translatable("bf.message.profile.base.showcase");
    private static final Component EMPTY_SHOWCASE_TEXT = Component.translatable("bf.profile.showcase.empty").withStyle(ChatFormatting.GRAY);

    /**
     * Maximum number of showcased items shown at once.
     */
    public static final int SHOWCASE_LIMIT = 5;

    public static final int SHOWCASE_COLUMNS = 4;
    private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final float SHOWCASE_SPACING = 4F;
    /**
     * Tile index i goes to column i % 3 and row i / 3.
     */
    private static final int TILE_COLUMNS = 3; // Two rows of three
    private static final float TILE_X_OFFSET = 8f;
    private static final float TITLE_Y = 139F;
    private static final float GRID_Y = 151F;
    private static final float EMPTY_LABEL_Y = 165F;
    private static final float GRID_PADDING = 2F;

    private LabeledTextCard killsTile;
    private LabeledTextCard kdTile;
    private LabeledTextCard trophiesTile;
    private LabeledTextCard playedTile;
    private LabeledTextCard gamesTile;
    private LabeledTextCard capturesTile;
    private RowLayout showcaseGrid;
    private TextElement emptyShowcaseLabel;
    /**
     * Starts at 0, and an empty list hashes to 1. So with nothing showcased, the first updateTiles
     * call still rebuilds the row and shows the empty label.
     */
    private int lastShowcaseHash;

    public ProfileMainScreen(@NotNull Screen parent, PlayerProfile player) {
        super(parent, player, Component.translatable("bf.screen.profile.main", player.getUsername()));
    }

    public ProfileMainScreen(@NotNull Screen parent) {
        // Opens the local player's profile, taken from the client mod's provider.
        this(parent, ClientModManager.getInstance().getProvider().getLocalPlayerEntry(Minecraft.getInstance()));
    }

    @Override
    protected void buildWidgets(@NotNull SpacerWidget context) {
        // Profile card.
        new PlayerProfileCard(this.playerCloudData).setX(Insets.fromCenter(-136F)).setY(60F).addTo(context);

        // Headline stat tiles - two rows of three.
        this.killsTile = this.createTile(context, "bf.profile.tile.kills", 0);
        this.kdTile = this.createTile(context, "bf.profile.tile.kd", 1);
        this.trophiesTile = this.createTile(context, "bf.profile.tile.trophies", 2);
        this.playedTile = this.createTile(context, "bf.profile.tile.played", 3);
        this.gamesTile = this.createTile(context, "bf.profile.tile.games", 4);
        this.capturesTile = this.createTile(context, "bf.profile.tile.captures", 5);

        // Showcase title, item row and the label shown when the row is empty.
        new TextElement(SHOWCASE_TITLE)
                .setScale(1F)
                .setColor(WHITE_COLOR)
                .setX(Insets.center())
                .setY(TITLE_Y)
                .ignoreInput()
                .addTo(context);
        this.showcaseGrid = new RowLayout()
                .setWidth(Insets.fraction(1))
                .setSpacing(SHOWCASE_SPACING)
                .setJustify(FlexLayout.Justification.CENTER).setUniformPadding(GRID_PADDING)
                .setY(GRID_Y)
                .addTo(context);
        this.emptyShowcaseLabel = new TextElement(EMPTY_SHOWCASE_TEXT)
                .setScale(1F)
                .setColor(WHITE_COLOR)
                .setX(Insets.center())
                .setY(EMPTY_LABEL_Y)
                .setVisible(false)
                .ignoreInput()
                .addTo(context);

        // Fills the tiles once so they already have text before the first tick. After that, every
        // tick refreshes them.
        this.updateTiles();
        context.onTick(this::updateTiles);
    }

    /**
     * Index 4, for example, lands in column 1 and row 1. That gives an x offset of 8 + 44 = 52
     * from the centre and y = 60 + 38 = 98.
     */
    private @NotNull LabeledTextCard createTile(@NotNull SpacerWidget context, @NotNull String key, int index) {
        return new LabeledTextCard(Component.translatable(key))
                .setX(Insets.fromCenter(TILE_X_OFFSET + (index % TILE_COLUMNS) * 44F))
                .setY(60F + (index / TILE_COLUMNS) * 38F)
                .addTo(context);
    }

    private void updateTiles() {
        int kills = this.playerCloudData.getKills();
        int deaths = this.playerCloudData.getDeaths();
        this.killsTile.setText(TextFormat.formatNumber(kills));
        // Deaths of zero or below count as 1, so the division never uses zero. For example, 25
        // kills and 10 deaths give 2.5, and 7 kills with 0 deaths give 7.0. The result is rounded
        // with precision 1.
        this.kdTile.setText(String.valueOf(ModLibraryMathHelper.round(kills / (deaths <= 0 ? 1F : (float) deaths), 1)));
        this.trophiesTile.setText(TextFormat.formatNumber(this.playerCloudData.getTrophies()));
        // Minutes become hours with a trailing "h": 150 minutes shows as 2.5h.
        this.playedTile.setText(ModLibraryMathHelper.round(this.playerCloudData.getMinutesPlayed() / 60D, 1) + "h");
        this.gamesTile.setText(TextFormat.formatNumber(this.playerCloudData.getTotalGames()));
        this.capturesTile.setText(TextFormat.formatNumber(this.playerCloudData.getCaptures()));

        // The inventory is cast to PlayerInventory to reach the showcase list and the lookup from
        // id to stack.
        PlayerInventory inventory = (PlayerInventory) this.playerCloudData.getInventory();
        // Only the first SHOWCASE_LIMIT ids count, both for display and for the change check.
        // Changes past the fifth id therefore never trigger a rebuild.
        List<UUID> showcased = inventory.getShowcasedItems().stream().limit(SHOWCASE_LIMIT).toList();
        int hash = showcased.hashCode();
        // When the showcase is unchanged, the existing item displays are kept instead of being
        // cleared and recreated on every tick.
        if (hash == this.lastShowcaseHash) {
            return;
        }
        this.lastShowcaseHash = hash;

        this.showcaseGrid.clearChildren();
        for (UUID uuid : showcased) {
            @Nullable CloudItemStack itemStack = inventory.getStackFromUUID(uuid).orElse(null);
            // Ids with no matching stack in the inventory are skipped, so the row can hold fewer
            // items than there are ids.
            if (itemStack == null) {
                continue;
            }
            new ItemDisplay(itemStack).setDecorations(false, true).addTo(this.showcaseGrid);
        }
        // The label depends on what was actually added. A list made up only of unresolved ids
        // still shows the empty text.
        this.emptyShowcaseLabel.setVisible(this.showcaseGrid.getChildren().isEmpty());
    }
}
