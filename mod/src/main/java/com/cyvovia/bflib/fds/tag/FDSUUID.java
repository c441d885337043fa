package com.cyvovia.bflib.fds.tag;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

/**
 * A tag wrapping one UUID, as its two longs. Both binary formats write the tag followed by the value.
 */
public final class FDSUUID extends FDSBase<UUID> implements Serializable {

    private static final long serialVersionUID = 1L;

    private UUID value = new UUID(0L, 0L);

    public FDSUUID() {
    }

    public FDSUUID(@Nonnull String tag, @Nonnull UUID value) {
        super(tag);
        this.value = value;
    }

    @Override
    public UUID getValue() {
        return this.value;
    }

    @Override
    public void writeData(@Nonnull DataOutput dataOutput) throws IOException {
        super.writeData(dataOutput);
        dataOutput.writeLong(this.value.getMostSignificantBits());
        dataOutput.writeLong(this.value.getLeastSignificantBits());
    }

    @Override
    public void readData(@Nonnull DataInput dataInput) throws IOException {
        super.readData(dataInput);
        this.value = new UUID(dataInput.readLong(), dataInput.readLong());
    }

    @Override
    public void writeData(@Nonnull ByteBuf byteBuf) {
        super.writeData(byteBuf);
        byteBuf.writeLong(this.value.getMostSignificantBits());
        byteBuf.writeLong(this.value.getLeastSignificantBits());
    }

    @Override
    public void readData(@Nonnull ByteBuf byteBuf) {
        super.readData(byteBuf);
        this.value = new UUID(byteBuf.readLong(), byteBuf.readLong());
    }

    @NotNull
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    @NotNull
    @Override
    public FDSUUID copy() {
        return new FDSUUID(this.tag, this.value);
    }

    @NotNull
    @Override
    public JsonElement toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tag", this.tag);
        jsonObject.addProperty("value", this.value.toString());
        return jsonObject;
    }

    @Override
    public boolean fromJson(@Nonnull JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject == null) {
            return false;
        }

        this.tag = jsonObject.get("tag").getAsString();
        this.value = UUID.fromString(jsonObject.get("value").getAsString());
        return true;
    }
}
