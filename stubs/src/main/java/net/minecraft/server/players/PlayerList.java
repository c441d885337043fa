// Stand-in for the host's net.minecraft.server.players.PlayerList (written from its callers): the players on a server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();
    private final int maxPlayers;

    public PlayerList(MinecraftServer server, int maxPlayers) {
        this.server = server;
        this.maxPlayers = maxPlayers;
    }

    public MinecraftServer getServer() {
        return this.server;
    }

    /** Adds a player that joined; the player enters its level. */
    public void placeNewPlayer(ServerPlayer player) {
        this.players.add(player);
        player.serverLevel().addFreshEntity(player);
    }

    public void remove(ServerPlayer player) {
        if (this.players.remove(player)) player.discard();
    }

    public List<ServerPlayer> getPlayers() {
        return this.players;
    }

    public int getPlayerCount() {
        return this.players.size();
    }

    public int getMaxPlayers() {
        return this.maxPlayers;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : this.players) if (p.getUUID().equals(id)) return p;
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : this.players) if (p.getGameProfile().getName().equalsIgnoreCase(name)) return p;
        return null;
    }

    public void broadcastAll(Packet<?> packet) {
        for (ServerPlayer p : this.players) p.connection.send(packet);
    }

    public void broadcastSystemMessage(Component message, boolean overlay) {
        this.server.sendSystemMessage(message);
        for (ServerPlayer p : this.players) p.sendSystemMessage(message, overlay);
    }

    public void tick() {
    }
}
