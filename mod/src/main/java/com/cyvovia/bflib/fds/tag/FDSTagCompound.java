package com.cyvovia.bflib.fds.tag;

import com.cyvovia.bflib.fds.FDSDataTypes;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * A named set of tags, each stored under its own tag name. The binary formats write the tag, the
 * entry count, then for each entry its FDSDataTypes byte followed by the entry itself. The JSON form
 * is an array of {"type", "tag", "data"} objects, which is what FDSUtils writes to a file.
 * <p>
 * A getter finds nothing when the key is absent or holds another type: it then returns its default
 * (0, false, "", an empty list, a new empty compound, or null for a UUID without default).
 */
public final class FDSTagCompound extends FDSBase<Map<String, FDSBase<?>>> implements Serializable {

    private static final long serialVersionUID = 1L;

    @Nonnull
    private final Map<String, FDSBase<?>> value = new Object2ObjectLinkedOpenHashMap<>();

    public FDSTagCompound() {
    }

    public FDSTagCompound(@Nonnull String tag) {
        super(tag);
    }

    @NotNull
    @Override
    public Map<String, FDSBase<?>> getValue() {
        return this.value;
    }

    public boolean isEmpty() {
        return this.value.isEmpty();
    }

    public boolean hasTag(@Nonnull String key) {
        return this.value.containsKey(key);
    }

    public void removeTag(@Nonnull String key) {
        this.value.remove(key);
    }

    @Nullable
    public FDSBase<?> get(@Nonnull String key) {
        return this.value.get(key);
    }

    public void set(@Nonnull FDSBase<?> entry) {
        this.value.put(entry.tag, entry);
    }

    @Nullable
    private <T extends FDSBase<?>> T find(@Nonnull String key, @Nonnull Class<T> type) {
        FDSBase<?> entry = this.value.get(key);
        return type.isInstance(entry) ? type.cast(entry) : null;
    }

    public void setInteger(@Nonnull String key, int value) {
        this.set(new FDSInteger(key, value));
    }

    public int getInteger(@Nonnull String key) {
        return this.getInteger(key, 0);
    }

    public int getInteger(@Nonnull String key, int defaultValue) {
        FDSInteger entry = this.find(key, FDSInteger.class);
        return entry != null ? entry.getValue() : defaultValue;
    }

    public void setLong(@Nonnull String key, long value) {
        this.set(new FDSLong(key, value));
    }

    public long getLong(@Nonnull String key) {
        return this.getLong(key, 0L);
    }

    public long getLong(@Nonnull String key, long defaultValue) {
        FDSLong entry = this.find(key, FDSLong.class);
        return entry != null ? entry.getValue() : defaultValue;
    }

    public void setByte(@Nonnull String key, byte value) {
        this.set(new FDSByte(key, value));
    }

    public byte getByte(@Nonnull String key) {
        return this.getByte(key, (byte) 0);
    }

    public byte getByte(@Nonnull String key, byte defaultValue) {
        FDSByte entry = this.find(key, FDSByte.class);
        return entry != null ? entry.getValue() : defaultValue;
    }

    public void setFloat(@Nonnull String key, float value) {
        this.set(new FDSFloat(key, value));
    }

    public float getFloat(@Nonnull String key) {
        return this.getFloat(key, 0F);
    }

    public float getFloat(@Nonnull String key, float defaultValue) {
        FDSFloat entry = this.find(key, FDSFloat.class);
        return entry != null ? entry.getValue() : defaultValue;
    }

    public void setDouble(@Nonnull String key, double value) {
        this.set(new FDSDouble(key, value));
    }

    public double getDouble(@Nonnull String key) {
        return this.getDouble(key, 0D);
    }

    public double getDouble(@Nonnull String key, double defaultValue) {
        FDSDouble entry = this.find(key, FDSDouble.class);
        return entry != null ? entry.getValue() : defaultValue;
    }

    public void setBoolean(@Nonnull String key, boolean value) {
        this.set(new FDSBoolean(key, value));
    }

    public boolean getBoolean(@Nonnull String key) {
        return this.getBoolean(key, false);
    }

    public boolean getBoolean(@Nonnull String key, boolean defaultValue) {
        FDSBoolean entry = this.find(key, FDSBoolean.class);
        return entry != null ? entry.getValue() : defaultValue;
    }

    public void setString(@Nonnull String key, @Nonnull String value) {
        this.set(new FDSString(key, value));
    }

    @Nonnull
    public String getString(@Nonnull String key) {
        return this.getString(key, "");
    }

    public String getString(@Nonnull String key, String defaultValue) {
        FDSString entry = this.find(key, FDSString.class);
        return entry != null ? entry.getValue() : defaultValue;
    }

    public void setUUID(@Nonnull String key, @Nonnull UUID value) {
        this.set(new FDSUUID(key, value));
    }

    @Nullable
    public UUID getUUID(@Nonnull String key) {
        return this.getUUID(key, null);
    }

    public UUID getUUID(@Nonnull String key, UUID defaultValue) {
        FDSUUID entry = this.find(key, FDSUUID.class);
        return entry != null ? entry.getValue() : defaultValue;
    }

    /**
     * Stores the compound under the given key; the compound takes the key as its tag.
     */
    public void setTagCompound(@Nonnull String key, @Nonnull FDSTagCompound compound) {
        compound.tag = key;
        this.set(compound);
    }

    @Nonnull
    public FDSTagCompound getTagCompound(@Nonnull String key) {
        FDSTagCompound entry = this.find(key, FDSTagCompound.class);
        return entry != null ? entry : new FDSTagCompound(key);
    }

    public void setStringArrayList(@Nonnull String key, @Nonnull Collection<String> list) {
        this.setList(key, list, FDSString::new);
    }

    @Nonnull
    public List<String> getStringArrayList(@Nonnull String key) {
        return this.getList(key, FDSString.class, FDSString::getValue);
    }

    public void setIntegerArrayList(@Nonnull String key, @Nonnull Collection<Integer> list) {
        this.setList(key, list, FDSInteger::new);
    }

    @Nonnull
    public List<Integer> getIntegerArrayList(@Nonnull String key) {
        return this.getList(key, FDSInteger.class, FDSInteger::getValue);
    }

    public void setUUIDArrayList(@Nonnull String key, @Nonnull Collection<UUID> list) {
        this.setList(key, list, FDSUUID::new);
    }

    @Nonnull
    public List<UUID> getUUIDArrayList(@Nonnull String key) {
        return this.getList(key, FDSUUID.class, FDSUUID::getValue);
    }

    public void setPositionArrayList(@Nonnull String key, @Nonnull Collection<FDSPosition> list) {
        this.setList(key, list, (index, position) -> new FDSPosition(index, position.x, position.y, position.z));
    }

    @Nonnull
    public List<FDSPosition> getPositionArrayList(@Nonnull String key) {
        return this.getList(key, FDSPosition.class, Function.identity());
    }

    /**
     * List elements are tagged with their index, since every written tag needs a name.
     */
    private <V, T extends FDSBase<?>> void setList(@Nonnull String key, @Nonnull Collection<V> list, @Nonnull java.util.function.BiFunction<String, V, T> factory) {
        List<T> entries = new ObjectArrayList<>(list.size());
        for (V element : list) {
            entries.add(factory.apply(String.valueOf(entries.size()), element));
        }
        this.set(new FDSArrayList<>(key, entries));
    }

    @Nonnull
    private <V, T extends FDSBase<?>> List<V> getList(@Nonnull String key, @Nonnull Class<T> type, @Nonnull Function<T, V> unwrap) {
        List<V> result = new ObjectArrayList<>();
        FDSArrayList<?> list = this.find(key, FDSArrayList.class);
        if (list != null) {
            for (FDSBase<?> entry : list.getValue()) {
                if (type.isInstance(entry)) {
                    result.add(unwrap.apply(type.cast(entry)));
                }
            }
        }
        return result;
    }

    @Override
    public void writeData(@Nonnull DataOutput dataOutput) throws IOException {
        super.writeData(dataOutput);
        dataOutput.writeInt(this.value.size());
        for (FDSBase<?> entry : this.value.values()) {
            dataOutput.writeByte(FDSDataTypes.getByteFromFDSType(entry.getClass()));
            entry.writeData(dataOutput);
        }
    }

    @Override
    public void readData(@Nonnull DataInput dataInput) throws IOException {
        super.readData(dataInput);
        this.value.clear();
        int size = dataInput.readInt();
        for (int i = 0; i < size; i++) {
            FDSBase<?> entry = newEntry(dataInput.readByte());
            entry.readData(dataInput);
            this.value.put(entry.tag, entry);
        }
    }

    @Override
    public void writeData(@Nonnull ByteBuf byteBuf) {
        super.writeData(byteBuf);
        byteBuf.writeInt(this.value.size());
        for (FDSBase<?> entry : this.value.values()) {
            byteBuf.writeByte(FDSDataTypes.getByteFromFDSType(entry.getClass()));
            entry.writeData(byteBuf);
        }
    }

    @Override
    public void readData(@Nonnull ByteBuf byteBuf) {
        super.readData(byteBuf);
        this.value.clear();
        int size = byteBuf.readInt();
        if (size < 0 || size > byteBuf.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid FDS compound size: " + size);
        }
        for (int i = 0; i < size; i++) {
            FDSBase<?> entry = newEntry(byteBuf.readByte());
            entry.readData(byteBuf);
            this.value.put(entry.tag, entry);
        }
    }

    @Nonnull
    private static FDSBase<?> newEntry(byte type) {
        try {
            return (FDSBase<?>) FDSDataTypes.getFDSBaseFromByte(type).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create FDS entry of type " + type, e);
        }
    }

    @NotNull
    @Override
    public String toString() {
        return this.value.toString();
    }

    @NotNull
    @Override
    public FDSTagCompound copy() {
        FDSTagCompound copy = new FDSTagCompound(this.tag);
        for (FDSBase<?> entry : this.value.values()) {
            copy.set(entry.copy());
        }
        return copy;
    }

    @NotNull
    @Override
    public JsonArray toJson() {
        JsonArray jsonArray = new JsonArray();
        for (FDSBase<?> entry : this.value.values()) {
            JsonObject jsonElement = new JsonObject();
            jsonElement.addProperty("type", FDSDataTypes.getEnumFromFDSType(entry.getClass()).name());
            jsonElement.addProperty("tag", entry.tag);
            jsonElement.add("data", entry.toJson());
            jsonArray.add(jsonElement);
        }
        return jsonArray;
    }

    @Override
    public boolean fromJson(@Nonnull JsonElement jsonElement) {
        if (!jsonElement.isJsonArray()) {
            return false;
        }

        this.value.clear();
        for (JsonElement element : jsonElement.getAsJsonArray()) {
            JsonObject entryObject = element.getAsJsonObject();
            FDSDataTypes.FDSType type = FDSDataTypes.FDSType.valueOf(entryObject.get("type").getAsString());
            FDSBase<?> entry;
            try {
                entry = (FDSBase<?>) FDSDataTypes.getFDSBaseFromEnum(type).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create FDS entry of type " + type, e);
            }
            if (entry.fromJson(entryObject.get("data"))) {
                entry.tag = entryObject.get("tag").getAsString();
                this.value.put(entry.tag, entry);
            }
        }
        return true;
    }
}
