package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoBlockRenderer;

/**
 * Base GeckoLib renderer for animated block entities in the mod.
 *
 * <p>Adds safety and behavior tweaks:
 * <ul>
 *   <li>Skips rendering for {@link GeoBlock}s when {@link #shouldSkipGeoRender} is true, as those are baked into section geometry</li>
 *   <li>Skips rendering when a missing geo model is detected (log once per model)</li>
 *   <li>Synchronizes rendering on the model's lock when using {@link BlockEntityGeoModel}</li>
 *   <li>Updates animated texture frames only when requested by the block entity</li>
 * </ul>
 * Synchronized rendering is needed because {@link com.cyvovia.blockfront.BakedBlockEntityCompiler} uses the same model.
 * </p>
 *
 * @param <T> a {@link BlockEntity} that is also {@link GeoAnimatable}
 */
public abstract class GeoBlockEntityRenderer<T extends BlockEntity & GeoAnimatable> extends
        GeoBlockRenderer<T> {
    /**
     * This set is shared by all renderers, so each missing model is warned about only once, not
     * every frame.
     */
    private static final ObjectOpenHashSet<ResourceLocation> loggedMissingModels = new ObjectOpenHashSet<>();

    public GeoBlockEntityRenderer(@NotNull GeoModel<T> model) {
        super(model);
    }

    public GeoBlockEntityRenderer() {
        this(new BlockEntityGeoModel<>());
    }

    /**
     * True means the block is baked into section geometry and is not drawn here. It matters only
     * for GeoBlock blocks.
     */
    public abstract boolean shouldSkipGeoRender(@NotNull T blockEntity);

    @Override
    public void render(T animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource,
            int packedLight, int packedOverlay) {
        // Blocks that are not GeoBlocks always render here, whatever shouldSkipGeoRender returns.
        if(animatable.getBlockState().getBlock() instanceof GeoBlock && shouldSkipGeoRender(animatable)) return;
        final ResourceLocation modelResource = this.getGeoModel().getModelResource(animatable, this);
        // The model is checked before super.render, so a missing model skips the draw instead of
        // reaching GeckoLib's lookup.
        if (!GeckoLibCache.getBakedModels().containsKey(modelResource)) {
            if (loggedMissingModels.add(modelResource)) {
                ModLogger.warn("Skipping block entity render, missing geo model: %s", modelResource);
            }
            return;
        }

        if (this.getGeoModel() instanceof BlockEntityGeoModel<?> geoModel) {
            // This uses the same lock as BakedBlockEntityCompiler, so the two never animate the
            // shared model at once.
            synchronized (geoModel.getRenderLock()) {
                super.render(animatable, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
            }
        } else {
            super.render(animatable, partialTick, poseStack, bufferSource, packedLight, packedOverlay);
        }

    }

    @Override
    public void updateAnimatedTextureFrame(T animatable) {
        // Only an AnimatedBlockEntity can pause its texture frames. Other animatables always
        // advance.
        if (animatable instanceof AnimatedBlockEntity animatedBlockEntity && !animatedBlockEntity.shouldUpdateAnimatedTexture()) return;
        super.updateAnimatedTextureFrame(animatable);
    }

    /**
     * This always returns true, so rendering always proceeds and no pre-render event is raised
     * here.
     */
    public boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model, @NotNull MultiBufferSource bufferSource,
            float partialTick, int packedLight) {
        return true;
    }

    /**
     * A non-null override from an AnimatedBlockEntity wins. Otherwise the default texture is used.
     */
    public ResourceLocation getEntityTexture(@NotNull T animatable) {
        if (animatable instanceof AnimatedBlockEntity t) {
            final ResourceLocation rs = t.getTextureOverride();
            if (rs != null) {
                return rs;
            }
        }
        return super.getTextureLocation(animatable);
    }

    /**
     * Callers must pass a T. Anything that is not a BlockEntity fails the cast.
     */
    @Override
    public ResourceLocation getTextureLocation(@NotNull GeoAnimatable animatable) {
        // noinspection unchecked
        return getEntityTexture((T) animatable);
    }
}
