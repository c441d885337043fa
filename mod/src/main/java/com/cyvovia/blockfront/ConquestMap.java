package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerContext;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

/**
 * The every-player-for-himself conquest game ({@link ConquestMode}: one team, the first player to
 * 30 score wins): a warmup ({@link ConquestEnd}), the timed round ({@link ConquestLobby}) and the
 * post-game ({@link ConquestModeFactory}), then again.
 */
public class ConquestMap extends Game<ConquestMap, ConquestMode, Object> {
    public ConquestMap(@NotNull MatchContext<?, ?, ?> context) {
        super(context);
    }

    @Override
    @NotNull
    protected ConquestMode createMapProvider(@NotNull PlayerContext<?> playerContext) {
        return new ConquestMode(this, playerContext);
    }

    @Override
    @NotNull
    public GameStage<ConquestMap, ConquestMode> createInitialStage() {
        return new ConquestEnd();
    }

    /**
     * The players' spawns are the mode's, not a team's: {@code spawn add} (the sender's position)
     * and {@code spawn clear}.
     */
    @Override
    @NotNull
    public AssetCommand getCommandTree() {
        return super.getCommandTree().addChild(new AssetCommand().subCommand("spawn", new AssetCommand()
                .subCommand("add", new AssetCommand((ctx, args) -> {
                    this.map.addSpawnPoint(new PositionRotation((Player) ctx.getSource().getEntity()));
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Player spawn added. (" + this.map.getSpawnPoints().size() + ")"));
                }))
                .subCommand("clear", new AssetCommand((ctx, args) -> {
                    this.map.clearSpawnPoints();
                    MessageUtils.sendInfo(ctx.getSource(), Component.literal("Player spawns cleared."));
                }))));
    }

    /** The spawns as {@code randomSpawnSize} and {@code randomSpawn<i>}. */
    @Override
    public void onSaveData(@NotNull FDSTagCompound data) {
        savePoints(this.map.getSpawnPoints(), "randomSpawn", data);
    }

    @Override
    public void onLoadData(@NotNull FDSTagCompound data) {
        this.map.clearSpawnPoints();
        loadPoints("randomSpawn", data).forEach(this.map::addSpawnPoint);
    }
}
