/*
 * Redirects three object constructions in GeckoLib's cube and quad rendering to MathPools. These
 * are the pose matrix copy and the normal vector copy in renderCube, and each vertex vector in
 * createVerticesOfQuad. GeckoLib then uses whatever MathPools returns in place of the newly built
 * object.
 */
package com.cyvovia.blockfront.mixin;

import com.cyvovia.blockfront.MathPools;

import org.joml.Matrix4f;
import org.joml.Matrix4fc;
import org.joml.Vector3f;
import org.joml.Vector3fc;
import org.joml.Vector4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import software.bernie.geckolib.renderer.GeoRenderer;

/**
 * Replaces the math object allocations in GeckoLib's cube and quad rendering with reused instances.
 */
@Mixin(GeoRenderer.class)
public interface GeoRendererMixin {

    /**
     * Takes the place of the Matrix4f copy constructor, so MathPools.copyMatrix must return a
     * matrix holding the source's values.
     */
    @Redirect(method = "renderCube", at = @At(value = "NEW", target = "(Lorg/joml/Matrix4fc;)Lorg/joml/Matrix4f;"))
    private Matrix4f bf$reuseCubePose(final Matrix4fc source) {
        return MathPools.copyMatrix(source);
    }

    /**
     * Takes the place of the Vector3f copy constructor used for the quad normal.
     */
    @Redirect(method = "renderCube", at = @At(value = "NEW", target = "(Lorg/joml/Vector3fc;)Lorg/joml/Vector3f;"))
    private Vector3f bf$reuseQuadNormal(final Vector3fc source) {
        return MathPools.copyVector3(source);
    }

    /**
     * Runs once per quad vertex, taking the four components the original constructor would have
     * received.
     */
    @Redirect(method = "createVerticesOfQuad", at = @At(value = "NEW", target = "(FFFF)Lorg/joml/Vector4f;"))
    private Vector4f bf$reuseVertex(final float x, final float y, final float z, final float w) {
        return MathPools.vector4(x, y, z, w);
    }
}
