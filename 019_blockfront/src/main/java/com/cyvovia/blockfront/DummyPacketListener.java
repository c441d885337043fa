package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.time.Duration;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.telemetry.WorldSessionTelemetryManager;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.PacketFlow;

/**
 * A client packet listener over a fresh clientbound Connection that answers registry queries from
 * its own small registry set.
 */
public class DummyPacketListener extends ClientPacketListener {

    private final RegistryAccess registryAccess;

    public DummyPacketListener(Minecraft minecraft) {
        super(minecraft, new MainMenuScreen(), new Connection(PacketFlow.CLIENTBOUND), createServerData(),
                minecraft.getUser().m_92548_(), createTelemetryManager(minecraft));
        // This is assigned after super. If the parent constructor calls m_105152_, it gets null.
        this.registryAccess = createRegistryAccess();
    }

    public static RegistryAccess createRegistryAccess() {
        // Only these two registries exist, each an empty TempRegistry whose reference lookup
        // returns null.
        List<TempRegistry<?>> tempRegistries = new ObjectArrayList<>();

        tempRegistries.add(new TempRegistry<>(Registries.f_268580_));
        tempRegistries.add(new TempRegistry<>(Registries.f_256952_));
        return new RegistryAccess.ImmutableRegistryAccess(tempRegistries);
    }

    public static ServerData createServerData() {
        return new ServerData("Local", "localhost", true);
    }

    public static WorldSessionTelemetryManager createTelemetryManager(Minecraft minecraft) {
        // The telemetry manager is built with Duration.ZERO and a null third argument.
        return minecraft.m_261007_().m_285995_(false, Duration.ZERO, null);
    }

    @Nonnull
    @Override
    public RegistryAccess m_105152_() {
        return this.registryAccess;
    }
}
