/*
 * Builds a client packet listener with no server behind it, so code that expects a
 * ClientPacketListener can run against local data. The constructor creates a fresh clientbound
 * Connection and a cookie from createCookie, which gathers the player's profile, a telemetry
 * session and the registry set from buildRegistries. Those registries are built once and kept in a
 * static field, which registryAccess later returns.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.CommonListenerCookie;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.telemetry.WorldSessionTelemetryManager;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;
import net.minecraft.server.ServerLinks;
import net.minecraft.world.flag.FeatureFlagSet;
import net.minecraft.world.level.dimension.BuiltinDimensionTypes;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.network.connection.ConnectionType;

import org.jetbrains.annotations.NotNull;

/**
 * Client packet listener backed by an unconnected local connection and a minimal set of registries.
 */
public class LocalPacketListener extends ClientPacketListener {

    /**
     * Every cookie this class creates gets this same map instance, and nothing here puts entries
     * into it.
     */
    private static final Map<String, String> extraData = new Object2ObjectOpenHashMap<>();

    /**
     * Stays null until the first buildRegistries call. The constructor always makes that call
     * through createCookie, so registryAccess on an instance never returns null.
     */
    private static RegistryAccess.Frozen cachedRegistries;

    public LocalPacketListener(@NotNull Minecraft minecraft) {
        super(minecraft, new Connection(PacketFlow.CLIENTBOUND), createCookie(minecraft));
    }

    @NotNull
    public static CommonListenerCookie createCookie(@NotNull Minecraft minecraft) {
        return new CommonListenerCookie(
                minecraft.getGameProfile(),
                createTelemetryManager(minecraft),
                buildRegistries().freeze(),
                FeatureFlagSet.of(),
                "local",
                createLocalServerData(),
                new PostDisconnectScreen(),
                null,
                null,
                false,
                extraData,
                ServerLinks.EMPTY,
                ConnectionType.OTHER
        );
    }

    @NotNull
    public static RegistryAccess.Frozen buildRegistries() {
        // Later calls return the first result, so every listener and cookie shares one registry
        // access.
        if (cachedRegistries != null) return cachedRegistries;

        final List<Registry<?>> registries = new ObjectArrayList<>();

        final NullHolderRegistry<DimensionType> dimensionTypes = new NullHolderRegistry<>(Registries.DIMENSION_TYPE);
        // Only the overworld entry is registered here; the damage type and biome registries added
        // below stay empty.
        Registry.register(dimensionTypes, BuiltinDimensionTypes.OVERWORLD, LocalDimensionType.OVERWORLD);

        registries.add(new NullHolderRegistry<>(Registries.DAMAGE_TYPE));
        registries.add(new NullHolderRegistry<>(Registries.BIOME));
        registries.add(dimensionTypes);

        // Assigns the cache and returns it in one step. These three registries make up the whole
        // frozen access.
        return cachedRegistries = new RegistryAccess.ImmutableRegistryAccess(registries).freeze();
    }

    @NotNull
    public static ServerData createLocalServerData() {
        return new ServerData("Local", "localhost", ServerData.Type.OTHER);
    }

    @NotNull
    public static WorldSessionTelemetryManager createTelemetryManager(@NotNull Minecraft minecraft) {
        return minecraft.getTelemetryManager().createWorldSessionManager(false, Duration.ZERO, null);
    }

    @Override
    @NotNull
    public RegistryAccess.Frozen registryAccess() {
        return cachedRegistries;
    }
}
