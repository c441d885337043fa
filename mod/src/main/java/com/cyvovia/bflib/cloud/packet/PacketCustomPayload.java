package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

import javax.annotation.Nonnull;

/**
 * A stream packet whose subclasses write and read their fields on data streams and handle
 * themselves on receipt. The packet's size is the number of bytes its fields take.
 */
public abstract class PacketCustomPayload extends Packet {

    public abstract void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException;

    public abstract void readPacketFromStream(@Nonnull DataInputStream dataInputStream) throws IOException;

    public abstract void processPacketOnMainThread(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler connectionHandler);

    @Override
    protected void writePacketData(@Nonnull DataOutput dataOut) throws IOException {
        if (dataOut instanceof DataOutputStream dataOutputStream) {
            this.writePacketToStream(dataOutputStream);
        } else {
            dataOut.write(this.toBytes());
        }
    }

    @Override
    protected void readPacketData(@Nonnull DataInput dataIn) throws IOException {
        this.readPacketFromStream(dataIn instanceof DataInputStream dataInputStream ? dataInputStream : new DataInputStream(new InputStream() {
            @Override
            public int read() throws IOException {
                try {
                    return dataIn.readUnsignedByte();
                } catch (EOFException e) {
                    return -1;
                }
            }
        }));
    }

    @Override
    public void processPacket(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler handler) {
        this.processPacketOnMainThread(channelType, handler);
    }

    @Override
    public int getPacketSize() {
        try {
            return this.toBytes().length;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private byte[] toBytes() throws IOException {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        this.writePacketToStream(new DataOutputStream(bytes));
        return bytes.toByteArray();
    }
}
