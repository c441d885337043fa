/*
 * A shake strength that drops 0.05 per tick, keeping its previous value for interpolation.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;

public class DecayingShake {

    private float value;
    private float previousValue;
    private final Vec3 offset;

    public DecayingShake(float value, Vec3 offset) {
        this.value = value;
        this.previousValue = value;
        this.offset = offset;
    }

    public boolean tickAndCheckDone() {
        this.previousValue = this.value;
        this.value -= 0.05f;

        // Done once the last two values sum to zero or less: from 0.1 the sums are 0.15, 0.05,
        // then -0.05, so three ticks.
        return this.value + this.previousValue <= 0.0f;
    }

    public float getOffsetFromPlayer(LocalPlayer player, float partialTicks) {
        // Passes the player's interpolated position and the stored position to
        // VectorUtil.yawBetween.
        return VectorUtil.yawBetween(player.getPosition(partialTicks), this.offset);
    }

    public float getInterpolatedValue(float partialTicks) {
        return VectorUtil.lerpFloat(this.value, this.previousValue, partialTicks);
    }
}
