package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCoin;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemGun;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemMelee;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemPrestigeCard;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemSticker;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemTrophy;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * The renderer for each cloud item class; items of other classes get the generic renderer.
 */
public final class CloudItemRenderers {
    private static final CloudItemRenderer<?> DEFAULT = new GenericItemRenderer<>();
    private static final Map<Class<?>, CloudItemRenderer<?>> RENDERERS = new HashMap<>();

    static {
        register(CloudItemCoin.class, new CoinItemRenderer());
        register(CloudItemGun.class, new GunItemRenderer());
        register(CloudItemMelee.class, new MeleeItemRenderer());
        register(CloudItemPrestigeCard.class, new PrestigeCardRenderer());
        register(CloudItemSticker.class, new StickerItemRenderer());
        register(CloudItemTrophy.class, new TrophyItemRenderer());
    }

    private CloudItemRenderers() {
    }

    public static <T extends CloudItem<?>> void register(@NotNull Class<T> type, @NotNull CloudItemRenderer<? super T> renderer) {
        RENDERERS.put(type, renderer);
    }

    @NotNull
    public static CloudItemRenderer get(@NotNull CloudItem<?> item) {
        return RENDERERS.getOrDefault(item.getClass(), DEFAULT);
    }
}
