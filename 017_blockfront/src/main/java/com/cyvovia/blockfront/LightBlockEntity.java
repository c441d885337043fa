/*
 * Drives a blinking red light effect for a block entity on the client, using the Veil light
 * renderer. The static tickLights method is called with the entity each tick. It registers two
 * point lights at the block's center, a small bright one and a wide dim one, then switches both
 * between full and zero brightness on a countdown. setRemoved frees both light handles before the
 * entity goes away.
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

public class LightBlockEntity extends LightBlockEntity2 {
    private static final int TOGGLE_INTERVAL = 20;

    private static final float PRIMARY_BRIGHTNESS = 2.0f;
    private static final float SECONDARY_BRIGHTNESS = 0.75f;

    private static final float PRIMARY_RADIUS = 2.0f;
    private static final float SECONDARY_RADIUS = 10.0f;

    /**
     * Ticks left before the next flip. It starts at 0, so the first tick flips lit from false to
     * true and the lights stay at full brightness.
     */
    private int toggleCountdown;

    private boolean lit;
    /**
     * Null until the first tickLights call registers the light, and null again after setRemoved
     * frees it.
     */
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private LightRenderHandle<?> primaryLight;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private LightRenderHandle<?> secondaryLight;

    public LightBlockEntity(@NotNull BlockEntityType<?> typeIn, @NotNull BlockPos pos, @NotNull BlockState blockState) {
        super(typeIn, pos, blockState);

        this.toggleCountdown = 0;
        this.lit = false;
    }

    @OnlyIn(Dist.CLIENT)
    public static void tickLights(@NotNull BlockPos pos, @NotNull LightBlockEntity entity) {
        final LightRenderer lightRenderer = VeilRenderSystem.renderer().getLightRenderer();
        final Vec3 center = pos.getCenter();

        // Each light is added only while its handle is null, so later ticks reuse the same light
        // instead of registering a new one every tick.
        if (entity.primaryLight == null) {
            entity.primaryLight = lightRenderer.addLight(new PointLightData()
                    .setPosition(center.x, center.y, center.z)
                    .setBrightness(PRIMARY_BRIGHTNESS)
                    .setRadius(PRIMARY_RADIUS)
                    .setColor(0xFF1111)
            );
        }

        if (entity.secondaryLight == null) {
            entity.secondaryLight = lightRenderer.addLight(new PointLightData()
                    .setPosition(center.x, center.y, center.z)
                    .setBrightness(SECONDARY_BRIGHTNESS)
                    .setRadius(SECONDARY_RADIUS)
                    .setColor(0xFF1111)
            );
        }

        // Blink both lights on and off every TOGGLE_INTERVAL ticks
        if (entity.toggleCountdown-- <= 0) {
            // The check reads the value before it is decremented. After a reload to 20, the next
            // 20 ticks see 20 down to 1 without flipping, and the tick after that flips again.
            entity.toggleCountdown = TOGGLE_INTERVAL;
            entity.lit = !entity.lit;

            if (entity.primaryLight != null) {
                // Off means brightness 0 rather than removing the light, so the handle stays
                // registered for the next flip.
                entity.primaryLight.getLightData()
                        .setBrightness(entity.lit ? PRIMARY_BRIGHTNESS : 0.0f);
            }

            if (entity.secondaryLight != null) {
                entity.secondaryLight.getLightData()
                        .setBrightness(entity.lit ? SECONDARY_BRIGHTNESS : 0.0f);
            }
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void setRemoved() {
        if (this.primaryLight != null) {
            this.primaryLight.free();
            // Nulling the handle after free means a second setRemoved call skips the handle that
            // was already freed.
            this.primaryLight = null;
        }

        if (this.secondaryLight != null) {
            this.secondaryLight.free();
            this.secondaryLight = null;
        }

        super.setRemoved();
    }
}
