/*
 * Renders a GeckoLib block entity every frame with a render bounding box grown on all sides, so
 * the block entity is never baked into section geometry.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.AABB;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.animatable.GeoAnimatable;

public class InflatedBoundsGeoBlockRenderer<T extends BlockEntity & GeoAnimatable> extends GeoBlockEntityRenderer<T> {

    public InflatedBoundsGeoBlockRenderer(@NotNull BlockEntityRendererProvider.Context context) {
        super();
    }

    @Override
    public @NotNull AABB getRenderBoundingBox(@NotNull T blockEntity) {
        // The box is grown by 2.25 blocks on each side, so a 1×1×1 box becomes 5.5 blocks wide on
        // every axis.
        return super.getRenderBoundingBox(blockEntity).inflate(2.25D);
    }

    @Override
    public boolean shouldSkipGeoRender(@NotNull T blockEntity) {
        // Returning false makes BakedBlockEntityCompiler skip these block entities, leaving them
        // to the per-frame render path.
        return false;
    }
}
