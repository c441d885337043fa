// Stand-in for the host's net.minecraft.client.sounds.ChunkedSampleByteBuf:
// packs float samples into 16-bit little-endian PCM.
package net.minecraft.client.sounds;

import it.unimi.dsi.fastutil.floats.FloatConsumer;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ChunkedSampleByteBuf implements FloatConsumer {
    private final ByteArrayOutputStream bytes;

    public ChunkedSampleByteBuf(int initialCapacity) {
        this.bytes = new ByteArrayOutputStream(Math.max(16, initialCapacity));
    }

    @Override
    public void accept(float sample) {
        int value = (int) (Math.max(-1.0F, Math.min(1.0F, sample)) * 32767.0F);
        this.bytes.write(value & 0xFF);
        this.bytes.write((value >> 8) & 0xFF);
    }

    /** The samples written so far, in a direct buffer ready to read. */
    public ByteBuffer get() {
        byte[] data = this.bytes.toByteArray();
        ByteBuffer buffer = ByteBuffer.allocateDirect(data.length).order(ByteOrder.LITTLE_ENDIAN);
        buffer.put(data).flip();
        return buffer;
    }

    public int size() {
        return this.bytes.size();
    }
}
