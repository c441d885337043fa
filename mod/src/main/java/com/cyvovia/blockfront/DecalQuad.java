/*
 * Holds the geometry, timing and UV offset of one decal quad on a block face. DecalRenderer packs
 * each quad into one instance record whenever it rebuilds.
 */
package com.cyvovia.blockfront;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

import org.jetbrains.annotations.NotNull;

public final class DecalQuad {
    final double[] positions;
    final float[] tangents;
    final float[] bitangents;
    final float ageStart;
    final float ageEnd;
    final float fadeStart;
    final float fadeEnd;
    final float offsetU;
    final float offsetV;
    @NotNull
    final Direction face;
    @NotNull
    final BlockPos blockPos;
    /**
     * Tint, alpha and light are read only during a rebuild, so later changes stay unseen until
     * markDirty() or an origin move. Tint defaults to white, and alpha is used only for overlay
     * splats.
     */
    int tint = 0xFFFFFF;
    int alpha = 0;
    int light;

    DecalQuad(double[] positions, float[] tangents, float[] bitangents,
              float ageStart, float ageEnd, float fadeStart, float fadeEnd,
              float offsetU, float offsetV,
              @NotNull Direction face, @NotNull BlockPos blockPos) {
        this.positions = positions;
        this.tangents = tangents;
        this.bitangents = bitangents;
        this.ageStart = ageStart;
        this.ageEnd = ageEnd;
        this.fadeStart = fadeStart;
        this.fadeEnd = fadeEnd;
        this.offsetU = offsetU;
        this.offsetV = offsetV;
        this.face = face;
        this.blockPos = blockPos;
    }
}
