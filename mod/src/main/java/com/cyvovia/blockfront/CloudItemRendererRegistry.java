package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemArmor;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCallingCard;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCape;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemCoin;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemGun;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemMelee;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemSticker;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemTrophy;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;

/**
 *
 * A registry for rendering items in the in-world store.
 * If your item needs a custom display, you can register an object that can extend {@link ItemRendererBase},
 * which contains the methods you need to override.
 */
public class CloudItemRendererRegistry {

    public static final BaseItemRenderer DEFAULT_RENDERER = new ItemRendererBase();
    private static final Map<Class<? extends CloudItem<?>>, BaseItemRenderer> RENDERERS = new HashMap<>();

    static {
        register(CloudItemArmor.class, new ArmorItemRenderer());
        register(CloudItemCallingCard.class, new CallingCardRenderer());
        register(CloudItemCape.class, new CapeRenderer());
        register(CloudItemTrophy.class, new ScaledItemRenderer());
        register(CloudItemCoin.class, new CoinItemRenderer());
        register(CloudItemGun.class, new TiltedItemRenderer());
        register(CloudItemMelee.class, new FloatingItemRenderer2());
        register(CloudItemSticker.class, new StickerRenderer());
    }

    public static void register(@Nonnull Class<? extends CloudItem<?>> type, @Nonnull BaseItemRenderer renderer) {
        RENDERERS.put(type, renderer);
    }

    public static BaseItemRenderer getRenderer(@Nonnull CloudItem<?> item) {
        final Class<? extends CloudItem<?>> aClass = (Class<? extends CloudItem<?>>) item.getClass();
        return RENDERERS.getOrDefault(aClass, DEFAULT_RENDERER);
    }
}
