// Stand-in for the host's net.minecraft.client.multiplayer.ClientPacketListener (written from its callers): the client
// side of the play connection; it holds the tab list and sends through its connection.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import org.jetbrains.annotations.Nullable;

public class ClientPacketListener {
    protected final Minecraft minecraft;
    private final Connection connection;
    private final RegistryAccess.Frozen registryAccess;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();
    private final List<String> sentChat = new ArrayList<>();

    public ClientPacketListener(Minecraft minecraft, Connection connection, CommonListenerCookie cookie) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.registryAccess = cookie.receivedRegistries();
    }

    public Connection getConnection() {
        return this.connection;
    }

    public RegistryAccess.Frozen registryAccess() {
        return this.registryAccess;
    }

    public void send(Packet<?> packet) {
        this.connection.send(packet);
    }

    /** Chat lines and commands (with their '/') sent to the server, in order. */
    public List<String> getSentChat() {
        return this.sentChat;
    }

    public void sendChat(String message) {
        this.sentChat.add(message);
    }

    public void sendCommand(String command) {
        this.sentChat.add("/" + command);
    }

    /** Adds (or replaces) a tab-list entry. */
    public void addPlayerInfo(PlayerInfo info) {
        this.playerInfoMap.put(info.getProfile().getId(), info);
    }

    @Nullable
    public Collection<UUID> getOnlinePlayerIds() {
        return this.playerInfoMap.keySet();
    }

    public PlayerInfo getPlayerInfo(UUID id) {
        return this.playerInfoMap.get(id);
    }

    @Nullable
    public PlayerInfo getPlayerInfo(String name) {
        for (PlayerInfo info : this.playerInfoMap.values()) {
            if (info.getProfile().getName().equals(name)) {
                return info;
            }
        }
        return null;
    }
}
