/*
 * Defines the cape item kind: the constructor passes id, name and Minecraft item to CloudItem,
 * then sets the CAPE type and disables renaming.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Cape-typed item that cannot be renamed. Equipping is not disabled here.
 */
public class CloudItemCape extends CloudItem<CloudItemCape> {

    public CloudItemCape(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem) {
        super(id, name, minecraftItem);
        // Type and rename settings follow super, which Java requires to run first.
        this.setItemType(CloudItemType.CAPE);
        this.disableRename();
    }
}
