// Stand-in for the host's net.minecraft.server.network.ServerGamePacketListenerImpl: a
// player's server-side end; what is sent to the player goes to (and is recorded by) its Connection. Each server tick it
// handles what the player's client sent and, for a joined client, tells it of the level's entities as they come, move and go
// and of the slots of the player's inventory as they change.
package net.minecraft.server.network;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.network.registration.NetworkRegistry;

public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    public final Connection connection;
    public ServerPlayer player;
    private final MinecraftServer server;
    private int latency;
    /** Ids of the entities the joined client was told of. */
    private final IntSet seenEntities = new IntOpenHashSet();
    /** Where the joined client was last told each entity stands. */
    private final Map<Integer, ClientboundTeleportEntityPacket> sentPlaces = new HashMap<>();
    /** The player's inventory slots as the joined client was last told of them. */
    private final List<ItemStack> sentSlots = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, Connection connection, ServerPlayer player) {
        this.server = server;
        this.connection = connection;
        this.player = player;
        player.connection = this;
        connection.setListener(this);
    }

    public void send(Packet<?> packet) {
        this.connection.send(packet);
    }

    public void send(CustomPacketPayload payload) {
        this.connection.send(payload);
    }

    public void disconnect(Component reason) {
        this.connection.disconnect(reason);
        this.server.getPlayerList().remove(this.player);
    }

    public int latency() {
        return this.latency;
    }

    public void teleport(double x, double y, double z, float yRot, float xRot) {
        this.player.moveTo(x, y, z, yRot, xRot);
    }

    /** The payload goes to its registered server handler, with this player, on the server's tick. */
    @Override
    public void handleCustomPayload(CustomPacketPayload payload) {
        NetworkRegistry.handle(payload, PacketFlow.SERVERBOUND, () -> this.player);
    }

    /** A command the player typed runs with the player as its source (his place, his permission level). */
    @Override
    public void handleChatCommand(ServerboundChatCommandPacket packet) {
        this.server.getCommands().performPrefixedCommand(this.player.createCommandSourceStack(), "/" + packet.command());
    }

    /** A chat line the player typed: the ServerChatEvent first (a cancel stops it, a handler may change it), then every player gets it. */
    @Override
    public void handleChat(ServerboundChatPacket packet) {
        ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(this.player, packet.message(), Component.literal(packet.message())));
        if (!event.isCanceled()) this.server.getPlayerList().broadcastChatMessage(event.getMessage(), this.player);
    }

    /**
     * One server tick of this player's connection: what the client sent is handled, then the client sees the level's
     * entities and the changed slots of the player's inventory. A joined client that closed its end has left: the player leaves the server, as the host's disconnect does.
     */
    public void tick() {
        this.connection.tick();
        if (!this.connection.isJoined()) return;
        if (!this.connection.isConnected()) {
            this.server.getPlayerList().remove(this.player);
            return;
        }
        IntSet gone = new IntOpenHashSet(this.seenEntities);
        for (Entity entity : this.player.serverLevel().getAllEntities()) {
            gone.remove(entity.getId());
            ClientboundTeleportEntityPacket place = new ClientboundTeleportEntityPacket(entity);
            boolean moved = !place.equals(this.sentPlaces.put(entity.getId(), place));
            if (!this.seenEntities.add(entity.getId())) {
                if (moved) send(place);
                continue;
            }
            if (entity instanceof ServerPlayer other) {
                send(new ClientboundPlayerInfoUpdatePacket(EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER), List.of(other)));
            }
            if (entity != this.player) send(entity.getAddEntityPacket(new ServerEntity(this.player.serverLevel(), entity)));
        }
        if (!gone.isEmpty()) {
            this.seenEntities.removeAll(gone);
            this.sentPlaces.keySet().removeAll(gone);
            send(new ClientboundRemoveEntitiesPacket(gone.toIntArray()));
        }
        Inventory inventory = this.player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (slot == this.sentSlots.size()) this.sentSlots.add(ItemStack.EMPTY);
            if (ItemStack.matches(this.sentSlots.get(slot), inventory.getItem(slot))) continue;
            this.sentSlots.set(slot, inventory.getItem(slot).copy());
            send(new ClientboundContainerSetSlotPacket(ClientboundContainerSetSlotPacket.PLAYER_INVENTORY, 0, slot, inventory.getItem(slot).copy()));
        }
    }

    public MinecraftServer getServer() {
        return this.server;
    }
}
