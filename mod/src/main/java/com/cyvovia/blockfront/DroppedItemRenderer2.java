/*
 * Draws a ThrownGrenade as its item model. An ItemStack is made from entity.m_7881_() and its
 * baked model is fetched from the ItemRenderer. The pose is then turned by the negated local
 * player m_6080_(), scaled by 1.5 and nudged before the item is drawn in the GROUND display
 * context. The m_7392_, m_5478_ and m_6086_ overrides cast the Entity to ThrownGrenade and forward
 * it to the typed methods, so the reported light level is always 15 whatever the block position.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class DroppedItemRenderer2 extends EntityRenderer<ThrownGrenade>
{
    private final ItemRenderer itemRenderer;

    public DroppedItemRenderer2(EntityRendererProvider.Context context, ItemRenderer itemRenderer)
    {
        super(context);
        this.itemRenderer = itemRenderer;
        this.f_114477_ = 0.15F;
        this.f_114478_ = 0.75F;
    }

    protected int getLightLevel(@Nonnull ThrownGrenade entity, @Nonnull BlockPos pos) {
        return 15;
    }

    public void renderItem(@Nonnull ThrownGrenade entity, float rotationYaw, float partialTicks, PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int packedLight) {
        // Each m_85836_ here is matched by exactly one m_85849_. The outer one is closed either by
        // the early return below or by the second of the closing pair, and the inner one by the
        // first of that pair.
        poseStack.m_85836_();
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // With no local player there is no rotation to apply, so nothing is drawn. m_85849_ still
        // runs before returning to keep the stack balanced.
        if (player == null) { poseStack.m_85849_(); return; }

        // Create an ItemStack from the grenade
        ItemStack itemStack = new ItemStack(entity.m_7881_());
        BakedModel bakedModel = this.itemRenderer.m_174264_(itemStack, entity.m_9236_(), null, entity.m_19879_());

        // Rotate around the Y axis against the player's yaw
        float yRotation = -player.m_6080_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(yRotation));

        // Scale and render the item
        poseStack.m_85841_(1.5F, 1.5F, 1.5F);
        poseStack.m_85836_();
        // The offset is applied after the 1.5 scale, so in unscaled units it becomes 0.075 and
        // -0.225.
        poseStack.m_252880_(0.05F, 0.0F, -0.15F);
        this.itemRenderer.m_115143_(itemStack, ItemDisplayContext.GROUND, false, poseStack, bufferSource, packedLight, OverlayTexture.f_118083_, bakedModel);

        poseStack.m_85849_();
        poseStack.m_85849_();
        // The base renderer runs only after both pose levels are closed, so it works on the
        // caller's untransformed pose.
        super.m_7392_(entity, rotationYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Nonnull
    public ResourceLocation getAtlasLocation(@Nonnull ThrownGrenade grenade)
    {
        return InventoryMenu.f_39692_;
    }

    @Override
    public @Nonnull ResourceLocation m_5478_(@Nonnull Entity entity) {
        return this.getAtlasLocation((ThrownGrenade) entity);
    }

    @Override
    public void m_7392_(@Nonnull Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int packedLight) {
        this.renderItem((ThrownGrenade) entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    protected int m_6086_(@Nonnull Entity entity, @Nonnull BlockPos pos) {
        return this.getLightLevel((ThrownGrenade) entity, pos);
    }
}
