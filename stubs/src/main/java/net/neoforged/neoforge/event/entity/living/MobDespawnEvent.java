// Stand-in for the loader's net.neoforged.neoforge.event.entity.living.MobDespawnEvent.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;

/** Posted when a mob is checked for despawning; the result forces (ALLOW), forbids (DENY) or leaves the check. */
public class MobDespawnEvent extends LivingEvent {
    private final Mob mob;
    private final ServerLevel level;
    private Result result = Result.DEFAULT;

    public MobDespawnEvent(Mob mob, ServerLevel level) {
        super(mob);
        this.mob = mob;
        this.level = level;
    }

    @Override
    public Mob getEntity() {
        return this.mob;
    }

    public ServerLevel getLevel() {
        return this.level;
    }

    public Result getResult() {
        return this.result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public enum Result {
        ALLOW,
        DEFAULT,
        DENY
    }
}
