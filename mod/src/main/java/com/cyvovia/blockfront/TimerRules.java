/*
 * Flags for whether spawning, respawning, building, PvP and flying are allowed, plus a cost for
 * each soldier class.
 */
package com.cyvovia.blockfront;

import javax.annotation.Nonnull;

public interface TimerRules {
    boolean canSpawn();
    boolean canRespawn();
    boolean canBuild();
    boolean canPvp();
    boolean canFly();

    int getCost(@Nonnull SoldierClass soldierClass);
}
