package com.cyvovia.bflib.cloud.common.item.defaults;

import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.equipped.EquippedItem;

import javax.annotation.Nonnull;

/**
 * The default (equipped) stack of one item category, saved to FDS: the older name of
 * {@link EquippedItem}, which it is.
 */
public class DefaultItem extends EquippedItem {

    public DefaultItem(@Nonnull CloudItemType cloudItemType) {
        super(cloudItemType);
    }
}
