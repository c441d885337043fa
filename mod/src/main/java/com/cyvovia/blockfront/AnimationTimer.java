/*
 * Accumulates an elapsed value that grows by a fixed 0.005 on each tick call. tick ignores the
 * passed client state, and init does nothing.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class AnimationTimer {

    private static final float INCREMENT = 0.005F;
    private float elapsed = 0.0F;

    public void init(@NotNull Minecraft mc) {
    }

    public float getElapsed() {
        return this.elapsed;
    }

    public void tick(@NotNull Minecraft mc, @NotNull Game<?, ?, ?> game, @NotNull ClientLevel level, @NotNull LocalPlayer player, @NotNull Vec3 cameraPosition) {
        // After 200 calls elapsed is about 1.0; it only grows and is never reset in this class.
        this.elapsed += AnimationTimer.INCREMENT;
    }
}
