// Stand-in for the host's net.minecraft.client.multiplayer.ClientPacketListener: the client
// side of the play connection; it holds the tab list, sends through its connection and, each client tick, handles what
// the server sent: the level's blocks and block changes, entities into the client's level, their synced data and who rides them, tab-list
// entries, chat lines, the player's abilities, health and inventory slots, payloads to their registered client handlers; a closed connection
// shows the disconnected screen with its reason. A command the player types runs on the client when its own command tree knows it.
package net.minecraft.client.multiplayer;

import com.mojang.authlib.GameProfile;
import java.util.ArrayList;
import java.util.List;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.DisconnectedScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.world.Difficulty;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.network.protocol.common.ClientboundDisconnectPacket;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundContainerSetSlotPacket;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundLoginPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundSetHealthPacket;
import net.minecraft.network.protocol.game.ClientboundSetPassengersPacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.protocol.game.ClientboundTeleportEntityPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.event.ClientChatReceivedEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.registration.NetworkRegistry;
import org.jetbrains.annotations.Nullable;

public class ClientPacketListener implements ClientGamePacketListener {
    protected final Minecraft minecraft;
    private final Connection connection;
    private final RegistryAccess.Frozen registryAccess;
    @Nullable
    private final Screen postDisconnectScreen;
    private final Map<UUID, PlayerInfo> playerInfoMap = new LinkedHashMap<>();
    private final List<String> sentChat = new ArrayList<>();

    public ClientPacketListener(Minecraft minecraft, Connection connection, CommonListenerCookie cookie) {
        this.minecraft = minecraft;
        this.connection = connection;
        this.registryAccess = cookie.receivedRegistries();
        this.postDisconnectScreen = cookie.postDisconnectScreen();
        connection.setListener(this);
    }

    /**
     * One client tick of the connection: what the server sent is handled; a connection the server closed leaves the level
     * for the host's disconnected screen ("disconnect.lost"), which shows the reason and leads back to the screen the
     * connection was started from.
     */
    public void tick() {
        this.connection.tick();
        if (!this.connection.isConnected()) {
            this.minecraft.disconnect(new DisconnectedScreen(this.postDisconnectScreen != null ? this.postDisconnectScreen : new TitleScreen(),
                    Component.translatable("disconnect.lost"), this.connection.getDisconnectedReason()));
        }
    }

    /** The server ends the connection and says why. */
    @Override
    public void handleDisconnect(ClientboundDisconnectPacket packet) {
        this.connection.disconnect(packet.reason());
    }

    /** The payload goes to its registered client handler, with the local player, on the client's tick. */
    @Override
    public void handleCustomPayload(CustomPacketPayload payload) {
        NetworkRegistry.handle(payload, PacketFlow.CLIENTBOUND, () -> this.minecraft.player);
    }

    /**
     * The server took the player in: the client gets its level, its local player (the server's player, at his place) and
     * its game mode, builds its own command tree, the mod hears it log in, and the screen closes.
     */
    @Override
    public void handleLogin(ClientboundLoginPacket packet) {
        ClientLevel level = new ClientLevel(this, new ClientLevel.ClientLevelData(Difficulty.NORMAL, false, false), packet.dimension(), Level.overworldType());
        LocalPlayer player = new LocalPlayer(this.minecraft, level, this);
        player.setId(packet.playerId());
        player.moveTo(packet.position().x, packet.position().y, packet.position().z, packet.yRot(), packet.xRot());
        level.addEntity(player);
        this.minecraft.level = level;
        this.minecraft.player = player;
        this.minecraft.particleEngine.setLevel(level);
        this.minecraft.gameMode = new MultiPlayerGameMode(this.minecraft, this);
        this.minecraft.setPendingConnection(null);
        ClientCommandHandler.init();
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(player, this.connection));
        this.minecraft.setScreen(null);
    }

    /** A column of the server's level: its blocks stand in the client's level, its block entities read their update tags. */
    @Override
    public void handleLevelChunkWithLight(ClientboundLevelChunkWithLightPacket packet) {
        ClientLevel level = this.minecraft.level;
        if (level == null) return;
        packet.blocks().forEach((pos, state) -> level.setBlock(pos, state, 0));
        packet.blockEntities().forEach((pos, tag) -> {
            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (blockEntity != null) blockEntity.handleUpdateTag(tag, this.registryAccess);
        });
    }

    /** A block of the client's level as the server holds it now. */
    @Override
    public void handleBlockUpdate(ClientboundBlockUpdatePacket packet) {
        if (this.minecraft.level != null) this.minecraft.level.setBlock(packet.getPos(), packet.getBlockState(), 19);
    }

    /** A block entity of the client's level reads the data the server sent for it. */
    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        BlockEntity blockEntity = this.minecraft.level == null ? null : this.minecraft.level.getBlockEntity(packet.getPos());
        if (blockEntity != null && blockEntity.getType() == packet.getType()) blockEntity.onDataPacket(this.connection, packet, this.registryAccess);
    }

    /** The local player's health and food as the server holds them. */
    @Override
    public void handleSetHealth(ClientboundSetHealthPacket packet) {
        if (this.minecraft.player == null) return;
        this.minecraft.player.hurtTo(packet.getHealth());
        this.minecraft.player.getFoodData().setFoodLevel(packet.getFood());
        this.minecraft.player.getFoodData().setSaturation(packet.getSaturation());
    }

    /** A server entity enters the client's level: a player from its tab-list profile, any other entity from its type. */
    @Override
    public void handleAddEntity(ClientboundAddEntityPacket packet) {
        ClientLevel level = this.minecraft.level;
        if (level == null) return;
        Entity entity;
        if (packet.getType() == EntityType.PLAYER) {
            PlayerInfo info = getPlayerInfo(packet.getUUID());
            entity = info == null ? null : new RemotePlayer(level, info.getProfile());
        } else {
            entity = packet.getType() == null ? null : packet.getType().create(level);
        }
        if (entity == null) return;
        entity.setId(packet.getId());
        entity.setUUID(packet.getUUID());
        entity.moveTo(packet.getX(), packet.getY(), packet.getZ(), packet.getYRot(), packet.getXRot());
        entity.setDeltaMovement(packet.getMovement());
        if (entity instanceof ItemEntity drop) drop.setItem(packet.getItem());
        level.addEntity(entity);
    }

    @Override
    public void handleRemoveEntities(ClientboundRemoveEntitiesPacket packet) {
        if (this.minecraft.level == null) return;
        packet.getEntityIds().forEach(id -> this.minecraft.level.removeEntity(id, Entity.RemovalReason.DISCARDED));
    }

    /** An entity of the client's level (the local player too) stands where the server moved it, at rest. */
    @Override
    public void handleTeleportEntity(ClientboundTeleportEntityPacket packet) {
        Entity entity = this.minecraft.level == null ? null : this.minecraft.level.getEntity(packet.id());
        if (entity == null) return;
        entity.moveTo(packet.x(), packet.y(), packet.z(), packet.yRot(), packet.xRot());
        entity.setDeltaMovement(Vec3.ZERO);
    }

    /**
     * A server message (command feedback, notices) goes into the chat, or above the hotbar when it is an overlay message; a
     * player's chat line (with its sender) first posts ClientChatReceivedEvent.Player: a cancel hides it, else its message goes into the chat.
     */
    @Override
    public void handleSystemChat(ClientboundSystemChatPacket packet) {
        if (packet.overlay()) this.minecraft.gui.setOverlayMessage(packet.content(), false);
        else if (packet.sender() == null) this.minecraft.gui.getChat().addMessage(packet.content());
        else {
            ClientChatReceivedEvent.Player event = NeoForge.EVENT_BUS.post(new ClientChatReceivedEvent.Player(packet.content(), packet.sender()));
            if (!event.isCanceled()) this.minecraft.gui.getChat().addMessage(event.getMessage());
        }
    }

    /** A sound the server played near the player: the client's level plays it there, as his own (PlayLevelSoundEvent.AtPosition first). */
    @Override
    public void handleSoundEvent(ClientboundSoundPacket packet) {
        if (this.minecraft.level != null) this.minecraft.level.playSound(this.minecraft.player, packet.x(), packet.y(), packet.z(), packet.sound().value(), packet.source(),
                packet.volume(), packet.pitch());
    }

    /** No count: one particle moving by the distances times the speed; else count particles spread by the distances. */
    @Override
    public void handleParticleEvent(ClientboundLevelParticlesPacket packet) {
        if (this.minecraft.level == null) return;
        RandomSource random = this.minecraft.level.random;
        if (packet.count() == 0) {
            this.minecraft.level.addParticle(packet.particle(), packet.x(), packet.y(), packet.z(), packet.maxSpeed() * packet.xDist(),
                    packet.maxSpeed() * packet.yDist(), packet.maxSpeed() * packet.zDist());
            return;
        }
        for (int i = 0; i < packet.count(); i++) {
            this.minecraft.level.addParticle(packet.particle(), packet.x() + random.nextGaussian() * packet.xDist(),
                    packet.y() + random.nextGaussian() * packet.yDist(), packet.z() + random.nextGaussian() * packet.zDist(),
                    random.nextGaussian() * packet.maxSpeed(), random.nextGaussian() * packet.maxSpeed(), random.nextGaussian() * packet.maxSpeed());
        }
    }

    /** The local player's abilities, as his game mode on the server gives them. */
    @Override
    public void handlePlayerAbilities(ClientboundPlayerAbilitiesPacket packet) {
        if (this.minecraft.player == null) return;
        Abilities abilities = this.minecraft.player.getAbilities();
        abilities.invulnerable = packet.invulnerable();
        abilities.flying = packet.flying();
        abilities.mayfly = packet.canFly();
        abilities.instabuild = packet.instabuild();
        abilities.setFlyingSpeed(packet.flyingSpeed());
        abilities.setWalkingSpeed(packet.walkingSpeed());
    }

    /** Who rides an entity of the client's level: its old passengers get off, the named ones get on. */
    @Override
    public void handleSetEntityPassengersPacket(ClientboundSetPassengersPacket packet) {
        Entity vehicle = this.minecraft.level == null ? null : this.minecraft.level.getEntity(packet.vehicle());
        if (vehicle == null) return;
        List.copyOf(vehicle.getPassengers()).forEach(Entity::stopRiding);
        for (int id : packet.passengers()) {
            Entity passenger = this.minecraft.level.getEntity(id);
            if (passenger != null) passenger.startRiding(vehicle);
        }
    }

    /** Synced values of an entity of the client's level, as the server set them: the client's copy takes them. */
    @Override
    public void handleSetEntityData(ClientboundSetEntityDataPacket packet) {
        Entity entity = this.minecraft.level == null ? null : this.minecraft.level.getEntity(packet.id());
        if (entity != null) entity.getEntityData().assignValues(packet.packedItems());
    }

    /** A slot of the local player's inventory (container -2) as the server holds it. */
    @Override
    public void handleContainerSetSlot(ClientboundContainerSetSlotPacket packet) {
        if (this.minecraft.player != null && packet.containerId() == ClientboundContainerSetSlotPacket.PLAYER_INVENTORY) {
            this.minecraft.player.getInventory().setItem(packet.slot(), packet.itemStack());
        }
    }

    @Override
    public void handlePlayerInfoUpdate(ClientboundPlayerInfoUpdatePacket packet) {
        for (ClientboundPlayerInfoUpdatePacket.Entry entry : packet.entries()) {
            if (packet.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER)) {
                addPlayerInfo(new PlayerInfo(new GameProfile(entry.profileId(), entry.name())));
            }
            PlayerInfo info = getPlayerInfo(entry.profileId());
            if (info != null && packet.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY)) {
                info.setLatency(entry.latency());
            }
            if (info != null && packet.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE)) {
                info.setGameMode(entry.gameMode());
            }
        }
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
        send(new ServerboundChatPacket(message));
    }

    /** A command the player typed: the client's own command tree runs it when it knows it, else it goes to the server. */
    public void sendCommand(String command) {
        if (ClientCommandHandler.runCommand(command)) return;
        this.sentChat.add("/" + command);
        send(new ServerboundChatCommandPacket(command));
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
