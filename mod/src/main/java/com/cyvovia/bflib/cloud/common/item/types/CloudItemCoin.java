/*
 * Plain coin item kind whose constructor only forwards id, name and Minecraft item to
 * AbstractCloudItemCoin, which sets the COIN type and disables renaming.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Coin item with no behaviour beyond AbstractCloudItemCoin.
 */
public class CloudItemCoin extends AbstractCloudItemCoin<CloudItemCoin> {

    public CloudItemCoin(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem) {
        super(id, name, minecraftItem);
    }
}
