// Stand-in for the host's net.minecraft.core.particles.ParticleOptions (written from its callers).
package net.minecraft.core.particles;

public interface ParticleOptions {
    ParticleType<?> getType();
}
