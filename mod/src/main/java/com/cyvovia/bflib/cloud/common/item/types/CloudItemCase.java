/*
 * Case item that holds weighted contents and the key that pairs with it; it is typed CASE and
 * cannot be equipped. Contents are added through either addContent overload, and
 * calculateCapsuleResult then draws from them to produce a list of item ids.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.item.CaseContent;
import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;
import com.cyvovia.bflib.common.RandomCollection;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import org.jetbrains.annotations.NotNull;

public class CloudItemCase extends CloudItem<CloudItemCase> {

    /**
     * Number of weighted draws calculateCapsuleResult makes for each opening.
     */
    public static final int RANDOM_COUNT = 30;

    @NotNull
    public final RandomCollection<CaseContent> content = new RandomCollection<>();
    @NotNull
    public final CloudItemKey key;

    public CloudItemCase(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem, @NotNull CloudItemKey key) {
        super(id, name, minecraftItem);
        this.key = key;
        this.setItemType(CloudItemType.CASE);
        this.disableEquip();
    }

    @NotNull
    public IntList calculateCapsuleResult(@NotNull CloudRegistry cloudRegistry) {
        final IntArrayList itemIds = new IntArrayList();

        for (int i = 0; i < RANDOM_COUNT; ++i) {
            // Each draw picks content by weight, and an entry whose item the registry cannot
            // resolve is skipped. The list can therefore hold fewer than 30 ids, and the same id
            // may appear more than once.
            final CloudItem<? extends CloudItem<?>> cloudItem = this.content.getRandom().getCloudItem(cloudRegistry);
            if (cloudItem == null) continue;

            itemIds.add(cloudItem.getId());
        }

        return itemIds;
    }

    @NotNull
    public CloudItemCase addContent(@NotNull CloudItem<?> cloudItem, int weight) {
        this.content.add(weight, new CaseContent(cloudItem.getId()));
        return this;
    }

    @NotNull
    public CloudItemCase addContent(@NotNull CaseContent content, int weight) {
        this.content.add(weight, content);
        return this;
    }

    @NotNull
    public CloudItem<?> getKey() {
        return this.key;
    }
}
