package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.reward.ExpRewardType;
import com.cyvovia.bflib.cloud.common.reward.ItemRewardType;
import com.cyvovia.bflib.cloud.common.reward.RandomItemRewardType;
import com.cyvovia.bflib.cloud.common.reward.RewardType;

import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Registry for reward renderers.
 * Maps RewardType classes to their corresponding renderers.
 */
public final class RewardRendererRegistry {

    private RewardRendererRegistry() {}

    /**
     * Keyed by exact runtime class, and Object2ObjectOpenHashMap has no synchronization.
     */
    private static final @NotNull Map<Class<? extends RewardType>, RewardRenderer<?>> renderers = new Object2ObjectOpenHashMap<>();
    public static final @NotNull RewardRenderer<?> defaultRenderer = new DefaultRewardRenderer();

    static {
        // This block must stay below the map field's declaration; static initializers run in
        // textual order, so placed earlier it would see a null map.
        register(ExpRewardType.class, new ExpRewardRenderer());
        register(ItemRewardType.class, new ItemRewardRenderer());
        register(RandomItemRewardType.class, new RandomItemRewardRenderer());
    }

    /**
     * Registers a renderer for a specific reward type class.
     * 
     * @param rewardClass The class of the reward type
     * @param renderer The renderer to register
     */
    public static void register(@NotNull Class<? extends RewardType> rewardClass, @NotNull RewardRenderer<? extends RewardType> renderer) {
        // Registering a class again replaces its earlier renderer.
        renderers.put(rewardClass, renderer);
    }

    /**
     * Gets the appropriate renderer for a reward type.
     * 
     * @param rewardType The reward type to get a renderer for
     * @return The renderer, or the default renderer if none is registered
     */
    public static @NotNull RewardRenderer<?> getRenderer(@NotNull RewardType rewardType) {
        // Only an exact class match counts, so a subclass of a registered type gets the default
        // renderer rather than its parent's.
        return renderers.getOrDefault(rewardType.getClass(), defaultRenderer);
    }
}
