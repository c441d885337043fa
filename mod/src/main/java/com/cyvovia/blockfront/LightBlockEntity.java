/*
 * Drives two Veil lights attached to this block on the client: a point light and an area light,
 * both placed at the block's horizontal centre, half a block below its centre. updateLights is
 * called repeatedly from outside. On its first call it only creates the two lights; after that it
 * varies the point light's brightness over time and spins the area light. Each call advances the
 * spin angle. setRemoved frees both light handles so they do not outlive the block entity.
 */
package com.cyvovia.blockfront;

import foundry.veil.api.client.render.VeilRenderSystem;
import foundry.veil.api.client.render.light.data.AreaLightData;
import foundry.veil.api.client.render.light.data.PointLightData;
import foundry.veil.api.client.render.light.renderer.LightRenderHandle;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Quaternionf;

public class LightBlockEntity extends BaseBlockEntity {

    /**
     * Degrees added per updateLights call, so one full turn of the area light takes 30 calls.
     */
    private static final float ROTATION_STEP = 12f;
    private static final int LIGHT_COLOR = 0xFF1111;

    @OnlyIn(Dist.CLIENT)
    @Nullable
    private LightRenderHandle<AreaLightData> areaLight;
    @OnlyIn(Dist.CLIENT)
    @Nullable
    private LightRenderHandle<PointLightData> pointLight;

    /**
     * Grows without bound; only its value times DEG_TO_RAD reaches the rotation.
     */
    private float spinAngle = 0f;

    public LightBlockEntity(@NotNull BlockEntityType<?> type, @NotNull BlockPos pos, @NotNull BlockState state) {
        super(type, pos, state);
    }

    @OnlyIn(Dist.CLIENT)
    public static void updateLights(@NotNull BlockPos pos, @NotNull LightBlockEntity light) {
        light.spinAngle += ROTATION_STEP;

        // The position comes from the pos argument, not from the entity's own position, so callers
        // must pass the same block.
        Vec3 worldPos = pos.getCenter();

        if (light.pointLight == null) {
            PointLightData pointLightData = new PointLightData()
                    .setBrightness(10f)
                    .setRadius(3f)
                    .setPosition(worldPos.x, worldPos.y - 0.5d, worldPos.z)
                    .setColor(LIGHT_COLOR);
            light.pointLight = VeilRenderSystem.renderer().getLightRenderer().addLight(pointLightData);
        } else {
            // The sine keeps the brightness between 4 and 6. One cycle spans 8π, about 25.1, in
            // RenderTimer's units.
            float timeFactor = Mth.sin(RenderTimer.getTime() / 4f);
            light.pointLight.getLightData().setBrightness(5f + timeFactor);
        }

        if (light.areaLight == null) {
            AreaLightData areaLightData = new AreaLightData()
                    .setSize(0.75d, 0.75d)
                    .setDistance(16f)
                    .setBrightness(3.5f)
                    .setColor(LIGHT_COLOR);
            // The area light's position is set only at creation; later calls change only its
            // orientation.
            areaLightData.getPosition().set(worldPos.x, worldPos.y - 0.5d, worldPos.z);
            light.areaLight = VeilRenderSystem.renderer().getLightRenderer().addLight(areaLightData);
        } else {
            AreaLightData areaLightData = light.areaLight.getLightData();
            // Tilt down by 10 degrees and spin around the vertical axis
            areaLightData.getOrientation().set(new Quaternionf()
                    .rotateX(-0.17453292f)
                    .rotateY(light.spinAngle * Mth.DEG_TO_RAD));
            // Needed because the orientation was changed in place through getOrientation, so the
            // light data must be flagged as modified.
            areaLightData.markDirty();
        }
    }

    @Override
    @OnlyIn(Dist.CLIENT)
    public void setRemoved() {
        // Each handle is nulled after being freed, so a second call frees nothing twice, and a
        // later updateLights would create fresh lights.
        if (this.areaLight != null) {
            this.areaLight.free();
            this.areaLight = null;
        }
        if (this.pointLight != null) {
            this.pointLight.free();
            this.pointLight = null;
        }
        super.setRemoved();
    }
}
