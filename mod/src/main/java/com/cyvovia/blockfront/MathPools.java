package com.cyvovia.blockfront;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;

/**
 * Thread-local reusable math scratch objects.
 *
 * <p>Each returned object is shared per thread and is overwritten by the next call on the same thread, so callers must not keep a reference to it.
 */
public final class MathPools {

	private MathPools() {
	}

	/**
	 * One instance per thread. Two calls on the same thread return the same object.
	 */
	private static final ThreadLocal<Matrix4f> MATRIX_POOL = ThreadLocal.withInitial(Matrix4f::new);

	private static final ThreadLocal<Vector3f> VECTOR3_POOL = ThreadLocal.withInitial(Vector3f::new);

	private static final ThreadLocal<Vector4f> VECTOR4_POOL = ThreadLocal.withInitial(Vector4f::new);

	private static final ThreadLocal<Quaternionf> QUATERNION_POOL = ThreadLocal.withInitial(Quaternionf::new);

	public static @NotNull Matrix4f copyMatrix(final @NotNull Matrix4fc source) {
		// copyMatrix(a) then copyMatrix(b) leaves the first reference holding b.
		return MATRIX_POOL.get().set(source);
	}

	public static @NotNull Vector3f copyVector3(final @NotNull Vector3fc source) {
		return VECTOR3_POOL.get().set(source);
	}

	public static @NotNull Vector4f vector4(final float x,
										   final float y,
										   final float z,
										   final float w) {
		return VECTOR4_POOL.get().set(x, y, z, w);
	}

	public static @NotNull Quaternionf tempQuaternion() {
		// Returned as is, not reset; it holds whatever the last caller on this thread wrote.
		return QUATERNION_POOL.get();
	}
}
