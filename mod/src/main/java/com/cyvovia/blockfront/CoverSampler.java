package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.fluids.FluidType;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side raycast-based cover sensor. Periodically samples the air blocks of a checkerboard grid around the
 * camera entity, two blocks above the block it stands on. Measures the fraction of samples that are not exposed and
 * the fraction of samples whose free vertical space, raycast up to {@value #SCAN_HEIGHT} blocks up and down, reaches
 * at least {@value #COVER_THRESHOLD} blocks.
 *
 * <p>Call {@link #update(Minecraft, ClientLevel, LocalPlayer)} every client tick.
 */
public class CoverSampler {
    /**
     * Minimum combined free span, up plus down, in blocks for an exposed sample to count as
     * overhead.
     */
    public static final float COVER_THRESHOLD = 8.0F;

    public static final int SCAN_HEIGHT = 32;

    /**
     * Ticks of cooldown after each sample. The check in update makes the actual period seven
     * ticks.
     */
    private static final int SAMPLER_INTERVAL = 5;

    private int sampleCooldown = 0;
    private float targetCover = 0.0F;
    private float smoothCover = 0.0F;
    private float prevSmoothCover = 0.0F;
    private float overheadRatio = 0.0f;

    private boolean covered;
    /**
     * MIN_VALUE sentinels make the first call always recompute.
     */
    private int lastBlockX = Integer.MIN_VALUE;
    private int lastBlockZ = Integer.MIN_VALUE;
    private int lastFloor = Integer.MIN_VALUE;

    private int lastSampleX = Integer.MIN_VALUE;
    private int lastSampleY = Integer.MIN_VALUE;
    private int lastSampleZ = Integer.MIN_VALUE;

    /**
     * Returns whether the player's block column and floor count as exposed.
     * The result is cached and only recomputed when the player moves to another block.
     *
     * @param clientLevel The current {@link ClientLevel} instance.
     * @param localPlayer The client's {@link LocalPlayer} instance.
     * @return The cached check for the player's position, or {@code false} if either argument is null.
     */
    public boolean isCovered(
            @Nullable ClientLevel clientLevel,
            @Nullable LocalPlayer localPlayer) {
        if (clientLevel == null || localPlayer == null) return false;

        final int px = localPlayer.getBlockX();
        final int pz = localPlayer.getBlockZ();
        final int py = Mth.floor((float) localPlayer.getY());

        if (px == this.lastBlockX && pz == this.lastBlockZ && py == this.lastFloor)
            return this.covered;

        this.lastBlockX = px;
        this.lastBlockZ = pz;
        this.lastFloor = py;

        this.covered = InteractionRules.isBlockedAt(clientLevel, px, pz, py);
        return this.covered;
    }

    public void update(
            final @NotNull Minecraft minecraft,
            final @NotNull ClientLevel clientLevel,
            final @NotNull LocalPlayer localPlayer) {
        this.prevSmoothCover = this.smoothCover;
        // Each tick moves smoothCover 10% of the way to the target. From 0 toward 1 it goes 0.1,
        // 0.19, 0.271. This runs even on ticks that do not sample.
        this.smoothCover = Mth.lerp(0.1F, this.smoothCover, this.targetCover);

        // Post-decrement with >= 0 skips while the counter reads 5 through 0. That is six ticks,
        // and sampling happens on the seventh.
        if (this.sampleCooldown-- >= 0) return;

        this.sampleCooldown = SAMPLER_INTERVAL;

        int currentX = localPlayer.getBlockX();
        int currentY = localPlayer.getBlockY();
        int currentZ = localPlayer.getBlockZ();

        // No resample until the player changes block, so the ratios keep their last values. The
        // position is recorded before the camera and water checks, so a sample abandoned there is
        // not retried until the player moves.
        if (currentX == this.lastSampleX && currentY == this.lastSampleY && currentZ == this.lastSampleZ) return;
        this.lastSampleX = currentX;
        this.lastSampleY = currentY;
        this.lastSampleZ = currentZ;

        Entity cameraEntity = minecraft.getCameraEntity();
        if (cameraEntity == null) return;

        BlockPos onPos = cameraEntity.getOnPos();

        int sampleCount = 0;
        int coveredCount = 0;
        int overheadCount = 0;

        // With eyes in water nothing is sampled and both ratios keep their previous values.
        if (localPlayer.isEyeInFluidType(NeoForgeMod.WATER_TYPE.value())) return;

        int sampleRadius = 4;
        // x and z run from -4 to 3, an 8 by 8 grid of 64 cells. The parity check keeps 32 of them.
        for (int x = -sampleRadius; x < sampleRadius; x++) {
            for (int z = -sampleRadius; z < sampleRadius; z++) {
                // Parity works for negative offsets too, because (-3 + 0) & 1 is 1.
                if (((x + z) & 1) != 0) continue;

                BlockPos start = onPos.offset(x, 2, z);
                Vec3 startPos = start.getCenter();

                // Non-air points are skipped entirely and do not count toward the denominator.
                if (!clientLevel.getBlockState(start).isAir()) {
                    continue;
                }

                boolean inside =
                        !InteractionRules.isBlockedAt(clientLevel, start.getX(), start.getZ(), start.getY());
                if (inside) {
                    coveredCount++;
                } else {
                    // Only exposed points are raycast, 32 blocks up and 32 down. This caps the
                    // combined span at 64.
                    Vec3 up = startPos.add(0, SCAN_HEIGHT, 0);

                    Vec3 rayUp = clientLevel.clip(new ClipContext(
                                    startPos, up, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, localPlayer))
                            .getLocation();
                    float distanceUp = (float) rayUp.distanceTo(startPos);

                    Vec3 down = startPos.add(0, -SCAN_HEIGHT, 0);

                    Vec3 rayDown = clientLevel.clip(new ClipContext(
                                    startPos, down, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, localPlayer))
                            .getLocation();
                    float distanceDown = (float) rayDown.distanceTo(startPos);

                    // For example, 3 blocks free upward plus 5 downward reaches the threshold of
                    // 8.
                    if (distanceUp + distanceDown >= COVER_THRESHOLD) overheadCount++;

                    if (minecraft.getDebugOverlay().showDebugScreen()) {
                        EffectTicker.emitters.add(new LineMarker(startPos, rayUp, 10, true, 0xFF00FF00));
                        EffectTicker.emitters.add(new LineMarker(startPos, rayDown, 10, true, 0xFF0000FF));
                    }
                }

                // Every air sample is counted here, whether covered or exposed.
                sampleCount++;
            }
        }

        // With no air samples both ratios become 0 rather than dividing by zero.
        this.targetCover = sampleCount > 0 ? (float) coveredCount / sampleCount : 0.0F;
        this.overheadRatio = sampleCount > 0 ? (float) overheadCount / sampleCount : 0.0F;
    }

    public float getInterpolatedCover(float partialTick) {
        return PositionHelper.lerpFloat(this.smoothCover, this.prevSmoothCover, partialTick);
    }

    /** The share of a weather loop's volume heard here (the cover blend at the end of the tick). */
    public float getAmbientVolume() {
        return this.getInterpolatedCover(1.0F);
    }

    /** The share of a weather overlay drawn here, as SnowstormEffect scales its own. */
    public float getOverlayStrength(float partialTick) {
        return this.getInterpolatedCover(partialTick);
    }

    public float getCoverRatio() {
        return this.targetCover;
    }

    public float getOverheadRatio() {
        return this.overheadRatio;
    }
}
