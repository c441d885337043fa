/*
 * Defines the melee item kind: the constructor forwards id, name and Minecraft item to CloudItem
 * and then sets the MELEE type.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Melee-typed item that disables neither renaming nor equipping.
 */
public class CloudItemMelee extends CloudItem<CloudItemMelee> {

    public CloudItemMelee(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem) {
        super(id, name, minecraftItem);
        // Runs after super; the item type is the only setting this class changes.
        this.setItemType(CloudItemType.MELEE);
    }
}
