/*
 * Builds a client packet listener that runs without a real server, over a new clientbound
 * Connection and a cookie filled with local defaults. The constructor calls createLocalCookie,
 * which calls getLocalRegistries and so fills the static registry cache before registryAccess is
 * ever asked for it. Every listener shares that one cached registry set and the one extras map.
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

public class LocalPacketListener extends ClientPacketListener {

    /**
     * One static map is passed as the extras of every cookie, so every cookie made here holds the
     * same map instance.
     */
    private static final Map<String, String> localCookieExtras = new Object2ObjectOpenHashMap<>();
    /**
     * Null until the first getLocalRegistries call; every later call, and registryAccess, returns
     * this same instance.
     */
    private static RegistryAccess.Frozen cachedRegistries;

    public LocalPacketListener(@NotNull Minecraft minecraft) {
        // Cookie creation runs before the super constructor, so cachedRegistries is filled by the
        // time registryAccess can be called.
        super(minecraft, new Connection(PacketFlow.CLIENTBOUND), createLocalCookie(minecraft));
    }

    @NotNull
    public static CommonListenerCookie createLocalCookie(@NotNull Minecraft minecraft) {
        return new CommonListenerCookie(
                minecraft.getGameProfile(),
                createTelemetry(minecraft),
                getLocalRegistries().freeze(),
                FeatureFlagSet.of(),
                "local",
                createLocalServerData(),
                new LocalPacketCookie(),
                null,
                null,
                false,
                localCookieExtras,
                ServerLinks.EMPTY,
                ConnectionType.OTHER
        );
    }

    @NotNull
    public static RegistryAccess.Frozen getLocalRegistries() {
        if (cachedRegistries != null) {
            return cachedRegistries;
        }

        final List<Registry<?>> list = new ObjectArrayList<>();

        final LocalRegistry<DimensionType> dimTypeReg = new LocalRegistry<>(Registries.DIMENSION_TYPE);
        // Only the dimension type registry gets an entry, the overworld type; the damage type and
        // biome registries are left empty.
        Registry.register(dimTypeReg, BuiltinDimensionTypes.OVERWORLD, DimensionTypeData.overworld);

        list.add(new LocalRegistry<>(Registries.DAMAGE_TYPE));
        list.add(new LocalRegistry<>(Registries.BIOME));
        list.add(dimTypeReg);

        // Caching here means the three registries are built only once, however many cookies or
        // listeners are created.
        cachedRegistries = new RegistryAccess.ImmutableRegistryAccess(list).freeze();
        return cachedRegistries;
    }

    @NotNull
    public static ServerData createLocalServerData() {
        return new ServerData("Local", "localhost", ServerData.Type.OTHER);
    }

    @NotNull
    public static WorldSessionTelemetryManager createTelemetry(@NotNull Minecraft minecraft) {
        // The session manager is made with a zero load duration and no extra name.
        return minecraft.getTelemetryManager().createWorldSessionManager(false, Duration.ZERO, null);
    }

    @NotNull
    @Override
    public RegistryAccess.Frozen registryAccess() {
        // Returns the static cache without building it, which depends on the constructor having
        // already run getLocalRegistries.
        return cachedRegistries;
    }
}
