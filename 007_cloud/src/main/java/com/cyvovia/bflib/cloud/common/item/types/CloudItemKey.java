/*
 * Describes a key item with default-setting off. Its constructor takes mcItemID before name, the
 * reverse of the superclass order.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudItem;

import javax.annotation.Nonnull;

public class CloudItemKey extends CloudItem<CloudItemKey> {

    public CloudItemKey(int id, @Nonnull String mcItemID, @Nonnull String name) {
        super(id, name, mcItemID);
        this.disableSettingDefault();
    }
}
