package com.cyvovia.bflib.cloud.common.mm.report.telemetry;

import io.netty.buffer.Unpooled;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Comparator;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.jetbrains.annotations.NotNull;

/**
 * Movement grid of cells and flows, with its own compact binary format: a version byte followed by a
 * deflate-compressed body.
 */
public record MatchTelemetryMovement(
        int cellSize,
        @NotNull ObjectList<Cell> cells,
        @NotNull ObjectList<Flow> flows) {

    /** Version byte written before the compressed body. */
    public static final int FORMAT_VERSION = 1;

    /** Upper bound on the inflated payload. */
    private static final int MAX_DECODED_BYTES = 16 << 20;

    /**
     * 0xFFFF = 65535 is the largest unsigned 16-bit value. Larger counters saturate; for example,
     * 70000 seconds decodes as 65535.
     */
    private static final int MAX_COUNTER = 0xFFFF;

    /** Deterministic encode order. */
    @NotNull
    private static final Comparator<Cell> CELL_ORDER = Comparator.comparingInt(Cell::x)
            .thenComparingInt(Cell::z).thenComparingInt(Cell::y)
            .thenComparingInt(Cell::classIndex).thenComparingInt(Cell::side);

    /**
     * The same key order as CELL_ORDER, then direction, so equal flow sets encode to identical
     * bytes regardless of insertion order.
     */
    @NotNull
    private static final Comparator<Flow> FLOW_ORDER = Comparator.comparingInt(Flow::x)
            .thenComparingInt(Flow::z).thenComparingInt(Flow::y).thenComparingInt(Flow::classIndex)
            .thenComparingInt(Flow::side).thenComparingInt(Flow::dx)
            .thenComparingInt(Flow::dz).thenComparingInt(Flow::dy);

    /** Serialise to the compressed on-wire form (version byte + deflate body). */
    public byte @NotNull [] encode() throws IOException {
        // Sorting copies leaves the caller's lists in their original order.
        var orderedCells = new ObjectArrayList<>(this.cells);
        orderedCells.sort(CELL_ORDER);
        var orderedFlows = new ObjectArrayList<>(this.flows);
        orderedFlows.sort(FLOW_ORDER);

        // Released in finally, whether encoding succeeds or throws.
        var raw = Unpooled.buffer();
        try {
            // cellSize must lie in 0 to 255, since decode reads it back unsigned.
            raw.writeByte(this.cellSize);
            raw.writeInt(orderedCells.size());
            // Each cell occupies 16 bytes: 4 + 2 + 4 + 1 + 1 + 2 + 2.
            for (var cell : orderedCells) {
                raw.writeInt(cell.x());
                // Only 16 bits of y are written and read back signed, so y must fit in a short.
                raw.writeShort(cell.y());
                raw.writeInt(cell.z());
                // Storing classIndex + 1 turns -1 into 0, and decode subtracts 1 again. classIndex
                // + 1 must fit in a signed byte.
                raw.writeByte(cell.classIndex() + 1);
                raw.writeByte(cell.side());
                raw.writeShort(Math.min(cell.seconds(), MAX_COUNTER));
                raw.writeShort(Math.min(cell.stationarySeconds(), MAX_COUNTER));
            }
            raw.writeInt(orderedFlows.size());
            // Each flow occupies 17 bytes. dx, dy, dz and side are single signed bytes.
            for (var flow : orderedFlows) {
                raw.writeInt(flow.x());
                raw.writeShort(flow.y());
                raw.writeInt(flow.z());
                raw.writeByte(flow.dx());
                raw.writeByte(flow.dy());
                raw.writeByte(flow.dz());
                raw.writeByte(flow.classIndex() + 1);
                raw.writeByte(flow.side());
                raw.writeShort(Math.min(flow.count(), MAX_COUNTER));
            }

            // Deflate straight out of the ByteBuf.
            var encoded = new ByteArrayOutputStream(raw.readableBytes() / 3 + 16);
            // The version byte is written uncompressed ahead of the deflate stream, so decode can
            // check it before inflating.
            encoded.write(FORMAT_VERSION);
            // Closing the deflater finishes the stream, so toByteArray must run after this block.
            try (var deflate = new DeflaterOutputStream(encoded)) {
                raw.readBytes(deflate, raw.readableBytes());
            }
            return encoded.toByteArray();
        } finally {
            raw.release();
        }
    }

    /**
     * Parse the compressed on-wire form. Inflation is bounded and reads are bounds-checked.
     */
    public static @NotNull MatchTelemetryMovement decode(byte @NotNull [] data) throws IOException {
        // Empty input is rejected here rather than failing later. data[0] is compared as a signed
        // byte.
        if (data.length == 0 || data[0] != FORMAT_VERSION) {
            throw new IOException("Unsupported movement format version "
                    + (data.length == 0 ? "(empty)" : String.valueOf(data[0])));
        }
        byte[] raw;
        try (var inflate = new InflaterInputStream(new ByteArrayInputStream(data, 1, data.length - 1))) {
            // Reading one byte past the limit exposes oversize input: exactly 16 MiB (16,777,216
            // bytes) passes, anything larger yields limit + 1 and is rejected.
            raw = inflate.readNBytes(MAX_DECODED_BYTES + 1);
        }
        if (raw.length > MAX_DECODED_BYTES) throw new IOException("Movement grid exceeds " + MAX_DECODED_BYTES + " bytes");

        var buf = Unpooled.wrappedBuffer(raw);
        try {
            // Unsigned, matching the single byte encode writes for cellSize.
            var cellSize = buf.readUnsignedByte();
            var cellCount = buf.readInt();
            // Bound the preallocation by what the payload can hold, so a lying count cannot force memory.
            var cells = new ObjectArrayList<Cell>(Math.max(0, Math.min(cellCount, buf.readableBytes() / 14)));
            // A negative count runs zero iterations. A count larger than the payload holds throws
            // IndexOutOfBoundsException, which becomes an IOException below.
            for (var i = 0; i < cellCount; i++) {
                cells.add(new Cell(buf.readInt(), buf.readShort(), buf.readInt(),
                        buf.readByte() - 1, buf.readByte(), buf.readUnsignedShort(), buf.readUnsignedShort()));
            }
            var flowCount = buf.readInt();
            // Same bound for flows.
            var flows = new ObjectArrayList<Flow>(Math.max(0, Math.min(flowCount, buf.readableBytes() / 15)));
            for (var i = 0; i < flowCount; i++) {
                flows.add(new Flow(buf.readInt(), buf.readShort(), buf.readInt(),
                        buf.readByte(), buf.readByte(), buf.readByte(),
                        buf.readByte() - 1, buf.readByte(), buf.readUnsignedShort()));
            }
            return new MatchTelemetryMovement(cellSize, cells, flows);
        } catch (IndexOutOfBoundsException e) {
            throw new IOException("Truncated movement grid", e);
        }
    }

    /**
     * One grid cell. Counters saturate to 16 bits on the wire.
     */
    public record Cell(int x, int y, int z, int classIndex, int side, int seconds, int stationarySeconds) {}

    /**
     * One movement-direction entry for a grid cell. The count saturates to 16 bits on the wire.
     */
    public record Flow(int x, int y, int z,
                       int dx, int dy, int dz,
                       int classIndex, int side, int count) { }
}
