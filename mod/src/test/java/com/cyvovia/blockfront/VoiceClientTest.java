package com.cyvovia.blockfront;

import io.netty.buffer.Unpooled;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The voice client sends what the voice server reads: a type byte, the player's secret, then the
 * payload; the first datagram is the handshake.
 */
class VoiceClientTest {

    @Test
    void sendsHandshakeThenVoiceWithSecret() throws Exception {
        try (DatagramSocket server = new DatagramSocket(0, InetAddress.getLoopbackAddress())) {
            server.setSoTimeout(5000);
            VoiceClient client = new VoiceClient(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort()), 42L);
            try {
                ByteBuffer handshake = receive(server);
                assertEquals(VoiceMessageType.HANDSHAKE.ordinal(), handshake.get());
                assertEquals(42L, handshake.getLong());
                assertEquals(0, handshake.remaining());

                client.completeHandshake();
                client.send(VoiceMessageType.VOICE_TO_SERVER, Unpooled.wrappedBuffer(new byte[] {1, 2, 3}));
                ByteBuffer voice = receive(server);
                while (voice.get(0) == VoiceMessageType.HANDSHAKE.ordinal()) {
                    voice = receive(server);
                }
                assertEquals(VoiceMessageType.VOICE_TO_SERVER.ordinal(), voice.get());
                assertEquals(42L, voice.getLong());
                byte[] audio = new byte[voice.remaining()];
                voice.get(audio);
                assertArrayEquals(new byte[] {1, 2, 3}, audio);
            } finally {
                client.close();
            }
        }
    }

    private static ByteBuffer receive(DatagramSocket socket) throws Exception {
        DatagramPacket packet = new DatagramPacket(new byte[512], 512);
        socket.receive(packet);
        return ByteBuffer.wrap(packet.getData(), 0, packet.getLength());
    }
}
