/*
 * Keeps, for the melee category, a map from a Minecraft item's string form to the UUID of its
 * default cloud stack, and saves and loads that map through FDS after the parent's own data. Every
 * stack passed to setCloudStackUUID is recorded, keyed by its item, with no check on the item's
 * type.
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

        // The key is the item's toString form, so clearCategory and getCloudStackUUID must be
        // given that same string to find this entry; a second stack for the same item replaces the
        // first.
        this.meleeDefaults.put(cloudItem.getMinecraftItem().toString(), stackUUID);
    }

    @Override
    public void writeToFDS(@Nonnull FDSTagCompound tagCompound) {
        super.writeToFDS(tagCompound);

        tagCompound.setInteger("cat", this.getItemType().ordinal());
        // Written as parallel id and UUID lists drawn from one unmodified map, so readFromFDS can
        // pair them by index.
        tagCompound.setStringArrayList("meleeids", new ObjectArrayList<>(this.meleeDefaults.keySet()));
        tagCompound.setUUIDArrayList("meleeuuids", new ObjectArrayList<>(this.meleeDefaults.values()));
    }

    @Override
    public void readFromFDS(@Nonnull FDSTagCompound tagCompound) {
        super.readFromFDS(tagCompound);

        if (tagCompound.hasTag("meleeids")) {
            List<String> meleeIDs = tagCompound.getStringArrayList("meleeids");
            List<UUID> meleeUUIDs = tagCompound.getUUIDArrayList("meleeuuids");

            // Clearing before the loop makes a load replace the current defaults; when meleeids is
            // absent the map keeps its contents.
            this.meleeDefaults.clear();

            for (int i = 0; i < meleeIDs.size(); i++) {
                this.meleeDefaults.put(meleeIDs.get(i), meleeUUIDs.get(i));
            }
        }
    }
}
