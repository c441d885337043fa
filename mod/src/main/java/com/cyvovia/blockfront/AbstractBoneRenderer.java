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
 * Base class for per-bone hooks on gun models. Each subclass picks its bones by name and returns
 * false where it has nothing to do.
 */
public abstract class AbstractBoneRenderer<T extends AnimatableGun<T>> {

    /**
     * Shared with subclasses so they can draw extra layers through the same renderer, as
     * OverheatBoneRenderer does with renderBoneLayer.
     */
    final GeoItemRenderer2<T> geoRenderer;

    public AbstractBoneRenderer(GeoItemRenderer2<T> geoRenderer) {
        this.geoRenderer = geoRenderer;
    }

    /**
     * Applies a translation/rotation transform for a specific bone.
     *
     * @param minecraft   The Minecraft instance.
     * @param stack       The PoseStack used for rendering.
     * @param bone        The GeoBone being rendered.
     * @param itemStack   The ItemStack being rendered.
     * @param context     The ItemDisplayContext.
     * @param item        The AnimatableGun item.
     * @param partialTick Partial tick for smooth animations.
     * @param swing       Swing progress of the item.
     * @param pivot       Pivot point for transformations.
     * @param finalRotDeg Final rotation in degrees.
     * @param offset      Offset applied to the transform.
     * @param pitch       Interpolation factor used for the transform.
     */
    public abstract void applyBoneTransform(
            @Nonnull Minecraft minecraft,
            @Nonnull PoseStack stack,
            @Nonnull GeoBone bone,
            @Nonnull ItemStack itemStack,
            @Nonnull ItemDisplayContext context,
            @Nonnull T item,
            float partialTick,
            float swing,
            @Nonnull Vector3d pivot,
            @Nonnull Vector3d finalRotDeg,
            float offset,
            float pitch
    );

    /**
     * Renders an item overlay for a specific bone.
     *
     * @param minecraft     The Minecraft instance.
     * @param graphics      GuiGraphics for GUI rendering.
     * @param bone          The GeoBone being rendered.
     * @param stack         The ItemStack being rendered.
     * @param context       The ItemDisplayContext.
     * @param item          The AnimatableGun item.
     * @param hasMagazine   If the item has a magazine.
     * @param magazineLight Magazine light level, used for illumination.
     * @param reserveLight  Reserve light level for additional effects.
     * @param partialTick   Partial tick for smooth animations.
     * @return True if the overlay should stop rendering the original model.
     */
    public abstract boolean renderBoneOverlay(
            @Nonnull Minecraft minecraft,
            @Nonnull GuiGraphics graphics,
            @Nonnull GeoBone bone,
            @Nonnull ItemStack stack,
            @Nonnull ItemDisplayContext context,
            @Nonnull T item,
            boolean hasMagazine,
            int magazineLight,
            int reserveLight,
            float scale,
            float x,
            float y,
            float z,
            float partialTick
    );

    /**
     * Renders a custom texture for a specific bone.
     *
     * @param minecraft        The Minecraft instance.
     * @param stack            The PoseStack used for rendering.
     * @param bone             The GeoBone being rendered.
     * @param itemStack        The ItemStack being rendered.
     * @param texture          The texture to be displayed.
     * @param context          The ItemDisplayContext.
     * @param vertexConsumer   The VertexConsumer for rendering.
     * @param mirror           True if the rendering should be mirrored.
     * @param partialTick      Partial tick for smooth animations.
     * @param packedLight      Packed light value for lighting.
     * @param packedOverlay    Packed overlay value for texturing.
     * @param red              Red color component.
     * @param green            Green color component.
     * @param blue             Blue color component.
     * @param alpha            Alpha (transparency) value.
     * @return True if the texture replaces the original model's texture.
     */
    public abstract boolean renderBoneTexture(
            @Nonnull Minecraft minecraft,
            @Nonnull PoseStack stack,
            @Nonnull GeoBone bone,
            @Nonnull ItemStack itemStack,
            @Nonnull ResourceLocation texture,
            @Nonnull ItemDisplayContext context,
            @Nonnull VertexConsumer vertexConsumer,
            boolean mirror,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    );

    /**
     * Implementations may write a new packed light value into light; sights may be null. The
     * boolean is separate from the light change. ScopeLensRenderer sets light and still returns
     * false. ScopeBoneRenderer returns a condition without touching light.
     */
    public abstract boolean adjustLight(
            @Nonnull Minecraft minecraft,
            @Nonnull PoseStack stack,
            @Nonnull ItemStack itemStack,
            @Nonnull MutableInt light,
            @Nullable SightSettings sights,
            @Nonnull ItemDisplayContext context,
            @Nonnull PlayerState playerState
    );
}
