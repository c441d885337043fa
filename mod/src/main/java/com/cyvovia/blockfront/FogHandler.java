/*
 * Replaces the fog distances and colour with values from the current game's map profile. Each
 * vanilla value is blended toward the profile's value by the profile's time factor, and a factor
 * of zero or less leaves vanilla fog as it is. The values applied are copied into public static
 * fields for other client code to read.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.shaders.FogShape;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ViewportEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Client-side fog overrides driven by the current game's map profile.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class FogHandler {

    /**
     * Last fog values applied. fogNear is reset to Float.MAX_VALUE at the start of every fog
     * event, so that value means no override was applied this time. fogFar and fogShape keep
     * whatever was last set.
     */
    public static float fogNear = Float.MAX_VALUE;
    public static float fogFar = Float.MAX_VALUE;
    public static float fogRed = 0F;
    public static float fogGreen = 0F;
    public static float fogBlue = 0F;
    public static FogShape fogShape = FogShape.SPHERE;

    @SubscribeEvent
    public static void onRenderFog(final @NotNull ViewportEvent.RenderFog event) {
        // The reset comes before the early returns, so every skipped case (in fluid, no game, zero
        // factor) leaves fogNear at the sentinel.
        fogNear = Float.MAX_VALUE;

        // Skip the override if the camera is inside a fluid (water, lava, etc.)
        if (Minecraft.getInstance().gameRenderer.getMainCamera().getFluidInCamera() != FogType.NONE) return;

        ClientModManager mm = ClientModManager.getInstance();
        assert mm != null : "Client mod manager is null!";
        Game game = mm.getGame();
        if (game == null) return;

        MapProfile profile = game.getProfile();

        final float fogDistanceTime = profile.getFogDistanceTime();
        if (fogDistanceTime <= 0F) return;

        // Mth.lerp gives start plus delta times (end minus start), and is not clamped. A factor of
        // 0.5, with a vanilla far plane of 192 and a profile value of 64, gives 128.
        final float fogNear = Mth.lerp(fogDistanceTime, event.getNearPlaneDistance(), profile.getFogNear());
        final float fogFar = Mth.lerp(fogDistanceTime, event.getFarPlaneDistance(), profile.getFogFar());

        event.setNearPlaneDistance(fogNear);
        event.setFarPlaneDistance(fogFar);
        event.setFogShape(FogShape.CYLINDER);
        // Cancelling the event is what makes NeoForge use the new distances and shape.
        event.setCanceled(true);

        // Store fog parameters for external access.
        FogHandler.fogNear = fogNear;
        FogHandler.fogFar = fogFar;
        FogHandler.fogShape = FogShape.CYLINDER;
    }

    @SubscribeEvent
    public static void onComputeFogColor(final @NotNull ViewportEvent.ComputeFogColor event) {
        ClientModManager mm = ClientModManager.getInstance();
        assert mm != null : "Client mod manager is null!";
        Game game = mm.getGame();
        if (game != null) {
            final MapProfile profile = game.getProfile();

            final float fogColorTime = profile.getFogColorTime();
            if (fogColorTime > 0f) {
                final int fogColor = profile.getFogColor();
                // Reads the profile colour as 0xRRGGBB and ignores the top byte. For example,
                // 0x336699 gives 0.2, 0.4 and 0.6.
                final float r = ((fogColor >> 16) & 0xFF) / 255F;
                final float g = ((fogColor >> 8) & 0xFF) / 255F;
                final float b = (fogColor & 0xFF) / 255F;

                event.setRed(Mth.lerp(fogColorTime, event.getRed(), r));
                event.setGreen(Mth.lerp(fogColorTime, event.getGreen(), g));
                event.setBlue(Mth.lerp(fogColorTime, event.getBlue(), b));
            }
        }

        // Store fog color for external access.
        fogRed = event.getRed();
        fogGreen = event.getGreen();
        fogBlue = event.getBlue();
    }
}
