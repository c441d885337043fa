// Stand-in for GeckoLib's software.bernie.geckolib.renderer.GeoRenderer.
package software.bernie.geckolib.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.joml.Vector4f;
import software.bernie.geckolib.animatable.GeoAnimatable;
import software.bernie.geckolib.animation.AnimationState;
import software.bernie.geckolib.cache.GeckoLibCache;
import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;
import software.bernie.geckolib.cache.object.GeoVertex;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.util.RenderUtil;

/**
 * Renders an animatable's baked model: runs its animations, walks the bone tree and writes the
 * cube vertices to the given buffer (which draws nothing in the stand-in).
 */
public interface GeoRenderer<T extends GeoAnimatable> {
    int WHITE = 0xFFFFFFFF;

    GeoModel<T> getGeoModel();

    T getAnimatable();

    default ResourceLocation getTextureLocation(T animatable) {
        return getGeoModel().getTextureResource(animatable);
    }

    default long getInstanceId(T animatable) {
        return animatable.hashCode();
    }

    default void updateAnimatedTextureFrame(T animatable) {
    }

    default void fireCompileRenderLayersEvent() {
    }

    /** Answers whether rendering goes ahead. */
    default boolean firePreRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource,
                                       float partialTick, int packedLight) {
        return true;
    }

    default void firePostRenderEvent(PoseStack poseStack, BakedGeoModel model, MultiBufferSource bufferSource,
                                     float partialTick, int packedLight) {
    }

    default void preRender(PoseStack poseStack, T animatable, BakedGeoModel model, MultiBufferSource bufferSource,
                           VertexConsumer buffer, boolean isReRender, float partialTick, int packedLight, int packedOverlay,
                           int renderColor) {
    }

    /** Renders the animatable's model, when it is loaded, with the buffer given or one of the render type. */
    default void defaultRender(PoseStack poseStack, T animatable, MultiBufferSource bufferSource, RenderType renderType,
                               VertexConsumer buffer, float yaw, float partialTick, int packedLight) {
        GeoModel<T> geoModel = getGeoModel();
        BakedGeoModel model = GeckoLibCache.getBakedModels().get(geoModel.getModelResource(animatable, this));
        if (model == null) return;
        poseStack.pushPose();
        try {
            if (buffer == null && renderType != null && bufferSource != null) buffer = bufferSource.getBuffer(renderType);
            if (!firePreRenderEvent(poseStack, model, bufferSource, partialTick, packedLight)) return;
            preRender(poseStack, animatable, model, bufferSource, buffer, false, partialTick, packedLight, 0, WHITE);
            long instanceId = getInstanceId(animatable);
            AnimationState<T> state = new AnimationState<>(animatable, 0, 0, partialTick, false);
            state.setData(DataTickets.TICK, animatable.getTick(animatable));
            geoModel.addAdditionalStateData(animatable, instanceId, (ticket, value) -> { });
            geoModel.handleAnimations(animatable, instanceId, state, partialTick);
            updateAnimatedTextureFrame(animatable);
            if (buffer != null) {
                for (GeoBone bone : model.topLevelBones()) renderRecursively(poseStack, bone, buffer, packedLight, 0, WHITE);
            }
            firePostRenderEvent(poseStack, model, bufferSource, partialTick, packedLight);
        } finally {
            poseStack.popPose();
        }
    }

    default void renderRecursively(PoseStack poseStack, GeoBone bone, VertexConsumer buffer, int packedLight,
                                   int packedOverlay, int colour) {
        poseStack.pushPose();
        RenderUtil.prepMatrixForBone(poseStack, bone);
        if (!bone.isHidden()) {
            for (GeoCube cube : bone.getCubes()) renderCube(poseStack, cube, buffer, packedLight, packedOverlay, colour);
        }
        if (!bone.isHidingChildren()) {
            for (GeoBone child : bone.getChildBones()) renderRecursively(poseStack, child, buffer, packedLight, packedOverlay, colour);
        }
        poseStack.popPose();
    }

    default void renderCube(PoseStack poseStack, GeoCube cube, VertexConsumer buffer, int packedLight, int packedOverlay,
                            int colour) {
        poseStack.pushPose();
        RenderUtil.translateToPivotPoint(poseStack, cube);
        RenderUtil.rotateMatrixAroundCube(poseStack, cube);
        RenderUtil.translateAwayFromPivotPoint(poseStack, cube);
        Matrix3f normalMatrix = poseStack.last().normal();
        Matrix4f poseMatrix = new Matrix4f(poseStack.last().pose());
        for (GeoQuad quad : cube.quads()) {
            if (quad == null) continue;
            Vector3f normal = normalMatrix.transform(new Vector3f(quad.normal()));
            RenderUtil.fixInvertedFlatCube(cube, normal);
            createVerticesOfQuad(quad, poseMatrix, normal, buffer, packedLight, packedOverlay, colour);
        }
        poseStack.popPose();
    }

    default void createVerticesOfQuad(GeoQuad quad, Matrix4f poseState, Vector3f normal, VertexConsumer buffer,
                                      int packedLight, int packedOverlay, int colour) {
        for (GeoVertex vertex : quad.vertices()) {
            Vector3f position = vertex.position();
            Vector4f pos = poseState.transform(new Vector4f(position.x(), position.y(), position.z(), 1.0f));
            buffer.addVertex(pos.x(), pos.y(), pos.z(), colour, vertex.texU(), vertex.texV(), packedOverlay, packedLight,
                    normal.x(), normal.y(), normal.z());
        }
    }
}
