// Stand-in for the loader's net.neoforged.neoforge.client.event.ClientPlayerChangeGameTypeEvent.
package net.neoforged.neoforge.client.event;

import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.world.level.GameType;
import net.neoforged.bus.api.Event;

/** Posted on the client when a listed player's game type changes. */
public class ClientPlayerChangeGameTypeEvent extends Event {
    private final PlayerInfo info;
    private final GameType currentGameType;
    private final GameType newGameType;

    public ClientPlayerChangeGameTypeEvent(PlayerInfo info, GameType currentGameType, GameType newGameType) {
        this.info = info;
        this.currentGameType = currentGameType;
        this.newGameType = newGameType;
    }

    public PlayerInfo getInfo() {
        return this.info;
    }

    public GameType getCurrentGameType() {
        return this.currentGameType;
    }

    public GameType getNewGameType() {
        return this.newGameType;
    }
}
