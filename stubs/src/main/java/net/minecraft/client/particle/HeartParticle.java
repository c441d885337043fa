// Stand-in for the host's net.minecraft.client.particle.HeartParticle: a small sprite
// that rises and fades out.
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.particles.SimpleParticleType;

public class HeartParticle extends TextureSheetParticle {
    HeartParticle(ClientLevel level, double x, double y, double z) {
        super(level, x, y, z, 0.0, 0.1, 0.0);
        this.hasPhysics = false;
        this.lifetime = 16;
    }

    @Override
    public void tick() {
        super.tick();
        this.alpha = 1.0F - (float) this.age / this.lifetime;
    }

    @Override
    public ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    public static class AngryVillagerProvider implements ParticleProvider<SimpleParticleType> {
        private final SpriteSet sprite;

        public AngryVillagerProvider(SpriteSet sprite) {
            this.sprite = sprite;
        }

        @Override
        public Particle createParticle(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double xd, double yd, double zd) {
            HeartParticle particle = new HeartParticle(level, x, y, z);
            particle.pickSprite(this.sprite);
            return particle;
        }
    }
}
