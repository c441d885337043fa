/*
 * Batch for YawParticle instances, rotated by YawMatrixSource.
 */
package com.cyvovia.blockfront;

public class YawParticleBatch extends ParticleBatch<YawParticle> {

    public YawParticleBatch() {
        super(new MatrixSource.YawMatrixSource());
    }
}
