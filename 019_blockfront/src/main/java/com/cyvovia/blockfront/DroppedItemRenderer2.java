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

/**
 * Draws a ThrownGrenade as its item model, turned against the local player's yaw and drawn at 1.5
 * times size.
 */
public class DroppedItemRenderer2 extends EntityRenderer<ThrownGrenade>
{
    private final ItemRenderer itemRenderer;

    public DroppedItemRenderer2(EntityRendererProvider.Context context, ItemRenderer itemRenderer)
    {
        super(context);
        this.itemRenderer = itemRenderer;
        this.shadowRadius = 0.15F;
        this.shadowStrength = 0.75F;
    }

    /**
     * Returns 15, the top of Minecraft's 0-15 light range, for every position, so the grenade
     * keeps the same brightness in shade and in light.
     */
    protected int getLightLevel(@Nonnull ThrownGrenade entity, @Nonnull BlockPos pos) {
        return 15;
    }

    public void renderItem(@Nonnull ThrownGrenade entity, float rotationYaw, float partialTicks, PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int packedLight) {
        poseStack.pushPose();
        // With no local player there is no yaw to turn against, so nothing is drawn.
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) return;

        // Create an ItemStack from the grenade
        ItemStack itemStack = new ItemStack(entity.m_7881_());
        BakedModel bakedModel = this.itemRenderer.m_174264_(itemStack, entity.level(), null, entity.getId());

        // Rotate around the Y axis against the player's yaw
        float yRotation = -player.getYHeadRot();
        poseStack.mulPose(Axis.YP.rotationDegrees(yRotation));

        // Scale and render the item
        poseStack.scale(1.5F, 1.5F, 1.5F);
        poseStack.pushPose();
        // These values come after the 1.5 scale and act in scaled units: 0.05 becomes 0.075 and
        // -0.15 becomes -0.225.
        poseStack.translate(0.05F, 0.0F, -0.15F);
        this.itemRenderer.m_115143_(itemStack, ItemDisplayContext.GROUND, false, poseStack, bufferSource, packedLight, OverlayTexture.NO_OVERLAY, bakedModel);

        // These two calls close the two pushPose calls above, so the base call gets the stack at
        // the depth it was passed in.
        poseStack.popPose();
        poseStack.popPose();
        super.render(entity, rotationYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Nonnull
    public ResourceLocation getAtlasLocation(@Nonnull ThrownGrenade grenade)
    {
        return InventoryMenu.f_39692_;
    }

    @Override
    public @Nonnull ResourceLocation getTextureLocation(@Nonnull Entity entity) {
        return this.getAtlasLocation((ThrownGrenade) entity);
    }

    /**
     * Bridges the untyped override to the typed helper; registering this renderer for any other
     * entity type throws ClassCastException at the cast.
     */
    @Override
    public void render(@Nonnull Entity entity, float entityYaw, float partialTicks, PoseStack poseStack, @Nonnull MultiBufferSource bufferSource, int packedLight) {
        this.renderItem((ThrownGrenade) entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    protected int m_6086_(@Nonnull Entity entity, @Nonnull BlockPos pos) {
        return this.getLightLevel((ThrownGrenade) entity, pos);
    }
}
