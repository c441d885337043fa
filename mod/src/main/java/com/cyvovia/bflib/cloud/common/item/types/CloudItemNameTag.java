/*
 * Defines the name-tag item kind: the constructor forwards id, name and Minecraft item to
 * CloudItem, then sets the NAME_TAG type and disables renaming and showcasing.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Name tag item that can itself be neither renamed nor showcased.
 */
public class CloudItemNameTag extends CloudItem<CloudItemNameTag> {

    public CloudItemNameTag(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem) {
        super(id, name, minecraftItem);
        // Equipping is left untouched, unlike stickers and boosters, which also call disableEquip.
        this.setItemType(CloudItemType.NAME_TAG);
        this.disableRename();
        this.disableShowcase();
    }
}
