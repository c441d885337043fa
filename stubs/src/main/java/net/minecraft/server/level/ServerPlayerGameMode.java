// Stand-in for the host's net.minecraft.server.level.ServerPlayerGameMode (written from its callers).
package net.minecraft.server.level;

import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.GameType;

public class ServerPlayerGameMode {
    protected final ServerPlayer player;
    private GameType gameModeForPlayer = GameType.SURVIVAL;

    public ServerPlayerGameMode(ServerPlayer player) {
        this.player = player;
    }

    public boolean changeGameModeForPlayer(GameType gameType) {
        if (gameType == this.gameModeForPlayer) return false;
        this.gameModeForPlayer = gameType;
        Abilities a = this.player.getAbilities();
        a.mayfly = gameType == GameType.CREATIVE || gameType == GameType.SPECTATOR;
        a.instabuild = gameType == GameType.CREATIVE;
        a.invulnerable = a.mayfly;
        a.mayBuild = !gameType.isBlockPlacingRestricted();
        if (!a.mayfly) a.flying = false;
        return true;
    }

    public GameType getGameModeForPlayer() {
        return this.gameModeForPlayer;
    }

}
