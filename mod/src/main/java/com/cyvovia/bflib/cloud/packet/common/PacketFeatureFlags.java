package com.cyvovia.bflib.cloud.packet.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Sends all feature flags to the client.
 *
 * @param featureFlags A {@link Map} of {@link String} feature flag names mapped to a {@link Boolean} value representing whether or not that feature is enabled.
 */
public record PacketFeatureFlags(@NotNull Map<String, Boolean> featureFlags) implements IPacket {

    /**
     * {@link PacketIdentifier} reference for use in registry and codecs.
     */
    @NotNull
    public static final PacketIdentifier ID = new PacketIdentifier("PacketFeatureFlags");

    /**
     * Constructor for packet.
     */
    public PacketFeatureFlags(@NotNull ByteBuf byteBuffer) {

        // The map is decoded by IPacket.readFeatureFlags, which must stay the counterpart of the
        // writeFeatureFlags call below.
        this(IPacket.readFeatureFlags(byteBuffer));
    }

    @Override
    public void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException {

        // Each flag name is sent with its enabled value through the shared feature-flag writer.
        IPacket.writeFeatureFlags(byteBuffer, this.featureFlags);
    }

    @Override
    @NotNull
    public PacketIdentifier getPacketIdentifier() {

        return ID;
    }
}
