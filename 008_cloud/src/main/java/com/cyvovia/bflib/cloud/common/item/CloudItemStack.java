/*
 * Represents one owned instance of a cloud item: an item id, a UUID identifying the instance, and
 * a metadata tag compound. The metadata holds the name tag, numbered sticker slots and the wear
 * value. The stack serialises to and from an FDS compound under the keys "id", "uuid" and
 * "metadata". The CloudItem definition is looked up by id on demand and cached. Equality and
 * hashing use the item id together with the UUID.
 */
package com.cyvovia.bflib.cloud.common.item;

import com.cyvovia.bflib.fds.IFDSObject;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.util.Objects;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class CloudItemStack implements IFDSObject<FDSTagCompound> {
    private FDSTagCompound metaData = new FDSTagCompound("metadata");
    private UUID uuid;
    private int itemID;
    /**
     * Lazy cache filled by getCloudItem; none of the constructors set it.
     */
    private CloudItem<?> cloudItem;

    public CloudItemStack(int itemID) {
        this(UUID.randomUUID(), itemID);
    }

    public CloudItemStack(@Nonnull UUID uuid, int itemID) {
        this.uuid = uuid;
        this.itemID = itemID;
    }

    public CloudItemStack(@Nonnull CloudItem<?> cloudItem) {
        this.uuid = UUID.randomUUID();
        // The passed item is used only for its id; it is fetched again from the registry when
        // first needed.
        this.itemID = cloudItem.getId();
    }

    public String getDisplayName() {
        return this.getDisplayName(false);
    }

    @Nonnull
    public String getDisplayName(boolean reverse) {
        CloudItem<?> cloudItem = this.getCloudItem();
        return cloudItem == null ? "Unknown" : cloudItem.getDisplayName(reverse);
    }

    @Nullable
    public CloudItem<?> getCloudItem() {
        if (this.cloudItem != null) {
            return this.cloudItem;
        }

        // Only a found item stays cached; a null result is looked up again on the next call.
        return this.cloudItem = CloudItem.getCloudItemFromId(this.itemID);
    }

    @Nonnull
    public UUID getUUID() {
        return this.uuid;
    }

    public int getItemId() {
        return this.itemID;
    }

    @Override
    public void writeToFDS(@Nonnull FDSTagCompound tagCompound) {
        tagCompound.setInteger("id", this.itemID);
        tagCompound.setUUID("uuid", this.uuid);
        tagCompound.setTagCompound("metadata", this.metaData);
    }

    @Override
    public void readFromFDS(@Nonnull FDSTagCompound tagCompound) {
        this.itemID = tagCompound.getInteger("id");
        // A stack read without a stored UUID gets a fresh random one.
        this.uuid = tagCompound.getUUID("uuid", UUID.randomUUID());
        this.metaData = tagCompound.getTagCompound("metadata");
    }

    public Optional<String> getNameTag() {
        final FDSTagCompound metaData = this.getMetaData();
        final String nameTagTag = metaData.getString("nametag");

        // An empty stored name tag is treated the same as no name tag.
        if (nameTagTag == null || nameTagTag.isEmpty()) {
            return Optional.empty();
        }

        return Optional.of(nameTagTag);
    }

    public void clearNameTag() {
        this.getMetaData().removeTag("nametag");
    }

    public void clearSticker(int id) {
        // Sticker slots are separate keys, for example slot 2 is stored under "sticker2".
        this.getMetaData().removeTag("sticker" + id);
    }

    public void setNameTag(@Nonnull String nameTag) {
        this.getMetaData().setString("nametag", nameTag);
    }

    public boolean hasSticker(int id) {
        // -1 is the marker for an empty slot, so a stored value of -1 also reads as having no
        // sticker.
        return this.getSticker(id) != -1;
    }

    public void setSticker(int id, @Nonnull CloudItem<?> sticker) {
        this.getMetaData().setInteger("sticker" + id, sticker.getId());
    }

    public int getSticker(int id) {
        return this.getMetaData().getInteger("sticker" + id, -1);
    }

    public float getWearValue() {
        // Without a stored "wear" entry, a random value is drawn once and stored.
        final FDSTagCompound metaData = this.getMetaData();
        // A stored negative value is treated as missing and replaced.
        float wear = metaData.getFloat("wear", -1f);
        if (wear < 0f) {
            wear = generateWearValue();
            metaData.setFloat("wear", wear);
        }
        return wear;
    }

    @Nonnull
    public FDSTagCompound getMetaData() {
        // Every metadata accessor goes through here, so a null field is replaced by an empty
        // compound named "metadata" before use.
        if (this.metaData == null) {
            this.metaData = new FDSTagCompound("metadata");
        }

        return this.metaData;
    }

    @Nonnull
    public CloudItemStack copy() {
        // The copy keeps the same UUID and id, so it equals the original. Its metadata is the
        // result of copy() rather than the same field reference, and the cached CloudItem is not
        // carried over.
        final CloudItemStack cloudItemStack = new CloudItemStack(this.uuid, this.itemID);
        cloudItemStack.metaData = this.getMetaData().copy();

        return cloudItemStack;
    }

    @Nonnull
    public static CloudItemStack readInstanceFromFDS(@Nonnull FDSTagCompound tagCompound) {
        final int itemID = tagCompound.getInteger("id");
        // The constructor's random UUID and the id are then overwritten by readFromFDS, which also
        // replaces the metadata.
        final CloudItemStack cloudItemStack = new CloudItemStack(itemID);

        cloudItemStack.readFromFDS(tagCompound);

        return cloudItemStack;
    }

    private static float generateWearValue() {
        final ThreadLocalRandom random = ThreadLocalRandom.current();

        // Mean (the wear value most CloudItems usually have)
        float mean = 0.7f;

        // Standard deviation (the amount of variation in the wear values)
        float stdDev = 0.15f;
        // For example, a Gaussian draw of 2.5 gives 0.7 + 0.375 = 1.075, which the next step
        // clamps to 1; a draw of -5 gives -0.05, which becomes 0. Because of the clamp, the stored
        // result is never negative, so getWearValue does not draw again.
        float gaussianValue = (float) (mean + random.nextGaussian() * stdDev);

        // Ensure gaussianValue is within the range [0, 1]
        gaussianValue = Math.max(0.00f, Math.min(1f, gaussianValue));

        return gaussianValue;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj instanceof CloudItemStack itemStack) {
            return itemStack.itemID == this.itemID && itemStack.uuid.equals(this.uuid);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal stacks hash alike.
        return Objects.hash(this.itemID, this.uuid);
    }
}
