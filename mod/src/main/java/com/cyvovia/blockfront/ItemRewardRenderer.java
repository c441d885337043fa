package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.ItemRewardType;

/**
 * Renderer for item rewards.
 * Shows the specific cloud item with its rarity color.
 */
public class ItemRewardRenderer extends AbstractItemRewardRenderer<ItemRewardType> {}
