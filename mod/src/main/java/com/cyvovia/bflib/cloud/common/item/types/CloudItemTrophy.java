/*
 * Trophy item kind that only forwards its constructor arguments to AbstractCloudItemCoin, sharing
 * the COIN type with coins and prestige cards.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Coin-typed through AbstractCloudItemCoin, with renaming disabled.
 */
public class CloudItemTrophy extends AbstractCloudItemCoin<CloudItemTrophy> {

    public CloudItemTrophy(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem) {
        super(id, name, minecraftItem);
    }
}
