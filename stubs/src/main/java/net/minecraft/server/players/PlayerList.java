// Stand-in for the host's net.minecraft.server.players.PlayerList: the players on a server;
// joins, leaves and respawns post the loader's player events.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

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

    /** Adds a player that joined; the player enters its level, then the PlayerLoggedInEvent is posted. */
    public void placeNewPlayer(ServerPlayer player) {
        this.players.add(player);
        player.serverLevel().addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** A player leaves (his connection closed): the PlayerLoggedOutEvent is posted, then he leaves the list and the level. */
    public void remove(ServerPlayer player) {
        if (!this.players.contains(player)) return;
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (this.players.remove(player)) player.discard();
    }

    /** The server stops: each player is disconnected with the host's shutdown message. */
    public void removeAll() {
        for (ServerPlayer p : this.players) {
            if (p.connection != null) p.connection.disconnect(Component.translatable("multiplayer.disconnect.server_shutdown"));
        }
    }

    /** A dead player comes back at his level's spawn (the host makes a new player entity; here the same one returns), then the PlayerRespawnEvent is posted. */
    public ServerPlayer respawn(ServerPlayer player, boolean keepInventory) {
        ServerLevel level = player.serverLevel();
        player.unsetRemoved();
        player.setHealth(player.getMaxHealth());
        player.deathTime = 0;
        player.moveTo(level.getSharedSpawnPos().getX() + 0.5, level.getSharedSpawnPos().getY(), level.getSharedSpawnPos().getZ() + 0.5, 0.0F, 0.0F);
        level.addFreshEntity(player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }

    /** A player's chat line goes to the server's log ("<name> text") and to every player as player chat with its sender (in the chat type "chat.type.text"). */
    public void broadcastChatMessage(Component message, ServerPlayer sender) {
        this.server.sendSystemMessage(Component.literal("<" + sender.getScoreboardName() + "> ").append(message));
        Component line = Component.translatable("chat.type.text", sender.getDisplayName(), message);
        for (ServerPlayer p : this.players) if (p.connection != null) p.connection.send(new ClientboundSystemChatPacket(line, false, sender.getUUID()));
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
