/*
 * Describes a case item that holds weighted contents and the key item paired with it.
 * calculateCapsuleResult draws from those contents to produce a list of item IDs.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CaseContent;
import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.common.RandomCollection;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import javax.annotation.Nonnull;

public class CloudItemCase extends CloudItem<CloudItemCase> {

    /**
     * Number of draws per call to calculateCapsuleResult, so its result always holds 30 IDs.
     */
    public static final int RANDOM_COUNT = 30;
    public final RandomCollection<CaseContent> content = new RandomCollection<>();
    @Nonnull
    public final CloudItemKey key;

    public CloudItemCase(int id, @Nonnull String name, @Nonnull String mcItemID, @Nonnull CloudItemKey key) {
        super(id, name, mcItemID);
        this.key = key;
        this.setItemType(CloudItemType.CASE);
        this.disableSettingDefault();
    }

    public IntList calculateCapsuleResult() {
        IntArrayList integers = new IntArrayList();

        for (int i = 0; i < RANDOM_COUNT; i++) {
            CaseContent randomContent = this.content.getRandom();
            CloudItem<?> cloudItem = randomContent.getCloudItem();
            integers.add(cloudItem.getId());
        }

        return integers;
    }

    /**
     * Wraps only the item's ID in a new CaseContent. Returns this so that calls can be chained
     * while filling a case.
     */
    public CloudItemCase addContent(@Nonnull CloudItem<?> cloudItem, int weight) {
        this.content.add(weight, new CaseContent(cloudItem.getId()));
        return this;
    }

    public CloudItemCase addContent(@Nonnull CaseContent caseContent, int weight) {
        this.content.add(weight, caseContent);
        return this;
    }

    /**
     * Returns the key passed to the constructor, typed as a plain CloudItem.
     */
    @Nonnull
    public CloudItem<?> getKey() {
        return this.key;
    }
}
