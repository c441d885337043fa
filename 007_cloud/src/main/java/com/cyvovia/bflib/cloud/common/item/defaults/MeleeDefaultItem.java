/*
 * Keeps one default cloud stack UUID per Minecraft item id for melee items, in addition to the
 * base default-item state. Every item passed to setCloudStackUUID is recorded under its
 * getMcItemId. Lookups and clearCategory use that same id, and the map is saved and loaded through
 * FDS as two index-aligned lists.
 */
package com.cyvovia.bflib.cloud.common.item.defaults;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import it.unimi.dsi.fastutil.objects.Object2ObjectMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

public class MeleeDefaultItem extends DefaultItem {

    @Nonnull
    public final Object2ObjectMap<String, UUID> meleeDefaults = new Object2ObjectOpenHashMap<>();

    public MeleeDefaultItem() {
        super(CloudItemType.MELEE);
    }

    @Override
    public void clearCategory(@Nonnull String id) {
        super.clearCategory(id);
        this.meleeDefaults.remove(id);
    }

    @Override
    public UUID getCloudStackUUID(@Nonnull String id) {
        return this.meleeDefaults.get(id);
    }

    @Override
    public void setCloudStackUUID(@Nonnull UUID stackUUID, @Nonnull CloudItem<?> cloudItem) {
        super.setCloudStackUUID(stackUUID, cloudItem);
        // There is no type check, so any CloudItem overwrites the entry for its item id.
        this.meleeDefaults.put(cloudItem.getMcItemId(), stackUUID);
    }

    @Override
    public void writeToFDS(@Nonnull FDSTagCompound tagCompound) {
        super.writeToFDS(tagCompound);
        // Stores the enum ordinal, so reordering the CloudItemType constants changes how saved
        // data is read back.
        tagCompound.setInteger("cat", this.getItemType().ordinal());
        tagCompound.setStringArrayList("meleeids", new ObjectArrayList<>(this.meleeDefaults.keySet()));
        tagCompound.setUUIDArrayList("meleeuuids", new ObjectArrayList<>(this.meleeDefaults.values()));
    }

    @Override
    public void readFromFDS(@Nonnull FDSTagCompound tagCompound) {
        super.readFromFDS(tagCompound);

        if (tagCompound.hasTag("meleeids")) {
            List<String> meleeIDs = tagCompound.getStringArrayList("meleeids");
            List<UUID> meleeUUID = tagCompound.getUUIDArrayList("meleeuuids");

            // Reached only when meleeids is present; otherwise the current map is left as is. The
            // meleeids entry at index i pairs with the meleeuuids entry at the same index.
            this.meleeDefaults.clear();
            int bound = meleeIDs.size();

            for (int i = 0; i < bound; i++) {
                this.meleeDefaults.put(meleeIDs.get(i), meleeUUID.get(i));
            }
        }
    }
}
