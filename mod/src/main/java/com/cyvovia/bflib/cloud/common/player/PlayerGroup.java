/*
 * Holds one player group's name, tag, packed color int, discordRoleId and permission list. It is
 * built from a network buffer or a GroupRecord, then adjusted one key/value pair at a time through
 * process. encode writes the fields in exactly the order the buffer constructor reads them, so the
 * two must change together. A "*" entry makes hasPermission grant everything.
 */
package com.cyvovia.bflib.cloud.common.player;

import com.cyvovia.bflib.cloud.common.GroupRecord;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.common.ColorReferences;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.math.BigInteger;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PlayerGroup {
    @NotNull private String name;
    @NotNull private String tag;
    private int color;
    private long discordRoleId;
    /**
     * Starts as an empty list because the GroupRecord constructor never sets it, so
     * setPermissions, process and hasPermission still have a list to work on.
     */
    @NotNull private ObjectList<String> permissions = new ObjectArrayList<>();

    public PlayerGroup(@NotNull ByteBuf byteBuffer) {
        this.name = IPacket.readString(byteBuffer);
        this.tag = IPacket.readString(byteBuffer);
        this.color = byteBuffer.readInt();
        this.permissions = IPacket.readStringList(byteBuffer);
        this.discordRoleId = byteBuffer.readLong();
    }

    public PlayerGroup(@NotNull GroupRecord groupRecord) {
        this.name = groupRecord.name();
        this.tag = groupRecord.tag();
        // Drops the first "#" and parses the rest as base 16, and intValue keeps the low 32 bits:
        // "#FF8800" gives 0xFF8800 (16746496) and "FFFFFFFF" gives -1. An empty string falls back
        // to white, and non-hex text throws NumberFormatException.
        this.color = groupRecord.color().isEmpty() ? ColorReferences.COLOR_WHITE : new BigInteger(groupRecord.color().replaceFirst("#", ""), 16).intValue();
        this.discordRoleId = groupRecord.discordRoleId();
    }

    public void setPermissions(@NotNull List<String> permissions) {
        this.permissions.clear();
        this.permissions.addAll(permissions);
    }

    public void encode(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeString(byteBuffer, this.name);
        IPacket.writeString(byteBuffer, this.tag);
        byteBuffer.writeInt(this.color);
        IPacket.writeStringList(byteBuffer, this.permissions);
        byteBuffer.writeLong(this.discordRoleId);
    }

    /**
     * Unknown keys are ignored, and name is never changed here. "perm" appends without a duplicate
     * check, and a non-numeric discord_role_id throws NumberFormatException.
     */
    public void process(@NotNull String key, @NotNull String value) {
        switch (key) {
            case "tag" -> this.tag = value;
            case "color" -> this.color = value.isEmpty() ? ColorReferences.COLOR_WHITE : new BigInteger(value.replaceFirst("#", ""), 16).intValue();
            case "discord_role_id" -> this.discordRoleId = Long.parseLong(value);
            case "perm" -> this.permissions.add(value);
            default -> {
            }
        }
    }

    public @NotNull String getName() {
        return this.name;
    }

    public @NotNull String getTag() {
        return this.tag;
    }

    public int getColor() {
        return this.color;
    }

    public long getDiscordRoleId() {
        return this.discordRoleId;
    }

    public boolean hasPermission(@NotNull String permission) {
        return this.permissions.contains(permission) || this.permissions.contains("*");
    }

    public @NotNull List<String> getPermissions() {
        // Returns a read-only view, so later setPermissions or process calls show through it.
        return Collections.unmodifiableList(this.permissions);
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }
}
