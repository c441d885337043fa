package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Camera;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Matrix4fStack;

/**
 * Transform computed once per frame in {@link InstancedParticleRenderer#render}.
 * <p>
 * The resulting matrix is applied to the billboard quad vertices when the quad mesh is rebuilt.
 */
public interface ParticleTransform {

	/**
	 * Computes the transform matrix for this frame.
	 *
	 * @param camera the current render-frame camera
	 * @param out    the matrix to write the result into
	 * @return {@code true} if the transform was updated, {@code false} if it can be reused as-is
	 */
	public boolean computeTransform(@NotNull Camera camera, @NotNull Matrix4f out);

	/**
	 * Camera-facing billboard: uses the inverse of the current model-view matrix.
	 * <p>
	 * Returns {@code false} when the model-view is unchanged, so the quad mesh
	 * is not re-uploaded.
	 */
	class ModelViewTransform implements ParticleTransform {

		/**
		 * Copy of the last seen model-view, compared by value each frame.
		 */
		private final Matrix4f cachedModelView = new Matrix4f();
		/**
		 * Starts dirty so the first call always writes out and reports a change.
		 */
		private boolean dirty = true;

		@Override
		public boolean computeTransform(@NotNull Camera camera, @NotNull Matrix4f out) {
			Matrix4fStack modelView = RenderSystem.getModelViewStack();
			if (!modelView.equals(this.cachedModelView)) {
				this.dirty = true;
				this.cachedModelView.set(modelView);
			}
			if (this.dirty) {
				// The inverse undoes the view rotation, turning the XY quad to face the camera.
				modelView.invert(out);
				this.dirty = false;
				return true;
			}
			return false;
		}
	}

	/**
	 * No-op transform. The quad mesh is used as built and never re-uploaded.
	 */
	class IdentityTransform implements ParticleTransform {
		@Override
		public boolean computeTransform(@NotNull Camera camera, @NotNull Matrix4f out) {
			// Always false, so out is never written.
			return false;
		}
	}

	/**
	 * Yaw-only billboard: quads rotate around Y to follow the camera yaw,
	 * but their pitch stays fixed in world space.
	 * <p>
	 * The matrix is only rebuilt when the camera yaw changes by more than 0.1°.
	 */
	class YawTransform implements ParticleTransform {

		private float lastYaw = 0.0f;
		private boolean dirty = true;

		@Override
		public boolean computeTransform(@NotNull Camera camera, @NotNull Matrix4f out) {
			float yaw = camera.getYRot();
			// lastYaw moves only when the threshold is passed, so slow turning accumulates: at
			// 0.05° per frame the rebuild comes about every third frame.
			if (Math.abs(yaw - this.lastYaw) > 0.1f) {
				this.dirty = true;
				this.lastYaw = yaw;
			}
			if (this.dirty) {
				out.identity();
				// Camera yaw is in degrees; negated, so a yaw of 90 gives a rotation of -π/2.
				out.rotateY((float) Math.toRadians(-yaw));
				this.dirty = false;
				return true;
			}
			return false;
		}
	}
}
