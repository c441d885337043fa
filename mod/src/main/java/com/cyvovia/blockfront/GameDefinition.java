package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.mojang.serialization.JsonOps;

import net.minecraft.commands.CommandSource;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A game asset: one game of the side's manager as it is stored in the "games" registry, and
 * whether it is open (a disabled game keeps its state but takes no players). The game is known to
 * its host by name and id from the start.
 */
public class GameDefinition implements CommandProvider {

    private final @NotNull Game<?, ?, ?> game;
    private final @NotNull MatchContext<?, ?, ?> host;
    private boolean enabled = true;

    public GameDefinition(@NotNull Game<?, ?, ?> game, @NotNull MatchContext<?, ?, ?> host) {
        this.game = game;
        this.host = host;
        // The game plays on a copy of the profile its map asset (named like the game's profile)
        // keeps under that name, where the map editor's effects are saved.
        final DataWriter map = host.getContentRegistry().getRegistry(DataWriter.class).get(game.getProfile().getName());
        final MapProfile stored = map != null ? map.profiles.get(game.getProfile().getName()) : null;
        if (stored != null) {
            game.setProfile(MapProfile.CODEC.encodeStart(JsonOps.INSTANCE, stored).flatMap(json -> MapProfile.CODEC.parse(JsonOps.INSTANCE, json)).getOrThrow());
        }
        host.registerGame(game);
    }

    public @NotNull Game<?, ?, ?> getGame() {
        return this.game;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /** The game's own edit commands (its map data). */
    @Override
    public @NotNull AssetCommand getCommand() {
        return this.game.getCommandTree();
    }

    /** Tells the source what the game is and holds: its type, whether it is open, its teams' spawns and players. */
    @Override
    public void execute(@NotNull CommandSource source) {
        final StringBuilder text = new StringBuilder("Game '" + this.game.getName() + "' (" + this.getAssetData().type()
                + (this.enabled ? ", enabled" : ", disabled") + ", id " + this.game.getUUID() + ")");
        for (Team team : this.game.getMap().getTeams()) {
            text.append(", ").append(team.getName()).append(": ").append(team.getSpawns().size()).append(" spawn(s) ")
                    .append(team.getPlayerCount()).append(" player(s)");
        }
        MessageUtils.sendInfo(source, Component.literal(text.toString()));
    }

    /** The asset was reloaded: the game starts over in its host. */
    @Override
    public void onReload() {
        this.game.reset(this.host);
    }

    /** Builds the stored game: a new game of the stored type and name, open or not as stored, with its map data. */
    public static @NotNull GameDefinition fromAssetData(@NotNull AssetData data, @NotNull MatchContext<?, ?, ?> host) {
        final GameDefinition definition = new ReflectiveGameAssetFactory().create(true, host, data.name(), data.type());
        if (definition == null) {
            throw new IllegalArgumentException("Unknown game type '" + data.type() + "' for game '" + data.name() + "'");
        }
        definition.setEnabled(data.enabled());
        // A file without map data leaves the new game as it is made.
        if (!data.data().isEmpty()) {
            definition.game.loadData(data.data());
        }
        return definition;
    }

    /** What the "games" registry stores of this game. */
    public @NotNull AssetData getAssetData() {
        final GameAssetType type = GameAssetType.of(this.game);
        final FDSTagCompound data = new FDSTagCompound("data");
        this.game.saveData(data);
        return new AssetData(this.game.getName(), type != null ? type.getName() : "", this.enabled, data);
    }
}
