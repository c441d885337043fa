package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The scoreboard: per team a header with its score, then one row per player with the columns of the
 * client mode (ping, kills ...).
 */
public class ScoreboardTab extends InfoTab {
    private static final float NAME_WIDTH = 100.0f;
    private static final float COLUMN_WIDTH = 40.0f;
    private static final float ROW_HEIGHT = 11.0f;
    private static final float TOP = 40.0f;

    @NotNull private final Game<?, ?, ?> game;
    @NotNull private final MapProvider<?> mode;

    public ScoreboardTab(@NotNull Game<?, ?, ?> game, @NotNull MapProvider<?> mode) {
        super(game.getDisplayName());
        this.game = game;
        this.mode = mode;
    }

    @Override
    protected void buildLayout(@NotNull SpacerWidget root) {
        this.buildFrame(root);
        final ClientModManager manager = ClientModManager.getInstance();
        final ClientGamemode<?, ?> gamemode = manager != null ? manager.getGamemode() : null;
        final ClientGamemode.ScoreboardColumns columns = gamemode != null ? gamemode.getScoreboardColumns() : new ClientGamemode.ScoreboardColumns();
        final ClientPacketListener connection = Minecraft.getInstance().getConnection();
        final float width = NAME_WIDTH + COLUMN_WIDTH * columns.getNames().size();

        float y = TOP;
        for (Team team : this.mode.getTeams()) {
            final int score = this.game instanceof DefusalGameState defusal ? defusal.getScore(team) : team.getResource(EndReason.SCORE);
            this.addRow(root, width, y, Component.literal(team.getName() + "  " + score).withStyle(team.getStyle()), columns.getNames());
            y += ROW_HEIGHT;
            for (UUID uuid : team.getMembers()) {
                final PlayerInfo info = connection != null ? connection.getPlayerInfo(uuid) : null;
                final ClientGamemode.StatValues stats = new ClientGamemode.StatValues(this.game.getPlayerData(uuid));
                final List<String> values = columns.getColumns().stream()
                        .map(column -> column.get(PlayerDataManager.getPlayerState(uuid), info, stats)).toList();
                this.addRow(root, width, y, Component.literal(info != null ? info.getProfile().getName() : uuid.toString()), values);
                y += ROW_HEIGHT;
            }
            y += ROW_HEIGHT;
        }
    }

    private void addRow(@NotNull SpacerWidget root, float width, float y, @NotNull Component name, @NotNull List<String> values) {
        final float left = -width / 2.0f;
        new TextElement(name).setScale(1.0f).setColor(textColor).setX(Insets.center(left)).setY(y).build().addTo(root);
        for (int i = 0; i < values.size(); i++) {
            new TextElement(Component.literal(values.get(i)).withStyle(ChatFormatting.GRAY))
                    .setScale(1.0f)
                    .setColor(textColor)
                    .setX(Insets.center(left + NAME_WIDTH + COLUMN_WIDTH * i))
                    .setY(y)
                    .build()
                    .addTo(root);
        }
    }

    @NotNull
    public MapProvider<?> getMode() {
        return this.mode;
    }
}
