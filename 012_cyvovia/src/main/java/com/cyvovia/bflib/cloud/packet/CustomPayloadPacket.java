package com.cyvovia.bflib.cloud.packet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.annotation.Nonnull;

/**
 * An abstract class representing a custom payload packet to be sent and received over a network.
 * Inherits from the Packet class.
 */
public abstract class CustomPayloadPacket extends Packet {
    public CustomPayloadPacket() {
    }

    /**
     * Reads nothing from the stream; each subclass constructor reads its own fields after this
     * one.
     */
    public CustomPayloadPacket(@Nonnull DataInputStream dataInputStream) throws IOException {
    }

    /**
     * Each payload writes its own fields, in the order its stream constructor reads them back.
     */
    @Override
    public abstract void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException;
}
