/*
 * A renderer for BouncingProjectile entities that draws no geometry of its own: render forwards to
 * renderEntity, whose body is empty. The constructor sets only the shadow size and strength, and
 * both texture lookups report the block atlas.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class VehicleEntityRenderer extends EntityRenderer<BouncingProjectile> {
    public VehicleEntityRenderer(@Nonnull EntityRendererProvider.Context context) {
        super(context);
        // The shadow radius of 0.15 and strength of 0.75 are read by the render dispatcher, not by
        // this class.
        this.shadowRadius = 0.15F;
        this.shadowStrength = 0.75F;
    }

    public void renderEntity(@Nonnull BouncingProjectile entity, float entityYaw, float partialTicks, @Nonnull PoseStack pose, @Nonnull MultiBufferSource bufferSource, int packedLight) {
    }

    @Nonnull
    public ResourceLocation getTexture(@Nonnull BouncingProjectile entity) {
        return InventoryMenu.BLOCK_ATLAS;
    }

    @Nonnull
    @Override
    public ResourceLocation getTextureLocation(@Nonnull BouncingProjectile entity) {
        // Both texture methods return the same InventoryMenu atlas location.
        return getTexture(entity);
    }

    @Override
    public void render(@Nonnull BouncingProjectile entity, float entityYaw, float partialTicks, @Nonnull PoseStack pose, @Nonnull MultiBufferSource bufferSource, int packedLight) {
        // Because super.render is not called, the base class's name tag drawing is skipped as
        // well.
        renderEntity(entity, entityYaw, partialTicks, pose, bufferSource, packedLight);
    }
}
