/*
 * Item reward display for RandomItemRewardType; all behaviour comes from
 * AbstractItemRewardDisplay.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.RandomItemRewardType;

public class RandomItemRewardDisplay extends AbstractItemRewardDisplay<RandomItemRewardType> {
}
