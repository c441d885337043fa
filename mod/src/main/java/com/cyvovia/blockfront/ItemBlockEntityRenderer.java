/*
 * Draws the block entity's stored stack every frame through the game's item renderer. The draw
 * sits inside a pose that is pushed and popped around it, so the caller's transform is left
 * unchanged, and an empty stack draws nothing.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

/**
 * Block-entity renderer that draws the {@link ItemStack} stored in a {@link ManagedBlockEntity} lying flat above
 * the block, turned to the block's {@link HorizontalDirectionalBlock#FACING}.
 * <p>
 * The render bounding box is the block's box grown by one block in every direction, and the view distance is 48.
 */
public class ItemBlockEntityRenderer implements BlockEntityRenderer<ManagedBlockEntity> {
    /**
     * The provider context is not kept; render fetches the game client and its item renderer on
     * each call.
     */
    public ItemBlockEntityRenderer(@NotNull BlockEntityRendererProvider.Context context) {
    }

    @Override
    public int getViewDistance() {
        return 48;
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(@NotNull ManagedBlockEntity managed) {
        return new AABB(managed.getBlockPos()).inflate(1.0);
    }

    @Override
    public void render(ManagedBlockEntity managed, float partialTicks, @NotNull PoseStack poseStack, @NotNull MultiBufferSource multiBufferSource, int packedLight, int packedOverlay) {
        // managed.d() supplies the stack; an empty stack returns before any pose is pushed.
        ItemStack itemStack = managed.d();
        if (itemStack.isEmpty()) {
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        ClientLevel level = minecraft.level;
        BlockState blockState = managed.getBlockState();
        ItemRenderer itemRenderer = minecraft.getItemRenderer();
        // getValue throws if the block state has no FACING property.
        Direction direction = blockState.getValue(HorizontalDirectionalBlock.FACING);
        // No living entity and a seed of 0 are passed, so the model depends only on the stack and
        // the level.
        BakedModel bakedModel = itemRenderer.getModel(itemStack, level, null, 0);
        poseStack.pushPose();
        // Moves to the block's horizontal centre at 0.85 up before rotating, so both rotations
        // pivot around that point.
        poseStack.translate(0.5F, 0.85F, 0.5F);
        // toYRot gives 0 for south, 90 for west, 180 for north and 270 for east; the negated angle
        // turns the item about Y.
        poseStack.mulPose(Axis.YP.rotationDegrees(-direction.toYRot()));
        // Turning -90 degrees about X tips the item from upright to lying flat.
        poseStack.mulPose(Axis.XP.rotationDegrees(-90.0F));
        // The packedOverlay argument is replaced by NO_OVERLAY, while packedLight is passed
        // through.
        itemRenderer.render(itemStack, ItemDisplayContext.FIXED, false, poseStack, multiBufferSource, packedLight, OverlayTexture.NO_OVERLAY, bakedModel);
        poseStack.popPose();
    }
}
