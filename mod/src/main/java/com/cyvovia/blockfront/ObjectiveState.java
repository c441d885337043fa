/*
 * Holds the data for one objective of an attack/defense match. The objective itself is fixed at
 * construction. The spawn lists start empty, and the marker and both area polygons start as
 * freshly constructed defaults.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ObjectiveState {

    // Objective
    public @NotNull final ThrownGrenade objective;

    // Spawns
    public final @NotNull List<PositionRotation> attackerSpawns = new ObjectArrayList<>();
    public final @NotNull List<PositionRotation> defenderSpawns = new ObjectArrayList<>();
    public @NotNull PositionRotation centerMarker = new PositionRotation();
    public @NotNull Polygon2D attackerArea = new Polygon2D();
    public @NotNull Polygon2D defenderArea = new Polygon2D();

    /**
     * Only the objective is supplied here; spawns, marker and areas are filled in through the
     * public fields afterwards.
     */
    public ObjectiveState(@NotNull ThrownGrenade objective) {
        this.objective = objective;
    }

}
