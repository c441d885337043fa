/*
 * A client packet listener for a level with no server. It wraps a new clientbound Connection and a
 * session cookie built from the player's profile, empty feature flags, a LAN server entry and a
 * title screen. Its registry access holds empty damage-type and biome registries.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.CommonListenerCookie;
import net.minecraft.server.ServerLinks;
import net.minecraft.world.flag.FeatureFlagSet;
import net.neoforged.neoforge.network.connection.ConnectionType;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.telemetry.WorldSessionTelemetryManager;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;

public class DummyPacketListener extends ClientPacketListener {

    private final RegistryAccess registryAccess;

    public DummyPacketListener(Minecraft minecraft) {
        // Java runs super first, so the cookie's registry access comes from the static factory;
        // the field below gets a second, separate instance.
        super(minecraft, new Connection(PacketFlow.CLIENTBOUND), new CommonListenerCookie(minecraft.getGameProfile(), createTelemetryManager(minecraft), createRegistryAccess().freeze(),
                FeatureFlagSet.of(), null, createServerData(), new TitleScreen(), null, null, false, Map.of(), ServerLinks.EMPTY, ConnectionType.OTHER));
        this.registryAccess = createRegistryAccess();
    }

    public static RegistryAccess createRegistryAccess() {
        List<TempRegistry<?>> tempRegistries = new ObjectArrayList<>();

        tempRegistries.add(new TempRegistry<>(Registries.DAMAGE_TYPE));
        // TempRegistry returns no holder for any key, so lookups in these registries find nothing.
        tempRegistries.add(new TempRegistry<>(Registries.BIOME));
        return new RegistryAccess.ImmutableRegistryAccess(tempRegistries);
    }

    public static ServerData createServerData() {
        return new ServerData("Local", "localhost", ServerData.Type.LAN);
    }

    public static WorldSessionTelemetryManager createTelemetryManager(Minecraft minecraft) {
        // A session manager made from the client's own telemetry manager with a zero Duration.
        return minecraft.getTelemetryManager().createWorldSessionManager(false, Duration.ZERO, null);
    }

    @Nonnull
    @Override
    public RegistryAccess.Frozen registryAccess() {
        // Freezes the field's registry access on each call.
        return this.registryAccess.freeze();
    }
}
