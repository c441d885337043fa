package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A client-side ambient effect for sandstorm weather.
 *
 * <p>Spawns a wall of sandstorm particles that moves towards the player as the
 * intensity rises. {@code fadingIn} tracks whether intensity is rising (true) or
 * not (false); when it is not rising, the wall is placed on the opposite side of
 * the player.
 *
 * <hr>
 * <p><b>Coordinate system:</b></p>
 * The particle plane direction is rotated 45° from the east axis:
 * <pre>
 *   direction = (cos(45°), 0, sin(45°))
 *   perpRight = (-direction.z, 0, direction.x)
 * </pre>
 * Particles form a flat sheet that only varies along the perpendicular axis
 * and height.
 *
 * <hr>
 * <p><b>Intensity → fade:</b></p>
 * {@code fadeFactor(intensity) = max(0, (intensity - FADE_START) / (1 - FADE_START))}
 * — above {@link #FADE_START} the effect fades in a looping wind sound, ground sand
 * particles around the player and a sand overlay drawn with
 * {@link GuiRenderUtil#drawOverlay} at a maximum alpha of {@value #OVERLAY_ALPHA}.
 */
public class SandstormEffect extends WeatherEffect {

    /**
     * Texture drawn over the screen by renderOverlay once intensity passes FADE_START.
     */
    @NotNull
    private static final ResourceLocation OVERLAY_TEXTURE =
            ModResources.bfLocation("textures/misc/overlay_sandstorm.png");

    /**
     * Peak overlay alpha, reached only when fadeFactor is 1 and the overlay strength setting is 1.
     */
    private static final float OVERLAY_ALPHA = 0.25f;

    /** Intensity above which the storm is fully dense. */
    private static final float FULL_INTENSITY = 0.75f;

    /** Intensity above which the overlay, sound and ground sand start to fade in. */
    private static final float FADE_START = 0.65f;

    /** Distance from player where particles start spawning. */
    private static final float START_OFFSET = 512f;

    /** Distance from the player that the particle wall reaches at full density. */
    private static final float SPAWN_SPREAD = 6f;

    /** Direction the storm travels in degrees from east (0 = blowing due east). */
    private static final float DIRECTION_ANGLE = 45f;

    /** Width of the particle wall in blocks. */
    private static final float SPREAD_WIDTH = 256f;

    /** Height range of spawned particles in blocks. */
    private static final float HEIGHT_RANGE = 80f;

    /** Vertical offset of the particle wall's base from the eye position. */
    private static final float HEIGHT_OFFSET = -16f;

    /** Fraction of the scanned ground-sand positions that spawn a particle per call at full fade. */
    private static final float EPSILON = 0.01f;

    /** Half-side of the cubic volume scanned for ground sand particles. */
    private static final int HALF_SPREAD = 6;

    /** Full side length of the cubic volume scanned for ground sand particles. */
    private static final int RANGE = 12;

    /** Number of positions in the scanned cube (RANGE³). */
    private static final int MAX_SPAWN_TICKS = 1728;

    /** Maximum wall particles spawned per call. */
    private static final int MAX_PARTICLES = 4;

    /**
     * Unit direction vector for the sandstorm travel axis: (cos(45°), 0, sin(45°)).
     * The perpendicular axis {@link #PERPENDICULAR} is used to spread particles
     * across the flat wall.
     */
    private static final Vec3 DIRECTION = new Vec3(Math.cos(Math.toRadians(DIRECTION_ANGLE)), 0, Math.sin(Math.toRadians(DIRECTION_ANGLE)));

    /**
     * Perpendicular to {@link #DIRECTION} in the horizontal plane.
     * Particles are spread along this axis to form a flat wall.
     */
    private static final Vec3 PERPENDICULAR = new Vec3(-DIRECTION.z, 0, DIRECTION.x);

    /** The intensity from the previous frame, used to detect rise/fall direction. */
    private float previousIntensity = 0f;

    /**
     * Whether intensity is currently rising (storm approaching).
     * When false, the spawn offset is inverted so particles appear on the opposite side.
     */
    private boolean fadingIn = true;

    /**
     * The looping wind sound attached to this effect's lifetime.
     * Created on the first frame, stopped in {@link #onFinish}.
     * Volume is set every frame to track the current fade.
     */
    @Nullable
    @OnlyIn(Dist.CLIENT)
    private FadingAmbientSound ambientSound;

    /**
     * Each call updates the rise/fall flag, keeps the wind sound volume in step with the fade,
     * spawns up to MAX_PARTICLES wall particles and, above FADE_START, ground sand around pos.
     */
    @Override
    public void spawnParticles(@NotNull final Minecraft minecraft,
                               @NotNull ClientModManager modManager,
                               @NotNull final ClientLevel level,
                               @NotNull final RandomSource random,
                               @NotNull final Vec3 eyePos,
                               @NotNull final BlockPos pos,
                               final float intensity) {

        // detect whether intensity is rising or falling
        this.fadingIn = intensity > this.previousIntensity;
        // Stored after the comparison so the next call compares against this one. An unchanged
        // intensity counts as not rising, which moves the wall to the far side.
        this.previousIntensity = intensity;

        // Example: intensity 0.375 gives density 0.5. Any intensity at or above FULL_INTENSITY
        // gives 1.
        float particleDensity = Mth.clamp(intensity / FULL_INTENSITY, 0f, 1f);

        // offset from the camera in the wind direction; inverted when not fading in
        float offsetDistance = START_OFFSET - 506 * particleDensity;

        // Before the flip the wall is 512 blocks away at density 0 and 6 blocks away
        // (SPAWN_SPREAD) at density 1. When not rising, 6 becomes -6, so the wall sits behind the
        // eye position.
        if (!this.fadingIn)
            offsetDistance = -offsetDistance;

        // The wall's base is 16 blocks below the eye, so particles span from eye - 16 up to eye -
        // 16 + height.
        final Vec3 groundPos = eyePos.add(DIRECTION.scale(offsetDistance)).add(0, HEIGHT_OFFSET, 0);

        final float width = SPREAD_WIDTH;
        // Height grows with density: 40 blocks at density 0.5 and 80 at full. At intensity 0 every
        // particle sits on the base line.
        final float height = HEIGHT_RANGE * particleDensity;

        // how many wall particles to attempt this tick
        int particleCount = MAX_PARTICLES;

        // Above FULL_INTENSITY the wall thins out. Intensity 0.875 gives decay 0.5 and 2
        // particles, and intensity 1 gives 0. Above 1 the count turns negative, so the loop does
        // not run.
        if (intensity > FULL_INTENSITY) {
            final float decay = 1 - ((intensity - FULL_INTENSITY) / (1 - FULL_INTENSITY));
            // The cast truncates, so decay 0.8 gives 3.2 and then 3 particles.
            particleCount = (int) (MAX_PARTICLES * decay);
        }

        // overlay/sound alpha: only non-zero above FADE_START
        final float alpha = fadeFactor(intensity);
        // Created on the first call whatever the intensity, and kept until onFinish. Its target
        // volume stays 0 while alpha is 0.
        if (this.ambientSound == null) {
            this.ambientSound = new FadingAmbientSound(Sounds.ambientLoopWindSandstormFoliage.get());
            minecraft.getSoundManager().play(this.ambientSound);
        }
        float ambientVolume = modManager.getEffectSettings().getAmbientVolume();
        this.ambientSound.setTargetVolume(alpha * ambientVolume);
        for (int i = 0; i < particleCount; i++) {
            // random offset along the perpendicular axis to flatten the wall
            final double offset = (random.nextDouble() - 0.5) * width;
            // The height is picked uniformly in [0, height) above the wall's base.
            final double y = random.nextDouble() * height;

            final Vec3 particlePos = groundPos.add(PERPENDICULAR.scale(offset)).add(0, y, 0);

            // Solid spots are skipped rather than re-rolled, so a partly buried wall gets fewer
            // particles that call.
            if (!level.getBlockState(BlockPos.containing(particlePos)).isAir())
                continue;

            ParticleUtil.spawnParticle(minecraft,
                    modManager,
                    level,
                    ModParticles.SANDSTORM.get(),
                    particlePos.x,
                    particlePos.y,
                    particlePos.z,
                    0,
                    0,
                    0);
        }

        // ground sand: fractional particle rate, floored to the whole-particle count,
        // plus one more with probability equal to the fractional part
        if (alpha > 0f) {
            // RANGE × RANGE × RANGE positions scanned around pos
            final float cellCount = RANGE * RANGE * RANGE;
            // At alpha 1, 0.01 * 1728 = 17.28, giving 17 particles plus an 18th with probability
            // 0.28. At alpha 0.5, 8.64 gives 8, or 9 with probability 0.64.
            final float particleRate = EPSILON * cellCount * alpha;
            int groundSpawnCount = (int) particleRate;
            if (random.nextFloat() < particleRate - groundSpawnCount) groundSpawnCount++;

            BlockPos.MutableBlockPos particlePos = new BlockPos.MutableBlockPos();
            for (int p = 0; p < groundSpawnCount; p++) {
                // nextInt(12) - 6 yields -6..5, so the cube reaches one block further on the
                // negative side.
                int spreadX = random.nextInt(RANGE) - HALF_SPREAD;
                int spreadY = random.nextInt(RANGE) - HALF_SPREAD;
                int spreadZ = random.nextInt(RANGE) - HALF_SPREAD;

                // One mutable position is reused for every sample, so nothing is allocated per
                // particle.
                particlePos.setWithOffset(pos, spreadX, spreadY, spreadZ);

                // skip if block occludes or sky not visible
                if (level.getBlockState(particlePos).canOcclude() || !level.canSeeSky(particlePos)) continue;

                ParticleUtil.spawnParticle(minecraft,
                        modManager,
                        level,
                        ModParticles.SANDSTORM_GROUND.get(),
                        particlePos.getX() + random.nextDouble(),
                        particlePos.getY() + random.nextDouble(),
                        particlePos.getZ() + random.nextDouble(),
                        0,
                        0,
                        0);
            }
        }
    }

    /**
     * Draws nothing at or below FADE_START. Example: intensity 0.825 gives fade 0.5, so the alpha
     * is 0.125 at full overlay strength.
     */
    @Override
    public void renderOverlay(Minecraft minecraft, ClientModManager modManager,
                              final GuiGraphics guiGraphics, final int screenWidth,
                              final int screenHeight, final float tickDelta, float intensity) {

        final float alpha = fadeFactor(intensity);
        if (alpha <= 0) return;

        // scale by the user's overlay strength setting
        final float effectStrength = modManager.getEffectSettings().getOverlayStrength(tickDelta);
        GuiRenderUtil.drawFullscreenTexture(guiGraphics, OVERLAY_TEXTURE, alpha * OVERLAY_ALPHA * effectStrength);
    }

    /**
     * Computes the overlay / sound / ground-particle fade from the current intensity:
     * {@code max(0, (intensity - FADE_START) / (1 - FADE_START))}.
     */
    private static float fadeFactor(float intensity) {
        // Not clamped above: intensity 1 gives 1, and intensity 1.35 gives 2.
        return Math.max(0f, (intensity - FADE_START) / (1f - FADE_START));
    }

    @Override
    public void onFinish(@NotNull Minecraft mc, @NotNull ClientModManager modManager) {
        // The null check makes repeated calls harmless. Clearing the field lets the next
        // spawnParticles call start a fresh sound.
        if (this.ambientSound != null) {
            mc.getSoundManager().stop(this.ambientSound);
            this.ambientSound = null;
        }
    }
}
