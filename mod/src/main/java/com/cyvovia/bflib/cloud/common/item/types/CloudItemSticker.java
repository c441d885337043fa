/*
 * Defines the sticker item kind: the constructor forwards id, name and Minecraft item to
 * CloudItem, then sets the STICKER type and disables renaming and equipping.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Sticker item that can be neither renamed nor equipped.
 */
public class CloudItemSticker extends CloudItem<CloudItemSticker> {

    public CloudItemSticker(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem) {
        super(id, name, minecraftItem);
        // Showcasing is not disabled here, unlike name tags and boosters.
        this.setItemType(CloudItemType.STICKER);
        this.disableRename();
        this.disableEquip();
    }
}
