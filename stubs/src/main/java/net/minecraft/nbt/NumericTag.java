// Stand-in for the host's numeric NBT tags (byte, short, int, long, float, double) in one class.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public final class NumericTag implements Tag {
    private final byte id;
    private final Number value;

    NumericTag(byte id, Number value) {
        this.id = id;
        this.value = value;
    }

    @Override
    public byte getId() { return this.id; }

    public Number getAsNumber() { return this.value; }
    public byte getAsByte() { return this.value.byteValue(); }
    public short getAsShort() { return this.value.shortValue(); }
    public int getAsInt() { return this.value.intValue(); }
    public long getAsLong() { return this.value.longValue(); }
    public float getAsFloat() { return this.value.floatValue(); }
    public double getAsDouble() { return this.value.doubleValue(); }

    @Override
    public NumericTag copy() {
        return this;
    }

    @Override
    public void write(DataOutput out) throws IOException {
        switch (this.id) {
            case TAG_BYTE -> out.writeByte(this.value.byteValue());
            case TAG_SHORT -> out.writeShort(this.value.shortValue());
            case TAG_INT -> out.writeInt(this.value.intValue());
            case TAG_LONG -> out.writeLong(this.value.longValue());
            case TAG_FLOAT -> out.writeFloat(this.value.floatValue());
            default -> out.writeDouble(this.value.doubleValue());
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NumericTag n && n.id == this.id && n.value.equals(this.value);
    }

    @Override
    public int hashCode() {
        return this.value.hashCode() * 31 + this.id;
    }

    @Override
    public String toString() {
        String suffix = switch (this.id) {
            case TAG_BYTE -> "b";
            case TAG_SHORT -> "s";
            case TAG_LONG -> "L";
            case TAG_FLOAT -> "f";
            case TAG_DOUBLE -> "d";
            default -> "";
        };
        return this.value + suffix;
    }
}
