// Stand-in for the host's NBT array tags (byte[], int[], long[]) in one class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public final class ArrayTag implements Tag {
    public static final byte TAG_LONG_ARRAY = 12;
    private final byte id;
    private final Object array;

    ArrayTag(byte id, Object array) {
        this.id = id;
        this.array = array;
    }

    @Override
    public byte getId() {
        return this.id;
    }

    public byte[] getAsByteArray() { return (byte[]) this.array; }
    public int[] getAsIntArray() { return (int[]) this.array; }
    public long[] getAsLongArray() { return (long[]) this.array; }

    @Override
    public ArrayTag copy() {
        return switch (this.id) {
            case TAG_BYTE_ARRAY -> new ArrayTag(this.id, getAsByteArray().clone());
            case TAG_INT_ARRAY -> new ArrayTag(this.id, getAsIntArray().clone());
            default -> new ArrayTag(this.id, getAsLongArray().clone());
        };
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (this.id) {
            case TAG_BYTE_ARRAY -> {
                out.writeInt(getAsByteArray().length);
                out.write(getAsByteArray());
            }
            case TAG_INT_ARRAY -> {
                out.writeInt(getAsIntArray().length);
                for (int v : getAsIntArray()) out.writeInt(v);
            }
            default -> {
                out.writeInt(getAsLongArray().length);
                for (long v : getAsLongArray()) out.writeLong(v);
            }
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ArrayTag a && a.id == this.id && Arrays.deepEquals(new Object[]{a.array}, new Object[]{this.array});
    }

    @Override
    public int hashCode() {
        return Arrays.deepHashCode(new Object[]{this.array});
    }

    @Override
    public String toString() {
        String body = switch (this.id) {
            case TAG_BYTE_ARRAY -> Arrays.toString(getAsByteArray());
            case TAG_INT_ARRAY -> Arrays.toString(getAsIntArray());
            default -> Arrays.toString(getAsLongArray());
        };
        return "[" + (this.id == TAG_BYTE_ARRAY ? "B;" : this.id == TAG_INT_ARRAY ? "I;" : "L;") + body.substring(1);
    }
}
