/*
 * Static helpers that take a collection of item stacks and return new unmodifiable lists,
 * resolving each stack to its cloud item through the given registry. Each of the three methods
 * drops any stack whose item the registry cannot resolve.
 */
package com.cyvovia.bflib.cloud.common.item;

import com.cyvovia.bflib.cloud.common.CloudRegistry;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.jetbrains.annotations.NotNull;

public class CloudInventoryFilter {
    @NotNull
    public static List<CloudItemStack> filterByRarity(@NotNull CloudRegistry cloudRegistry, @NotNull Collection<CloudItemStack> itemStacks) {
        // Apart from dropping unresolved stacks, this reorders rather than filters. Stacks are
        // grouped by rarity and emitted from the last enum constant to the first, so OBSIDIAN
        // stacks come before DIAMOND and DEFAULT stacks come last. Within one rarity the input
        // order is kept.
        Map<CloudItemRarity, List<CloudItemStack>> groupedByRarity = itemStacks.stream()
                .filter(stack -> stack.getCloudItem(cloudRegistry) != null)
                .collect(Collectors.groupingBy(stack -> stack.getCloudItem(cloudRegistry).getRarity()));

        return Arrays.stream(CloudItemRarity.values())
                .sorted(Collections.reverseOrder())
                .flatMap(rarity -> groupedByRarity.getOrDefault(rarity, List.of()).stream())
                .toList();
    }

    @NotNull
    public static List<CloudItemStack> filterByType(@NotNull CloudRegistry cloudRegistry, @NotNull Collection<CloudItemStack> cloudItemStacks, @NotNull CloudItemType cloudItemType) {
        return cloudItemStacks.stream().filter(stack -> {
            CloudItem<? extends CloudItem<?>> cloudItem = stack.getCloudItem(cloudRegistry);
            return cloudItem != null && cloudItem.getItemType() == cloudItemType;
        }).toList();
    }

    @NotNull
    public static List<CloudItemStack> filterOutDefaults(@NotNull CloudRegistry cloudRegistry, @NotNull Collection<CloudItemStack> itemStacks) {
        return itemStacks.stream().filter(stack -> {
            CloudItem<? extends CloudItem<?>> cloudItem = stack.getCloudItem(cloudRegistry);
            return cloudItem != null && !cloudItem.isDefault();
        }).toList();
    }
}
