package com.cyvovia.blockfront;

import javax.annotation.Nullable;

import net.minecraft.world.phys.Vec2;

/**
 * The kinds of explosion the client can be told to show (ExplosionEffectPacket, DamagePacket), each
 * with how strong it looks, how far it shakes and sounds, and whether it throws up blocks.
 */
public enum DamageType2 {
    GENERIC(1.0F, 20.0F, 2, new Vec2(0.3F, 0.6F), ShakePresets.SMALL_BLAST, ShakePresets.LIGHT_TREMOR, ExplosionAudioConfig.GRENADE),
    ARTILLERY_EXPLOSION(2.0F, 40.0F, 3, new Vec2(0.4F, 0.9F), ShakePresets.LARGE_BLAST, ShakePresets.SUBTLE_TREMOR, ExplosionAudioConfig.ARTILLERY),
    GORE_EXPLOSION(0.5F, 10.0F, 0, Vec2.ZERO, ShakePresets.SMALL_BLAST, null, ExplosionAudioConfig.GRENADE),
    VEHICLE_EXPLOSION(1.5F, 30.0F, 0, Vec2.ZERO, ShakePresets.EXPLOSION_SHAKE, ShakePresets.RUMBLE, ExplosionAudioConfig.ARTILLERY);

    /** Whether blocks around it are thrown up as falling blocks (radius above 0). */
    public final boolean displayBlockDamage;
    private final float power;
    private final float maxDistance;
    private final int blockDamageRadius;
    private final Vec2 blockDamageMotion;
    private final ShakeParams shake;
    @Nullable
    private final ShakeParams faintShake;
    private final ExplosionAudioConfig audioConfig;

    DamageType2(float power, float maxDistance, int blockDamageRadius, Vec2 blockDamageMotion, ShakeParams shake,
                @Nullable ShakeParams faintShake, ExplosionAudioConfig audioConfig) {
        this.displayBlockDamage = blockDamageRadius > 0;
        this.power = power;
        this.maxDistance = maxDistance;
        this.blockDamageRadius = blockDamageRadius;
        this.blockDamageMotion = blockDamageMotion;
        this.shake = shake;
        this.faintShake = faintShake;
        this.audioConfig = audioConfig;
    }

    /** Scales the particle amount and spread (1 for a grenade). */
    public float getPower() {
        return this.power;
    }

    /** Blocks within which the shake is felt and the close sound variants play (70% of it). */
    public float getMaxDistance() {
        return this.maxDistance;
    }

    public int getBlockDamageRadius() {
        return this.blockDamageRadius;
    }

    /** The lower (x) and upper (y) bound of the upward speed of thrown-up blocks. */
    public Vec2 getBlockDamageMotion() {
        return this.blockDamageMotion;
    }

    public ExplosionAudioConfig getAudioConfig() {
        return this.audioConfig;
    }

    /** The camera shake near it (client side); built on demand so the server never loads the client class. */
    public ShakeEffect getShakeNode() {
        return toEffect(this.shake);
    }

    /** The faint shake felt three times as far, or null for none. */
    @Nullable
    public ShakeEffect getShakeNodeFaint() {
        return this.faintShake == null ? null : toEffect(this.faintShake);
    }

    private static ShakeEffect toEffect(ShakeParams params) {
        return new ShakeEffect(params.getAmplitudeX(), params.getAmplitudeY(), params.getAmplitudeZ(), params.getFrequencyX(), params.getFrequencyY(),
                params.getFrequencyZ(), params.getFadeInSpeed(), params.getFadeOutSpeed(), params.getDuration());
    }
}
