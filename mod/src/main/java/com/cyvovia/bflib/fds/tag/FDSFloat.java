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
 * A tag wrapping one float. Both binary formats write the tag followed by the value.
 */
public final class FDSFloat extends FDSBase<Float> implements Serializable {

    private static final long serialVersionUID = 1L;

    private float value;

    public FDSFloat() {
    }

    public FDSFloat(@Nonnull String tag, float value) {
        super(tag);
        this.value = value;
    }

    @Override
    public Float getValue() {
        return this.value;
    }

    @Override
    public void writeData(@Nonnull DataOutput dataOutput) throws IOException {
        super.writeData(dataOutput);
        dataOutput.writeFloat(this.value);
    }

    @Override
    public void readData(@Nonnull DataInput dataInput) throws IOException {
        super.readData(dataInput);
        this.value = dataInput.readFloat();
    }

    @Override
    public void writeData(@Nonnull ByteBuf byteBuf) {
        super.writeData(byteBuf);
        byteBuf.writeFloat(this.value);
    }

    @Override
    public void readData(@Nonnull ByteBuf byteBuf) {
        super.readData(byteBuf);
        this.value = byteBuf.readFloat();
    }

    @NotNull
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    @NotNull
    @Override
    public FDSFloat copy() {
        return new FDSFloat(this.tag, this.value);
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
        this.value = jsonObject.get("value").getAsFloat();
        return true;
    }
}
