/*
 * A client-only particle that lies flat as a horizontal square, widens quickly toward a fixed size
 * and fades out. Each tick saves the previous alpha and then lowers the current one, so render can
 * blend the two by partial tick and skip drawing once the blended value reaches zero. Render
 * builds four corners in the XY plane, turns them into the horizontal plane, scales them by the
 * quad size and moves them to the camera-relative position before writing one vertex per corner.
 * The nested provider passes its stored sprite set to each particle it creates.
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
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.joml.Quaternionf;
import org.joml.Vector3f;

@OnlyIn(Dist.CLIENT)
public class BillboardParticle extends BaseParticle {

    /** The alpha of the previous tick, for interpolation in render. */
    protected float oldAlpha;
    /** The size the quad spawned with; subclasses grow or shrink from it. */
    protected float baseQuadSize;

    /**
     * The speeds reach the base constructor, but xd, yd and zd are set to zero below, so no
     * starting velocity is kept.
     */
    protected BillboardParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double xSpeed,
            double ySpeed,
            double zSpeed,
            SpriteSet spriteSet) {
        super(level, x, y, z, xSpeed, ySpeed, zSpeed, spriteSet);

        this.pickSprite(spriteSet);

        this.bCol = 0.9f;
        this.gCol = 0.9f;
        this.rCol = 0.9f;

        this.gravity = 1.5f;

        // Starting half-size of the square; tick pulls it toward 0.5.
        this.quadSize = 0.1f;

        // Lifetime in ticks, 400 being 20 seconds at 20 ticks per second.
        this.lifetime = 400;

        this.xd = 0;
        this.yd = 0;
        this.zd = 0;

        // A wide, nearly flat collision box: 0.8 across and 0.01 high.
        this.setSize(0.8f, 0.01f);
    }

    @Override
    public void tick() {
        super.tick();

        // Saved before the change so render can interpolate between the last tick and this one.
        this.oldAlpha = this.alpha;
        // Moves alpha toward 0 in steps of 0.01 per tick; an alpha of 1.0 stepped this way reaches
        // 0 after 100 ticks, well inside the 400-tick lifetime.
        this.alpha = PositionHelper.stepTowards(this.alpha, 0, 0.01f);

        // The size keeps easing while the particle is alive, and also after removal once the
        // previous alpha had already reached zero.
        if (!this.removed || this.oldAlpha <= 0.0f) {
            // Covers 60% of the remaining gap to 0.5 each tick: 0.1 becomes 0.34, then 0.436, then
            // about 0.474.
            this.quadSize = Mth.lerp(0.6f, this.quadSize, 0.5f);
        }
    }

    /**
     * Renders a flat, horizontal quad that fades with the particle's alpha.
     */
    @Override
    public void render(
            @Nonnull VertexConsumer consumer,
            @Nonnull Camera camera,
            float partialTicks
    ) {
        // Blends this tick's and last tick's alpha by partialTicks so the fade is smooth between
        // ticks.
        float renderAlpha = PositionHelper.lerpFloat(alpha, oldAlpha, partialTicks);
        // Nothing to draw once fully transparent.
        if (renderAlpha <= 0.0f) return;

        Vec3 cameraPos = camera.getPosition();
        // Position is interpolated between the previous and current tick and made relative to the
        // camera, since particle vertices are written camera-relative.
        float x = (float) (Mth.lerp(partialTicks, this.xo, this.x) - cameraPos.x());
        // The extra 0.02 lifts the quad slightly above the y it rests at.
        float y = (float) (Mth.lerp(partialTicks, this.yo, this.y) - cameraPos.y()) + 0.02f;
        float z = (float) (Mth.lerp(partialTicks, this.zo, this.z) - cameraPos.z());

        // A 90° turn about +X maps a corner (x, y, 0) to (x, 0, y), laying the XY square flat in
        // the horizontal plane.
        Quaternionf quaternionf = Axis.XP.rotationDegrees(90.0f);
        new Vector3f(-1.0f, -1.0f, 0.0f).rotate(quaternionf);

        // Unit corners listed in order around the square; the four vertex calls below depend on
        // this order to form one quad.
        Vector3f[] corners = new Vector3f[]{
                new Vector3f(-1.0f, -1.0f, 0.0f),
                new Vector3f(-1.0f, 1.0f, 0.0f),
                new Vector3f(1.0f, 1.0f, 0.0f),
                new Vector3f(1.0f, -1.0f, 0.0f)
        };

        // Half the side length: a scale of 0.5 gives a square one block across.
        float scale = this.getQuadSize(partialTicks);

        // Translation must come last so the camera-relative offset is neither rotated nor scaled.
        for (int i = 0; i < 4; i++) {
            Vector3f vector3f = corners[i];
            vector3f.rotate(quaternionf);
            vector3f.mul(scale);
            vector3f.add(x, y, z);
        }

        float u0 = this.getU0();
        float u1 = this.getU1();
        float v0 = this.getV0();
        float v1 = this.getV1();
        // Always full brightness, from the override below.
        int light = this.getLightColor(partialTicks);

        Vector3f corner0 = corners[0];
        Vector3f corner1 = corners[1];
        Vector3f corner2 = corners[2];
        Vector3f corner3 = corners[3];

        // The sprite's u and v bounds are assigned crosswise, corner 0 taking (u1, v1) and corner
        // 2 taking (u0, v0); every vertex shares the fixed tint and the blended alpha.
        consumer.vertex(corner0.x(), corner0.y(), corner0.z()).uv(u1, v1).color(this.rCol, this.gCol, this.bCol, renderAlpha).uv2(light).endVertex();
        consumer.vertex(corner1.x(), corner1.y(), corner1.z()).uv(u1, v0).color(this.rCol, this.gCol, this.bCol, renderAlpha).uv2(light).endVertex();
        consumer.vertex(corner2.x(), corner2.y(), corner2.z()).uv(u0, v0).color(this.rCol, this.gCol, this.bCol, renderAlpha).uv2(light).endVertex();
        consumer.vertex(corner3.x(), corner3.y(), corner3.z()).uv(u0, v1).color(this.rCol, this.gCol, this.bCol, renderAlpha).uv2(light).endVertex();
    }

    /**
     * Ignores world light so the patch looks the same in shade and in daylight.
     */
    @Override
    protected int getLightColor(float partialTick) {
        return LightTexture.FULL_BRIGHT;
    }

    /**
     * Translucent sheet, so the fading alpha blends with what lies behind.
     */
    @Override
    public @Nonnull ParticleRenderType getRenderType() {
        return ParticleRenderType.PARTICLE_SHEET_TRANSLUCENT;
    }

    /** Drawn while any of it is still visible. */
    @Override
    public boolean shouldRender() {
        // Uses the tick alpha, not the interpolated one.
        return this.alpha > 0.0f;
    }

    /**
     * Reports the translucent layer, in line with getRenderType.
     */
    @Override
    public @Nonnull ParticleRenderState getLayer() {
        return ParticleRenderState.TRANSLUCENT;
    }

    /**
     * Holds the sprite set given at construction and hands it to every particle it creates.
     */
    @OnlyIn(Dist.CLIENT)
    public static class BillboardParticleProvider implements ParticleProvider<SimpleParticleType> {

        private final SpriteSet spriteSet;

        public BillboardParticleProvider(SpriteSet sprite) {
            this.spriteSet = sprite;
        }

        public Particle create(@Nonnull SimpleParticleType typeIn, @Nonnull ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return new BillboardParticle(worldIn, x, y, z, xSpeed, ySpeed, zSpeed, this.spriteSet);
        }

        /**
         * The interface entry point; it only forwards to create.
         */
        @Override
        public Particle createParticle(@Nonnull SimpleParticleType particle, @Nonnull ClientLevel worldIn, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
            return this.create(particle, worldIn, x, y, z, xSpeed, ySpeed, zSpeed);
        }
    }
}
