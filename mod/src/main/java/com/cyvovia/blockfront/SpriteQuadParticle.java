/*
 * Client-side particle that draws a textured square lying flat in the world, tinted light grey,
 * which fades out and then removes itself. The constructor sets its colour, gravity, size and
 * lifetime. Each tick lowers alpha by a fixed step and eases the quad's size toward a target.
 * Render builds the four corners by rotating a square 90 degrees about X, scaling it, and
 * offsetting it from the camera. The nested factory is the particle provider that creates one such
 * particle per spawn request, sharing one sprite set.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class SpriteQuadParticle extends BaseParticle {

    /**
     * The 400-tick lifetime is set here, but alpha falls 0.005 per tick. If alpha starts at 1.0,
     * the fade alone removes the particle after about 200 ticks. The hitbox is 0.8 wide but only
     * 0.01 tall.
     */
    protected SpriteQuadParticle(@Nonnull final ClientLevel clientLevel, final double x, final double y, final double z, final double xSpeed, final double ySpeed, final double zSpeed, @Nonnull final SpriteSet set) {
        super(clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        this.pickSprite(set);
        this.bCol = 0.9F;
        this.gCol = 0.9F;
        this.rCol = 0.9F;
        this.gravity = 1.5F;
        this.quadSize = 0.1F;
        this.lifetime = 400;
        this.setSize(0.8F, 0.01F);
    }

    @Override
    public void tick() {
        super.tick();
        // The previous alpha is saved so render can blend between this tick and the last one.
        this.prevAlpha = this.alpha;
        this.alpha = MathUtil.approach(this.alpha, 0.0F, 0.005F);
        // Removal is tested on prevAlpha, so the particle lives one more tick after alpha first
        // reaches zero. Starting from 1.0, alpha reaches 0 around tick 200 and removal happens the
        // tick after.
        if (this.prevAlpha <= 0.0F) {
            this.remove();
            return;
        }
        // Skips easing the size of a particle that is already marked as removed.
        if (!this.removed) {
            // Moves 60 percent of the remaining distance toward 0.5 each tick. From 0.1 it goes to
            // 0.34, then 0.436, and nears 0.5 within a few ticks.
            this.quadSize = Mth.lerp(0.6F, this.quadSize, 0.5F);
        }
    }

    @Override
    public void render(@Nonnull final VertexConsumer vertexConsumer, @Nonnull final Camera camera, final float v) {
        // Alpha is blended by the partial tick v. A fully transparent frame emits no vertices at
        // all.
        float alpha = MathUtil.interpolate(this.alpha, this.prevAlpha, v);
        if (!(alpha <= 0.0F)) {
            Vec3 vec3 = camera.getPosition();
            // Positions are taken relative to the camera, as particle sheet vertices are expected
            // in camera-relative space.
            float x = (float) (Mth.lerp(v, this.xo, this.x) - vec3.x);
            // slightly raised with age so overlapping quads do not flicker against each other
            float y = (float) (Mth.lerp(v, this.yo, this.y) - vec3.y) + 0.001F + 0.00001F * this.age;
            float z = (float) (Mth.lerp(v, this.zo, this.z) - vec3.z);
            // the quad lies flat instead of facing the camera
            Quaternionf quaternionf = Axis.XP.rotationDegrees(90.0f);
            new Vector3f(-1.0f, -1.0f, 0.0f).rotate(quaternionf);
            // Corners of a 2-by-2 square centred on the origin. After the 90-degree rotation about
            // X, each y value moves into z, so the square lies in the horizontal plane.
            Vector3f[] avector3f = new Vector3f[]{new Vector3f(-1.0f, -1.0f, 0.0f), new Vector3f(-1.0f, 1.0f, 0.0f), new Vector3f(1.0f, 1.0f, 0.0f), new Vector3f(1.0f, -1.0f, 0.0f)};
            float quadSize = this.getQuadSize(v);
            for (int i = 0; i < 4; ++i) {
                final Vector3f vector3f = avector3f[i];
                vector3f.rotate(quaternionf);
                // Scaling by quadSize makes the half-width equal to it, so a quad size of 0.5
                // gives a square one block across.
                vector3f.mul(quadSize);
                vector3f.add(x, y, z);
            }
            float u0 = this.getU0();
            float u2 = this.getU1();
            float v0 = this.getV0();
            float v2 = this.getV1();
            // Packed block and sky light for the partial tick, applied to all four corners.
            int packedLightCoords = this.getLightColor(v);
            final Vector3f vector3f1;
            final Vector3f vector3f2;
            final Vector3f vector3f3;
            final Vector3f vector3f4;
            vector3f1 = avector3f[0];
            vector3f2 = avector3f[1];
            vector3f3 = avector3f[2];
            vector3f4 = avector3f[3];
            // Corners are emitted in rotation order, each with the texture corner opposite to the
            // previous one. The first corner maps to (u1, v1) and the third to (u0, v0), so the
            // sprite covers the whole square.
            vertexConsumer.vertex(vector3f1.x(), vector3f1.y(), vector3f1.z()).uv(u2, v2).color(this.rCol, this.gCol, this.bCol, alpha).uv2(packedLightCoords).endVertex();
            vertexConsumer.vertex(vector3f2.x(), vector3f2.y(), vector3f2.z()).uv(u2, v0).color(this.rCol, this.gCol, this.bCol, alpha).uv2(packedLightCoords).endVertex();
            vertexConsumer.vertex(vector3f3.x(), vector3f3.y(), vector3f3.z()).uv(u0, v0).color(this.rCol, this.gCol, this.bCol, alpha).uv2(packedLightCoords).endVertex();
            vertexConsumer.vertex(vector3f4.x(), vector3f4.y(), vector3f4.z()).uv(u0, v2).color(this.rCol, this.gCol, this.bCol, alpha).uv2(packedLightCoords).endVertex();
        }
    }

    @Nonnull
    public ParticleRenderType getRenderType() {
        // The translucent sheet lets the fading alpha blend with whatever lies behind the quad.
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    @OnlyIn(Dist.CLIENT)
    public static class SpriteFactory implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet spriteSet;

        /**
         * Holds the sprite set handed to the provider; every particle this factory creates picks
         * its sprite from it.
         */
        public SpriteFactory(SpriteSet spriteSet) {
            this.spriteSet = spriteSet;
        }

        public Particle create(@Nonnull final SimpleParticleType simpleParticleType, @Nonnull final ClientLevel clientLevel, final double x, final double y, final double z, final double xSpeed, final double ySpeed, final double zSpeed) {
            return new SpriteQuadParticle(clientLevel, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
        }

        @Override
        public Particle createParticle(@Nonnull final SimpleParticleType particleOptions, @Nonnull final ClientLevel clientLevel, final double x, final double y, final double z, final double xSpeed, final double ySpeed, final double zSpeed) {
            return this.create(particleOptions, clientLevel, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
