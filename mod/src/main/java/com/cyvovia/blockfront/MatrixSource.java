/*
 * Produces the orientation matrix a particle batch renders with. It returns true only when it has
 * written a new value into the given matrix; false means the argument was left untouched.
 * NullMatrixSource never writes, ViewMatrixSource writes the inverse of the model-view stack, and
 * YawMatrixSource writes a Y rotation by the negated camera yaw.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

public interface MatrixSource {

    boolean updateMatrix(@NotNull Camera camera, @NotNull Matrix4f matrix);

    class NullMatrixSource implements MatrixSource {

        @Override
        public boolean updateMatrix(@NotNull Camera camera, @NotNull Matrix4f matrix) {
            return false;
        }
    }

    class ViewMatrixSource implements MatrixSource {

        private final Matrix4f lastMatrix = new Matrix4f();
        /**
         * Starts true so the first call writes the matrix even if the stack still equals the
         * identity that lastMatrix starts as.
         */
        private boolean dirty = true;

        @Override
        public boolean updateMatrix(@NotNull Camera camera, @NotNull Matrix4f matrix) {
            Matrix4fStack matrix4fStack = RenderSystem.getModelViewStack();
            if (!matrix4fStack.equals(this.lastMatrix)) {
                this.dirty = true;
                this.lastMatrix.set(matrix4fStack);
            }

            if (this.dirty) {
                matrix4fStack.invert(matrix);
                this.dirty = false;
                return true;
            }

            return false;
        }
    }

    class YawMatrixSource implements MatrixSource {

        private float lastYaw = 0f;
        private boolean dirty = true;

        @Override
        public boolean updateMatrix(@NotNull Camera camera, @NotNull Matrix4f matrix) {
            float cameraYaw = camera.getYRot();

            // Yaw is in degrees, so a change from 90.0 to 90.05 keeps the old matrix; lastYaw only
            // moves when the threshold is crossed, so slow drift is measured from the last written
            // yaw.
            if (Math.abs(cameraYaw - this.lastYaw) > 0.1f) {
                this.dirty = true;
                this.lastYaw = cameraYaw;
            }

            if (this.dirty) {
                matrix.identity();
                matrix.rotateY((float) Math.toRadians(-cameraYaw));
                this.dirty = false;
                return true;
            }

            return false;
        }
    }
}
