// Stand-in for the host's net.minecraft.network.FriendlyByteBuf: a ByteBuf that delegates
// to a netty buffer and adds the host's encodings (varints, UTF-8 strings, UUIDs, enums, positions, NBT ...).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.buffer.ByteBufInputStream;
import io.netty.buffer.ByteBufOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.IdMap;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public class FriendlyByteBuf extends ByteBuf {
    public static final int MAX_STRING_LENGTH = 32767;
    private final ByteBuf source;

    public FriendlyByteBuf(ByteBuf source) {
        this.source = source;
    }

    private ByteBuf wrap(ByteBuf result) {
        return result == this.source ? this : result;
    }

    public FriendlyByteBuf writeVarInt(int value) {
        while ((value & -128) != 0) {
            this.source.writeByte(value & 127 | 128);
            value >>>= 7;
        }
        this.source.writeByte(value);
        return this;
    }

    public int readVarInt() {
        int value = 0;
        int shift = 0;
        byte b;
        do {
            b = this.source.readByte();
            value |= (b & 127) << shift;
            shift += 7;
            if (shift > 35) throw new RuntimeException("VarInt too big");
        } while ((b & 128) != 0);
        return value;
    }

    public FriendlyByteBuf writeUtf(String text) {
        return writeUtf(text, MAX_STRING_LENGTH);
    }

    public FriendlyByteBuf writeUtf(String text, int maxLength) {
        if (text.length() > maxLength) throw new IllegalArgumentException("String too big (was " + text.length() + " characters, max " + maxLength + ")");
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        writeVarInt(bytes.length);
        this.source.writeBytes(bytes);
        return this;
    }

    public String readUtf() {
        return readUtf(MAX_STRING_LENGTH);
    }

    public String readUtf(int maxLength) {
        int len = readVarInt();
        if (len < 0 || len > maxLength * 3) throw new IllegalStateException("String length out of range: " + len);
        String s = this.source.toString(this.source.readerIndex(), len, StandardCharsets.UTF_8);
        this.source.skipBytes(len);
        if (s.length() > maxLength) throw new IllegalStateException("String too long: " + s.length() + " > " + maxLength);
        return s;
    }

    public FriendlyByteBuf writeUUID(UUID uuid) {
        this.source.writeLong(uuid.getMostSignificantBits());
        this.source.writeLong(uuid.getLeastSignificantBits());
        return this;
    }

    public UUID readUUID() {
        return new UUID(this.source.readLong(), this.source.readLong());
    }

    public FriendlyByteBuf writeEnum(Enum<?> value) {
        return writeVarInt(value.ordinal());
    }

    public <T extends Enum<T>> T readEnum(Class<T> type) {
        return type.getEnumConstants()[readVarInt()];
    }

    public FriendlyByteBuf writeBlockPos(BlockPos pos) {
        this.source.writeLong(pos.asLong());
        return this;
    }

    public BlockPos readBlockPos() {
        return BlockPos.of(this.source.readLong());
    }

    public void writeVec3(Vec3 v) {
        this.source.writeDouble(v.x);
        this.source.writeDouble(v.y);
        this.source.writeDouble(v.z);
    }

    public Vec3 readVec3() {
        return new Vec3(this.source.readDouble(), this.source.readDouble(), this.source.readDouble());
    }

    public void writeVector3f(Vector3f v) {
        this.source.writeFloat(v.x());
        this.source.writeFloat(v.y());
        this.source.writeFloat(v.z());
    }

    public Vector3f readVector3f() {
        return new Vector3f(this.source.readFloat(), this.source.readFloat(), this.source.readFloat());
    }

    public FriendlyByteBuf writeByteArray(byte[] bytes) {
        writeVarInt(bytes.length);
        this.source.writeBytes(bytes);
        return this;
    }

    public byte[] readByteArray() {
        return readByteArray(this.source.readableBytes());
    }

    public byte[] readByteArray(int maxLength) {
        int len = readVarInt();
        if (len > maxLength) throw new IllegalStateException("ByteArray with size " + len + " is bigger than allowed " + maxLength);
        byte[] bytes = new byte[len];
        this.source.readBytes(bytes);
        return bytes;
    }

    public FriendlyByteBuf writeResourceLocation(ResourceLocation id) {
        return writeUtf(id.toString());
    }

    public ResourceLocation readResourceLocation() {
        return ResourceLocation.parse(readUtf());
    }

    public FriendlyByteBuf writeNbt(CompoundTag tag) {
        if (tag == null) {
            this.source.writeByte(0);
            return this;
        }
        this.source.writeByte(1);
        try {
            NbtIo.write(tag, (java.io.OutputStream) new ByteBufOutputStream(this.source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return this;
    }

    public CompoundTag readNbt() {
        if (this.source.readByte() == 0) return null;
        try {
            return NbtIo.read((java.io.InputStream) new ByteBufInputStream(this.source));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public <T> void writeCollection(Collection<T> values, BiConsumer<? super FriendlyByteBuf, T> writer) {
        writeVarInt(values.size());
        for (T v : values) writer.accept(this, v);
    }

    public <T> List<T> readList(Function<? super FriendlyByteBuf, T> reader) {
        int n = readVarInt();
        List<T> list = new ArrayList<>(n);
        for (int i = 0; i < n; i++) list.add(reader.apply(this));
        return list;
    }

    public <T> void writeOptional(Optional<T> value, BiConsumer<? super FriendlyByteBuf, T> writer) {
        this.source.writeBoolean(value.isPresent());
        value.ifPresent(v -> writer.accept(this, v));
    }

    public <T> Optional<T> readOptional(Function<? super FriendlyByteBuf, T> reader) {
        return this.source.readBoolean() ? Optional.of(reader.apply(this)) : Optional.empty();
    }

    /** A registered value goes by its id (+1); a direct one (0) is written out by the writer. */
    public <T> void writeId(IdMap<Holder<T>> idMap, Holder<T> value, BiConsumer<? super FriendlyByteBuf, T> writer) {
        int id = value.unwrapKey().isPresent() ? idMap.getId(value) : -1;
        writeVarInt(id + 1);
        if (id < 0) writer.accept(this, value.value());
    }

    public <T> Holder<T> readById(IdMap<Holder<T>> idMap, Function<? super FriendlyByteBuf, T> reader) {
        int id = readVarInt();
        return id == 0 ? Holder.direct(reader.apply(this)) : idMap.byId(id - 1);
    }

    public FriendlyByteBuf writeComponent(Component component) {
        return writeUtf(ComponentSerialization.toJson(component).toString(), 262144);
    }

    public Component readComponent() {
        return ComponentSerialization.fromJson(com.google.gson.JsonParser.parseString(readUtf(262144)));
    }

    // ---- ByteBuf delegation ----
    @Override public int refCnt() { return this.source.refCnt(); }
    @Override public boolean release() { return this.source.release(); }
    @Override public boolean release(int a0) { return this.source.release(a0); }
    @Override public int capacity() { return this.source.capacity(); }
    @Override public ByteBuf capacity(int a0) { return wrap(this.source.capacity(a0)); }
    @Override public int maxCapacity() { return this.source.maxCapacity(); }
    @Override public ByteBufAllocator alloc() { return this.source.alloc(); }
    @Override public java.nio.ByteOrder order() { return this.source.order(); }
    @Override public ByteBuf order(java.nio.ByteOrder a0) { return wrap(this.source.order(a0)); }
    @Override public ByteBuf unwrap() { return wrap(this.source.unwrap()); }
    @Override public boolean isDirect() { return this.source.isDirect(); }
    @Override public boolean isReadOnly() { return this.source.isReadOnly(); }
    @Override public ByteBuf asReadOnly() { return wrap(this.source.asReadOnly()); }
    @Override public int readerIndex() { return this.source.readerIndex(); }
    @Override public ByteBuf readerIndex(int a0) { return wrap(this.source.readerIndex(a0)); }
    @Override public int writerIndex() { return this.source.writerIndex(); }
    @Override public ByteBuf writerIndex(int a0) { return wrap(this.source.writerIndex(a0)); }
    @Override public ByteBuf setIndex(int a0, int a1) { return wrap(this.source.setIndex(a0, a1)); }
    @Override public int readableBytes() { return this.source.readableBytes(); }
    @Override public int writableBytes() { return this.source.writableBytes(); }
    @Override public int maxWritableBytes() { return this.source.maxWritableBytes(); }
    @Override public boolean isReadable() { return this.source.isReadable(); }
    @Override public boolean isReadable(int a0) { return this.source.isReadable(a0); }
    @Override public boolean isWritable() { return this.source.isWritable(); }
    @Override public boolean isWritable(int a0) { return this.source.isWritable(a0); }
    @Override public ByteBuf clear() { return wrap(this.source.clear()); }
    @Override public ByteBuf markReaderIndex() { return wrap(this.source.markReaderIndex()); }
    @Override public ByteBuf resetReaderIndex() { return wrap(this.source.resetReaderIndex()); }
    @Override public ByteBuf markWriterIndex() { return wrap(this.source.markWriterIndex()); }
    @Override public ByteBuf resetWriterIndex() { return wrap(this.source.resetWriterIndex()); }
    @Override public ByteBuf discardReadBytes() { return wrap(this.source.discardReadBytes()); }
    @Override public ByteBuf discardSomeReadBytes() { return wrap(this.source.discardSomeReadBytes()); }
    @Override public ByteBuf ensureWritable(int a0) { return wrap(this.source.ensureWritable(a0)); }
    @Override public int ensureWritable(int a0, boolean a1) { return this.source.ensureWritable(a0, a1); }
    @Override public boolean getBoolean(int a0) { return this.source.getBoolean(a0); }
    @Override public byte getByte(int a0) { return this.source.getByte(a0); }
    @Override public short getUnsignedByte(int a0) { return this.source.getUnsignedByte(a0); }
    @Override public short getShort(int a0) { return this.source.getShort(a0); }
    @Override public short getShortLE(int a0) { return this.source.getShortLE(a0); }
    @Override public int getUnsignedShort(int a0) { return this.source.getUnsignedShort(a0); }
    @Override public int getUnsignedShortLE(int a0) { return this.source.getUnsignedShortLE(a0); }
    @Override public int getMedium(int a0) { return this.source.getMedium(a0); }
    @Override public int getMediumLE(int a0) { return this.source.getMediumLE(a0); }
    @Override public int getUnsignedMedium(int a0) { return this.source.getUnsignedMedium(a0); }
    @Override public int getUnsignedMediumLE(int a0) { return this.source.getUnsignedMediumLE(a0); }
    @Override public int getInt(int a0) { return this.source.getInt(a0); }
    @Override public int getIntLE(int a0) { return this.source.getIntLE(a0); }
    @Override public long getUnsignedInt(int a0) { return this.source.getUnsignedInt(a0); }
    @Override public long getUnsignedIntLE(int a0) { return this.source.getUnsignedIntLE(a0); }
    @Override public long getLong(int a0) { return this.source.getLong(a0); }
    @Override public long getLongLE(int a0) { return this.source.getLongLE(a0); }
    @Override public char getChar(int a0) { return this.source.getChar(a0); }
    @Override public float getFloat(int a0) { return this.source.getFloat(a0); }
    @Override public double getDouble(int a0) { return this.source.getDouble(a0); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1) { return wrap(this.source.getBytes(a0, a1)); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2) { return wrap(this.source.getBytes(a0, a1, a2)); }
    @Override public ByteBuf getBytes(int a0, ByteBuf a1, int a2, int a3) { return wrap(this.source.getBytes(a0, a1, a2, a3)); }
    @Override public ByteBuf getBytes(int a0, byte[] a1) { return wrap(this.source.getBytes(a0, a1)); }
    @Override public ByteBuf getBytes(int a0, byte[] a1, int a2, int a3) { return wrap(this.source.getBytes(a0, a1, a2, a3)); }
    @Override public ByteBuf getBytes(int a0, java.nio.ByteBuffer a1) { return wrap(this.source.getBytes(a0, a1)); }
    @Override public ByteBuf getBytes(int a0, java.io.OutputStream a1, int a2) throws java.io.IOException { return wrap(this.source.getBytes(a0, a1, a2)); }
    @Override public int getBytes(int a0, java.nio.channels.GatheringByteChannel a1, int a2) throws java.io.IOException { return this.source.getBytes(a0, a1, a2); }
    @Override public int getBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return this.source.getBytes(a0, a1, a2, a3); }
    @Override public CharSequence getCharSequence(int a0, int a1, java.nio.charset.Charset a2) { return this.source.getCharSequence(a0, a1, a2); }
    @Override public ByteBuf setBoolean(int a0, boolean a1) { return wrap(this.source.setBoolean(a0, a1)); }
    @Override public ByteBuf setByte(int a0, int a1) { return wrap(this.source.setByte(a0, a1)); }
    @Override public ByteBuf setShort(int a0, int a1) { return wrap(this.source.setShort(a0, a1)); }
    @Override public ByteBuf setShortLE(int a0, int a1) { return wrap(this.source.setShortLE(a0, a1)); }
    @Override public ByteBuf setMedium(int a0, int a1) { return wrap(this.source.setMedium(a0, a1)); }
    @Override public ByteBuf setMediumLE(int a0, int a1) { return wrap(this.source.setMediumLE(a0, a1)); }
    @Override public ByteBuf setInt(int a0, int a1) { return wrap(this.source.setInt(a0, a1)); }
    @Override public ByteBuf setIntLE(int a0, int a1) { return wrap(this.source.setIntLE(a0, a1)); }
    @Override public ByteBuf setLong(int a0, long a1) { return wrap(this.source.setLong(a0, a1)); }
    @Override public ByteBuf setLongLE(int a0, long a1) { return wrap(this.source.setLongLE(a0, a1)); }
    @Override public ByteBuf setChar(int a0, int a1) { return wrap(this.source.setChar(a0, a1)); }
    @Override public ByteBuf setFloat(int a0, float a1) { return wrap(this.source.setFloat(a0, a1)); }
    @Override public ByteBuf setDouble(int a0, double a1) { return wrap(this.source.setDouble(a0, a1)); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1) { return wrap(this.source.setBytes(a0, a1)); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2) { return wrap(this.source.setBytes(a0, a1, a2)); }
    @Override public ByteBuf setBytes(int a0, ByteBuf a1, int a2, int a3) { return wrap(this.source.setBytes(a0, a1, a2, a3)); }
    @Override public ByteBuf setBytes(int a0, byte[] a1) { return wrap(this.source.setBytes(a0, a1)); }
    @Override public ByteBuf setBytes(int a0, byte[] a1, int a2, int a3) { return wrap(this.source.setBytes(a0, a1, a2, a3)); }
    @Override public ByteBuf setBytes(int a0, java.nio.ByteBuffer a1) { return wrap(this.source.setBytes(a0, a1)); }
    @Override public int setBytes(int a0, java.io.InputStream a1, int a2) throws java.io.IOException { return this.source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.ScatteringByteChannel a1, int a2) throws java.io.IOException { return this.source.setBytes(a0, a1, a2); }
    @Override public int setBytes(int a0, java.nio.channels.FileChannel a1, long a2, int a3) throws java.io.IOException { return this.source.setBytes(a0, a1, a2, a3); }
    @Override public ByteBuf setZero(int a0, int a1) { return wrap(this.source.setZero(a0, a1)); }
    @Override public int setCharSequence(int a0, CharSequence a1, java.nio.charset.Charset a2) { return this.source.setCharSequence(a0, a1, a2); }
    @Override public boolean readBoolean() { return this.source.readBoolean(); }
    @Override public byte readByte() { return this.source.readByte(); }
    @Override public short readUnsignedByte() { return this.source.readUnsignedByte(); }
    @Override public short readShort() { return this.source.readShort(); }
    @Override public short readShortLE() { return this.source.readShortLE(); }
    @Override public int readUnsignedShort() { return this.source.readUnsignedShort(); }
    @Override public int readUnsignedShortLE() { return this.source.readUnsignedShortLE(); }
    @Override public int readMedium() { return this.source.readMedium(); }
    @Override public int readMediumLE() { return this.source.readMediumLE(); }
    @Override public int readUnsignedMedium() { return this.source.readUnsignedMedium(); }
    @Override public int readUnsignedMediumLE() { return this.source.readUnsignedMediumLE(); }
    @Override public int readInt() { return this.source.readInt(); }
    @Override public int readIntLE() { return this.source.readIntLE(); }
    @Override public long readUnsignedInt() { return this.source.readUnsignedInt(); }
    @Override public long readUnsignedIntLE() { return this.source.readUnsignedIntLE(); }
    @Override public long readLong() { return this.source.readLong(); }
    @Override public long readLongLE() { return this.source.readLongLE(); }
    @Override public char readChar() { return this.source.readChar(); }
    @Override public float readFloat() { return this.source.readFloat(); }
    @Override public double readDouble() { return this.source.readDouble(); }
    @Override public ByteBuf readBytes(int a0) { return wrap(this.source.readBytes(a0)); }
    @Override public ByteBuf readSlice(int a0) { return wrap(this.source.readSlice(a0)); }
    @Override public ByteBuf readRetainedSlice(int a0) { return wrap(this.source.readRetainedSlice(a0)); }
    @Override public ByteBuf readBytes(ByteBuf a0) { return wrap(this.source.readBytes(a0)); }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1) { return wrap(this.source.readBytes(a0, a1)); }
    @Override public ByteBuf readBytes(ByteBuf a0, int a1, int a2) { return wrap(this.source.readBytes(a0, a1, a2)); }
    @Override public ByteBuf readBytes(byte[] a0) { return wrap(this.source.readBytes(a0)); }
    @Override public ByteBuf readBytes(byte[] a0, int a1, int a2) { return wrap(this.source.readBytes(a0, a1, a2)); }
    @Override public ByteBuf readBytes(java.nio.ByteBuffer a0) { return wrap(this.source.readBytes(a0)); }
    @Override public ByteBuf readBytes(java.io.OutputStream a0, int a1) throws java.io.IOException { return wrap(this.source.readBytes(a0, a1)); }
    @Override public int readBytes(java.nio.channels.GatheringByteChannel a0, int a1) throws java.io.IOException { return this.source.readBytes(a0, a1); }
    @Override public CharSequence readCharSequence(int a0, java.nio.charset.Charset a1) { return this.source.readCharSequence(a0, a1); }
    @Override public int readBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return this.source.readBytes(a0, a1, a2); }
    @Override public ByteBuf skipBytes(int a0) { return wrap(this.source.skipBytes(a0)); }
    @Override public ByteBuf writeBoolean(boolean a0) { return wrap(this.source.writeBoolean(a0)); }
    @Override public ByteBuf writeByte(int a0) { return wrap(this.source.writeByte(a0)); }
    @Override public ByteBuf writeShort(int a0) { return wrap(this.source.writeShort(a0)); }
    @Override public ByteBuf writeShortLE(int a0) { return wrap(this.source.writeShortLE(a0)); }
    @Override public ByteBuf writeMedium(int a0) { return wrap(this.source.writeMedium(a0)); }
    @Override public ByteBuf writeMediumLE(int a0) { return wrap(this.source.writeMediumLE(a0)); }
    @Override public ByteBuf writeInt(int a0) { return wrap(this.source.writeInt(a0)); }
    @Override public ByteBuf writeIntLE(int a0) { return wrap(this.source.writeIntLE(a0)); }
    @Override public ByteBuf writeLong(long a0) { return wrap(this.source.writeLong(a0)); }
    @Override public ByteBuf writeLongLE(long a0) { return wrap(this.source.writeLongLE(a0)); }
    @Override public ByteBuf writeChar(int a0) { return wrap(this.source.writeChar(a0)); }
    @Override public ByteBuf writeFloat(float a0) { return wrap(this.source.writeFloat(a0)); }
    @Override public ByteBuf writeDouble(double a0) { return wrap(this.source.writeDouble(a0)); }
    @Override public ByteBuf writeBytes(ByteBuf a0) { return wrap(this.source.writeBytes(a0)); }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1) { return wrap(this.source.writeBytes(a0, a1)); }
    @Override public ByteBuf writeBytes(ByteBuf a0, int a1, int a2) { return wrap(this.source.writeBytes(a0, a1, a2)); }
    @Override public ByteBuf writeBytes(byte[] a0) { return wrap(this.source.writeBytes(a0)); }
    @Override public ByteBuf writeBytes(byte[] a0, int a1, int a2) { return wrap(this.source.writeBytes(a0, a1, a2)); }
    @Override public ByteBuf writeBytes(java.nio.ByteBuffer a0) { return wrap(this.source.writeBytes(a0)); }
    @Override public int writeBytes(java.io.InputStream a0, int a1) throws java.io.IOException { return this.source.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.ScatteringByteChannel a0, int a1) throws java.io.IOException { return this.source.writeBytes(a0, a1); }
    @Override public int writeBytes(java.nio.channels.FileChannel a0, long a1, int a2) throws java.io.IOException { return this.source.writeBytes(a0, a1, a2); }
    @Override public ByteBuf writeZero(int a0) { return wrap(this.source.writeZero(a0)); }
    @Override public int writeCharSequence(CharSequence a0, java.nio.charset.Charset a1) { return this.source.writeCharSequence(a0, a1); }
    @Override public int indexOf(int a0, int a1, byte a2) { return this.source.indexOf(a0, a1, a2); }
    @Override public int bytesBefore(byte a0) { return this.source.bytesBefore(a0); }
    @Override public int bytesBefore(int a0, byte a1) { return this.source.bytesBefore(a0, a1); }
    @Override public int bytesBefore(int a0, int a1, byte a2) { return this.source.bytesBefore(a0, a1, a2); }
    @Override public int forEachByte(io.netty.util.ByteProcessor a0) { return this.source.forEachByte(a0); }
    @Override public int forEachByte(int a0, int a1, io.netty.util.ByteProcessor a2) { return this.source.forEachByte(a0, a1, a2); }
    @Override public int forEachByteDesc(io.netty.util.ByteProcessor a0) { return this.source.forEachByteDesc(a0); }
    @Override public int forEachByteDesc(int a0, int a1, io.netty.util.ByteProcessor a2) { return this.source.forEachByteDesc(a0, a1, a2); }
    @Override public ByteBuf copy() { return wrap(this.source.copy()); }
    @Override public ByteBuf copy(int a0, int a1) { return wrap(this.source.copy(a0, a1)); }
    @Override public ByteBuf slice() { return wrap(this.source.slice()); }
    @Override public ByteBuf retainedSlice() { return wrap(this.source.retainedSlice()); }
    @Override public ByteBuf slice(int a0, int a1) { return wrap(this.source.slice(a0, a1)); }
    @Override public ByteBuf retainedSlice(int a0, int a1) { return wrap(this.source.retainedSlice(a0, a1)); }
    @Override public ByteBuf duplicate() { return wrap(this.source.duplicate()); }
    @Override public ByteBuf retainedDuplicate() { return wrap(this.source.retainedDuplicate()); }
    @Override public int nioBufferCount() { return this.source.nioBufferCount(); }
    @Override public java.nio.ByteBuffer nioBuffer() { return this.source.nioBuffer(); }
    @Override public java.nio.ByteBuffer nioBuffer(int a0, int a1) { return this.source.nioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer internalNioBuffer(int a0, int a1) { return this.source.internalNioBuffer(a0, a1); }
    @Override public java.nio.ByteBuffer[] nioBuffers() { return this.source.nioBuffers(); }
    @Override public java.nio.ByteBuffer[] nioBuffers(int a0, int a1) { return this.source.nioBuffers(a0, a1); }
    @Override public boolean hasArray() { return this.source.hasArray(); }
    @Override public byte[] array() { return this.source.array(); }
    @Override public int arrayOffset() { return this.source.arrayOffset(); }
    @Override public boolean hasMemoryAddress() { return this.source.hasMemoryAddress(); }
    @Override public long memoryAddress() { return this.source.memoryAddress(); }
    @Override public String toString(java.nio.charset.Charset a0) { return this.source.toString(a0); }
    @Override public String toString(int a0, int a1, java.nio.charset.Charset a2) { return this.source.toString(a0, a1, a2); }
    @Override public int hashCode() { return this.source.hashCode(); }
    @Override public boolean equals(Object a0) { return this.source.equals(a0); }
    @Override public int compareTo(ByteBuf a0) { return this.source.compareTo(a0); }
    @Override public String toString() { return this.source.toString(); }
    @Override public ByteBuf retain(int a0) { return wrap(this.source.retain(a0)); }
    @Override public ByteBuf retain() { return wrap(this.source.retain()); }
    @Override public ByteBuf touch() { return wrap(this.source.touch()); }
    @Override public ByteBuf touch(Object a0) { return wrap(this.source.touch(a0)); }
}
