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
 * A tag wrapping one double. Both binary formats write the tag followed by the value.
 */
public final class FDSDouble extends FDSBase<Double> implements Serializable {

    private static final long serialVersionUID = 1L;

    private double value;

    public FDSDouble() {
    }

    public FDSDouble(@Nonnull String tag, double value) {
        super(tag);
        this.value = value;
    }

    @Override
    public Double getValue() {
        return this.value;
    }

    @Override
    public void writeData(@Nonnull DataOutput dataOutput) throws IOException {
        super.writeData(dataOutput);
        dataOutput.writeDouble(this.value);
    }

    @Override
    public void readData(@Nonnull DataInput dataInput) throws IOException {
        super.readData(dataInput);
        this.value = dataInput.readDouble();
    }

    @Override
    public void writeData(@Nonnull ByteBuf byteBuf) {
        super.writeData(byteBuf);
        byteBuf.writeDouble(this.value);
    }

    @Override
    public void readData(@Nonnull ByteBuf byteBuf) {
        super.readData(byteBuf);
        this.value = byteBuf.readDouble();
    }

    @NotNull
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    @NotNull
    @Override
    public FDSDouble copy() {
        return new FDSDouble(this.tag, this.value);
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
        this.value = jsonObject.get("value").getAsDouble();
        return true;
    }
}
