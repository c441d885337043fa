package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearch;

import java.net.InetSocketAddress;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ConnectScreen;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.multiplayer.resolver.ServerAddress;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The local player's matchmaking: whether the party searches for a match, and the player whose game
 * a join request went to. A search goes to the cloud; its answer, the server whose match took the
 * player, is joined as the host joins a server.
 */
public class ClientMatchmakingManager {
    private boolean searching;
    @Nullable
    private String joinTarget;

    public boolean isSearching() {
        return this.searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public void setJoinTarget(@NotNull String username) {
        this.joinTarget = username;
    }

    public void setTargetName(@NotNull String username) {
        this.setJoinTarget(username);
    }

    /**
     * Searches for a match of the game: the choice becomes the party's (its host tells the cloud), and the
     * cloud is asked to search (it answers that the search runs, and later which server to join).
     */
    public void search(@NotNull ClientModManager manager, @NotNull Minecraft minecraft, @NotNull SearchGame game) {
        final PartySettings settings = manager.getPartySettings();
        settings.setMode(game);
        final PlayerCloudConnection cloud = manager.getCloudConnection();
        cloud.sendPartySettingsIfHost(manager.getProvider(), minecraft, manager);
        cloud.sendPacket(new PacketMMSearch(settings.getMode(), settings.getRegion()));
    }

    /** The cloud's answer to a search: the search ends and the client connects to the server whose match took the player. */
    public void joinServer(@NotNull Minecraft minecraft, @NotNull InetSocketAddress address) {
        this.searching = false;
        final String ip = address.getHostString() + ":" + address.getPort();
        ConnectScreen.startConnecting(minecraft.screen, minecraft, ServerAddress.parseString(ip), new ServerData(ip, ip, ServerData.Type.OTHER), false, null);
    }
}
