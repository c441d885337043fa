package com.cyvovia.blockfront;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Base for bot goals; it keeps the owning bot for subclasses.
 */
public class EntityGoal extends Goal {

    protected final AlternateModelEntity mob;

    public EntityGoal(AlternateModelEntity mob) {
        this.mob = mob;
    }

    public final AlternateModelEntity getMob() {
        return this.mob;
    }

    // Subclasses override this; the base goal never starts.
    @Override
    public boolean canUse() {
        return false;
    }
}
