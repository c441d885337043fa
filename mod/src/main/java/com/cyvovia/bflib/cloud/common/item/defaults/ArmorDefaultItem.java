/*
 * Keeps, for the armor item category, a map from a nation tag to the UUID of the cloud stack
 * chosen as that nation's default, and saves it to FDS after the parent's own data. Setting a
 * stack records it with the parent and, only for armor items, under that item's nation, replacing
 * any earlier default for the nation.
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

public class ArmorDefaultItem extends DefaultItem {

    /**
     * Keyed by nation tag, so each nation holds at most one default; a new stack for the same
     * nation overwrites the old UUID.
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
    public UUID getCloudStackUUID(@Nonnull String id) {
        return this.armorDefaults.get(id);
    }

    @Override
    public void setCloudStackUUID(@Nonnull UUID stackUUID, @Nonnull CloudItem<?> cloudItem) {
        super.setCloudStackUUID(stackUUID, cloudItem);

        if (cloudItem instanceof CloudItemArmor cloudItemArmor) {
            this.armorDefaults.put(cloudItemArmor.getNation().getTag(), stackUUID);
        }
    }

    @Override
    public void writeToFDS(@Nonnull FDSTagCompound tagCompound) {
        super.writeToFDS(tagCompound);

        tagCompound.setInteger("cat", this.getItemType().ordinal());
        // Keys and values go out as two parallel lists taken from the same unmodified map, so
        // their iteration orders line up and entry i of one pairs with entry i of the other.
        tagCompound.setStringArrayList("armids", new ObjectArrayList<>(this.armorDefaults.keySet()));
        tagCompound.setUUIDArrayList("armuuids", new ObjectArrayList<>(this.armorDefaults.values()));
    }

    @Override
    public void readFromFDS(@Nonnull FDSTagCompound tagCompound) {
        super.readFromFDS(tagCompound);

        if (tagCompound.hasTag("armids")) {
            List<String> armIDs = tagCompound.getStringArrayList("armids");
            List<UUID> armUUIDs = tagCompound.getUUIDArrayList("armuuids");

            // Cleared first so a load replaces the map instead of merging into it; when the armids
            // tag is absent the current map is left as it is.
            this.armorDefaults.clear();

            for (int i = 0; i < armIDs.size(); i++) {
                this.armorDefaults.put(armIDs.get(i), armUUIDs.get(i));
            }
        }
    }
}
