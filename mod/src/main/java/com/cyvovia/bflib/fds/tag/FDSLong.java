package com.cyvovia.bflib.fds.tag;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

/**
 * A tag wrapping one signed long. Both binary formats write the tag followed by the value.
 */
public final class FDSLong extends FDSBase<Long> implements Serializable {

    private static final long serialVersionUID = 1L;

    private long value;

    public FDSLong() {
    }

    public FDSLong(@Nonnull String tag, long value) {
        super(tag);
        this.value = value;
    }

    @Override
    public Long getValue() {
        return this.value;
    }

    @Override
    public void writeData(@Nonnull DataOutput dataOutput) throws IOException {
        super.writeData(dataOutput);
        dataOutput.writeLong(this.value);
    }

    @Override
    public void readData(@Nonnull DataInput dataInput) throws IOException {
        super.readData(dataInput);
        this.value = dataInput.readLong();
    }

    @Override
    public void writeData(@Nonnull ByteBuf byteBuf) {
        super.writeData(byteBuf);
        byteBuf.writeLong(this.value);
    }

    @Override
    public void readData(@Nonnull ByteBuf byteBuf) {
        super.readData(byteBuf);
        this.value = byteBuf.readLong();
    }

    @NotNull
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    @NotNull
    @Override
    public FDSLong copy() {
        return new FDSLong(this.tag, this.value);
    }

    @NotNull
    @Override
    public JsonElement toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tag", this.tag);
        jsonObject.addProperty("value", this.value);
        return jsonObject;
    }

    @Override
    public boolean fromJson(@Nonnull JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject == null) {
            return false;
        }

        this.tag = jsonObject.get("tag").getAsString();
        this.value = jsonObject.get("value").getAsLong();
        return true;
    }
}
