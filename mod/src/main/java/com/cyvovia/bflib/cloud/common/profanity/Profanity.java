/*
 * Describes one filter entry: a match regex, a severity, optional tags and exception patterns, and
 * flags for partial matches and standalone words. Gson fills it from JSON, and the ByteBuf
 * constructor and write move it over the wire in the same field order. initPattern must run before
 * getPattern, since the compiled pattern is neither serialized nor sent.
 */
package com.cyvovia.bflib.cloud.common.profanity;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.google.gson.annotations.SerializedName;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NotNull;

public class Profanity {

    @SerializedName("id")
    private String id;

    @SerializedName("match")
    private String match;

    @SerializedName("severity")
    private int severity;

    @SerializedName("tags")
    private List<String> tags;

    @SerializedName("allowPartial")
    private Boolean allowPartial;

    @SerializedName("exceptions")
    private List<String> exceptions;

    @SerializedName("ignoreStandalone")
    private Boolean ignoreStandalone;

    private transient Pattern pattern;

    public Profanity() {
    }

    public Profanity(@NotNull ByteBuf byteBuffer) {
        this.id = IPacket.readString(byteBuffer);
        this.match = IPacket.readString(byteBuffer);
        this.severity = byteBuffer.readInt();
        this.allowPartial = IPacket.readBoolean(byteBuffer);

        int tagsSize = byteBuffer.readInt();
        // The count comes from the buffer, so the preallocated capacity is capped by the bytes
        // left, and a negative count gives zero capacity and no loop passes.
        this.tags = new ObjectArrayList<>(initialCapacity(tagsSize, byteBuffer));
        for (int i = 0; i < tagsSize; i++) {
            this.tags.add(IPacket.readString(byteBuffer));
        }

        int exceptionsSize = byteBuffer.readInt();
        this.exceptions = new ObjectArrayList<>(initialCapacity(exceptionsSize, byteBuffer));
        for (int i = 0; i < exceptionsSize; i++) {
            this.exceptions.add(IPacket.readString(byteBuffer));
        }

        this.ignoreStandalone = IPacket.readBoolean(byteBuffer);
    }

    private static int initialCapacity(int size, @NotNull ByteBuf byteBuffer) {
        return Math.max(0, Math.min(size, byteBuffer.readableBytes()));
    }

    public void write(@NotNull ByteBuf byteBuffer) {
        IPacket.writeString(byteBuffer, this.id);
        IPacket.writeString(byteBuffer, this.match);
        byteBuffer.writeInt(this.severity);
        // Absent flags are written with their defaults, allow partial true and ignore standalone
        // false, so the receiving side holds explicit values.
        IPacket.writeBoolean(byteBuffer, this.getAllowPartial());

        List<String> tagsList = this.getTags();
        byteBuffer.writeInt(tagsList.size());
        for (String tag : tagsList) {
            IPacket.writeString(byteBuffer, tag);
        }

        List<String> exceptionsList = this.getExceptions();
        byteBuffer.writeInt(exceptionsList.size());
        for (String exception : exceptionsList) {
            IPacket.writeString(byteBuffer, exception);
        }

        IPacket.writeBoolean(byteBuffer, this.getIgnoreStandalone());
    }

    public void initPattern() {
        // The match text is inserted as a regex and wrapped in word boundaries, so match "bad"
        // gives \b(bad)\b, which finds "bad" in "so bad" but not in "badge"; case is ignored.
        this.pattern = Pattern.compile("\\b(" + this.match + ")\\b", Pattern.CASE_INSENSITIVE);
    }

    @NotNull
    public Pattern getPattern() {
        return this.pattern;
    }

    @NotNull
    public String getId() {
        return this.id;
    }

    public void setId(@NotNull String id) {
        this.id = id;
    }

    @NotNull
    public String getMatch() {
        return this.match;
    }

    public void setMatch(@NotNull String match) {
        this.match = match;
    }

    public int getSeverity() {
        return this.severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    @NotNull
    public List<String> getTags() {
        // A missing list yields a new empty list that is not stored, so adding to it does not
        // change this entry.
        return this.tags == null ? new ObjectArrayList<>() : this.tags;
    }

    public void setTags(@NotNull List<String> tags) {
        this.tags = tags;
    }

    @NotNull
    public Boolean getAllowPartial() {
        // Partial matches are allowed unless the JSON sets the flag to false.
        return this.allowPartial == null || this.allowPartial;
    }

    public void setAllowPartial(@NotNull Boolean allowPartial) {
        this.allowPartial = allowPartial;
    }

    @NotNull
    public List<String> getExceptions() {
        return this.exceptions == null ? new ObjectArrayList<>() : this.exceptions;
    }

    public void setExceptions(@NotNull List<String> exceptions) {
        this.exceptions = exceptions;
    }

    public boolean getIgnoreStandalone() {
        // Standalone words are ignored only when the flag is set to true.
        return this.ignoreStandalone != null && this.ignoreStandalone;
    }

    public void setIgnoreStandalone(boolean ignoreStandalone) {
        this.ignoreStandalone = ignoreStandalone;
    }
}
