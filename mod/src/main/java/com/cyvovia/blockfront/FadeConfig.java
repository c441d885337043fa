package com.cyvovia.blockfront;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

/**
 * The client's camera effect amounts, each with its value of the previous tick so a frame can
 * interpolate between them: weapon recoil, the grenade flash, the spring bob, the aim zoom, the walk
 * sway and the breathing of a held sight. The flash fades out by FLASH_FADE a client tick.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public final class FadeConfig {
    private static final float FLASH_FADE = 0.05F;

    public static float recoil;
    public static float flashAmount;
    public static float prevSpringBob;
    public static float springBob;
    public static float prevZoom;
    public static float zoom;
    public static float prevWalkSway;
    public static float walkSway;
    public static float prevBreathing;
    public static float breathing;

    private FadeConfig() {
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        flashAmount = Math.max(0.0F, flashAmount - FLASH_FADE);
    }
}
