package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;

/**
 * Renders banner block entities through GeckoLib, using GeoBlockModel.
 */
public class GeoBlockEntityRenderer extends GeoBlockRenderer2<BannerBlockEntity> {

    public GeoBlockEntityRenderer(BlockEntityRendererProvider.Context context) {
        super(new GeoBlockModel(), context);
    }

    /**
     * Nothing renders while ClientState.level is null. Otherwise the parent check decides.
     */
    @Override
    public boolean shouldRender(@Nonnull BaseBlockEntity blockEntity, @Nonnull Vec3 vec) {
        if (ClientState.level == null) return false;
        return super.shouldRender(blockEntity, vec);
    }

    /**
     * Gets the view distance that this Block Entity may be rendered from. This is
     * in raw distance, not chunks.
     * @return The view distance.
     */
    @Override
    public int m_142163_() {
        // Twice the 128 used by the item display renderer.
        return 256;
    }

    /**
     * Always true, and nothing is fired here.
     */
    @Override
    public boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model, @Nonnull MultiBufferSource bufferSource, float partialTick, int packedLight) {
        return true;
    }

}
