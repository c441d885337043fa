package com.cyvovia.bflib.cloud.common.item;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemBooster;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCape;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCase;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCoin;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemKey;
import com.cyvovia.bflib.cloud.common.player.BoosterType;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Every cloud item constructed so far, by id: each {@link CloudItem} adds itself here when it is
 * created, the same way achievements do in CloudAchievements. registerItems hands them to a registry.
 */
public final class CloudItems {

    static final @NotNull Int2ObjectMap<CloudItem<?>> CLOUD_ITEMS = new Int2ObjectRBTreeMap<>();

    // The catalogue (declared below the map, which each item enters as it is built): one item of each kind the
    // armory's item menus are built for, on the mod's item of the kind where one is registered.
    public static final CloudItemCape CAPE = new CloudItemCape(1, "Cape", new CloudResourceLocation("bf", "cape"));
    public static final CloudItemKey KEY = new CloudItemKey(2, "Key", new CloudResourceLocation("bf", "key_item_common"));
    public static final CloudItemCase CASE = new CloudItemCase(3, "Case", new CloudResourceLocation("bf", "case_item_common"), KEY);
    public static final CloudItemCoin COIN = new CloudItemCoin(4, "Coin", new CloudResourceLocation("bf", "coin"));
    public static final CloudItemBooster BOOSTER = new CloudItemBooster(5, "Booster", new CloudResourceLocation("bf", "booster_item_emeralds_x2"),
            BoosterType.EMERALDS, 60, 2);

    private CloudItems() {
    }

    /**
     * The constructed item with this id, or null.
     */
    @Nullable
    public static CloudItem<?> getCloudItem(int id) {
        return CLOUD_ITEMS.get(id);
    }

    public static void registerItems(@NotNull CloudRegistry cloudRegistry) {
        cloudRegistry.registerItems(CLOUD_ITEMS.values());
    }
}
