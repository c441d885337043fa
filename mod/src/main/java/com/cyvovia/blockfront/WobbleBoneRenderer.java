package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.mutable.MutableInt;
import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;

import com.cyvovia.blockfront.common.player.PlayerState;

/**
 * Renders a gun model with "wobble" effects on specific bones. Bones whose names
 * contain "wobble" get a rotational offset, with extra handling for bipod bones.
 */
public class WobbleBoneRenderer<T extends AnimatableGun<T>> extends AbstractBoneRenderer<T> {

    /**
     * Static fields shared by every instance and gun. They are subtracted from a bipod bone's
     * rotation on each transform.
     */
    public static float bipodOffsetX;
    public static float bipodOffsetY;
    public static float bipodOffsetZ = 0.0f;

    /**
     * Static blend endpoints for bipod sway, mixed by pitch in applyBoneTransform.
     */
    public static float wobbleFactor;
    public static float swayWobbleFactor = 0.0f;

    /**
     * Initializes a new instance of the BoneRenderer with a specified GeoItemRenderer.
     *
     * @param geoRenderer The GeoItemRenderer used to render the animated gun models.
     */
    public WobbleBoneRenderer(GeoItemRenderer2<T> geoRenderer) {
        super(geoRenderer);
    }

    /**
     * Applies transformations to bones for rendering, particularly for "wobble" effects.
     * This allows certain gun components, like a bipod, to shift or move.
     *
     * @param minecraft The Minecraft instance.
     * @param stack The pose stack for rendering.
     * @param bone The bone being transformed.
     * @param itemStack The item being rendered.
     * @param context The display context for item rendering.
     * @param item The animatable gun instance.
     * @param partialTick Partial tick value for smooth transitions.
     * @param swing Swing factor, not currently used in this implementation.
     * @param pivot Pivot point for transformations, not currently used here.
     * @param finalRotDeg Final rotation degrees that the wobble offsets are added to.
     * @param offset Offset applied to the bone, used for repositioning.
     * @param pitch Interpolation factor for the bipod sway.
     */
    @Override
    public void applyBoneTransform(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull GeoBone bone, @Nonnull ItemStack itemStack, @Nonnull ItemDisplayContext context, @Nonnull T item, float partialTick, float swing, @Nonnull Vector3d pivot, @Nonnull Vector3d finalRotDeg, float offset, float pitch) {
        final String boneName = bone.getName();
        // Does nothing while minecraft.f_91074_ is null or the bone name lacks "wobble".
        // finalRotDeg is modified in place, so the caller sees every addition.
        if (minecraft.f_91074_ != null && boneName.contains("wobble")) {
            // The wobble amount scales with the gun's speed factor.
            float offsetX = offset * item.getSpeedFactor();
            boolean isBipod = boneName.contains("bipod");
            if (isBipod) {
                // Bipod wobble shrinks as the partial tick advances. At partialTick 0.25 only 75%
                // of the offset remains.
                offsetX *= (1.0f - partialTick);

                if (context.m_269069_()) {
                    // Bipod sway applies only in the context where m_269069_ is true, blending the
                    // two static factors by pitch.
                    finalRotDeg.add(VectorUtil.lerpFloat(wobbleFactor, swayWobbleFactor, pitch), 0.0f, 0.0f);
                }
            }

            // Bones named "wobble_flip" wobble on the first rotation component; all other wobble
            // bones use the third.
            if (boneName.contains("wobble_flip")) {
                finalRotDeg.add(offsetX, 0.0f, 0.0f);
            } else {
                finalRotDeg.add(0.0f, 0.0f, offsetX);
            }

            if (isBipod) {
                // Applies only to bipod bones and subtracts the shared static offsets from all
                // three components.
                finalRotDeg.add(-WobbleBoneRenderer.bipodOffsetX, -WobbleBoneRenderer.bipodOffsetY, -WobbleBoneRenderer.bipodOffsetZ);
            }
        }
    }

    /**
     * Override that returns false.
     */
    @Override
    public boolean renderBoneOverlay(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull GeoBone bone, @Nonnull ItemStack stack, @Nonnull ItemDisplayContext context, @Nonnull T item, boolean hasMagazine, int magazineLight, int reserveLight, float scale, float x, float y, float z, float partialTick) {
        return false;
    }

    /**
     * Override that returns false.
     */
    @Override
    public boolean renderBoneTexture(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull GeoBone bone, @Nonnull ItemStack itemStack, @Nonnull ResourceLocation texture, @Nonnull ItemDisplayContext context, @Nonnull VertexConsumer vertexConsumer, boolean mirror, float partialTick, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // No operation needed
        return false;
    }

    /**
     * Override that returns false.
     */
    @Override
    public boolean adjustLight(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull ItemStack itemStack, @Nonnull MutableInt light, @Nullable SightSettings sights, @Nonnull ItemDisplayContext context, @Nonnull PlayerState playerState) {
        // No operation needed
        return false;
    }
}
