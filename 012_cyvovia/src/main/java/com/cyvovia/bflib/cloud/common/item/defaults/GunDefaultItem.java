package com.cyvovia.bflib.cloud.common.item.defaults;

import com.cyvovia.bflib.cloud.common.item.CloudItemType;

/**
 * The default stack of the gun category.
 */
public class GunDefaultItem extends DefaultItem {

    public GunDefaultItem() {
        super(CloudItemType.GUN);
    }
}
