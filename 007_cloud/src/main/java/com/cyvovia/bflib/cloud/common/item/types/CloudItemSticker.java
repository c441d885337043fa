/*
 * Describes a sticker item whose type is fixed to STICKER at construction, with renaming and
 * setting it as a default both switched off.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;

import javax.annotation.Nonnull;

public class CloudItemSticker extends CloudItem<CloudItemSticker> {

    public CloudItemSticker(int id, @Nonnull String name, @Nonnull String mcItemID) {
        super(id, name, mcItemID);
        this.setItemType(CloudItemType.STICKER);
        this.disableRename();
        this.disableSettingDefault();
    }
}
