// Stand-in for the host's net.minecraft.client.multiplayer.PlayerInfo: a tab-list entry.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import net.minecraft.world.level.GameType;
import net.neoforged.neoforge.client.event.ClientPlayerChangeGameTypeEvent;
import net.neoforged.neoforge.common.NeoForge;

public class PlayerInfo {
    private final GameProfile profile;
    private int latency;
    private GameType gameMode = GameType.SURVIVAL;

    public PlayerInfo(GameProfile profile) {
        this.profile = profile;
    }

    public GameProfile getProfile() {
        return this.profile;
    }

    // The round-trip time in milliseconds the server last reported for this player.
    public int getLatency() {
        return this.latency;
    }

    public void setLatency(int latency) {
        this.latency = latency;
    }

    public GameType getGameMode() {
        return this.gameMode;
    }

    /** The game type the server reported: a change is first posted as ClientPlayerChangeGameTypeEvent. */
    public void setGameMode(GameType gameMode) {
        if (gameMode != this.gameMode) NeoForge.EVENT_BUS.post(new ClientPlayerChangeGameTypeEvent(this, this.gameMode, gameMode));
        this.gameMode = gameMode;
    }
}
