/*
 * Connects each of the seventeen ParticleRegistry types, ALPHA through RHO, to its particle
 * class's Provider when the client's particle-provider event fires. Because registerSpriteSet is
 * used, each Provider constructor receives the sprite set loaded for its particle type. Every type
 * registered this way therefore needs a particle description that lists its textures.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;

@OnlyIn(Dist.CLIENT)
public class ParticleProviderRegistrar {
    public static void registerParticleProviders(@Nonnull RegisterParticleProvidersEvent event) {
        // The .get() calls read ParticleRegistry entries, so those particle types must be
        // registered before this event is handled.
        event.registerSpriteSet(ParticleRegistry.ALPHA.get(), AlphaParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.BETA.get(), BetaParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.GAMMA.get(), GammaParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.DELTA.get(), DeltaParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.EPSILON.get(), EpsilonParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.ZETA.get(), ZetaParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.ETA.get(), EtaParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.THETA.get(), ThetaParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.IOTA.get(), IotaParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.KAPPA.get(), KappaParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.LAMBDA.get(), LambdaParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.MU.get(), MuParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.NU.get(), NuParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.XI.get(), XiParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.OMICRON.get(), OmicronParticle.Provider::new);
        // A new particle type needs both an entry in ParticleRegistry and a line here, or this
        // method registers no provider for it.
        event.registerSpriteSet(ParticleRegistry.PI.get(), PiParticle.Provider::new);
        event.registerSpriteSet(ParticleRegistry.RHO.get(), RhoParticle.Provider::new);
    }
}
