// Stand-in for GeckoLib's software.bernie.geckolib.model.GeoModel.
package software.bernie.geckolib.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimatableManager;
import software.bernie.geckolib.animation.AnimationController;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.constant.dataticket.DataTicket;
import software.bernie.geckolib.renderer.GeoRenderer;

import java.util.function.BiConsumer;

/** Names an animatable's model, texture and animation resources, and runs its animation controllers. */
public abstract class GeoModel<T extends GeoAnimatable> {
    public abstract ResourceLocation getModelResource(T animatable);

    public abstract ResourceLocation getTextureResource(T animatable);

    public abstract ResourceLocation getAnimationResource(T animatable);

    public ResourceLocation getModelResource(T animatable, GeoRenderer<T> renderer) {
        return getModelResource(animatable);
    }

    public BakedGeoModel getBakedModel(ResourceLocation location) {
        BakedGeoModel model = GeckoLibCache.getBakedModels().get(location);
        if (model == null) throw new IllegalArgumentException("Unable to find model: " + location);
        return model;
    }

    /** Lets the model add per-frame data to the animation state; this one adds none. */
    public void addAdditionalStateData(T animatable, long instanceId, BiConsumer<DataTicket<?>, Object> dataConsumer) {
    }

    /** Runs every controller of the instance for this frame, then the model's own hooks. */
    public void handleAnimations(T animatable, long instanceId, AnimationState<T> state, float partialTick) {
        Double tick = state.getData(DataTickets.TICK);
        double animTime = tick != null ? tick : animatable.getTick(animatable);
        AnimatableManager<T> manager = animatable.getAnimatableInstanceCache().getManagerForId(instanceId);
        for (AnimationController<T> controller : manager.getAnimationControllers().values()) {
            controller.process(state, animTime);
        }
        applyMolangQueries(state, animTime);
        setCustomAnimations(animatable, instanceId, state);
    }

    public void applyMolangQueries(AnimationState<T> state, double animTime) {
    }

    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> state) {
    }
}
