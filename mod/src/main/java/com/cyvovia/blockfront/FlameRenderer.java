/*
 * Draws a GrenadeProjectile2 as a camera-facing flame quad that cycles through five textures. The
 * quad's size and opacity grow with the entity's tick count, and it is lit at full brightness
 * whatever light value is passed in.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@OnlyIn(Dist.CLIENT)
public final class FlameRenderer extends EntityRenderer<GrenadeProjectile2> {

    /**
     * Filled once by the static block with flame0 to flame4; the frame index is taken modulo its
     * size.
     */
    private static final List<ResourceLocation> FLAME_FRAMES = new ObjectArrayList<>();

    static {
        for (int i = 0; i < 5; i++) {
            FLAME_FRAMES.add(ResourceHelper.getLocation("textures/models/entities/flame" + i + ".png"));
        }
    }

    public FlameRenderer(@Nonnull EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = 0.15f;
        f_114478_ = 0.75f;
    }

    /**
     * Renders a vertex.
     *
     * @param vertexConsumer The consumer of the vertex
     * @param p_86237_       The pose of the vertex
     * @param p_86238_       The normal matrix
     * @param p_86239_       The x Position
     * @param p_86240_       The y Position
     * @param p_86241_       The Alpha value
     * @param p_86242_       The u Texture Coordinate (horizontal)
     * @param p_86243_       The v Texture Coordinate (vertical)
     * @param p_86244_       The Packed Light Level
     */
    private static void addVertex(@Nonnull VertexConsumer vertexConsumer, @Nonnull Matrix4f p_86237_, @Nonnull Matrix3f p_86238_, float p_86239_, float p_86240_, float p_86241_, float p_86242_, float p_86243_, int p_86244_) {
        // Each vertex lies at z 0, is coloured white with the given alpha and has an upward
        // normal, so alpha is the only tint applied.
        vertexConsumer.m_252986_(p_86237_, p_86239_, p_86240_, 0.0F)
                .m_85950_(1.0F, 1.0F, 1.0F, p_86241_)
                .m_7421_(p_86242_, p_86243_)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(p_86244_)
                .m_252939_(p_86238_, 0.0F, 1.0F, 0.0F)
                .m_5752_();
    }

    @Override
    public boolean m_5523_(@Nonnull GrenadeProjectile2 p_114491_, @Nonnull Frustum p_114492_, double p_114493_, double p_114494_, double p_114495_) {
        // Returning true lets every flame pass the culling check, whatever the frustum or camera
        // position.
        return true;
    }

    @Override
    public void m_7392_(GrenadeProjectile2 flame, float p_114486_, float p_114487_, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource multiBufferSource, int p_114489_) {
        poseStack.m_85836_();
        float minU = 0f;
        float maxU = 1f;
        float minV = 0f;
        float maxV = 1f;

        // Example: at tick 0, alpha is 0.1 and scale is 0, so nothing shows. At tick 4, alpha is
        // 0.7 and scale is 0.4. Alpha reaches 1 at tick 6, and scale stops at 1.5 from tick 15.
        float alpha = Mth.m_14036_(0.1f + 0.15f * (float) flame.f_19797_, 0.01f, 1f);
        float scale = Math.min(1.5f, 0.1f * (float) flame.f_19797_);
        poseStack.m_85841_(scale, scale, scale);

        // The camera orientation keeps the quad facing the viewer, and the extra 180-degree turn
        // then flips it.
        poseStack.m_252781_(this.f_114476_.m_253208_());
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180f));
        final float animationTime = RenderUtil.getAnimationTime();
        // Each frame lasts 3 animation time units, and the cycle repeats every 15. Indices run
        // from 0 to 4.
        final int frame = (int) ((animationTime / 3f) % (float) FLAME_FRAMES.size());
        // Example: an animation time of 16 gives 16 / 3 ≈ 5.33, which is 0.33 modulo 5, so frame 0
        // is drawn.
        VertexConsumer vertexconsumer = multiBufferSource.m_6299_(RenderType.m_110467_(FLAME_FRAMES.get(frame)));
        PoseStack.Pose pose = poseStack.m_85850_();
        Matrix4f matrix4f = pose.m_252922_();
        Matrix3f matrix3f = pose.m_252943_();
        // The quad is 1 wide and runs from 0.25 below to 0.75 above the origin, and the lower
        // corners take maxV. 240 | (240 << 16) packs full block light and full sky light.
        addVertex(vertexconsumer, matrix4f, matrix3f, -0.5f, -0.25f, alpha, minU, maxV, 240 | (240 << 16));
        addVertex(vertexconsumer, matrix4f, matrix3f, 0.5f, -0.25f, alpha, maxU, maxV, 240 | (240 << 16));
        addVertex(vertexconsumer, matrix4f, matrix3f, 0.5f, 0.75f, alpha, maxU, minV, 240 | (240 << 16));
        addVertex(vertexconsumer, matrix4f, matrix3f, -0.5f, 0.75f, alpha, minU, minV, 240 | (240 << 16));
        poseStack.m_85849_();
        // The base render also gets the full-bright value instead of p_114489_.
        super.m_7392_(flame, p_114486_, p_114487_, poseStack, multiBufferSource, 240 | (240 << 16));
    }

    @Nonnull
    @Override
    public ResourceLocation m_5478_(@Nonnull GrenadeProjectile2 p_114482_) {
        // Always the first frame; the render method picks the animated frame itself.
        return FLAME_FRAMES.get(0);
    }
}
