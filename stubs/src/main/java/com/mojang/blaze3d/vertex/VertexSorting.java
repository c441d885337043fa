// Stand-in for the host's com.mojang.blaze3d.vertex.VertexSorting.
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

// Gives each primitive centre a sort key; lower keys draw first.
public interface VertexSorting {
    VertexSorting DISTANCE_TO_ORIGIN = byDistance(0f, 0f, 0f);
    VertexSorting ORTHOGRAPHIC_Z = v -> -v.z();

    float sortKey(Vector3f centre);

    static VertexSorting byDistance(float x, float y, float z) {
        return v -> -v.distanceSquared(x, y, z);
    }
}
