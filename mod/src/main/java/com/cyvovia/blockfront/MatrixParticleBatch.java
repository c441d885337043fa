/*
 * Batch for RenderStateProvider particles, oriented by ViewMatrixSource.
 */
package com.cyvovia.blockfront;

public class MatrixParticleBatch extends ParticleBatch<RenderStateProvider> {

    public MatrixParticleBatch() {
        super(new MatrixSource.ViewMatrixSource());
    }
}
