package com.cyvovia.bflib.cloud.packet;

import org.jetbrains.annotations.NotNull;

/**
 * Observer interface for packet encoding/decoding events.
 *
 * <p>Implement this interface to receive callbacks for packet encoding and decoding
 * events. Useful for metrics collection, logging, debugging, or monitoring.
 *
 * <p>All methods have default implementations that do nothing, allowing you to
 * override only the events you're interested in.
 *
 * <h3>Usage Example:</h3>
 * <pre>{@code
 * PacketCodec.setObserver(new PacketObserver() {
 *     @Override
 *     public void onPacketDecoded(IPacket packet, int bytes) {
 *         metricsCollector.increment("packets.decoded");
 *         metricsCollector.increment("packets.bytes.decoded", bytes);
 *     }
 *
 *     @Override
 *     public void onPacketDecodeFailed(int packetHash, int bytes) {
 *         metricsCollector.increment("packets.decode.failed");
 *     }
 * });
 * }</pre>
 *
 * @see PacketCodec
 */
public interface PacketObserver {

    /**
     * Called when a packet is successfully decoded from a ByteBuf.
     *
     * @param packet the decoded packet
     * @param bytes the number of bytes in the encoded packet
     */
    default void onPacketDecoded(@NotNull IPacket packet, int bytes) {}

    /**
     * Called when packet decoding fails (unknown or malformed packet).
     *
     * @param packetHash the hash read from the start of the packet, or 0 if it has fewer than four bytes
     * @param bytes the number of bytes in the failed packet
     */
    default void onPacketDecodeFailed(int packetHash, int bytes) {}

    /**
     * Called when a packet is successfully encoded to a ByteBuf.
     *
     * @param packet the encoded packet
     * @param bytes the number of bytes in the encoded packet
     */
    default void onPacketEncoded(@NotNull IPacket packet, int bytes) {}

    /**
     * Called when packet encoding fails.
     *
     * @param packet the packet that failed to encode
     */
    default void onPacketEncodeFailed(@NotNull IPacket packet) {}
}
