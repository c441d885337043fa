package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendPoke;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.TooLongFrameException;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * The PacketCodec framing and the PacketRegistry: frames split across reads are joined, and the ways a
 * frame or packet is refused.
 */
class PacketCodecRoundTripTest {

    private static final UUID A = UUID.fromString("11111111-2222-3333-4444-555555555555");
    private static final UUID B = UUID.fromString("66666666-7777-8888-9999-000000000000");

    static EmbeddedChannel sender() {
        return new EmbeddedChannel(PacketCodec.createFrameEncoder(), new PacketCodec.PacketEncoder());
    }

    static EmbeddedChannel receiver() {
        return new EmbeddedChannel(PacketCodec.createFrameDecoder(), new PacketCodec.PacketDecoder());
    }

    @Test
    void framesSplitAcrossReadsAreJoined() {
        EmbeddedChannel out = sender();
        out.writeOutbound(new PacketFriendPoke(A, "one"), new PacketFriendPoke(B, "two"));
        ByteBuf wire = Unpooled.buffer();
        for (ByteBuf part = out.readOutbound(); part != null; part = out.readOutbound()) {
            wire.writeBytes(part);
            part.release();
        }

        EmbeddedChannel in = receiver();
        in.writeInbound(wire.readRetainedSlice(5));
        in.writeInbound(wire.readRetainedSlice(wire.readableBytes()));

        assertEquals(new PacketFriendPoke(A, "one"), in.readInbound());
        assertEquals(new PacketFriendPoke(B, "two"), in.readInbound());
    }

    @Test
    void unknownPacketIdIsDropped() {
        ByteBuf frame = Unpooled.buffer();
        frame.writeInt(4 + 3);
        frame.writeInt(new PacketIdentifier("NoSuchPacket").hash());
        frame.writeBytes(new byte[] {1, 2, 3});
        EmbeddedChannel in = receiver();

        in.writeInbound(frame);

        assertNull(in.readInbound());
    }

    @Test
    void frameOverTheSizeLimitIsRefused() {
        ByteBuf frame = Unpooled.buffer();
        frame.writeInt(PacketCodec.DEFAULT_MAX_PACKET_SIZE + 1);
        frame.writeZero(16);
        EmbeddedChannel in = receiver();

        assertThrows(TooLongFrameException.class, () -> in.writeInbound(frame));
        assertNull(in.readInbound());
    }

    @Test
    void truncatedPacketIsMalformed() throws Exception {
        ByteBuf buf = Unpooled.buffer();
        PacketRegistry.writePacket(new PacketFriendPoke(A, "cut short"), buf);
        ByteBuf truncated = buf.slice(0, buf.readableBytes() - 4);

        assertThrows(DecoderException.class, () -> PacketRegistry.readPacket(truncated));
    }

    @Test
    void unregisteredPacketIsNotWritten() {
        IPacket stranger = new IPacket() {
            @Override
            public void writePacketToBuffer(ByteBuf byteBuffer) {
            }

            @Override
            public PacketIdentifier getPacketIdentifier() {
                return new PacketIdentifier("Stranger");
            }
        };

        assertThrows(java.io.IOException.class, () -> PacketRegistry.writePacket(stranger, Unpooled.buffer()));
    }
}
