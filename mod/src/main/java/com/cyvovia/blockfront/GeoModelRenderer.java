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
 * Walks a {@link BakedGeoModel} bone hierarchy and emits its quad vertices into a {@link VertexConsumer}.
 * <p>
 * A model that is not in {@link GeckoLibCache} is skipped, with a warning logged once per model.
 */
public final class GeoModelRenderer {
    /**
     * Opaque white tint.
     */
    private static final int WHITE_TINT = -1;

    /**
     * Models already reported as missing, so the warning is logged only once.
     */
    @NotNull
    private static final ObjectOpenHashSet<ResourceLocation> missingModels = new ObjectOpenHashSet<>();

    private GeoModelRenderer() {
    }

    /**
     * Renders the baked model identified by {@code resource} through {@code stack} to {@code consumer}.
     *
     * @param resource geo-model resource location
     * @param stack    pose stack providing the base model transform
     * @param consumer vertex consumer to emit quads into
     * @param light    packed light for the whole model
     * @param overlay  packed overlay for the whole model
     */
    public static void render(@NotNull ResourceLocation resource, @NotNull PoseStack stack, @NotNull VertexConsumer consumer, int light, int overlay) {
        // A missing model returns with nothing drawn.
        BakedGeoModel model = GeckoLibCache.getBakedModels().get(resource);
        if (model == null) {
            // add is true only the first time. The set is never cleared, so each resource warns at
            // most once.
            if (missingModels.add(resource)) {
                ModLogger.warn("Skipping render, missing geo model: %s", resource);
            }
            return;
        }
        for (GeoBone bone : model.topLevelBones()) {
            renderBone(stack, bone, consumer, light, overlay);
        }
    }

    /**
     * Applies the bone's transform, draws its cubes unless the bone is hidden, and recurses into its children
     * unless they are hidden.
     *
     * @param stack    pose stack to apply the bone transform to
     * @param bone     current bone
     * @param consumer vertex consumer to emit quads into
     * @param light    packed light
     * @param overlay  packed overlay
     */
    private static void renderBone(@NotNull PoseStack stack, @NotNull GeoBone bone, @NotNull VertexConsumer consumer, int light, int overlay) {
        // Paired with popPose so sibling bones do not inherit this bone's transform.
        stack.pushPose();
        RenderUtil.prepMatrixForBone(stack, bone);
        // A hidden bone still applies its transform. Its children still render unless
        // isHidingChildren is set.
        if (!bone.isHidden()) {
            for (GeoCube cube : bone.getCubes()) {
                // renderCube changes the pose with the pivot rotation. The push and pop keep that
                // from reaching the next cube.
                stack.pushPose();
                renderCube(stack, cube, consumer, light, overlay);
                stack.popPose();
            }
        }
        if (!bone.isHidingChildren()) {
            for (GeoBone childBone : bone.getChildBones()) {
                renderBone(stack, childBone, consumer, light, overlay);
            }
        }
        stack.popPose();
    }

    /**
     * Rotates the pose around the cube's pivot and streams the cube's quads into {@code consumer}.
     *
     * @param stack    pose stack positioned at the enclosing bone
     * @param cube     cube to draw
     * @param consumer vertex consumer to emit quads into
     * @param light    packed light forwarded to every vertex
     * @param overlay  packed overlay forwarded to every vertex
     */
    private static void renderCube(@NotNull PoseStack stack, @NotNull GeoCube cube, @NotNull VertexConsumer consumer, int light, int overlay) {
        RenderUtil.translateToPivotPoint(stack, cube);
        RenderUtil.rotateMatrixAroundCube(stack, cube);
        RenderUtil.translateAwayFromPivotPoint(stack, cube);
        // Read after the cube rotation, so normals and positions include it.
        Matrix3f matrix3f = stack.last().normal();
        Matrix4f matrix4f = stack.last().pose();
        for (GeoQuad quad : cube.quads()) {
            if (quad == null) {
                continue;
            }
            // Copied first because JOML transform writes into its argument. Without the copy the
            // quad's stored normal would be overwritten.
            Vector3f normal = matrix3f.transform(new Vector3f(quad.normal()));
            RenderUtil.fixInvertedFlatCube(cube, normal);
            for (GeoVertex vertex : quad.vertices()) {
                Vector3f position = vertex.position();
                // w = 1 so the pose's translation applies to the position.
                Vector4f transformed = matrix4f.transform(new Vector4f(position.x(), position.y(), position.z(), 1.0F));
                consumer.addVertex(transformed.x(), transformed.y(), transformed.z(), WHITE_TINT, vertex.texU(), vertex.texV(), overlay, light, normal.x(), normal.y(), normal.z());
            }
        }
    }
}
