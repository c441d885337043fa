/*
 * Draws a melon entity as a small vanilla melon block tumbling about two axes, with a small,
 * fairly dark shadow.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.block.Blocks;

import org.jetbrains.annotations.NotNull;

public final class SpinningMelonRenderer extends EntityRenderer<MelonEntity> {
    public static final float SCALE = 0.2F;
    public static final float ROTATE_X_SPEED = 8.0F;
    public static final float ROTATE_Y_SPEED = 9.0F;

    public SpinningMelonRenderer(@NotNull EntityRendererProvider.Context context) {
        super(context);
        this.shadowRadius = 0.15F;
        this.shadowStrength = 0.75F;
    }

    @Override
    public void render(@NotNull MelonEntity melon, float yaw, float tick, @NotNull PoseStack pose, @NotNull MultiBufferSource buffer, int packedLight) {
        Minecraft client = Minecraft.getInstance();
        ClientLevel level = client.level;
        assert level != null;
        BlockRenderDispatcher blockRenderer = client.getBlockRenderer();
        // Draws into the client's shared buffer source rather than the buffer argument, and
        // packedLight is not used here.
        MultiBufferSource.BufferSource source = client.renderBuffers().bufferSource();
        pose.pushPose();
        pose.scale(SCALE, SCALE, SCALE);
        // The angle grows with age plus partial tick. At tickCount 10 and tick 0.5 it is 84
        // degrees about X and 94.5 degrees about Y.
        pose.mulPose(Axis.XP.rotationDegrees((melon.tickCount + tick) * ROTATE_X_SPEED));
        pose.mulPose(Axis.YP.rotationDegrees((melon.tickCount + tick) * ROTATE_Y_SPEED));
        // Offsetting by half a block after scaling and rotating puts the cube's centre on the
        // pivot, so it spins in place instead of around a corner.
        RenderUtil2.renderBlockAt(level, blockRenderer, source, Blocks.MELON.defaultBlockState(), pose, -0.5, -0.5, -0.5);
        pose.popPose();
    }

    @Override
    public @NotNull ResourceLocation getTextureLocation(@NotNull MelonEntity animatable) {
        // The vanilla block model is textured from the block atlas, so that atlas is reported as
        // the texture.
        return InventoryMenu.BLOCK_ATLAS;
    }
}
