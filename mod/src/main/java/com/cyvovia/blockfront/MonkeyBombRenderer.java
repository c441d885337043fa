/*
 * Draws a bomb mob as a shrunken humanoid that rocks from side to side. It uses the parent's fixed
 * texture and the same model layer as CorpseRenderer's wide model.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * Renderer class for Monkey Bombs.
 */
@OnlyIn(Dist.CLIENT)
public final class MonkeyBombRenderer extends AbstractMonkeyBombRenderer<BombMob, SwayArmsModel<BombMob>> {

    public MonkeyBombRenderer(@Nonnull EntityRendererProvider.Context ctx) {
        super(ctx, new SwayArmsModel<>(ctx.m_174023_(ModelLayers.f_171162_), false));
    }

    @Override
    public void m_7392_(@Nonnull BombMob bombMob, float p_114486_, float p_114487_, PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int p_114489_) {
        float bobSin = (float) Math.sin(RenderUtil.getAnimationTime() / 5f);

        poseStack.m_85836_();
        // Scaling comes before the shift, so the 0.65 drop is in scaled units and equals about
        // 0.65 × 0.35 ≈ 0.23.
        poseStack.m_85841_(.35f, .35f, .35f);
        poseStack.m_252880_(0, -.65f, 0f);
        // The rocking angle follows sin(time / 5), so it stays within ±2 degrees; the push and pop
        // keep it off other entities.
        poseStack.m_252781_(Axis.f_252403_.m_252977_(bobSin * 2f));
        super.m_7392_(bombMob, p_114486_, p_114487_, poseStack, multiBufferSource, p_114489_);
        poseStack.m_85849_();
    }
}
