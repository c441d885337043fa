package com.cyvovia.blockfront;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * The items of {@link ModItems}, under the name that part 019's files call them by, and the named
 * items part 019 makes itself ({@link BaseItem}s add themselves here on construction).
 */
public final class FeatureRegistry extends ModItems {
    public static final Map<String, Item> itemMap = new ConcurrentHashMap<>();

    private FeatureRegistry() {
    }

    /** The item of that name: a named item first, else the mod's registered item of that id path. */
    public static Optional<Item> findItem(String name) {
        final Item item = itemMap.get(name);
        if (item != null) {
            return Optional.of(item);
        }
        final ResourceLocation location = ResourceLocation.tryBuild(BlockFrontMod.MOD_ID, name);
        return location == null ? Optional.empty() : getItem(location);
    }
}
