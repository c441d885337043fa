package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.RandomItemRewardType;

/**
 * Renderer for random item rewards.
 */
public class RandomItemRewardRenderer extends AbstractItemRewardRenderer<RandomItemRewardType> {}
