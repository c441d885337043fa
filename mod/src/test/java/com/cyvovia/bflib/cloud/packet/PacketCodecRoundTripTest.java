package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.NotificationPrompt;
import com.cyvovia.bflib.cloud.common.NotificationTone;
import com.cyvovia.bflib.cloud.common.NotificationType;
import com.cyvovia.bflib.cloud.common.mm.SearchGame;
import com.cyvovia.bflib.cloud.common.mm.SearchRegion;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationFromCloud;
import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanSetOfficer;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendPoke;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemStickerAdd;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearch;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyEditSettings;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyInvite;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketEditMood;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.DecoderException;
import io.netty.handler.codec.TooLongFrameException;

import java.util.UUID;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.MethodSource;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

/**
 * Packets written through the PacketCodec framing and read back through the PacketRegistry, and the
 * ways a frame is refused.
 */
class PacketCodecRoundTripTest {

    private static final UUID A = UUID.fromString("11111111-2222-3333-4444-555555555555");
    private static final UUID B = UUID.fromString("66666666-7777-8888-9999-000000000000");

    static Stream<IPacket> onePacketOfEachFamily() {
        return Stream.of(
            new PacketFriendPoke(A, "hi there"),
            new PacketPartyInvite(B),
            new PacketPartyEditSettings(3, SearchGame.TEAM_DEATHMATCH),
            new PacketClanSetOfficer(A, true),
            new PacketMMSearch(SearchGame.DOMINATION, SearchRegion.ALL),
            new PacketInventoryItemStickerAdd(A, B, 2),
            new PacketEditMood("ready"),
            new PacketNotificationFromCloud("invite", NotificationType.PARTY_INVITES, A, B, 200, true,
                NotificationTone.SUCCESS, NotificationPrompt.INVITE));
    }

    static EmbeddedChannel sender() {
        return new EmbeddedChannel(PacketCodec.createFrameEncoder(), new PacketCodec.PacketEncoder());
    }

    static EmbeddedChannel receiver() {
        return new EmbeddedChannel(PacketCodec.createFrameDecoder(), new PacketCodec.PacketDecoder());
    }

    /**
     * Moves every buffer the sender wrote into the receiver.
     */
    static void transfer(EmbeddedChannel from, EmbeddedChannel to) {
        for (Object message = from.readOutbound(); message != null; message = from.readOutbound()) {
            to.writeInbound(message);
        }
    }

    @ParameterizedTest
    @MethodSource("onePacketOfEachFamily")
    void packetSurvivesFramingAndRegistry(IPacket packet) {
        EmbeddedChannel out = sender();
        EmbeddedChannel in = receiver();

        out.writeOutbound(packet);
        transfer(out, in);

        assertEquals(packet, in.readInbound());
        assertNull(in.readInbound());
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
