// Stand-in for the host's net.minecraft.world.level.Explosion.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A blast at a point: explode() finds the blocks it breaks (rays from the centre losing strength
 * through resistant blocks) and hurts and pushes nearby entities by distance and exposure;
 * finalizeExplosion() removes the found blocks unless the interaction is KEEP.
 */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final ExplosionDamageCalculator damageCalculator;
    private final double x;
    private final double y;
    private final double z;
    private final float radius;
    private final boolean fire;
    private final BlockInteraction blockInteraction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public Explosion(Level level, Entity source, DamageSource damageSource, ExplosionDamageCalculator damageCalculator,
                     double x, double y, double z, float radius, boolean fire, BlockInteraction blockInteraction) {
        this.level = level;
        this.source = source;
        this.damageSource = damageSource != null ? damageSource : level.damageSources().explosion(source, source);
        this.damageCalculator = damageCalculator != null ? damageCalculator : new ExplosionDamageCalculator();
        this.x = x;
        this.y = y;
        this.z = z;
        this.radius = radius;
        this.fire = fire;
        this.blockInteraction = blockInteraction;
    }

    /** The share (0..1) of sample points on the entity's box that see the centre unblocked. */
    public static float getSeenPercent(Vec3 center, Entity entity) {
        AABB box = entity.getBoundingBox();
        double sx = 1.0 / ((box.maxX - box.minX) * 2.0 + 1.0);
        double sy = 1.0 / ((box.maxY - box.minY) * 2.0 + 1.0);
        double sz = 1.0 / ((box.maxZ - box.minZ) * 2.0 + 1.0);
        int seen = 0;
        int total = 0;
        for (double fx = 0.0; fx <= 1.0; fx += sx) {
            for (double fy = 0.0; fy <= 1.0; fy += sy) {
                for (double fz = 0.0; fz <= 1.0; fz += sz) {
                    Vec3 point = new Vec3(Mth.lerp(fx, box.minX, box.maxX), Mth.lerp(fy, box.minY, box.maxY), Mth.lerp(fz, box.minZ, box.maxZ));
                    if (entity.level().clip(new ClipContext(point, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, entity)).getType() == HitResult.Type.MISS) seen++;
                    total++;
                }
            }
        }
        return total == 0 ? 0.0F : (float) seen / total;
    }

    public void explode() {
        Set<BlockPos> found = new HashSet<>();
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                for (int k = 0; k < 16; k++) {
                    if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
                    double dx = i / 15.0 * 2.0 - 1.0, dy = j / 15.0 * 2.0 - 1.0, dz = k / 15.0 * 2.0 - 1.0;
                    double len = Math.sqrt(dx * dx + dy * dy + dz * dz);
                    dx /= len;
                    dy /= len;
                    dz /= len;
                    float strength = this.radius * (0.7F + this.level.random.nextFloat() * 0.6F);
                    double px = this.x, py = this.y, pz = this.z;
                    while (strength > 0.0F) {
                        BlockPos pos = BlockPos.containing(px, py, pz);
                        if (this.level.isOutsideBuildHeight(pos)) break;
                        BlockState state = this.level.getBlockState(pos);
                        if (!state.isAir()) {
                            strength -= (this.damageCalculator.getBlockExplosionResistance(this, this.level, pos, state) + 0.3F) * 0.3F;
                            if (strength > 0.0F) found.add(pos);
                        }
                        px += dx * 0.3;
                        py += dy * 0.3;
                        pz += dz * 0.3;
                        strength -= 0.225F;
                    }
                }
            }
        }
        this.toBlow.addAll(found);

        float reach = this.radius * 2.0F;
        Vec3 center = this.getPosition();
        AABB area = new AABB(this.x - reach - 1, this.y - reach - 1, this.z - reach - 1, this.x + reach + 1, this.y + reach + 1, this.z + reach + 1);
        for (Entity entity : this.level.getEntities(this.source, area)) {
            double dist = Math.sqrt(entity.distanceToSqr(center)) / reach;
            if (dist > 1.0) continue;
            Vec3 away = entity.position().subtract(center);
            if (away.lengthSqr() == 0.0) continue;
            double impact = (1.0 - dist) * getSeenPercent(center, entity);
            entity.hurt(this.damageSource, (float) ((impact * impact + impact) / 2.0 * 7.0 * reach + 1.0));
            entity.setDeltaMovement(entity.getDeltaMovement().add(away.normalize().scale(impact)));
        }
    }

    public void finalizeExplosion(boolean spawnParticles) {
        if (this.blockInteraction == BlockInteraction.KEEP) return;
        for (BlockPos pos : this.toBlow) {
            if (!this.level.getBlockState(pos).isAir()) this.level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
    }

    public List<BlockPos> getToBlow() {
        return this.toBlow;
    }

    public void clearToBlow() {
        this.toBlow.clear();
    }

    public Vec3 getPosition() {
        return new Vec3(this.x, this.y, this.z);
    }

    public float radius() {
        return this.radius;
    }

    public boolean fire() {
        return this.fire;
    }

    public Entity getDirectSourceEntity() {
        return this.source;
    }

    /** The living entity behind the blast: the source itself, or the owner of a projectile source. */
    public net.minecraft.world.entity.LivingEntity getIndirectSourceEntity() {
        if (this.source instanceof net.minecraft.world.entity.LivingEntity living) return living;
        if (this.source instanceof net.minecraft.world.entity.projectile.Projectile p && p.getOwner() instanceof net.minecraft.world.entity.LivingEntity owner) return owner;
        return null;
    }

    public DamageSource getDamageSource() {
        return this.damageSource;
    }

    public BlockInteraction getBlockInteraction() {
        return this.blockInteraction;
    }

    public enum BlockInteraction {
        KEEP,
        DESTROY,
        DESTROY_WITH_DECAY,
        TRIGGER_BLOCK
    }
}
