package com.cyvovia.blockfront;

import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Base for bot goals; it keeps the owning Bot for subclasses.
 */
public class EntityGoal extends Goal {

    protected final Bot mob;

    public EntityGoal(Bot mob) {
        this.mob = mob;
    }

    public final Bot getMob() {
        return this.mob;
    }

    // Subclasses override this; the base goal never starts.
    @Override
    public boolean canUse() {
        return false;
    }
}
