/*
 * Key item whose only setup beyond CloudItem's constructor is turning off equipping; CloudItemCase
 * holds one as its key.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

public class CloudItemKey extends CloudItem<CloudItemKey> {

    public CloudItemKey(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem) {
        super(id, name, minecraftItem);
        this.disableEquip();
    }
}
