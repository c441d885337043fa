// Stand-in for the loader's net.neoforged.neoforge.client.ClientHooks.
package net.neoforged.neoforge.client;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Client-side hooks the host calls while drawing. */
public class ClientHooks {
    /** Whether a block entity with a renderer is inside the view frustum and so gets drawn. */
    public static boolean isBlockEntityRendererVisible(BlockEntityRenderDispatcher dispatcher, BlockEntity blockEntity, Frustum frustum) {
        BlockEntityRenderer<BlockEntity> renderer = dispatcher.getRenderer(blockEntity);
        return renderer != null && frustum.isVisible(renderer.getRenderBoundingBox(blockEntity));
    }
}
