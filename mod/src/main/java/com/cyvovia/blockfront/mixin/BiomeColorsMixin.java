package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.ClientModManager;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.MapProfile;

import net.minecraft.client.renderer.BiomeColors;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Makes the water tint use the current map profile's outline color instead of the biome's
 * native tint while the outline is enabled.
 */
@Mixin(BiomeColors.class)
public class BiomeColorsMixin {

    /**
     * Intercepts {@code getAverageWaterColor} to return the outline color.
     */
    @Inject(method = "getAverageWaterColor(Lnet/minecraft/world/level/BlockAndTintGetter;Lnet/minecraft/core/BlockPos;)I", at = @At("HEAD"), cancellable = true)
    private static void bf$overrideWaterColor(final BlockAndTintGetter level, final BlockPos pos, final CallbackInfoReturnable<Integer> cir) {
        // Each early return leaves the vanilla water tint in place: no context, no game, or
        // outline disabled.
        final ClientModManager ctx = ClientModManager.getInstance();
        if (ctx == null) return;
        final Game<?, ?, ?> game = ctx.getGame();
        if (game == null) return;

        final MapProfile profile = game.getMapProfile();
        if (!profile.isOutlineEnabled()) return;

        // Setting a return value cancels the original method. The same color is returned for every
        // position, so no biome blending remains.
        cir.setReturnValue(profile.getOutlineColor());
    }
}
