/*
 * Wraps a single tagged boolean and moves it through the same binary and JSON paths as the other
 * FDS values. After the tag, both binary forms add one boolean byte, and the JSON form is an
 * object with "tag" and "value".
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

public final class FDSBoolean extends FDSBase<Boolean> implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean value;

    /**
     * Built this way the value is false and the tag null until readData or fromJson sets them.
     */
    public FDSBoolean() {
        // Empty constructor required for reflective instantiation
    }

    public FDSBoolean(@Nonnull String tag, boolean value) {
        super(tag);
        this.value = value;
    }

    @Override
    public Boolean getValue() {
        return this.value;
    }

    /**
     * The only mutator here; the tag has no setter in this class but is a public field of FDSBase.
     */
    public void setValue(boolean value) {
        this.value = value;
    }

    @Override
    public void writeData(@Nonnull DataOutput dataOutput) throws IOException {
        super.writeData(dataOutput);
        dataOutput.writeBoolean(this.value);
    }

    @Override
    public void readData(@Nonnull DataInput dataInput) throws IOException {
        super.readData(dataInput);
        this.value = dataInput.readBoolean();
    }

    @Override
    public void writeData(@Nonnull ByteBuf byteBuf) {
        super.writeData(byteBuf);
        byteBuf.writeBoolean(this.value);
    }

    @Override
    public void readData(@Nonnull ByteBuf byteBuf) {
        super.readData(byteBuf);
        this.value = byteBuf.readBoolean();
    }

    @NotNull
    @Override
    public String toString() {
        return String.valueOf(this.value);
    }

    @NotNull
    @Override
    public FDSBoolean copy() {
        return new FDSBoolean(this.tag, this.value);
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

        // Both keys must be present: Gson's get returns null for a missing key, and calling
        // getAsString or getAsBoolean on that throws.
        this.tag = jsonObject.get("tag").getAsString();
        this.value = jsonObject.get("value").getAsBoolean();
        return true;
    }


}
