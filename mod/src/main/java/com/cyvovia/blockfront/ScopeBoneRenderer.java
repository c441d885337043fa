/*
 * Hides the model's "scope" bone when the stack carries no scope, and reports through adjustLight
 * whether the scoped-aim conditions hold. The transform and texture hooks do nothing.
 */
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
 * Determines the visibility of the scope render depending on if the gun has a scope.
 */
public class ScopeBoneRenderer<T extends AnimatableGun<T>> extends AbstractBoneRenderer<T> {

    /**
     * Constructor for the ScopeBoneRenderer class.
     *
     * @param geoRenderer The GeoItemRenderer2 instance used for rendering GeckoLib items
     */
    public ScopeBoneRenderer(GeoItemRenderer2<T> geoRenderer) {
        super(geoRenderer);
    }

    @Override
    public void applyBoneTransform(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull GeoBone bone, @Nonnull ItemStack itemStack, @Nonnull ItemDisplayContext context, @Nonnull T gun, float partialTick, float swing, @Nonnull Vector3d pivot, @Nonnull Vector3d offset, float delta, float time) {
        // No operation needed
    }

    @Override
    public boolean renderBoneOverlay(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull GeoBone bone, @Nonnull ItemStack stack, @Nonnull ItemDisplayContext context, @Nonnull T gun, boolean mirror, int packedLight, int packedOverlay, float r, float g, float b, float a, float alpha) {
        // Matches the whole bone name case-insensitively, so "Scope" counts but "scope_lens" does
        // not. Per the base contract a true result stops the original model rendering, and it is
        // true only when FirearmItem.hasScope reports no scope.
        return bone.getName().equalsIgnoreCase("scope") && !FirearmItem.hasScope(stack);
    }

    @Override
    public boolean renderBoneTexture(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull GeoBone bone, @Nonnull ItemStack itemStack, @Nonnull ResourceLocation location, @Nonnull ItemDisplayContext context, @Nonnull VertexConsumer consumer, boolean mirror, float partialTick, int packedLight, int packedOverlay, float r, float g, float b, float alpha) {
        // No operation needed
        return false;
    }

    @Override
    public boolean adjustLight(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull ItemStack itemStack, @Nonnull MutableInt light, @Nullable SightSettings sights, @Nonnull ItemDisplayContext context, @Nonnull PlayerState playerState) {
        // Never changes light. The result is true only when context.m_269069_() holds and either
        // the player state is locked or aiming is enabled with sights that have an overlay and a
        // scope texture. With null sights the && chain stops before any field is read, so the
        // result then depends only on isLocked.
        return context.m_269069_() && (playerState.isLocked() || (FirearmItem.aimingEnabled && sights != null && sights.hasOverlay && sights.scopeTexture != null));
    }
}
