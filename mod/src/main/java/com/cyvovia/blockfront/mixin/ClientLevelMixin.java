package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.MapProfile;
import com.llamalad7.mixinextras.injector.ModifyExpressionValue;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Overrides the sky color computed by {@code getSkyColor}.
 *
 * <p>The value returned by {@code CubicSampler.gaussianSampleVec3} is blended between the natural
 * sky color and the map's sky color.</p>
 */
@Mixin(ClientLevel.class)
public class ClientLevelMixin {

    // Pre-parsed RGB for the sky color override, cached alongside the int key.
    private static int bf$cachedSkyColorRgb = -1;
    private static double bf$cachedSkyColorR = 1.0;
    private static double bf$cachedSkyColorG = 1.0;
    private static double bf$cachedSkyColorB = 1.0;

    /**
     * Changes only the biome-sampled sky color that getSkyColor receives from the sampler.
     */
    @ModifyExpressionValue(method = "getSkyColor(Lnet/minecraft/world/phys/Vec3;F)Lnet/minecraft/world/phys/Vec3;", at = @At(value = "INVOKE", target = "Lnet/minecraft/util/CubicSampler;gaussianSampleVec3(Lnet/minecraft/world/phys/Vec3;Lnet/minecraft/util/CubicSampler$Vec3Fetcher;)Lnet/minecraft/world/phys/Vec3;"))
    private Vec3 bf$overrideSkyColor(final Vec3 original) {
        final ClientModManager ctx = ClientModManager.getInstance();
        if (ctx == null) return original;
        final Game<?, ?, ?> game = ctx.getGame();
        if (game == null) return original;

        final MapProfile profile = game.getMapProfile();
        final float skyColorTime = profile.getSkyColorTime();
        // skyColorTime is the blend factor: 0 or less leaves the natural color. For example, with a
        // natural 0.2, a sky color of 1.0 and time 0.5, the result is 0.6.
        if (skyColorTime <= 0f) return original;

        // Re-parse the channels only when the color changes.
        final int color = profile.getSkyColor();
        // Keyed on the packed int; the static cache is shared by every ClientLevel.
        if (color != bf$cachedSkyColorRgb) {
            // The alpha byte is ignored. For example, 0xFF8040 gives R 1.0, G about 0.502 and B
            // about 0.251.
            bf$cachedSkyColorR = ((color >> 16) & 0xFF) / 255.0;
            bf$cachedSkyColorG = ((color >> 8) & 0xFF) / 255.0;
            bf$cachedSkyColorB = (color & 0xFF) / 255.0;
            bf$cachedSkyColorRgb = color;
        }

        return new Vec3(
                Mth.lerp(skyColorTime, original.x, bf$cachedSkyColorR),
                Mth.lerp(skyColorTime, original.y, bf$cachedSkyColorG),
                Mth.lerp(skyColorTime, original.z, bf$cachedSkyColorB)
        );
    }
}
