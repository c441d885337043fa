package com.cyvovia.bflib.cloud.encryption;

import com.cyvovia.bflib.cloud.packet.PacketCodec;
import com.cyvovia.bflib.cloud.packet.PacketRegistry;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendPoke;
import com.cyvovia.bflib.cloud.packet.primitives.EncryptionKeyExchangePacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.util.UUID;

import javax.crypto.SecretKey;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

/**
 * The AES/GCM handlers between the framing and the packet codec, keyed by the ECDH exchange.
 */
class EncryptionRoundTripTest {

    private static final PacketFriendPoke SECRET = new PacketFriendPoke(new UUID(7L, 9L), "meet at the bridge");

    /**
     * Sends the server's public key the way the handshake does and returns it as the client read it.
     */
    private static EncryptionKeyExchangePacket exchange(KeyPair server) throws Exception {
        ByteBuf buf = Unpooled.buffer();
        PacketRegistry.writePacket(new EncryptionKeyExchangePacket(server.getPublic()), buf);
        return (EncryptionKeyExchangePacket) PacketRegistry.readPacket(buf);
    }

    private static EmbeddedChannel sender(SecretKey key) throws Exception {
        AESEncryptionHandler encryption = new AESEncryptionHandler(key, false);
        encryption.activateEncryption();
        return new EmbeddedChannel(PacketCodec.createFrameEncoder(), encryption, new PacketCodec.PacketEncoder());
    }

    private static EmbeddedChannel receiver(SecretKey key) throws Exception {
        AESDecryptionHandler decryption = new AESDecryptionHandler(key);
        decryption.activateDecryption();
        return new EmbeddedChannel(PacketCodec.createFrameDecoder(), decryption, new PacketCodec.PacketDecoder());
    }

    private static ByteBuf sendOne(SecretKey key) throws Exception {
        EmbeddedChannel out = sender(key);
        out.writeOutbound(SECRET);
        ByteBuf wire = Unpooled.buffer();
        for (ByteBuf part = out.readOutbound(); part != null; part = out.readOutbound()) {
            wire.writeBytes(part);
            part.release();
        }
        return wire;
    }

    @Test
    void bothSidesDeriveTheSameKeyAndThePacketCrossesEncrypted() throws Exception {
        KeyPair server = EncryptionUtils.generateECDHKeyPair();
        KeyPair client = EncryptionUtils.generateECDHKeyPair();
        SecretKey clientKey = EncryptionUtils.deriveSharedSecret(client.getPrivate(), exchange(server).serverPublicKey());
        SecretKey serverKey = EncryptionUtils.deriveSharedSecret(server.getPrivate(), client.getPublic());
        assertArrayEquals(serverKey.getEncoded(), clientKey.getEncoded());

        ByteBuf wire = sendOne(clientKey);
        byte[] bytes = ByteBufUtil.getBytes(wire);
        assertFalse(new String(bytes, StandardCharsets.ISO_8859_1).contains("bridge"));

        EmbeddedChannel in = receiver(serverKey);
        in.writeInbound(wire);
        assertEquals(SECRET, in.readInbound());
    }

    @Test
    void wrongKeyClosesTheConnectionWithoutAPacket() throws Exception {
        KeyPair server = EncryptionUtils.generateECDHKeyPair();
        KeyPair client = EncryptionUtils.generateECDHKeyPair();
        KeyPair stranger = EncryptionUtils.generateECDHKeyPair();
        SecretKey clientKey = EncryptionUtils.deriveSharedSecret(client.getPrivate(), server.getPublic());
        SecretKey wrongKey = EncryptionUtils.deriveSharedSecret(server.getPrivate(), stranger.getPublic());

        EmbeddedChannel in = receiver(wrongKey);
        ByteBuf wire = sendOne(clientKey);

        in.writeInbound(wire);

        assertNull(in.readInbound());
        assertFalse(in.isOpen());
    }
}
