/*
 * Declares a team size plus ally and enemy checks for a player UUID.
 */
package com.cyvovia.blockfront;

import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public interface TeamMembership {
    int getTeamSize();
    boolean isAlly(@NotNull UUID player);
    boolean isEnemy(@NotNull UUID player);
}
