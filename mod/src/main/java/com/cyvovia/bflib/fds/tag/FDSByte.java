/*
 * Wraps a single tagged signed byte, written in binary as the tag followed by one byte and in JSON
 * as an object with "tag" and "value". Unlike FDSBoolean it has no setter, so its value is fixed
 * once constructed or read.
 */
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

public final class FDSByte extends FDSBase<Byte> implements Serializable {

    private static final long serialVersionUID = 1L;

    private byte value;

    /**
     * Leaves the value 0 and the tag null until readData or fromJson fills them.
     */
    public FDSByte() {
        // Empty constructor required for reflective instantiation
    }

    public FDSByte(@Nonnull String tag, byte value) {
        super(tag);
        this.value = value;
    }

    @Override
    public Byte getValue() {
        return this.value;
    }

    @Override
    public void writeData(@Nonnull DataOutput dataOutput) throws IOException {
        super.writeData(dataOutput);
        // writeByte keeps the low eight bits of its argument, so a value of -1 goes out as 0xFF
        // and readByte turns it back into -1.
        dataOutput.writeByte(this.value);
    }

    @Override
    public void readData(@Nonnull DataInput dataInput) throws IOException {
        super.readData(dataInput);
        this.value = dataInput.readByte();
    }

    @Override
    public void writeData(@Nonnull ByteBuf byteBuf) {
        super.writeData(byteBuf);
        byteBuf.writeByte(this.value);
    }

    @Override
    public void readData(@Nonnull ByteBuf byteBuf) {
        super.readData(byteBuf);
        this.value = byteBuf.readByte();
    }

    @NotNull
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    @NotNull
    @Override
    public FDSByte copy() {
        return new FDSByte(this.tag, this.value);
    }


    @NotNull
    @Override
    public JsonElement toJson() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("tag", this.tag);
        // The Byte is stored as a JSON number, so -1 appears as -1, not as an unsigned 255.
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
        this.value = jsonObject.get("value").getAsByte();
        return true;
    }
}
