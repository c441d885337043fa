package com.cyvovia.blockfront;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import org.jetbrains.annotations.NotNull;

/**
 * The mod's particle types, registered in the "bf" namespace. Each is a plain type without data;
 * the client binds a provider to most of them in {@link ParticleProviderRegistry}.
 */
public final class ModParticles {
    @NotNull
    public static final DeferredRegister<ParticleType<?>> PARTICLE_TYPES = DeferredRegister.create(Registries.PARTICLE_TYPE, "bf");

    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MUZZLE_FLASH = simple("muzzle_flash");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FALLING_LEAF = simple("falling_leaf");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DEFAULT_PARTICLE = simple("default_particle");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMOKE = simple("smoke");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DEBRIS = simple("debris");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPARK = simple("spark");
    /** The spark and smoke a rocket leaves when it glances off armour (BouncingProjectile). */
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RICOCHET_SPARK = SPARK;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RICOCHET_SMOKE = SMOKE;
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> TRAIL_PARTICLE = simple("trail_particle");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LANDING_DUST = simple("landing_dust");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LANDING_SMOKE = simple("landing_smoke");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ALERT = simple("alert");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RAIN_DROP = simple("rain_drop");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> REGISTERED = simple("registered");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SANDSTORM = simple("sandstorm");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SANDSTORM_GROUND = simple("sandstorm_ground");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GROUND_SPARKLE = simple("ground_sparkle");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD = simple("blood");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD_SPRAY = simple("blood_spray");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLESH_IMPACT = simple("flesh_impact");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FIRE_EMBER = simple("fire_ember");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SKY_DUST = simple("sky_dust");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMOKE_CLOUD = simple("smoke_cloud");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BULLET_IMPACT = simple("bullet_impact");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BULLET_TRACER = simple("bullet_tracer");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMOKE_PUFF = simple("smoke_puff");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> PLAIN = simple("plain");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FOLIAGE = simple("foliage");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> REGISTERED_BRIGHT = simple("registered_bright");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FULL_BRIGHT = simple("full_bright");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FLASH = simple("flash");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ROTATING_DECAL = simple("rotating_decal");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPRITE = simple("sprite");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MIST = simple("mist");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SHOCK = simple("shock");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPLATTER = simple("splatter");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBER_3 = simple("ember_3");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SOFT_GRAVITY_1 = simple("soft_gravity_1");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SOFT_GRAVITY_2 = simple("soft_gravity_2");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SOFT_GRAVITY_3 = simple("soft_gravity_3");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SOFT_GRAVITY_4 = simple("soft_gravity_4");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SOFT_GRAVITY_5 = simple("soft_gravity_5");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RANDOM_SIZE = simple("random_size");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BOUNCING_1 = simple("bouncing_1");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BOUNCING_2 = simple("bouncing_2");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BOUNCING_3 = simple("bouncing_3");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BOUNCING_4 = simple("bouncing_4");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DRIFT_2 = simple("drift_2");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SLOW_FALL = simple("slow_fall");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ANGRY_VILLAGER_1 = simple("angry_villager_1");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ANGRY_VILLAGER_2 = simple("angry_villager_2");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SCALED = simple("scaled");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LARGE_SCALED = simple("large_scaled");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> CINDER = simple("cinder");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBER = simple("ember");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> ASH = simple("ash");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FADING = simple("fading");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GLITTER = simple("glitter");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DUST = simple("dust");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FADE = simple("fade");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GLOW = simple("glow");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SMOKE_2 = simple("smoke_2");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EMBER_2 = simple("ember_2");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> PUFF = simple("puff");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> DRIFT = simple("drift");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FOG_1 = simple("fog_1");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> FOG_2 = simple("fog_2");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> SPRITE_SET = simple("sprite_set");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RISING_SMOKE_1 = simple("rising_smoke_1");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> RISING_SMOKE_2 = simple("rising_smoke_2");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BULLET_SPARKS = simple("bullet_sparks");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> MEDICAL_SYRINGE_PARTICLE = simple("medical_syringe_particle");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GROUND_DUST = simple("ground_dust");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> HEAVY_SNOWFLAKE = simple("heavy_snowflake");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LIGHT_SNOWFLAKE = simple("light_snowflake");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD_PUFF = simple("blood_puff");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> BLOOD_DRIP = simple("blood_drip");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> POSITION_MARKER = simple("position_marker");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LIGHTNING = simple("lightning");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> LIGHTNING_GLOW = simple("lightning_glow");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> STALKER_IGNITE = simple("stalker_ignite");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EXPLOSION = simple("explosion");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> EXPLOSION_DEBRIS = simple("explosion_debris");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GORE_BURST = simple("gore_burst");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GORE_SPRAY = simple("gore_spray");
    public static final DeferredHolder<ParticleType<?>, SimpleParticleType> GORE_CHUNK = simple("gore_chunk");

    private ModParticles() {
    }

    private static DeferredHolder<ParticleType<?>, SimpleParticleType> simple(@NotNull String name) {
        return PARTICLE_TYPES.register(name, () -> new SimpleParticleType(false));
    }
}
