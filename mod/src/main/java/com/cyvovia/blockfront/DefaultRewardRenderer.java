/*
 * Fallback for reward types with no registered renderer: the tooltip is the unstyled description,
 * and the base outline-only render is kept.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.RewardType;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public class DefaultRewardRenderer extends RewardRenderer<RewardType> {

    @Override
    public @NotNull Component getTooltip(@NotNull RewardType rewardType) {
        return Component.literal(rewardType.getDescription());
    }
}
