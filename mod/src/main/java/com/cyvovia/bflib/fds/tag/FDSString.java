package com.cyvovia.bflib.fds.tag;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.NotNull;

/**
 * A tag wrapping one string (UTF-8, length-prefixed in a ByteBuf). Both binary formats write the tag followed by the value.
 */
public final class FDSString extends FDSBase<String> implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value = "";

    public FDSString() {
    }

    public FDSString(@Nonnull String tag, @Nonnull String value) {
        super(tag);
        this.value = value;
    }

    @Override
    public String getValue() {
        return this.value;
    }

    @Override
    public void writeData(@Nonnull DataOutput dataOutput) throws IOException {
        super.writeData(dataOutput);
        dataOutput.writeUTF(this.value);
    }

    @Override
    public void readData(@Nonnull DataInput dataInput) throws IOException {
        super.readData(dataInput);
        this.value = dataInput.readUTF();
    }

    @Override
    public void writeData(@Nonnull ByteBuf byteBuf) {
        super.writeData(byteBuf);
        byte[] bytes = this.value.getBytes(StandardCharsets.UTF_8);
        byteBuf.writeInt(bytes.length);
        byteBuf.writeBytes(bytes);
    }

    @Override
    public void readData(@Nonnull ByteBuf byteBuf) {
        super.readData(byteBuf);
        int length = byteBuf.readInt();
        if (length < 0 || length > byteBuf.readableBytes()) {
            throw new IndexOutOfBoundsException("Invalid FDS string length: " + length);
        }
        this.value = byteBuf.readCharSequence(length, StandardCharsets.UTF_8).toString();
    }

    @NotNull
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    @NotNull
    @Override
    public FDSString copy() {
        return new FDSString(this.tag, this.value);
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
        this.value = jsonObject.get("value").getAsString();
        return true;
    }
}
