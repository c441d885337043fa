package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.objects.Reference2ObjectOpenHashMap;

import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.ModelBlockRenderer;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.jetbrains.annotations.NotNull;

import software.bernie.geckolib.renderer.GeoObjectRenderer;

/**
 * Renders the flagpole segments and animated team flag for a {@link CapturePoint}.
 */
public final class FlagpoleRenderer {

    /**
     * Model resource locations for the three pole segments. These are registered in
     * {@link #registerModels} so that they can be baked and retrieved from the
     * {@link net.minecraft.client.resources.model.ModelManager}.
     */
    @NotNull
    public static final ModelResourceLocation poleBaseModel = ModelResourceLocation.standalone(
            ModResources.bfLocation("block/flag_pole_base"));

    @NotNull
    public static final ModelResourceLocation poleModel = ModelResourceLocation.standalone(
            ModResources.bfLocation("block/flag_pole"));

    @NotNull
    public static final ModelResourceLocation poleTopModel = ModelResourceLocation.standalone(
            ModResources.bfLocation("block/flag_pole_top"));

    // ---- Flag animation constants ----

    // Offsets combined with the pole height to compute the flag's resting height.
    private static final float FLAG_TOP_OFFSET = 0.71875F;

    private static final float FLAG_BANNER_OFFSET = 1.125F;

    private static final float BANNER_HEIGHT_FACTOR = 0.4F;

    private static final float BANNER_BASE_OFFSET = 0.375F;

    /**
     * Horizontal half-size (in blocks) of the axis-aligned bounding box used for frustum culling.
     */
    private static final float FLAG_BOX_RADIUS = 2.0F;

    // ---- Per-instance state ----

    /**
     * Lazily-created {@link TeamFlag} per capture point. Entries are never removed.
     */
    @NotNull
    private final Reference2ObjectOpenHashMap<CapturePoint<?>, TeamFlag> flagStates = new Reference2ObjectOpenHashMap<>();

    /**
     * Flag banner geometry renderer.
     */
    @NotNull
    private final GeoObjectRenderer<TeamFlag> flagRenderer = new GeoObjectRenderer<>(new TeamFlagModel());

    /**
     * Mutable block-position scratch reused across light-level lookups, avoiding per-frame allocations.
     */
    @NotNull
    private final BlockPos.MutableBlockPos blockPos = new BlockPos.MutableBlockPos();

    // ---- Model registration ----

    /**
     * Registers the extra models that need to be baked so they can be retrieved during rendering.
     * Call this from a handler listening to
     * {@link net.neoforged.neoforge.client.event.ModelEvent.RegisterAdditional}.
     */
    public static void registerModels(@NotNull ModelEvent.RegisterAdditional evt) {
        // All three segment models must be registered here so the baked models exist when
        // renderPole looks them up by location.
        evt.register(poleBaseModel);
        evt.register(poleModel);
        evt.register(poleTopModel);
    }

    // ---- Public rendering entry point ----

    /**
     * Renders the flagpole and animated flag for the given {@link CapturePoint}.
     *
     * @param mc         {@link Minecraft} game instance.
     * @param level      The current {@link ClientLevel}.
     * @param pose       The {@link PoseStack} to push/pop transforms onto.
     * @param source     The {@link MultiBufferSource} for rendering.
     * @param frustum    The camera {@link Frustum} for culling.
     * @param point      The capture point to render.
     * @param partialTick Interpolation fraction supplied by Minecraft's renderer.
     */
    public void render(@NotNull Minecraft mc,
                       @NotNull ClientLevel level,
                       @NotNull PoseStack pose,
                       @NotNull MultiBufferSource source,
                       @NotNull Frustum frustum,
                       @NotNull CapturePoint<?> point,
                       float partialTick) {

        PositionRotation linkedMarker = point.linkedMarker;
        int beaconTicks = point.beaconTicks;

        // Nothing is drawn without a linked marker or while beaconTicks is zero or below;
        // beaconTicks also sets the pole height in blocks.
        if (linkedMarker == null || beaconTicks <= 0) return;

        final Vec3 pos = linkedMarker.position;
        // The culling box reaches 2 blocks out on x and z and from the marker's y up to
        // beaconTicks + 1, so the top segment is covered; for beaconTicks 3 it spans y to y + 4.
        AABB box = new AABB(
                pos.x - FLAG_BOX_RADIUS, pos.y, pos.z - FLAG_BOX_RADIUS,
                pos.x + FLAG_BOX_RADIUS, pos.y + beaconTicks + 1.0, pos.z + FLAG_BOX_RADIUS
        );

        if (!frustum.isVisible(box)) return;

        float yaw = linkedMarker.getYaw();
        // Yaw snaps to the nearest multiple of 90, keeping pole and flag square to the block grid;
        // 130 gives 1.44, rounds to 1, so 90, while 136 gives 1.51, so 180.
        yaw = Math.round(yaw / 90.0F) * 90.0F;

        renderPole(mc, level, pose, source, pos.x, pos.y, pos.z, yaw, beaconTicks, point.beaconActive);
        renderFlag(level, pose, source, point, pos.x, pos.y, pos.z, yaw, beaconTicks, partialTick);
    }

    // ---- Pole ----

    private void renderPole(@NotNull Minecraft mc,
                            @NotNull ClientLevel level,
                            @NotNull PoseStack pose,
                            @NotNull MultiBufferSource source,
                            double x, double y, double z,
                            float yaw,
                            int beaconTicks,
                            boolean isBase) {

        ModelManager modelManager = mc.getModelManager();
        ModelBlockRenderer modelRenderer = mc.getBlockRenderer().getModelRenderer();

        VertexConsumer builder = source.getBuffer(RenderType.cutout());

        pose.pushPose();
        pose.translate(x, y, z);
        // Rotation happens about the marker position; the half-block shift after it centres the
        // block-sized model on that axis, and swapping the two steps would swing the pole off the
        // marker.
        pose.mulPose(Axis.YP.rotationDegrees(-yaw));
        pose.translate(-0.5F, 0.0F, -0.5F);

        // The loop draws beaconTicks + 1 segments: the last is always the top, index 0 is the base
        // only when isBase holds, and all others are plain pole pieces.
        for (int idx = 0; idx <= beaconTicks; ++idx) {
            final ModelResourceLocation modelLoc;
            if (idx == beaconTicks) {
                modelLoc = poleTopModel;
            } else if (idx == 0 && isBase) {
                modelLoc = poleBaseModel;
            } else {
                modelLoc = poleModel;
            }

            // Light is sampled at each segment's own block; the shared scratch position is
            // overwritten on every call.
            int packedLight = LevelRenderer.getLightColor(level, blockPos.set(x, y + idx, z));

            // The inner push and pop keep each segment's offset from adding onto the next one.
            pose.pushPose();
            pose.translate(0.0F, idx, 0.0F);
            modelRenderer.renderModel(
                    pose.last(),
                    builder,
                    null,
                    modelManager.getModel(modelLoc),
                    1.0F, 1.0F, 1.0F,
                    packedLight,
                    OverlayTexture.NO_OVERLAY,
                    ModelData.EMPTY,
                    RenderType.cutout()
            );
            pose.popPose();
        }

        pose.popPose();
    }

    // ---- Flag ----

    private void renderFlag(@NotNull ClientLevel level,
                            @NotNull PoseStack pose,
                            @NotNull MultiBufferSource source,
                            @NotNull CapturePoint<?> point,
                            double x, double y, double z,
                            float yaw,
                            int beaconTicks,
                            float partialTick) {

        // Flag state is keyed by capture point identity and kept across frames, so each point's
        // animation carries on between renders.
        TeamFlag flag = this.flagStates.computeIfAbsent(point, (Function<CapturePoint, TeamFlag>) TeamFlag::new);

        // Resting height below the pole top; for beaconTicks 3 this is 3 + 0.71875 - 1.125 - 0.375
        // = 2.21875.
        float neutralY = beaconTicks
                + FLAG_TOP_OFFSET
                - FLAG_BANNER_OFFSET
                - BANNER_BASE_OFFSET;
        float flagOffset = flag.computeAnimatedOffset(BANNER_HEIGHT_FACTOR, neutralY);

        // Light is taken at the flag's animated height rather than at the pole base.
        int packedLight = LevelRenderer.getLightColor(level, blockPos.set(x, y + flagOffset, z));

        pose.pushPose();
        pose.translate(x, y + flagOffset, z);
        pose.mulPose(Axis.YP.rotationDegrees(-yaw));
        pose.translate(-0.5F, -0.51F, -0.5F);
        this.flagRenderer.render(pose, flag, source, null, null, packedLight, partialTick);
        pose.popPose();
    }
}
