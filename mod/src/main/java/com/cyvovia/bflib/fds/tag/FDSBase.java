package com.cyvovia.bflib.fds.tag;

import com.google.gson.JsonElement;

import io.netty.buffer.ByteBuf;
import io.netty.util.CharsetUtil;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.Serializable;

import javax.annotation.Nonnull;
import javax.annotation.OverridingMethodsMustInvokeSuper;

/**
 * The root of every FDS tag: a tag name plus a value, which can be written to DataOutput, ByteBuf
 * or JSON. Subclasses need a no-arg constructor, because readers create them by reflection and
 * then fill them in.
 */
public abstract class FDSBase<T> implements Serializable {

    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;

    public String tag;

    public FDSBase() {
        // Empty constructor required for reflective instantiation
    }

    public FDSBase(@Nonnull String tag) {
        this.tag = tag;
    }

    @Nonnull
    public abstract T getValue();

    @OverridingMethodsMustInvokeSuper
    public void writeData(@Nonnull DataOutput dataOutput) throws IOException {
        // writeUTF cannot write null, so only the ByteBuf format can carry a null tag.
        dataOutput.writeUTF(this.tag);
    }

    @OverridingMethodsMustInvokeSuper
    public void readData(@Nonnull DataInput dataInput) throws IOException {
        this.tag = dataInput.readUTF();
    }

    @OverridingMethodsMustInvokeSuper
    public void writeData(@Nonnull ByteBuf byteBuf) {
        // A null tag is written as length -1
        if (this.tag == null) {
            byteBuf.writeByte(-1);
        } else {
            // We specifically use ASCII here because our FDS tags should never be non-ASCII characters
            byte[] bytes = this.tag.getBytes(CharsetUtil.US_ASCII);
            // The length is a single signed byte, so tags must stay within 127 bytes. A 128-byte
            // tag is written as -128 and rejected on read, and a 255-byte tag is written as -1 and
            // read back as null. Non-ASCII characters are encoded as '?'.
            byteBuf.writeByte(bytes.length);
            byteBuf.writeBytes(bytes);
        }
    }

    @OverridingMethodsMustInvokeSuper
    public void readData(@Nonnull ByteBuf byteBuf) {
        byte tagLength = byteBuf.readByte();

        // -1 is reserved for a null tag, matching writeData.
        if (tagLength == -1) {
            this.tag = null;
        } else {
            // Checking against the readable bytes rejects an impossible length before the array is
            // allocated.
            if (tagLength < 0 || tagLength > byteBuf.readableBytes()) {
                throw new IndexOutOfBoundsException("Invalid FDS tag length: " + tagLength);
            }
            byte[] tagBytes = new byte[tagLength];
            byteBuf.readBytes(tagBytes);
            // We specifically use ASCII here because our FDS tags should never be non-ASCII characters
            this.tag = new String(tagBytes, CharsetUtil.US_ASCII);
        }
    }

    public String getTag() {
        return this.tag;
    }

    @Override
    @Nonnull
    public abstract String toString();

    /**
     * Create a copy of this FDSBase element
     *
     * @return Copy of this FDSBase element
     */
    @Nonnull
    public abstract FDSBase<?> copy();

    /**
     * Create a JsonElement representing this FDS element
     *
     * @return The JsonElement representing this FDS element
     */
    @Nonnull
    public abstract JsonElement toJson();

    /**
     * Populate this element's values from a JsonElement
     *
     * @param jsonElement The JsonElement to read from
     * @return Whether the JsonElement was read successfully or not
     */
    public abstract boolean fromJson(@Nonnull JsonElement jsonElement);
}
