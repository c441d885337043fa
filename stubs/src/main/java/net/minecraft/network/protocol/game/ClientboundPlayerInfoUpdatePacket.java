// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket.
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class ClientboundPlayerInfoUpdatePacket implements Packet<ClientGamePacketListener> {
    private final EnumSet<Action> actions;
    private final List<Entry> entries = new ArrayList<>();

    public ClientboundPlayerInfoUpdatePacket(EnumSet<Action> actions, Collection<ServerPlayer> players) {
        this.actions = actions;
        for (ServerPlayer p : players) this.entries.add(new Entry(p.getUUID(), p.getGameProfile().getName(), p.connection.latency(), p.gameMode.getGameModeForPlayer()));
    }

    public ClientboundPlayerInfoUpdatePacket(FriendlyByteBuf buf) {
        this.actions = EnumSet.noneOf(Action.class);
        this.actions.addAll(buf.readList(b -> b.readEnum(Action.class)));
        this.entries.addAll(buf.readList(b -> new Entry(b.readUUID(), b.readUtf(), b.readVarInt(), b.readEnum(GameType.class))));
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeCollection(this.actions, FriendlyByteBuf::writeEnum);
        buf.writeCollection(this.entries, (b, entry) -> b.writeUUID(entry.profileId()).writeUtf(entry.name()).writeVarInt(entry.latency()).writeEnum(entry.gameMode()));
    }

    public EnumSet<Action> actions() { return this.actions; }
    public List<Entry> entries() { return this.entries; }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handlePlayerInfoUpdate(this);
    }

    public record Entry(UUID profileId, String name, int latency, GameType gameMode) {
    }

    public enum Action {
        ADD_PLAYER, INITIALIZE_CHAT, UPDATE_GAME_MODE, UPDATE_LISTED, UPDATE_LATENCY, UPDATE_DISPLAY_NAME
    }
}
