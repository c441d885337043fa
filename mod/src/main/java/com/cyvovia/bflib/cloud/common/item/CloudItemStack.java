/*
 * Represents one owned copy of a cloud item: a UUID identity, the item ID, a mint value and a JSON
 * metadata object holding the name tag and numbered stickers. It serialises to a Netty buffer and
 * resolves its item through a registry, caching the result. Equality and hashing use the UUID
 * only, so a copy() equals its source.
 */
package com.cyvovia.bflib.cloud.common.item;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class CloudItemStack {
    @NotNull
    private UUID uuid;
    private int itemID;
    private double mint;
    @NotNull
    private JsonObject metaData = new JsonObject();
    /**
     * Cache filled by getCloudItem; a null lookup is not cached, so the registry is queried again
     * on the next call.
     */
    @Nullable
    private CloudItem<?> cloudItem;

    public CloudItemStack(int itemID) {
        this(UUID.randomUUID(), itemID);
    }

    /**
     * All fields come from read, in the order that write produces them.
     */
    public CloudItemStack(@NotNull ByteBuf byteBuffer) throws IOException {
        this.read(byteBuffer);
    }

    public CloudItemStack(@NotNull UUID uuid, int itemID) {
        this.uuid = uuid;
        this.itemID = itemID;
        this.mint = mintStack(ThreadLocalRandom.current());
    }

    public CloudItemStack(@NotNull UUID uuid, int itemID, double mint) {
        this.uuid = uuid;
        this.itemID = itemID;
        this.mint = mint;
    }

    public CloudItemStack(@NotNull CloudItem<?> cloudItem) {
        this.uuid = UUID.randomUUID();
        this.itemID = cloudItem.getId();
        this.mint = mintStack(ThreadLocalRandom.current());
    }

    @NotNull
    public String getDisplayName(@NotNull CloudRegistry cloudRegistry) {
        return this.getDisplayName(cloudRegistry, false);
    }

    @NotNull
    public String getDisplayName(@NotNull CloudRegistry cloudRegistry, boolean reversed) {
        CloudItem<? extends CloudItem<?>> cloudItem = this.getCloudItem(cloudRegistry);
        return cloudItem == null ? "Unknown" : cloudItem.getDisplayName(reversed);
    }

    @Nullable
    public CloudItem<?> getCloudItem(@NotNull CloudRegistry cloudRegistry) {
        if (this.cloudItem != null) {
            return this.cloudItem;
        }

        return this.cloudItem = cloudRegistry.getItem(this.itemID);
    }

    @NotNull
    public UUID getUUID() {
        return this.uuid;
    }

    public int getItemId() {
        return this.itemID;
    }

    public void read(@NotNull ByteBuf byteBuffer) throws IOException {
        this.itemID = byteBuffer.readInt();
        this.uuid = IPacket.readUUID(byteBuffer);
        this.mint = byteBuffer.readDouble();
        String metaJson = IPacket.readString(byteBuffer);
        // An empty string yields empty metadata; any other text must parse to a JSON object, or
        // Gson throws.
        this.metaData = metaJson.isEmpty() ? new JsonObject() : JsonParser.parseString(metaJson).getAsJsonObject();
    }

    public void write(@NotNull ByteBuf byteBuffer) throws IOException {
        byteBuffer.writeInt(this.itemID);
        IPacket.writeUUID(byteBuffer, this.uuid);
        byteBuffer.writeDouble(this.mint);
        // Empty metadata is written as "{}", not as an empty string.
        IPacket.writeString(byteBuffer, this.metaData.toString());
    }

    /**
     * Returns empty when the key is missing, holds JSON null or holds an empty string, so
     * setNameTag("") reads back as no tag.
     */
    @Nonnull
    public Optional<String> getNameTag() {
        if (!this.metaData.has("nametag")) {
            return Optional.empty();
        }

        JsonElement nameTagElement = this.metaData.get("nametag");
        if (nameTagElement.isJsonNull()) {
            return Optional.empty();
        }

        String nameTag = nameTagElement.getAsString();
        return nameTag.isEmpty() ? Optional.empty() : Optional.of(nameTag);
    }

    public void setNameTag(@NotNull String nameTag) {
        this.metaData.addProperty("nametag", nameTag);
    }

    public void clearNameTag() {
        this.metaData.remove("nametag");
    }

    public void clearSticker(int index) {
        this.metaData.remove("sticker" + index);
    }

    public boolean hasSticker(int index) {
        return this.getSticker(index) != -1;
    }

    public void setSticker(int index, @NotNull CloudItem<?> sticker) {
        this.setSticker(index, sticker.getId());
    }

    public void setSticker(int index, int stickerId) {
        this.metaData.addProperty("sticker" + index, stickerId);
    }

    /**
     * Stickers live under keys built from the index, so index 2 uses "sticker2". The value -1
     * marks an absent slot, and hasSticker relies on it.
     */
    public int getSticker(int index) {
        String key = "sticker" + index;
        return this.metaData.has(key) ? this.metaData.get(key).getAsInt() : -1;
    }

    public double getMint() {
        return this.mint;
    }

    public void setMint(double mint) {
        this.mint = mint;
    }

    /**
     * Takes the square root of a uniform value in [0, 1), so mints also lie in [0, 1) but lean
     * high. A draw of 0.25 gives 0.5, and a mint falls below x with chance x squared.
     */
    public static double mintStack(@Nonnull Random random) {
        return Math.sqrt(random.nextDouble());
    }

    /**
     * Returns the live object, so changes to it change this stack.
     */
    @NotNull
    public JsonObject getMetaData() {
        return this.metaData;
    }

    @NotNull
    public CloudItemStack copy() {
        // The constructor rolls a new mint, which is then overwritten with the original. The
        // metadata is deep-copied so edits to the copy leave the source untouched.
        CloudItemStack cloudItemStack = new CloudItemStack(this.uuid, this.itemID);
        cloudItemStack.mint = this.mint;
        cloudItemStack.metaData = this.metaData.deepCopy();
        return cloudItemStack;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof CloudItemStack itemStack) {
            return itemStack.uuid.equals(this.uuid);
        }

        return false;
    }

    @Override
    public int hashCode() {
        return this.uuid.hashCode();
    }
}
