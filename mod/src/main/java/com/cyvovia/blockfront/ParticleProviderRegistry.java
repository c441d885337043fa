/*
 * Binds every custom particle type to the provider that creates its particles, in one pass over
 * the particle-provider registration event. Each call pairs a type from ModParticles with a
 * factory that the event builds from the sprite set loaded for that type, so each provider draws
 * its textures from that set. Several types reuse one provider class, and one pair shares the
 * game's own angry villager provider. Those types share spawning code but each keeps its own
 * sprite set.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.particle.HeartParticle;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;

import org.jetbrains.annotations.NotNull;

public class ParticleProviderRegistry
{
    /**
     * Each .get() resolves a type from ModParticles, so those types must already be registered
     * when the event fires. A type without a line here gets no provider from this method.
     */
    public static void registerParticleProviders(@NotNull RegisterParticleProvidersEvent event) {
        // Most providers are nested classes of the particle they build and take the sprite set as
        // their only constructor argument, which lets a constructor reference serve as the
        // factory.
        event.registerSpriteSet(ModParticles.SMOKE_PUFF.get(), SmokePuffParticle.SmokePuffParticleProvider::new);
        event.registerSpriteSet(ModParticles.REGISTERED.get(), RegisteredParticle.RegisteredParticleFactory::new);
        event.registerSpriteSet(ModParticles.PLAIN.get(), PlainParticle.PlainParticleFactory::new);
        event.registerSpriteSet(ModParticles.FOLIAGE.get(), FoliageParticle.FoliageParticleProvider::new);
        event.registerSpriteSet(ModParticles.REGISTERED_BRIGHT.get(), RegisteredBrightParticle.RegisteredBrightParticleFactory::new);
        event.registerSpriteSet(ModParticles.FULL_BRIGHT.get(), FullBrightParticle.FullBrightParticleFactory::new);
        event.registerSpriteSet(ModParticles.FLASH.get(), FlashParticle.FlashParticleProvider::new);
        event.registerSpriteSet(ModParticles.SMOKE_CLOUD.get(), SmokeCloudParticle.SmokeCloudParticleFactory::new);
        event.registerSpriteSet(ModParticles.ROTATING_DECAL.get(), RotatingDecalParticle.RotatingDecalParticleFactory::new);
        event.registerSpriteSet(ModParticles.SPRITE.get(), SpriteParticle.SpriteParticleProvider::new);
        event.registerSpriteSet(ModParticles.MIST.get(), MistParticle.MistParticleFactory::new);
        event.registerSpriteSet(ModParticles.SHOCK.get(), ShockParticle.ShockParticleFactory::new);
        event.registerSpriteSet(ModParticles.SPLATTER.get(), SplatterParticle.SplatterProvider::new);
        event.registerSpriteSet(ModParticles.EMBER_3.get(), EmberParticle3.EmberProvider::new);
        // SOFT_GRAVITY_1 through _5 all use SoftGravityParticleFactory. As seen from here, the
        // only input that differs between them is the sprite set each instance receives, so adding
        // another needs just a new type and a line here.
        event.registerSpriteSet(ModParticles.SOFT_GRAVITY_1.get(), SoftGravityParticle.SoftGravityParticleFactory::new);
        event.registerSpriteSet(ModParticles.SOFT_GRAVITY_2.get(), SoftGravityParticle.SoftGravityParticleFactory::new);
        event.registerSpriteSet(ModParticles.SOFT_GRAVITY_3.get(), SoftGravityParticle.SoftGravityParticleFactory::new);
        event.registerSpriteSet(ModParticles.SOFT_GRAVITY_4.get(), SoftGravityParticle.SoftGravityParticleFactory::new);
        event.registerSpriteSet(ModParticles.SOFT_GRAVITY_5.get(), SoftGravityParticle.SoftGravityParticleFactory::new);
        event.registerSpriteSet(ModParticles.RANDOM_SIZE.get(), RandomSizeParticle.RandomSizeParticleFactory::new);
        // BOUNCING_1 to _4 likewise share BouncingParticleFactory, with one instance per type,
        // each holding its own sprite set.
        event.registerSpriteSet(ModParticles.BOUNCING_1.get(), BouncingParticle.BouncingParticleFactory::new);
        event.registerSpriteSet(ModParticles.BOUNCING_2.get(), BouncingParticle.BouncingParticleFactory::new);
        event.registerSpriteSet(ModParticles.BOUNCING_3.get(), BouncingParticle.BouncingParticleFactory::new);
        event.registerSpriteSet(ModParticles.BOUNCING_4.get(), BouncingParticle.BouncingParticleFactory::new);
        event.registerSpriteSet(ModParticles.DRIFT_2.get(), DriftParticle2.DriftParticleProvider::new);
        event.registerSpriteSet(ModParticles.SLOW_FALL.get(), SlowFallParticle.SlowFallParticleFactory::new);
        // Both types use the game's HeartParticle.AngryVillagerProvider, so they get its particle
        // behaviour combined with this mod's sprite sets.
        event.registerSpriteSet(ModParticles.ANGRY_VILLAGER_1.get(), HeartParticle.AngryVillagerProvider::new);
        event.registerSpriteSet(ModParticles.ANGRY_VILLAGER_2.get(), HeartParticle.AngryVillagerProvider::new);
        event.registerSpriteSet(ModParticles.SCALED.get(), ScaledParticle.ScaledParticleFactory::new);
        event.registerSpriteSet(ModParticles.LARGE_SCALED.get(), LargeScaledParticle.LargeScaledParticleFactory::new);
        event.registerSpriteSet(ModParticles.SPARK.get(), SparkParticle.SparkParticleProvider::new);
        event.registerSpriteSet(ModParticles.CINDER.get(), CinderParticle.CinderParticleProvider::new);
        event.registerSpriteSet(ModParticles.EMBER.get(), EmberParticle.EmberParticleProvider::new);
        event.registerSpriteSet(ModParticles.ASH.get(), AshParticle.AshParticleProvider::new);
        event.registerSpriteSet(ModParticles.FADING.get(), FadingParticle.FadingParticleFactory::new);
        event.registerSpriteSet(ModParticles.GLITTER.get(), GlitterParticle.GlitterParticleFactory::new);
        event.registerSpriteSet(ModParticles.DUST.get(), DustParticle.DustProvider::new);
        event.registerSpriteSet(ModParticles.FADE.get(), FadeParticle.FadeProvider::new);
        event.registerSpriteSet(ModParticles.GLOW.get(), GlowParticle.GlowParticleProvider::new);
        event.registerSpriteSet(ModParticles.SMOKE_2.get(), SmokeParticle2.SmokeProvider::new);
        event.registerSpriteSet(ModParticles.DEBRIS.get(), DebrisParticle.DebrisParticleFactory::new);
        event.registerSpriteSet(ModParticles.EMBER_2.get(), EmberParticle2.EmberParticleFactory::new);
        event.registerSpriteSet(ModParticles.PUFF.get(), PuffParticle.PuffParticleFactory::new);
        event.registerSpriteSet(ModParticles.SMOKE.get(), SmokeParticle.SmokeParticleProvider::new);
        event.registerSpriteSet(ModParticles.DRIFT.get(), DriftParticle.DriftParticleFactory::new);
        // FOG_1 and FOG_2 share FogProvider in the same way.
        event.registerSpriteSet(ModParticles.FOG_1.get(), FogParticle.FogProvider::new);
        event.registerSpriteSet(ModParticles.FOG_2.get(), FogParticle.FogProvider::new);
        event.registerSpriteSet(ModParticles.SPRITE_SET.get(), SpriteSetParticle.SpriteSetParticleProvider::new);
        // The two rising smoke types share one provider class and differ only by the boolean
        // passed beside the sprite set. A lambda is needed here because a constructor reference
        // cannot supply that extra argument.
        event.registerSpriteSet(ModParticles.RISING_SMOKE_1.get(), spriteSet -> new RisingSmokeParticle.RisingSmokeParticleProvider(spriteSet, false));
        event.registerSpriteSet(ModParticles.RISING_SMOKE_2.get(), spriteSet -> new RisingSmokeParticle.RisingSmokeParticleProvider(spriteSet, true));
    }
}
