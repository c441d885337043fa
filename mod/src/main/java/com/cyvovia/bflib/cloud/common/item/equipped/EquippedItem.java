/*
 * Records which cloud stack, by UUID, is equipped for one fixed item type, and saves and loads
 * that record through an FDS tag compound. setCloudStackUUID and clearCategory change the UUID,
 * and readFromFDS restores it. Subclasses that override the set, write or read methods must call
 * super, or the UUID is not stored or saved.
 */
package com.cyvovia.bflib.cloud.common.item.equipped;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.packet.Packet;
import com.cyvovia.bflib.fds.IFDSObject;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.OverridingMethodsMustInvokeSuper;

public class EquippedItem implements IFDSObject<FDSTagCompound> {
    private final CloudItemType itemType;
    /**
     * Null until set, cleared or read from FDS.
     */
    private UUID cloudStackUUID;

    public EquippedItem(@Nonnull CloudItemType cloudItemType) {
        this.itemType = cloudItemType;
    }

    public CloudItemType getItemType() {
        return this.itemType;
    }

    public void clearCategory(@Nonnull String category) {
        // Uses Packet.EMPTY_UUID, the same value readFromFDS falls back to when "uuid" is missing,
        // so a cleared item and an unsaved one read alike.
        this.cloudStackUUID = Packet.EMPTY_UUID;
    }

    public UUID getCloudStackUUID(@Nonnull String category) {
        return this.cloudStackUUID;
    }

    @OverridingMethodsMustInvokeSuper
    public void setCloudStackUUID(@Nonnull UUID cloudStack, @Nonnull CloudItem<?> cloudItem) {
        this.cloudStackUUID = cloudStack;
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void writeToFDS(@Nonnull FDSTagCompound tagCompound) {
        // The type is saved by ordinal, so reordering or inserting CloudItemType constants changes
        // what saved "cat" numbers mean.
        tagCompound.setInteger("cat", this.itemType.ordinal());
        tagCompound.setUUID("uuid", this.cloudStackUUID);
    }

    @Override
    @OverridingMethodsMustInvokeSuper
    public void readFromFDS(@Nonnull FDSTagCompound tagCompound) {
        // Only the UUID is read back. The item type comes from the constructor, so "cat" is
        // written but never read here.
        this.cloudStackUUID = tagCompound.getUUID("uuid", Packet.EMPTY_UUID);
    }
}
