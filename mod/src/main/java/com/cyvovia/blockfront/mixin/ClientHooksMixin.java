/*
 * Runs at the start of NeoForge's block entity renderer visibility check. Animated block entities
 * that report themselves as not renderable are declared invisible, so the normal check never runs
 * for them. For every other block entity the normal check still runs afterwards, but first, while
 * hitbox display is on, the renderer's bounding box is outlined.
 */
package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.AnimatedBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.ClientHooks;

import org.spongepowered.asm.mixin.Debug;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Debug(export = true)
@Mixin(ClientHooks.class)
public class ClientHooksMixin {
    @Inject(method = "isBlockEntityRendererVisible", at = @At("HEAD"), cancellable = true)
    private static void bf$preIsBlockEntityRendererVisible(BlockEntityRenderDispatcher renderDispatcher, BlockEntity blockEntity, Frustum frustum, final CallbackInfoReturnable<Boolean> cir) {
        // Setting a return value cancels the original method, so the frustum test is skipped and
        // false is what the caller sees.
        if (blockEntity instanceof AnimatedBlockEntity animatedBlockEntity && !animatedBlockEntity.isRenderable()) {
            cir.setReturnValue(false);
        } else {
            // render hitbox for BlockEntity
            final Minecraft minecraft = Minecraft.getInstance();
            if (minecraft.getEntityRenderDispatcher().shouldRenderHitBoxes()) {
                // A fresh pose stack holds only the identity transform, so the box lands exactly
                // where the camera-relative coordinates below put it.
                final PoseStack poseStack = new PoseStack();
                final BlockEntityRenderer<BlockEntity> blockEntityRenderer = renderDispatcher.getRenderer(blockEntity);
                // Block entities without a registered renderer have no render bounding box, so
                // nothing is drawn for them.
                if (blockEntityRenderer != null) {
                    final Vec3 cameraPos = minecraft.gameRenderer.getMainCamera().getPosition();
                    AABB sourceAABB = blockEntityRenderer.getRenderBoundingBox(blockEntity);
                    // Subtracting the camera position turns world coordinates into camera-relative
                    // ones. For example, a box edge at x 100 seen from a camera at x 98 is drawn
                    // at x 2.
                    AABB movedAABB = sourceAABB.move(cameraPos.scale(-1));
                    // The four ones are red, green, blue and alpha, giving an opaque white
                    // outline.
                    LevelRenderer.renderLineBox(
                            poseStack,
                            minecraft.renderBuffers().bufferSource().getBuffer(RenderType.lines()),
                            movedAABB,
                            1, 1, 1, 1);
                }
            }
        }
    }
}
