/*
 * Keeps a shared, client-wide list of sway particles whose summed displacement acts as wind.
 * register stores copies, and tick advances and prunes every particle, then records the summed
 * wind and a smoothed offset alongside their previous-tick values. getWindOffset and
 * getCurrentOffset blend those two ticks by partial tick for rendering. Particles travel over the
 * network through write and read, which use the same field order.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Vector3f;

/**
 * Sway displacement with per-axis amplitude and frequency, fading in and out over its lifetime, with per-particle scaling.
 */
public class SwayParticle {

    private static final List<SwayParticle> PARTICLES = Collections.synchronizedList(new ObjectArrayList<>());
    private static Vector3f currentWind = new Vector3f(), previousWind = new Vector3f();
    private static Vector3f currentOffset = new Vector3f(), previousOffset = new Vector3f();
    private final float ampX, ampY, ampZ, freqX, freqY, freqZ, fadeInRate, fadeOutRate;
    private final int lifetime;
    private float swayX, swayY, swayZ, strength;
    private float age = 0f;
    private float scale = 1f;

    public SwayParticle(float ampX, float ampY, float ampZ, float freqX, float freqY, float freqZ, float fadeInRate, float fadeOutRate, int lifetime) {

        this.ampX = ampX;
        this.ampY = ampY;
        this.ampZ = ampZ;
        this.freqX = freqX;
        this.freqY = freqY;
        this.freqZ = freqZ;
        this.fadeInRate = fadeInRate;
        this.fadeOutRate = fadeOutRate;
        this.lifetime = lifetime;
    }

    @OnlyIn(Dist.CLIENT)
    public static void register(@Nonnull SwayParticle p) {

        // A copy is stored, so later changes to the caller's particle do not affect the registered
        // one.
        PARTICLES.add(p.copy());
    }

    @OnlyIn(Dist.CLIENT)
    public static void registerWithDistanceFade(@Nonnull SwayParticle p, @Nonnull LocalPlayer player, @Nonnull Vec3 pos, float radius) {

        // Strength falls linearly with distance and is clamped to 0..1: with radius 10, a player 4
        // away gives 0.6 and one 12 away gives 0.
        float strength = Math.max(0f, Math.min(1f - Mth.sqrt((float) player.position().distanceToSqr(pos.x, pos.y, pos.z)) / radius, 1f));
        register(p.withScale(strength));
    }

    public static Vector3f getTotalWind() {

        Vector3f w = new Vector3f();
        for (SwayParticle p : PARTICLES) w.add(p.getDisplacement());
        return w;
    }

    public static Vector3f getWindOffset(float pt) {

        return new Vector3f(PositionHelper.lerpFloat(currentWind.x, previousWind.x, pt), PositionHelper.lerpFloat(currentWind.y, previousWind.y, pt), PositionHelper.lerpFloat(currentWind.z, previousWind.z, pt));
    }

    public static Vector3f getCurrentOffset(float pt) {

        return new Vector3f(PositionHelper.lerpFloat(currentOffset.x, previousOffset.x, pt), PositionHelper.lerpFloat(currentOffset.y, previousOffset.y, pt), PositionHelper.lerpFloat(currentOffset.z, previousOffset.z, pt));
    }

    public static void tick(float time) {

        // tickAndCheckExpired both advances a particle and reports expiry, so this pass ticks
        // every particle and drops the expired ones before the wind is summed.
        PARTICLES.removeIf(p -> p.tickAndCheckExpired(time));

        previousWind = new Vector3f(currentWind);
        currentWind = new Vector3f(getTotalWind());

        previousOffset = new Vector3f(currentOffset);
        // The offset moves 30% of the remaining way toward the wind on each tick: with wind 1 and
        // a start of 0 it goes 0.3, 0.51, 0.657.
        currentOffset = new Vector3f(Mth.lerp(0.3f, currentOffset.x, currentWind.x), Mth.lerp(0.3f, currentOffset.y, currentWind.y), Mth.lerp(0.3f, currentOffset.z, currentWind.z));
    }

    /**
     * Reads eight floats, then the lifetime int, then the scale float, in the order write emits
     * them.
     */
    public static SwayParticle read(@Nonnull FriendlyByteBuf buf) {

        float aX = buf.readFloat(), aY = buf.readFloat(), aZ = buf.readFloat(), fX = buf.readFloat(), fY = buf.readFloat(), fZ = buf.readFloat(), fadeIn = buf.readFloat(), fadeOut = buf.readFloat();
        int life = buf.readInt();
        float scale = buf.readFloat();
        SwayParticle sp = new SwayParticle(aX, aY, aZ, fX, fY, fZ, fadeIn, fadeOut, life);
        sp.scale = scale;
        return sp;
    }

    public SwayParticle withScale(float s) {

        SwayParticle c = this.copy();
        c.scale = s;
        return c;
    }

    /**
     * Before the lifetime is reached, strength eases toward 1 by fadeInRate per tick (rate 0.5
     * from 0 gives 0.5, then 0.75); after that it eases toward 0 by fadeOutRate. A zero lifetime
     * jumps to full strength on its first tick before fading. Expiry needs both age at or past
     * lifetime and strength at or below 0.01, so a fadeOutRate of 0 keeps a faded-in particle
     * forever.
     */
    public boolean tickAndCheckExpired(float time) {

        if (age < lifetime) strength = Mth.lerp(fadeInRate, strength, 1f);
        else {
            if (lifetime == 0 && age == 0f) strength = 1f;
            strength = Mth.lerp(fadeOutRate, strength, 0f);
        }
        strength = Mth.clamp(strength, 0f, 1f);
        updateSway(time);
        age++;
        return age >= lifetime && strength <= 0.01f;
    }

    private void updateSway(float time) {

        // Phase comes from the shared time argument, not the particle's age, so particles with
        // equal frequencies sway in step.
        swayX = (float) Math.sin(time * freqX);
        swayY = (float) Math.sin(time * freqY);
        swayZ = (float) Math.sin(time * freqZ);
    }

    public Vector3f getDisplacement() {

        // Each axis is sin(time × freq) × amp × strength × scale; for amp 2, sway 0.5, strength
        // 0.8 and scale 0.5 that gives 0.4.
        return new Vector3f(swayX, swayY, swayZ).mul(ampX, ampY, ampZ).mul(strength).mul(this.scale);
    }

    public SwayParticle copy() {

        SwayParticle c = new SwayParticle(ampX, ampY, ampZ, freqX, freqY, freqZ, fadeInRate, fadeOutRate, lifetime);
        c.scale = this.scale;
        return c;
    }

    public void write(@Nonnull FriendlyByteBuf buf) {

        buf.writeFloat(ampX);
        buf.writeFloat(ampY);
        buf.writeFloat(ampZ);
        buf.writeFloat(freqX);
        buf.writeFloat(freqY);
        buf.writeFloat(freqZ);
        buf.writeFloat(fadeInRate);
        buf.writeFloat(fadeOutRate);
        buf.writeInt(lifetime);
        buf.writeFloat(this.scale);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {

        return this.copy();
    }
}
