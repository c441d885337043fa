/*
 * Item reward display for ItemRewardType; all behaviour comes from AbstractItemRewardDisplay.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.ItemRewardType;

public class ItemRewardDisplay extends AbstractItemRewardDisplay<ItemRewardType> {
}
