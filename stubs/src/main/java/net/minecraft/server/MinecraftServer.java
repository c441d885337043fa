// Stand-in for the host's net.minecraft.server.MinecraftServer: holds its levels and
// players, ticks them, runs commands; its own messages go to standard output.
package net.minecraft.server;

import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.Lifecycle;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

public class MinecraftServer implements CommandSource {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final RegistryAccess.Frozen registries = loadRegistries();
    private final boolean dedicated;
    private final String localIp;
    private final int port;
    private volatile boolean running = true;
    private int tickCount;

    public MinecraftServer(boolean dedicated, String localIp, int port, int maxPlayers) {
        this.dedicated = dedicated;
        this.localIp = localIp;
        this.port = port;
        this.playerList = new PlayerList(this, maxPlayers);
    }

    /** The registries the data packs fill as the world loads: the damage types of data/NAMESPACE/damage_type/NAME.json. */
    public static RegistryAccess.Frozen loadRegistries() {
        MappedRegistry<DamageType> damageTypes = new MappedRegistry<>(Registries.DAMAGE_TYPE, Lifecycle.stable());
        new ReloadableResourceManager("data", ReloadableResourceManager.modPacks()).listResources("damage_type", id -> id.getPath().endsWith(".json"))
                .forEach((file, resource) -> {
                    String path = file.getPath();
                    try (Reader reader = resource.openAsReader()) {
                        damageTypes.register(ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath(file.getNamespace(),
                                path.substring("damage_type/".length(), path.length() - ".json".length()))),
                                DamageType.DIRECT_CODEC.parse(JsonOps.INSTANCE, JsonParser.parseReader(reader)).getOrThrow());
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                });
        return new RegistryAccess.ImmutableRegistryAccess(List.of(damageTypes)).freeze();
    }

    public RegistryAccess.Frozen registryAccess() {
        return this.registries;
    }

    public void addLevel(ServerLevel level) {
        this.levels.put(level.dimension(), level);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return this.levels.get(dimension);
    }

    public ServerLevel overworld() {
        return this.levels.get(Level.OVERWORLD);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return this.levels.values();
    }

    public PlayerList getPlayerList() {
        return this.playerList;
    }

    public Commands getCommands() {
        return this.commands;
    }

    public int getTickCount() {
        return this.tickCount;
    }

    /** One server tick: every level ticks, then the players' connections, then the player list. */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        this.tickCount++;
        for (ServerLevel level : this.levels.values()) level.tick();
        for (ServerPlayer player : this.playerList.getPlayers()) if (player.connection != null) player.connection.tick();
        this.playerList.tick();
    }

    public boolean isRunning() {
        return this.running;
    }

    public void halt(boolean waitForShutdown) {
        this.running = false;
    }

    /** The server stops, as the host's does: the ServerStoppingEvent, then every player is disconnected, told why. */
    public void stopServer() {
        this.running = false;
        net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.server.ServerStoppingEvent(this));
        this.playerList.removeAll();
    }

    public boolean isDedicatedServer() {
        return this.dedicated;
    }

    public String getLocalIp() {
        return this.localIp;
    }

    public int getPort() {
        return this.port;
    }

    public int getPlayerCount() {
        return this.playerList.getPlayerCount();
    }

    public List<ServerPlayer> getPlayers() {
        return this.playerList.getPlayers();
    }

    public CommandSourceStack createCommandSourceStack() {
        ServerLevel level = overworld();
        return new CommandSourceStack(this, level == null ? Vec3.ZERO : new Vec3(level.getSharedSpawnPos().getX(), level.getSharedSpawnPos().getY(), level.getSharedSpawnPos().getZ()), Vec2.ZERO, level,
            Commands.LEVEL_OWNERS, "Server", Component.literal("Server"), this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        System.out.println(message.getString());
    }

    @Override
    public boolean acceptsSuccess() {
        return true;
    }

    @Override
    public boolean acceptsFailure() {
        return true;
    }

    @Override
    public boolean shouldInformAdmins() {
        return true;
    }
}
