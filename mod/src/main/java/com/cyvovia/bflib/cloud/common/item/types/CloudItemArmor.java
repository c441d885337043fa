/*
 * Armor item that carries a fixed nation; the constructor sets the ARMOR type and disables
 * renaming.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemNation;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

public class CloudItemArmor extends CloudItem<CloudItemArmor> {

    @NotNull
    private final CloudItemNation nation;

    public CloudItemArmor(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem, @NotNull CloudItemNation nation) {
        super(id, name, minecraftItem);
        this.nation = nation;
        this.setItemType(CloudItemType.ARMOR);
        this.disableRename();
    }

    @NotNull
    public final CloudItemNation getNation() {
        return this.nation;
    }
}
