/*
 * Drives a pair of red point lights, a small bright core and a wide dim halo, centered on the
 * block and switched on and off together so they flicker. The static client-side update creates
 * both lights lazily on its first call, then counts calls down to toggle them. setRemoved frees
 * whichever handles exist, so the lights leave the renderer along with the block entity.
 */
package com.cyvovia.blockfront;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.PointLightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;
import foundry.veil.api.client.render.light.renderer.LightRenderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class FlickerLightBlockEntity extends BaseBlockEntity2 {

    /**
     * Value the countdown is reset to after each toggle. Because the check post-decrements, the
     * values 20 down to 1 pass without a toggle, so each lit or dark phase lasts 21 calls.
     */
    private static final int flickerInterval = 20;
    private static final float coreBrightness = 2.0F;
    private static final float haloBrightness = 0.75F;
    private static final float coreRadius = 2.0F;
    private static final float haloRadius = 10.0F;

    /**
     * Starting at 0 makes the first update toggle at once, so lit becomes true and the lights keep
     * the brightness they were created with.
     */
    private int toggleCountdown = 0;
    private boolean lit = false;

    @OnlyIn(Dist.CLIENT)
    @Nullable
    private LightRenderHandle<?> coreLight;

    @OnlyIn(Dist.CLIENT)
    @Nullable
    private LightRenderHandle<?> haloLight;

    public FlickerLightBlockEntity(@NotNull BlockEntityType<?> blockEntityType, @NotNull BlockPos pos, @NotNull BlockState blockState) {
        super(blockEntityType, pos, blockState);
    }

    @OnlyIn(Dist.CLIENT)
    public static void updateLights(@NotNull BlockPos pos, @NotNull FlickerLightBlockEntity be) {
        LightRenderer lightRenderer = VeilRenderSystem.renderer().getLightRenderer();
        Vec3 center = pos.getCenter();
        // Each handle is created only while null, so repeated calls reuse the same two lights
        // until setRemoved frees them and resets the fields.
        if (be.coreLight == null) {
            be.coreLight = lightRenderer.addLight(new PointLightData()
                    .setPosition(center.x, center.y, center.z)
                    .setBrightness(coreBrightness)
                    .setRadius(coreRadius)
                    .setColor(0xFF1111));
        }
        if (be.haloLight == null) {
            be.haloLight = lightRenderer.addLight(new PointLightData()
                    .setPosition(center.x, center.y, center.z)
                    .setBrightness(haloBrightness)
                    .setRadius(haloRadius)
                    .setColor(0xFF1111));
        }
        // Toggle both lights on and off every flickerInterval calls
        if (be.toggleCountdown-- <= 0) {
            be.toggleCountdown = flickerInterval;
            be.lit = !be.lit;
            if (be.coreLight != null) {
                // Dimming to zero keeps the handle alive, so the next toggle only restores the
                // stored brightness constant.
                be.coreLight.getLightData().setBrightness(be.lit ? coreBrightness : 0.0f);
            }
            if (be.haloLight != null) {
                be.haloLight.getLightData().setBrightness(be.lit ? haloBrightness : 0.0f);
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void setRemoved() {
        if (this.coreLight != null) {
            this.coreLight.free();
            this.coreLight = null;
        }
        if (this.haloLight != null) {
            this.haloLight.free();
            this.haloLight = null;
        }
        super.setRemoved();
    }
}
