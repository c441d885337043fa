/*
 * Spawns snowflake particles in a small box around the player, only at air cells open to the sky.
 * renderOverlay draws a fullscreen snow texture whose opacity follows the intensity and the cover
 * value from the context's sampler.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

@SuppressWarnings("DataFlowIssue")
public class SnowstormEffect extends WeatherEffect {

    private static final int horizontalRange = 5;
    private static final int verticalRange = 4;
    private static final float flakeChance = 0.03f;
    private static final int spreadX = horizontalRange * 2;
    private static final int spreadY = verticalRange * 2;
    /**
     * 10 × 8 × 10 gives 800 candidate cells; times 0.03 this yields 24 candidates at intensity 1.
     */
    private static final int maxFlakes = spreadX * spreadY * spreadX;

    @SuppressWarnings("ConstantValue")
    @Override
    public void spawnParticles(@NotNull Minecraft mc, @NotNull ClientModManager ctx, @NotNull ClientLevel level, @NotNull RandomSource rand, @NotNull Vec3 camera, @NotNull BlockPos player, float intensity) {
        if (intensity <= 0f) return;

        final float scaledChances = (float) maxFlakes * flakeChance * intensity;
        int particleCount = (int) scaledChances;
        // At intensity 0.3 the product is 7.2: seven candidates, plus an eighth with chance 0.2.
        if (rand.nextFloat() < scaledChances - particleCount) {
            particleCount++;
        }
        if (particleCount <= 0) return;

        // One mutable position is reused for every candidate instead of allocating one per flake.
        final BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
        for (int count = 0; count < particleCount; count++) {
            // Horizontal offsets span -5 to 4 and vertical offsets -4 to 3 around the player.
            int offsetX = rand.nextInt(spreadX) - horizontalRange,
                offsetY = rand.nextInt(spreadY) - verticalRange,
                offsetZ = rand.nextInt(spreadX) - horizontalRange;
            pos.setWithOffset(player, offsetX, offsetY, offsetZ);

            if (level.getBlockState(pos).canOcclude()) continue;
            if (!level.canSeeSky(pos)) continue;

            // The random fractions place the flake anywhere inside the chosen block rather than at
            // its corner.
            ParticleUtil.spawnParticle(mc, ctx, level, ModParticles.HEAVY_SNOWFLAKE.get(),
                pos.getX() + rand.nextDouble(), pos.getY() + rand.nextDouble(), pos.getZ() + rand.nextDouble(),
                0.0, 0.0, 0.0
            );
        }
    }

    private static final ResourceLocation overlayTexture = ModResources.bfLocation("textures/misc/overlay_snowstorm.png");
    private static final float overlayAlpha = 0.6f;

    @Override
    public void renderOverlay(@NotNull Minecraft mc, ClientModManager ctx, @NotNull GuiGraphics guiGraphics, int screenWidth, int screenHeight, float partialTick, float intensity) {
        final float env = ctx.getCoverSampler().getInterpolatedCover(partialTick);

        // For example, intensity 1 with a cover value of 0.5 gives alpha 0.3.
        GuiRenderUtil.drawFullscreenTexture(guiGraphics, overlayTexture, intensity * overlayAlpha * env);
    }
}
