/*
 * Looks up a baked GeckoLib model by its resource location and writes the vertices of every
 * visible cube into the given consumer, using one shared PoseStack. renderModel resolves the model
 * and hands each top-level bone to renderBone. renderBone applies the bone transform, draws the
 * bone's cubes through renderCube and recurses into its children inside one push/pop pair, so
 * siblings only inherit their parent's transform. A location missing from the cache is logged once
 * and then skipped on every call.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;

import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.util.RenderUtil;

/**
 * Renders a baked GeckoLib model by walking its bones and cubes and writing the vertices
 * straight into a {@link VertexConsumer}.
 */
public final class GeoModelRenderer {

    /**
     * -1 is 0xFFFFFFFF as packed ARGB, which is opaque white, so texture colours pass through
     * unchanged.
     */
    private static final int DEFAULT_COLOR = -1;

    /** Models already reported as missing, so each is logged only once. */
    @NotNull
    private static final ObjectOpenHashSet<ResourceLocation> missingModels = new ObjectOpenHashSet<>();

    private GeoModelRenderer() {}

    public static void renderModel(
        @NotNull ResourceLocation location,
        @NotNull PoseStack matrices,
        @NotNull VertexConsumer buffer,
        int light,
        int overlay
    ) {
        // The cache returns null when no model is baked for this location.
        BakedGeoModel model = GeckoLibCache.getBakedModels().get(location);
        if (model == null) {
            // add returns true only the first time a location is seen, which limits the warning to
            // one per missing model.
            if (missingModels.add(location)) {
                BfLogger.warn("Skipping render, missing geo model: %s", location);
            }
            return;
        }
        for (GeoBone bone : model.topLevelBones()) {
            renderBone(matrices, bone, buffer, light, overlay);
        }
    }

    private static void renderBone(@NotNull PoseStack matrices, @NotNull GeoBone bone, @NotNull VertexConsumer buffer, int light, int overlay) {
        // This is matched by the pop at the end of the method, so the bone transform covers its
        // cubes and children but never leaks to the next sibling.
        matrices.pushPose();
        RenderUtil.prepMatrixForBone(matrices, bone);
        if (!bone.isHidden()) {
            for (GeoCube cube : bone.getCubes()) {
                // renderCube changes the pose for the cube's pivot rotation, so each cube gets its
                // own push/pop and the next cube starts from the bone transform.
                matrices.pushPose();
                renderCube(matrices, cube, buffer, light, overlay);
                matrices.popPose();
            }
        }
        // Hiding a bone and hiding its children are separate flags, so a hidden bone's children
        // still render unless isHidingChildren is set.
        if (!bone.isHidingChildren()) {
            for (GeoBone child : bone.getChildBones()) {
                renderBone(matrices, child, buffer, light, overlay);
            }
        }
        matrices.popPose();
    }

    private static void renderCube(@NotNull PoseStack matrices, @NotNull GeoCube cube, @NotNull VertexConsumer buffer, int light, int overlay) {
        // The cube is rotated about its pivot: move to the pivot, rotate, then move back.
        RenderUtil.translateToPivotPoint(matrices, cube);
        RenderUtil.rotateMatrixAroundCube(matrices, cube);
        RenderUtil.translateAwayFromPivotPoint(matrices, cube);
        // The normal matrix is read after the cube rotation so that normals turn with the
        // geometry.
        Matrix3f normalMatrix = matrices.last().normal();
        Matrix4f positionMatrix = matrices.last().pose();
        for (GeoQuad quad : cube.quads()) {
            if (quad == null) continue;
            // JOML's transform writes into its argument, so the quad's normal is copied first and
            // the cached model stays unchanged.
            Vector3f normal = normalMatrix.transform(new Vector3f(quad.normal()));
            RenderUtil.fixInvertedFlatCube(cube, normal);
            for (GeoVertex vertex : quad.vertices()) {
                Vector3f position = vertex.position();
                // Using w = 1 makes the translation part of the matrix apply to the position.
                Vector4f position4 = positionMatrix.transform(new Vector4f(position.x(), position.y(), position.z(), 1.0f));
                buffer.addVertex(position4.x(), position4.y(), position4.z(), DEFAULT_COLOR, vertex.texU(), vertex.texV(), overlay, light, normal.x(), normal.y(), normal.z());
            }
        }
    }
}
