/*
 * Draws each ImpactProjectile entity as a single block instead of a model. The Entity-typed
 * overrides m_7392_ and m_5478_ cast the incoming entity and forward it to renderBlock and
 * getAtlasLocation. renderBlock hands RenderUtil.renderBlockState the current client level, the
 * pose stack, entity.m_20318_(partialTicks) and the state from Blocks.f_50186_.m_49966_().
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class BlockMarkerRenderer extends EntityRenderer<ImpactProjectile> {
    public BlockMarkerRenderer(EntityRendererProvider.Context context) {
        super(context);
        // These two inherited fields get the same 0.15 and 0.75 that DroppedItemRenderer2 sets.
        this.f_114477_ = 0.15F;
        this.f_114478_ = 0.75F;
    }

    public void renderBlock(@Nonnull ImpactProjectile entity, float rotationYaw, float partialTicks, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int packedLight) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // The assert only runs when assertions are enabled with -ea. Otherwise a null level is
        // passed on to renderBlockState unchecked.
        assert level != null;
        RenderUtil.renderBlockState(minecraft, level, poseStack, entity.m_20318_(partialTicks), Blocks.f_50186_.m_49966_());
    }

    @Nonnull
    public ResourceLocation getAtlasLocation(@Nonnull ImpactProjectile impactProjectile) {
        return InventoryMenu.f_39692_;
    }

    @Override
    public @Nonnull ResourceLocation m_5478_(@Nonnull Entity entity) {
        // Any entity that is not an ImpactProjectile makes this cast throw ClassCastException.
        return this.getAtlasLocation((ImpactProjectile) entity);
    }

    @Override
    public void m_7392_(@Nonnull Entity entity, float entityYaw, float partialTicks, @Nonnull PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int packedLight) {
        this.renderBlock((ImpactProjectile) entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }
}
