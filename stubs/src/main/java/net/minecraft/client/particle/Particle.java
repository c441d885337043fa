// Stand-in for the host's net.minecraft.client.particle.Particle.
package net.minecraft.client.particle;

import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.AABB;

public abstract class Particle {
    private static final AABB INITIAL_AABB = new AABB(0.0, 0.0, 0.0, 0.0, 0.0, 0.0);
    protected final ClientLevel level;
    protected double xo;
    protected double yo;
    protected double zo;
    protected double x;
    protected double y;
    protected double z;
    protected double xd;
    protected double yd;
    protected double zd;
    private AABB bb = INITIAL_AABB;
    protected boolean onGround;
    protected boolean hasPhysics = true;
    protected boolean stoppedByCollision;
    protected boolean removed;
    /** Speeds up sideways while something blocks its vertical motion. */
    protected boolean speedUpWhenYMotionIsBlocked;
    protected float bbWidth = 0.6F;
    protected float bbHeight = 1.8F;
    protected final RandomSource random = RandomSource.create();
    protected int age;
    protected int lifetime;
    protected float gravity;
    protected float rCol = 1.0F;
    protected float gCol = 1.0F;
    protected float bCol = 1.0F;
    protected float alpha = 1.0F;
    protected float roll;
    protected float oRoll;
    protected float friction = 0.98F;

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.level = level;
        this.setSize(0.2F, 0.2F);
        this.setPos(x, y, z);
        this.xo = x;
        this.yo = y;
        this.zo = z;
        this.lifetime = 20;
    }

    public Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public Particle setPower(float multiplier) {
        this.xd *= multiplier;
        this.yd *= multiplier;
        this.zd *= multiplier;
        return this;
    }

    public void setParticleSpeed(double xd, double yd, double zd) {
        this.xd = xd;
        this.yd = yd;
        this.zd = zd;
    }

    public Particle scale(float scale) {
        this.setSize(0.2F * scale, 0.2F * scale);
        return this;
    }

    public void setColor(float r, float g, float b) {
        this.rCol = r;
        this.gCol = g;
        this.bCol = b;
    }

    protected void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setLifetime(int lifetime) {
        this.lifetime = lifetime;
    }

    public int getLifetime() {
        return this.lifetime;
    }

    public void tick() {
        this.xo = this.x;
        this.yo = this.y;
        this.zo = this.z;
        if (this.age++ >= this.lifetime) {
            this.remove();
            return;
        }
        this.yd -= 0.04 * this.gravity; // gravity in blocks per tick squared, scaled by the particle's factor
        this.move(this.xd, this.yd, this.zd);
        if (this.speedUpWhenYMotionIsBlocked && this.y == this.yo) {
            this.xd *= 1.1;
            this.zd *= 1.1;
        }
        this.xd *= this.friction;
        this.yd *= this.friction;
        this.zd *= this.friction;
    }

    public abstract void render(VertexConsumer buffer, Camera camera, float partialTicks);

    public abstract ParticleRenderType getRenderType();

    public void remove() {
        this.removed = true;
    }

    public boolean isAlive() {
        return !this.removed;
    }

    protected void setSize(float width, float height) {
        if (width != this.bbWidth || height != this.bbHeight) {
            this.bbWidth = width;
            this.bbHeight = height;
            AABB box = this.getBoundingBox();
            double cx = (box.minX + box.maxX - width) / 2.0;
            double cz = (box.minZ + box.maxZ - width) / 2.0;
            this.setBoundingBox(new AABB(cx, box.minY, cz, cx + width, box.minY + height, cz + width));
        }
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = this.bbWidth / 2.0F;
        this.setBoundingBox(new AABB(x - w, y, z - w, x + w, y + this.bbHeight, z + w));
    }

    /** Moves by the delta; with physics on, a move into a solid block is stopped on that axis. */
    public void move(double dx, double dy, double dz) {
        if (this.stoppedByCollision) {
            return;
        }
        double ox = dx;
        double oy = dy;
        double oz = dz;
        if (this.hasPhysics) {
            if (this.blocked(dx, 0.0, 0.0)) {
                dx = 0.0;
            }
            if (this.blocked(0.0, dy, 0.0)) {
                dy = 0.0;
            }
            if (this.blocked(0.0, 0.0, dz)) {
                dz = 0.0;
            }
        }
        if (dx != 0.0 || dy != 0.0 || dz != 0.0) {
            this.setBoundingBox(this.getBoundingBox().move(dx, dy, dz));
            this.setLocationFromBoundingbox();
        }
        if (Math.abs(oy) >= 1.0E-5F && Math.abs(dy) < 1.0E-5F) {
            this.stoppedByCollision = true;
        }
        this.onGround = oy != dy && oy < 0.0;
        if (ox != dx) {
            this.xd = 0.0;
        }
        if (oz != dz) {
            this.zd = 0.0;
        }
    }

    private boolean blocked(double dx, double dy, double dz) {
        AABB box = this.getBoundingBox().move(dx, dy, dz);
        BlockPos pos = BlockPos.containing((box.minX + box.maxX) / 2.0, dy < 0.0 ? box.minY : box.maxY, (box.minZ + box.maxZ) / 2.0);
        return !this.level.getBlockState(pos).isAir();
    }

    protected void setLocationFromBoundingbox() {
        AABB box = this.getBoundingBox();
        this.x = (box.minX + box.maxX) / 2.0;
        this.y = box.minY;
        this.z = (box.minZ + box.maxZ) / 2.0;
    }

    /** Packed light; the stand-in level has no light engine, so everything is fully lit. */
    protected int getLightColor(float partialTick) {
        return 0xF000F0;
    }

    public AABB getBoundingBox() {
        return this.bb;
    }

    public void setBoundingBox(AABB bb) {
        this.bb = bb;
    }
}
