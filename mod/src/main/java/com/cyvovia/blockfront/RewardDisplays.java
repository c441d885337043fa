/*
 * Chooses the display for a reward by the reward object's exact class. Displays for experience,
 * item and random-item rewards are registered when the class loads, and any other class gets
 * DEFAULT.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.ExpRewardType;
import com.cyvovia.bflib.cloud.common.reward.ItemRewardType;
import com.cyvovia.bflib.cloud.common.reward.RandomItemRewardType;
import com.cyvovia.bflib.cloud.common.reward.RewardType;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class RewardDisplays {
    @NotNull
    public static final RewardDisplay<?> DEFAULT = new RewardDescriptionRenderer();

    @NotNull
    private static final Map<Class<? extends RewardType>, RewardDisplay<?>> displays = new Object2ObjectOpenHashMap();

    static {
        register(ExpRewardType.class, new ExpRewardDisplay());
        register(ItemRewardType.class, new ItemRewardDisplay());
        register(RandomItemRewardType.class, new RandomItemRewardDisplay());
    }

    private RewardDisplays() {
    }

    public static void register(@NotNull Class<? extends RewardType> clazz, @NotNull RewardDisplay<? extends RewardType> rewardDisplay) {
        displays.put(clazz, rewardDisplay);
    }

    @NotNull
    public static RewardDisplay<?> getDisplay(@NotNull RewardType rewardType) {
        // The lookup uses getClass(), so a subclass of a registered reward type does not match and
        // falls back to DEFAULT.
        return displays.getOrDefault(rewardType.getClass(), DEFAULT);
    }
}
