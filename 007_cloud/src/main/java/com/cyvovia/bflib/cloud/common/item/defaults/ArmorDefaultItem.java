/*
 * Keeps one default cloud stack UUID per armor nation, on top of what the base default-item class
 * stores. setCloudStackUUID fills armorDefaults, getCloudStackUUID and clearCategory look up or
 * drop an entry by nation tag, and writeToFDS and readFromFDS save and restore the map as two
 * parallel lists.
 */
package com.cyvovia.bflib.cloud.common.item.defaults;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemArmor;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ArmorDefaultItem extends DefaultItem {

    /**
     * Maps a nation tag to the default stack UUID for that nation, one entry per nation, so a
     * later armor item of the same nation replaces the earlier one.
     */
    public final Object2ObjectMap<String, UUID> armorDefaults = new Object2ObjectOpenHashMap<>();

    public ArmorDefaultItem() {
        super(CloudItemType.ARMOR);
    }

    @Override
    public void clearCategory(@Nonnull String id) {
        this.armorDefaults.remove(id);
    }

    @Override
    public @Nullable UUID getCloudStackUUID(@Nonnull String id) {
        return this.armorDefaults.get(id);
    }

    @Override
    public void setCloudStackUUID(@Nonnull UUID stackUUID, @Nonnull CloudItem<?> cloudItem) {
        super.setCloudStackUUID(stackUUID, cloudItem);

        // Items that are not CloudItemArmor are handled only by the base class and add no entry
        // here.
        if (cloudItem instanceof CloudItemArmor cloudItemArmor) {
            this.armorDefaults.put(cloudItemArmor.getNation().getTag(), stackUUID);
        }
    }

    @Override
    public void writeToFDS(@Nonnull FDSTagCompound tagCompound) {
        super.writeToFDS(tagCompound);
        tagCompound.setInteger("cat", this.getItemType().ordinal());
        // Key and value views of the same map iterate in matching order, so index i of armids and
        // index i of armuuids form one pair.
        tagCompound.setStringArrayList("armids", new ObjectArrayList<>(this.armorDefaults.keySet()));
        tagCompound.setUUIDArrayList("armuuids", new ObjectArrayList<>(this.armorDefaults.values()));
    }

    @Override
    public void readFromFDS(@Nonnull FDSTagCompound tagCompound) {
        super.readFromFDS(tagCompound);

        if (tagCompound.hasTag("armids")) {
            List<String> armIDs = tagCompound.getStringArrayList("armids");
            List<UUID> armUUIDs = tagCompound.getUUIDArrayList("armuuids");

            // Cleared before refilling so that no entries survive from before the load. armuuids
            // must hold at least as many entries as armids.
            this.armorDefaults.clear();
            int bound = armIDs.size();

            for (int i = 0; i < bound; i++) {
                this.armorDefaults.put(armIDs.get(i), armUUIDs.get(i));
            }
        }
    }
}
