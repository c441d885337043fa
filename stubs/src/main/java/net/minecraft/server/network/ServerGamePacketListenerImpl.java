// Stand-in for the host's net.minecraft.server.network.ServerGamePacketListenerImpl: a
// player's server-side end; what is sent to the player goes to (and is recorded by) its Connection. Each server tick it
// handles what the player's client sent (chat, commands, hotbar slot, entity attacks and clicks, item use, block use, a passenger's
// movement keys, his walk) and, for a joined client, sends it the level's blocks once and each block changed after, tells it of the level's
// entities as they come (with their synced data), move and go, who rides them, and of the player's abilities (his game mode's),
// his health and the slots of his inventory as they change. A disconnect tells the client why.
package net.minecraft.server.network;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetHealthPacket;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.network.protocol.game.ServerboundInteractPacket;
import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerActionPacket;
import net.minecraft.network.protocol.game.ServerboundPlayerInputPacket;
import net.minecraft.network.protocol.game.ServerboundSetCarriedItemPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemOnPacket;
import net.minecraft.network.protocol.game.ServerboundUseItemPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerEntity;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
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
    /** Who rides each entity, as the joined client was last told. */
    private final Map<Integer, int[]> sentPassengers = new HashMap<>();
    /** The player's abilities (his game mode's) as the joined client was last told of them. */
    private ClientboundPlayerAbilitiesPacket sentAbilities;
    /** Whether the joined client was sent the level's blocks (it then hears of each change). */
    private boolean blocksSent;
    /** The player's health and food as the joined client was last told of them. */
    private ClientboundSetHealthPacket sentHealth;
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

    /** The client is told why (the host's disconnect packet), then the connection closes and the player leaves. */
    public void disconnect(Component reason) {
        send(new ClientboundDisconnectPacket(reason));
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

    /** The hotbar slot the player's client selected is the one he holds (a use of the item he held ends). */
    @Override
    public void handleSetCarriedItem(ServerboundSetCarriedItemPacket packet) {
        if (packet.getSlot() < 0 || packet.getSlot() >= Inventory.getSelectionSize()) return;
        if (this.player.getInventory().selected != packet.getSlot() && this.player.getUsedItemHand() == InteractionHand.MAIN_HAND) this.player.stopUsingItem();
        this.player.getInventory().selected = packet.getSlot();
    }

    /** The player attacks or right-clicks an entity of his level, as his client asked (not while he is dead). */
    @Override
    public void handleInteract(ServerboundInteractPacket packet) {
        Entity target = packet.getTarget(this.player.serverLevel());
        if (target == null || target == this.player || this.player.isDeadOrDying()) return;
        this.player.setShiftKeyDown(packet.usingSecondaryAction());
        if (packet.attack()) this.player.attack(target);
        else this.player.interactOn(target, packet.hand());
    }

    /** A right click with the item in the hand, at no block or entity, looking where the client looked (not while he is dead). */
    @Override
    public void handleUseItem(ServerboundUseItemPacket packet) {
        if (this.player.isDeadOrDying()) return;
        this.player.setYRot(packet.yRot());
        this.player.setXRot(packet.xRot());
        this.player.gameMode.useItem(this.player, this.player.serverLevel(), this.player.getItemInHand(packet.getHand()), packet.getHand());
    }

    /**
     * A right click on a block within the player's reach (not while he is dead): his game mode's use of it (the
     * RightClickBlock event, the block's use, the held item's use on it); the client then hears how the block and the one
     * beside the clicked face stand.
     */
    @Override
    public void handleUseItemOn(ServerboundUseItemOnPacket packet) {
        BlockHitResult hit = packet.getHitResult();
        BlockPos pos = hit.getBlockPos();
        if (this.player.isDeadOrDying() || this.player.getEyePosition().distanceToSqr(Vec3.atCenterOf(pos)) > 64.0) return;
        this.player.gameMode.useItemOn(this.player, this.player.serverLevel(), this.player.getItemInHand(packet.getHand()), packet.getHand(), hit);
        send(new ClientboundBlockUpdatePacket(this.player.serverLevel(), pos));
        send(new ClientboundBlockUpdatePacket(this.player.serverLevel(), pos.relative(hit.getDirection())));
    }

    /** The client let go of the use button: the item in use is released. */
    @Override
    public void handlePlayerAction(ServerboundPlayerActionPacket packet) {
        if (packet.getAction() == ServerboundPlayerActionPacket.Action.RELEASE_USE_ITEM) this.player.stopUsingItem();
    }

    /** A passenger's movement keys: his strafe and forward input (which his vehicle reads), jump and sneak. */
    @Override
    public void handlePlayerInput(ServerboundPlayerInputPacket packet) {
        if (!this.player.isPassenger()) return;
        if (Math.abs(packet.xxa()) <= 1.0F) this.player.xxa = packet.xxa();
        if (Math.abs(packet.zza()) <= 1.0F) this.player.zza = packet.zza();
        this.player.setJumping(packet.isJumping());
        this.player.setShiftKeyDown(packet.isShiftKeyDown());
    }

    /** Where the player's client moved him on foot (his walk): he stands there, and his client, which put him there, is not told again. */
    @Override
    public void handleMovePlayer(ServerboundMovePlayerPacket packet) {
        if (this.player.isPassenger() || this.player.isDeadOrDying()) return;
        this.player.moveTo(packet.getX(this.player.getX()), packet.getY(this.player.getY()), packet.getZ(this.player.getZ()),
                packet.getYRot(this.player.getYRot()), packet.getXRot(this.player.getXRot()));
        this.player.setOnGround(packet.isOnGround());
        this.sentPlaces.put(this.player.getId(), new ClientboundTeleportEntityPacket(this.player));
    }

    /**
     * One server tick of this player's connection: what the client sent is handled, then the client sees the level's
     * entities (a new one with its synced values that differ from their defined ones) and who rides them, and the player's changed abilities and inventory slots. A joined client that closed its end has left: the player leaves the server, as the host's disconnect does.
     */
    public void tick() {
        this.connection.tick();
        if (!this.connection.isJoined()) return;
        if (!this.connection.isConnected()) {
            this.server.getPlayerList().remove(this.player);
            return;
        }
        if (!this.blocksSent) {
            this.blocksSent = true;
            java.util.Set<ChunkPos> chunks = new java.util.LinkedHashSet<>();
            this.player.serverLevel().blockPositions().forEach(pos -> chunks.add(new ChunkPos(pos)));
            chunks.forEach(chunk -> send(new ClientboundLevelChunkWithLightPacket(this.player.serverLevel().getChunk(chunk.x, chunk.z),
                    this.player.serverLevel().registryAccess())));
        }
        IntSet gone = new IntOpenHashSet(this.seenEntities);
        for (Entity entity : this.player.serverLevel().getAllEntities()) {
            gone.remove(entity.getId());
            ClientboundTeleportEntityPacket place = new ClientboundTeleportEntityPacket(entity);
            boolean moved = !place.equals(this.sentPlaces.put(entity.getId(), place));
            if (!this.seenEntities.add(entity.getId())) {
                if (moved) send(place);
            } else {
                if (entity instanceof ServerPlayer other) {
                    send(new ClientboundPlayerInfoUpdatePacket(EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
                            ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE), List.of(other)));
                }
                send(entity != this.player ? entity.getAddEntityPacket(new ServerEntity(this.player.serverLevel(), entity)) : place);
                List<SynchedEntityData.DataValue<?>> values = entity.getEntityData().getNonDefaultValues();
                if (values != null) send(new ClientboundSetEntityDataPacket(entity.getId(), values));
            }
            ClientboundSetPassengersPacket riders = new ClientboundSetPassengersPacket(entity);
            int[] sentRiders = this.sentPassengers.put(entity.getId(), riders.passengers());
            if (!Arrays.equals(riders.passengers(), sentRiders == null ? new int[0] : sentRiders)) send(riders);
        }
        // The host tracks a player for the others only: dead and gone from the level, he stays his client's local player,
        // and after his respawn the client hears where he stands.
        gone.remove(this.player.getId());
        if (!gone.isEmpty()) {
            this.seenEntities.removeAll(gone);
            this.sentPlaces.keySet().removeAll(gone);
            this.sentPassengers.keySet().removeAll(gone);
            send(new ClientboundRemoveEntitiesPacket(gone.toIntArray()));
        }
        ClientboundPlayerAbilitiesPacket abilities = new ClientboundPlayerAbilitiesPacket(this.player.getAbilities());
        if (!abilities.equals(this.sentAbilities)) send(this.sentAbilities = abilities);
        ClientboundSetHealthPacket health = new ClientboundSetHealthPacket(this.player.getHealth(), this.player.getFoodData().getFoodLevel(),
                this.player.getFoodData().getSaturationLevel());
        if (!health.equals(this.sentHealth)) send(this.sentHealth = health);
        Inventory inventory = this.player.getInventory();
        for (int slot = 0; slot < inventory.getContainerSize(); slot++) {
            if (slot == this.sentSlots.size()) this.sentSlots.add(ItemStack.EMPTY);
            if (ItemStack.matches(this.sentSlots.get(slot), inventory.getItem(slot))) continue;
            this.sentSlots.set(slot, inventory.getItem(slot).copy());
            send(new ClientboundContainerSetSlotPacket(ClientboundContainerSetSlotPacket.PLAYER_INVENTORY, 0, slot, inventory.getItem(slot).copy()));
        }
    }

    /** A block of the player's level changed: a joined client that has the level's blocks hears how it stands now (its block entity's data too). */
    public void blockChanged(BlockPos pos) {
        if (!this.blocksSent || !this.connection.isJoined()) return;
        send(new ClientboundBlockUpdatePacket(this.player.serverLevel(), pos));
        BlockEntity blockEntity = this.player.serverLevel().getBlockEntity(pos);
        if (blockEntity != null && blockEntity.getUpdatePacket() instanceof Packet<?> update) send(update);
    }

    /** Synced values of an entity that the server changed: a joined client told of the entity gets them. */
    public void sendEntityData(Entity entity, List<SynchedEntityData.DataValue<?>> values) {
        if (this.seenEntities.contains(entity.getId())) send(new ClientboundSetEntityDataPacket(entity.getId(), values));
    }

    public MinecraftServer getServer() {
        return this.server;
    }
}
