package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.RewardType;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * Shows the raw getDescription() string as text (no color).
 */
public class RewardDescriptionRenderer extends RewardDisplay<RewardType> {

    @Override
    @NotNull
    public Component getText(@NotNull RewardType type) {
        // No colour is set, so the text takes the default styling where it is shown.
        return Component.literal(type.getDescription());
    }
}
