/*
 * Draws a translucent heat layer over firearm bones whose names contain "overheat", using
 * overheatTexture with an alpha that grows with the stack's heat. Only renderBoneTexture does
 * work: it reads FirearmItem heat, derives the alpha and hands the bone to
 * geoRenderer.renderBoneLayer. The other overrides do nothing and return false, so this renderer
 * never hides a bone or changes its light.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.mutable.MutableInt;
import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;

import com.cyvovia.blockfront.common.player.PlayerState;

/**
 * Renders an overheat effect on a bone when the heat level exceeds a certain threshold.
 *
 * @param <T> The type of gun that extends {@link AnimatableGun}.
 */
public class OverheatBoneRenderer<T extends AnimatableGun<T>> extends AbstractBoneRenderer<T> {

    /**
     * Texture used for the overheat effect.
     */
    private static final ResourceLocation overheatTexture = ResourceHelper.location("textures/misc/gun/overheat.png");

    /**
     * Constructor for the OverheatBoneRenderer class.
     *
     * @param geoRenderer The GeoItemRenderer2 instance used for rendering GeckoLib items
     */
    public OverheatBoneRenderer(GeoItemRenderer2<T> geoRenderer) {
        super(geoRenderer);
    }

    @Override
    public void applyBoneTransform(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull GeoBone bone, @Nonnull ItemStack itemStack, @Nonnull ItemDisplayContext context, @Nonnull T gun, float partialTick, float swing, @Nonnull Vector3d pivot, @Nonnull Vector3d offset, float delta, float time) {
        // No operation needed
    }

    /**
     * Always returns false, so the original bone drawing always goes on.
     */
    @Override
    public boolean renderBoneOverlay(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull GeoBone bone, @Nonnull ItemStack stack, @Nonnull ItemDisplayContext context, @Nonnull T gun, boolean mirror, int packedLight, int packedOverlay, float r, float g, float b, float a, float alpha) {
        return false;
    }

    @Override
    public boolean renderBoneTexture(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull GeoBone bone, @Nonnull ItemStack itemStack, @Nonnull ResourceLocation location, @Nonnull ItemDisplayContext context, @Nonnull VertexConsumer consumer, boolean mirror, float partialTick, int packedLight, int packedOverlay, float r, float g, float b, float alpha) {
        // Only stacks whose m_41720_ result is a FirearmItem, and only bones whose names contain
        // "overheat", get the layer; everything else falls through to false.
        if (itemStack.m_41720_() instanceof FirearmItem firearm) {
            if (bone.getName().contains("overheat")) {

                float heatRatio = FirearmItem.getHeat(itemStack) / firearm.getMaxHeat();
                // Below a heat ratio of 0.1 no layer is drawn at all.
                if (heatRatio < 0.1f) return false;

                // Map the heat ratio above the threshold onto the overlay alpha.
                float baseAlpha = Mth.m_14036_((heatRatio - 0.1f) * (1.0f / (1.0f - 0.1f)) * 2.5f, 0.0f, 1.0f);
                final int packedOverlayLight = 0xF000F0;
                // The overlay render type is requested from this buffer source before the bone
                // layer is drawn, and the render type for the incoming texture location is
                // requested again after it.
                MultiBufferSource.BufferSource multiBuffer = Minecraft.m_91087_().m_91269_().m_110104_();
                multiBuffer.m_6299_(RenderType.m_110460_(overheatTexture, true));
                // The alpha maps the span 0.1 to 1.0 onto 0 to 2.5 before the 0 and 1 bounds given
                // to Mth.m_14036_: a heat ratio of 0.28 gives (0.18 / 0.9) * 2.5 = 0.5, and a
                // ratio of 0.46 already reaches 1.0. The layer is drawn unmirrored and white, with
                // 0xF000F0 in place of the caller's packedLight.
                this.geoRenderer.renderBoneLayer(stack, bone, RenderType.m_110460_(overheatTexture, true), multiBuffer, consumer, false, partialTick, 0xF000F0, packedOverlay, 1.0f, 1.0f, 1.0f, baseAlpha);
                multiBuffer.m_6299_(RenderType.m_110470_(location));

                // Returns false even after drawing, so the layer is added on top of the bone's
                // normal texture instead of replacing it.
                return false;
            }
        }

        return false;
    }

    /**
     * Leaves the light value untouched and reports false.
     */
    @Override
    public boolean adjustLight(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull ItemStack itemStack, @Nonnull MutableInt light, @Nullable SightSettings sights, @Nonnull ItemDisplayContext context, @Nonnull PlayerState playerState) {
        return false;
    }
}
