// Stand-in for the loader's net.neoforged.neoforge.event.level.ExplosionKnockbackEvent.
package net.neoforged.neoforge.event.level;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;

/** Posted for each entity an explosion pushes; handlers may change the push. */
public class ExplosionKnockbackEvent extends Event {
    private final Level level;
    private final Explosion explosion;
    private final Entity entity;
    private Vec3 knockbackVelocity;

    public ExplosionKnockbackEvent(Level level, Explosion explosion, Entity entity, Vec3 knockbackVelocity) {
        this.level = level;
        this.explosion = explosion;
        this.entity = entity;
        this.knockbackVelocity = knockbackVelocity;
    }

    public Level getLevel() {
        return this.level;
    }

    public Explosion getExplosion() {
        return this.explosion;
    }

    public Entity getAffectedEntity() {
        return this.entity;
    }

    public Vec3 getKnockbackVelocity() {
        return this.knockbackVelocity;
    }

    public void setKnockbackVelocity(Vec3 velocity) {
        this.knockbackVelocity = velocity;
    }
}
