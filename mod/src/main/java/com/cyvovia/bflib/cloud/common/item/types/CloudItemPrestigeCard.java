/*
 * Prestige-card item kind whose constructor only forwards to AbstractCloudItemCoin, so it gets the
 * COIN type rather than the CARD type that calling cards use.
 */
package com.cyvovia.bflib.cloud.common.item.types;

import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Coin-typed through AbstractCloudItemCoin, so it cannot be renamed.
 */
public class CloudItemPrestigeCard extends AbstractCloudItemCoin<CloudItemPrestigeCard> {

    public CloudItemPrestigeCard(int id, @NotNull String name, @NotNull CloudResourceLocation minecraftItem) {
        super(id, name, minecraftItem);
    }
}
