// Stand-in for GeckoLib's software.bernie.geckolib.cache.GeckoLibCache.
package software.bernie.geckolib.cache;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.BakedGeoModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The baked models by resource; empty until a model is put in (no model files are read here). */
public final class GeckoLibCache {
    private static final Map<ResourceLocation, BakedGeoModel> BAKED_MODELS = new ConcurrentHashMap<>();

    private GeckoLibCache() {
    }

    public static Map<ResourceLocation, BakedGeoModel> getBakedModels() {
        return BAKED_MODELS;
    }
}
