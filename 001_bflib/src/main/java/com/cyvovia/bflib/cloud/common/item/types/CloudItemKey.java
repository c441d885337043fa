package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Key item that cannot be equipped. A case holds one as its key.
 */
public class CloudItemKey extends CloudItem<CloudItemKey> {

    public CloudItemKey(int id, @NotNull String tag, @NotNull CloudResourceLocation minecraftItem) {
        super(id, tag, minecraftItem);
        this.disableEquip();
    }
}
