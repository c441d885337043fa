/*
 * A tagged list of other FDS values, possibly of mixed types, which writes and reads itself in
 * binary through DataOutput/DataInput or a Netty ByteBuf, and as JSON. In each form every entry
 * carries its type next to its data: a byte id from FDSDataTypes in binary, a type name in JSON.
 * Reading looks that type up, builds an empty instance through its no-argument constructor and
 * lets it read its own data, so each entry class must be registered there and have such a
 * constructor.
 */
package com.cyvovia.bflib.fds.tag;

import com.cyvovia.bflib.fds.FDSDataTypes;
import com.cyvovia.bflib.fds.FDSUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

public final class FDSArrayList<T extends FDSBase<?>> extends FDSBase<List<T>> implements Serializable {

    private static final long serialVersionUID = 1L;

    @Nonnull
    private List<T> value;

    /**
     * Leaves the tag null, as when the list is built reflectively before readData or fromJson
     * fills it.
     */
    public FDSArrayList() {
        this.value = new ObjectArrayList<>();
    }

    /**
     * Keeps the given list itself rather than a copy, so later changes through either reference
     * show in both.
     */
    public FDSArrayList(@Nonnull String tag, @Nonnull List<T> value) {
        super(tag);
        this.value = value;
    }

    @Nonnull
    @Override
    public List<T> getValue() {
        return this.value;
    }

    @Override
    public void writeData(@Nonnull DataOutput dataOutput) throws IOException {
        super.writeData(dataOutput);
        // Binary layout after the tag: an int count, then for each entry its type byte followed by
        // that entry's own writeData output. A list holding one FDSBoolean thus adds 4 bytes of
        // count, 1 type byte and then the boolean's own tag and value.
        dataOutput.writeInt(this.value.size());
        for (T val : this.value) {
            dataOutput.writeByte(FDSDataTypes.getByteFromFDSType(val.getClass()));
            val.writeData(dataOutput);
        }
    }

    @Override
    public void readData(@Nonnull DataInput dataInput) throws IOException {
        super.readData(dataInput);

        int size = dataInput.readInt();
        // Cleared before filling so a reused instance does not keep old entries; if an entry
        // fails, the list is left holding only the entries read before it.
        this.value.clear();

        for (int i = 0; i < size; i++) {
            byte b = dataInput.readByte();
            // An entry that fails stops the read with an IOException, as the stream position is
            // then unknown.
            try {
                //noinspection unchecked
                FDSBase<?> base = ((Class<? extends FDSBase<?>>)FDSDataTypes.getFDSBaseFromByte(b)).getDeclaredConstructor().newInstance();
                base.readData(dataInput);
                //noinspection unchecked
                this.value.add((T) base);
            } catch (Exception e) {
                throw new IOException("Failed to read FDS Array List", e);
            }
        }
    }

    @Override
    public void writeData(@Nonnull ByteBuf byteBuf) {
        super.writeData(byteBuf);
        byteBuf.writeInt(this.value.size());
        for (T val : this.value) {
            byteBuf.writeByte(FDSDataTypes.getByteFromFDSType(val.getClass()));
            val.writeData(byteBuf);
        }
    }

    @Override
    public void readData(@Nonnull ByteBuf byteBuf) {
        super.readData(byteBuf);

        // The bound is checked before the list is cleared: a size of 5 with only 3 readable bytes
        // throws here and leaves the current entries untouched.
        int size = byteBuf.readInt();
        // Every entry takes at least its type byte
        if (size < 0 || size > byteBuf.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid FDS Array List size: " + size);
        }
        this.value.clear();

        for (int i = 0; i < size; i++) {
            byte b = byteBuf.readByte();
            try {
                //noinspection unchecked
                FDSBase<?> base = ((Class<? extends FDSBase<?>>)FDSDataTypes.getFDSBaseFromByte(b)).getDeclaredConstructor().newInstance();
                base.readData(byteBuf);
                //noinspection unchecked
                this.value.add((T) base);
            } catch (Exception e) {
                throw new IllegalStateException("Failed to read FDS Array List", e);
            }
        }
    }

    @NotNull
    @Override
    public String toString() {
        return this.value.toString();
    }

    @NotNull
    @Override
    public FDSArrayList<FDSBase<?>> copy() {
        // Shallow copy: the new list is separate, but it holds the same entry objects, so changing
        // an entry changes it in both lists.
        return new FDSArrayList<>(this.tag, new ObjectArrayList<>(this.value));
    }

    @NotNull
    @Override
    public JsonElement toJson() {
        // Produces {"tag": ..., "list": [{"type": "INTEGER", "data": {...}}, ...]}, with each type
        // given by its enum name.
        JsonObject jsonObject = new JsonObject();
        JsonArray jsonArray = new JsonArray();
        jsonObject.addProperty("tag", this.tag);

        for (T entry : this.value) {
            JsonObject jsonElement = new JsonObject();
            jsonElement.addProperty("type", FDSDataTypes.getEnumFromFDSType(entry.getClass()).name());
            jsonElement.add("data", entry.toJson());
            jsonArray.add(jsonElement);
        }

        jsonObject.add("list", jsonArray);
        return jsonObject;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean fromJson(@Nonnull JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();

        JsonArray jsonArray = jsonObject.get("list").getAsJsonArray();
        this.tag = jsonObject.get("tag").getAsString();

        // Entries are appended to whatever the list already holds; it is not cleared first.
        for (JsonElement entry : jsonArray) {
            JsonObject element = entry.getAsJsonObject();

            // The type may be stored either as a numeric type byte or as the name of an FDSType enum;
            // toJson writes the enum name.
            Class<?> entryClass = null;
            JsonElement typeElement = element.get("type");
            if (typeElement instanceof JsonPrimitive jsonPrimitive && jsonPrimitive.isNumber()) {
                // A numeric type such as 3 resolves through the byte map, here to FDSTagCompound.
                byte typeByte = typeElement.getAsByte();
                entryClass = FDSDataTypes.getFDSBaseFromByte(typeByte);
            } else if (typeElement.isJsonPrimitive() && typeElement.getAsJsonPrimitive().isString()) {
                // valueOf throws IllegalArgumentException for a name that is not an FDSType
                // constant.
                FDSDataTypes.FDSType typeEnum = FDSDataTypes.FDSType.valueOf(typeElement.getAsString());
                entryClass = FDSDataTypes.getFDSBaseFromEnum(typeEnum);
            }

            if (entryClass == null) {
                throw new IllegalArgumentException("Invalid FDS type: " + typeElement);
            }

            JsonElement dataElement = element.get("data");

            try {
                //noinspection unchecked
                FDSBase<?> base = ((Class<? extends FDSBase<?>>)entryClass).getDeclaredConstructor().newInstance();

                // An entry whose fromJson returns false is dropped without error, and the list as
                // a whole still reports success.
                if (base.fromJson(dataElement)) {
                    this.value.add((T) base);
                }
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException |
                     NoSuchMethodException e) {
                throw new RuntimeException(e);
            }
        }

        return true;
    }
}
