/*
 * Base for coin items, with a self-referencing type parameter passed on to CloudItem; the
 * constructor marks each instance as a COIN and turns off renaming.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

public class AbstractCloudItemCoin<T extends AbstractCloudItemCoin<T>> extends CloudItem<T> {

    public AbstractCloudItemCoin(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem) {
        super(id, name, minecraftItem);
        this.setItemType(CloudItemType.COIN);
        this.disableRename();
    }
}
