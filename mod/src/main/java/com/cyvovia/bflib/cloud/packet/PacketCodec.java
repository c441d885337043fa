package com.cyvovia.bflib.cloud.packet;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelOutboundHandlerAdapter;
import io.netty.channel.ChannelPromise;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.LengthFieldPrepender;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Factory and utility class for Netty pipeline packet handlers.
 *
 * <p>Provides convenient static factory methods for creating the complete frame encoding/decoding
 * and packet serialization handlers needed for Netty pipelines. This centralizes all packet codec
 * configuration in one place, making it easier to configure default behavior.
 *
 * <h3>Usage:</h3>
 * <pre>{@code
 * ctx.pipeline().addFirst(
 *     PacketCodec.createFrameDecoder(),
 *     PacketCodec.createFrameEncoder(),
 *     new PacketCodec.PacketEncoder(),
 *     new PacketCodec.PacketDecoder()
 * );
 * }</pre>
 *
 * <h3>Frame Format:</h3>
 * <pre>
 * ┌──────────────┬────────────────────────┐
 * │ Length (4B)  │ Packet (variable size) │
 * │ Big-endian   │ Payload bytes          │
 * └──────────────┴────────────────────────┘
 * </pre>
 *
 * @see IPacket
 * @see PacketRegistry
 * @see com.cyvovia.bflib.cloud.connection.Connection
 */
public final class PacketCodec {

    private static final @NotNull Logger LOGGER = LogManager.getLogger("PacketCodec");

    /**
     * Maximum packet size in bytes (1MB).
     * Prevents DoS attacks via oversized frames.
     */
    public static final int DEFAULT_MAX_PACKET_SIZE = 1024 * 1024;

    /**
     * Number of bytes used for the length prefix.
     * Changing this requires updating frame decoder initialization.
     */
    public static final int DEFAULT_LENGTH_FIELD_SIZE = 4;

    /**
     * Observer for packet encoding/decoding metrics.
     * Replaceable through {@link #setObserver(PacketObserver)}.
     */
    private static volatile @NotNull PacketObserver observer = new PacketObserver() {};

    /**
     * Sets the observer for packet encoding/decoding metrics.
     *
     * @param newObserver the observer to set
     */
    public static void setObserver(@NotNull PacketObserver newObserver) {
        // The field is volatile, so an observer set from any thread is seen by the event-loop
        // threads on their next packet. The default observer does nothing.
        observer = newObserver;
    }

    /**
     * Gets the current observer for packet encoding/decoding metrics.
     *
     * @return the current observer
     */
    static @NotNull PacketObserver getObserver() {
        return observer;
    }

    /**
     * Creates a frame decoder with custom configuration.
     *
     * @param maxPacketSize the maximum packet size in bytes
     * @param lengthFieldSize the number of bytes in the length field
     * @return a new LengthFieldBasedFrameDecoder instance
     */
    public static @NotNull LengthFieldBasedFrameDecoder createFrameDecoder(int maxPacketSize, int lengthFieldSize) {

        // A length adjustment of 0 means the prefix counts only the payload, matching what
        // LengthFieldPrepender writes. Stripping the prefix leaves the payload starting at the
        // packet hash. Frames over maxPacketSize raise TooLongFrameException.
        return new LengthFieldBasedFrameDecoder(
            maxPacketSize,  // max frame length
            0,              // length field offset
            lengthFieldSize, // length field length
            0,              // length adjustment
            lengthFieldSize  // initial bytes to strip (strips the length field)
        );
    }

    /**
     * Creates a frame decoder with default configuration.
     *
     * @return a new LengthFieldBasedFrameDecoder instance
     */
    public static @NotNull LengthFieldBasedFrameDecoder createFrameDecoder() {

        return createFrameDecoder(DEFAULT_MAX_PACKET_SIZE, DEFAULT_LENGTH_FIELD_SIZE);
    }

    /**
     * Creates a frame encoder with custom length field size.
     *
     * @param lengthFieldSize the number of bytes in the length field
     * @return a new LengthFieldPrepender instance
     */
    public static @NotNull LengthFieldPrepender createFrameEncoder(int lengthFieldSize) {

        // The lengthFieldSize must equal the one given to createFrameDecoder on the other end, or
        // frame boundaries will not line up.
        return new LengthFieldPrepender(lengthFieldSize);
    }

    /**
     * Creates a frame encoder with default configuration.
     *
     * @return a new LengthFieldPrepender instance
     */
    public static @NotNull LengthFieldPrepender createFrameEncoder() {

        return createFrameEncoder(DEFAULT_LENGTH_FIELD_SIZE);
    }

    /**
     * Netty channel handler for packet deserialization.
     *
     * <p>Decodes incoming packets from ByteBuf and passes them to the next handler.
     * Automatically releases the ByteBuf after decoding.
     */
    public static class PacketDecoder extends ChannelInboundHandlerAdapter {

        @Override
        public void channelRead(@NotNull ChannelHandlerContext ctx, @NotNull Object msg) {
            // The frame decoder passes ByteBuf frames, and this handler takes ownership of each
            // one. It forwards the decoded packet, not the buffer.
            final ByteBuf buf = (ByteBuf) msg;
            try {
                final int bytes = buf.readableBytes();
                // getInt does not move the reader index, so readPacket still sees the whole
                // payload. Payloads under four bytes report a hash of 0. The byte count is
                // captured before readPacket consumes the buffer.
                final int hashPeek = bytes >= Integer.BYTES ? buf.getInt(buf.readerIndex()) : 0;
                IPacket packet = PacketRegistry.readPacket(buf);
                if (packet != null) {
                    getObserver().onPacketDecoded(packet, bytes);
                    ctx.fireChannelRead(packet);
                } else {
                    // Unknown or malformed packet: report it and discard
                    getObserver().onPacketDecodeFailed(hashPeek, bytes);
                    LOGGER.warn("Failed to decode packet with {} bytes (hash: {})", bytes, hashPeek);
                }
            } finally {
                // The buffer is released on every path, including when readPacket throws, because
                // nothing downstream receives it.
                buf.release();
            }
        }
    }

    /**
     * Netty channel handler for packet serialization.
     *
     * <p>Encodes outgoing packets to ByteBuf for transmission, using
     * buffers from the channel's allocator.
     */
    public static class PacketEncoder extends ChannelOutboundHandlerAdapter {

        @Override
        public void write(@NotNull ChannelHandlerContext ctx, Object msg, @NotNull ChannelPromise promise) {
            if (msg instanceof IPacket packet) {
                final ByteBuf buf = ctx.alloc().buffer();
                try {
                    PacketRegistry.writePacket(packet, buf);
                    getObserver().onPacketEncoded(packet, buf.readableBytes());
                    // On success, ctx.write takes over the buffer, so it must not be released
                    // here.
                    ctx.write(buf, promise);
                } catch (Exception e) {
                    getObserver().onPacketEncodeFailed(packet);
                    LOGGER.error("Failed to encode packet", e);
                    // On failure the buffer never reached the next handler, so it is released here
                    // and the write's promise is failed with the cause.
                    buf.release();
                    promise.setFailure(e);
                }
            } else ctx.write(msg, promise);
        }
    }

    private PacketCodec() {
        // Throwing keeps the class from being instantiated even through reflection.
        throw new UnsupportedOperationException("Utility class");
    }
}
