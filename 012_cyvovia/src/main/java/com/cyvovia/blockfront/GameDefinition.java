package com.cyvovia.blockfront;

import net.minecraft.commands.CommandSource;

import org.jetbrains.annotations.NotNull;

/**
 * A game asset: one game of the side's manager as it is stored in the "games" registry, and
 * whether it is open (a disabled game keeps its state but takes no players).
 */
public class GameDefinition implements CommandProvider {

    private final @NotNull Game<?, ?, ?> game;
    private final @NotNull MatchContext<?, ?, ?> host;
    private final @NotNull AssetCommand command = new AssetCommand();
    private boolean enabled = true;

    public GameDefinition(@NotNull Game<?, ?, ?> game, @NotNull MatchContext<?, ?, ?> host) {
        this.game = game;
        this.host = host;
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

    @Override
    public @NotNull AssetCommand getCommand() {
        return this.command;
    }

    @Override
    public void execute(@NotNull CommandSource source) {
    }

    /** The asset was reloaded: the game starts over in its host. */
    @Override
    public void onReload() {
        this.game.reset(this.host);
    }

    /** Builds the stored game: a new game of the stored type and name, open or not as stored. */
    public static @NotNull GameDefinition fromAssetData(@NotNull AssetData data, @NotNull MatchContext<?, ?, ?> host) {
        final GameDefinition definition = new ReflectiveGameAssetFactory().create(true, host, data.name(), data.type());
        if (definition == null) {
            throw new IllegalArgumentException("Unknown game type '" + data.type() + "' for game '" + data.name() + "'");
        }
        definition.setEnabled(data.enabled());
        return definition;
    }

    /** What the "games" registry stores of this game. */
    public @NotNull AssetData getAssetData() {
        final GameAssetType type = GameAssetType.of(this.game);
        return new AssetData(this.game.getName(), type != null ? type.getName() : "", this.enabled);
    }
}
