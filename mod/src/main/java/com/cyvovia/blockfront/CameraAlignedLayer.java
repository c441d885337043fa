/*
 * Records a world-space point for flagged bones of a gun drawn in first person or in a
 * third-person hand, and hands it to SmokeTrailManager.addPoint without drawing anything.
 * renderBoneOverlay filters by item type, display context, the config toggle, flag bits and loaded
 * ammo. It then takes a local point from computeBoneOrigin and runs it through the current pose
 * matrix. In first person it rescales that point in camera space with applyCameraOffset before
 * adding the camera position. The two scratch fields hold only the latest call's values, and every
 * hook returns false.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nullable;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.mutable.MutableInt;
import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;
import software.bernie.geckolib.cache.object.GeoQuad;

/**
 * Passes the world position of flagged bones of a held gun to
 * {@link SmokeTrailManager}. In first person the position is corrected for
 * the view-model field of view.
 */
public class CameraAlignedLayer<T extends AnimatableItem<T>> extends RenderLayer<T> {

    /**
     * Scratch buffer for the bone position, reused across calls.
     */
    @NotNull
    private final Vector3f offset = new Vector3f();
    /**
     * Scratch buffer for the conjugated camera rotation.
     */
    @NotNull
    private final Quaternionf scratchRotation = new Quaternionf();

    public CameraAlignedLayer(@NotNull GeoRenderer<T> pRenderer) {
        super(pRenderer);
    }

    @Override
    public void applyBoneTransform(@NotNull Minecraft mc, @NotNull PoseStack poseStack, @NotNull GeoBone bone,
                                   @NotNull ItemStack stack, @NotNull ItemDisplayContext displayContext,
                                   @NotNull T animatable, float partialTick, float packedLight, float packedOverlay,
                                   float colour) {

    }

    @Override
    public boolean renderBoneOverlay(@NotNull Minecraft mc, @NotNull PoseStack poseStack, @NotNull GuiGraphics bufferSource,
                                     @NotNull GeoBone bone, @NotNull ItemStack stack, @NotNull ItemDisplayContext displayContext,
                                     @NotNull T animatable, boolean packedLight, int packedOverlay, int colour,
                                     int packedColour, float packedLight2, float packedOverlay2, float partialTick) {
        if (!(animatable instanceof GunItem) || !isViewModelContext(displayContext)) {
            return false;
        }
        if (!ClientConfig.cameraAligned.isEnabled()) return false;
        int flags = GeoBoneFlags.getOrComputeFlags(bone);
        // A bone passes with bit 0x8000000 or bit 0x1000. gunSelf is true whenever 0x8000000 is
        // set, and it is forwarded to addPoint.
        boolean gunSelf = (flags & 0x8000000) != 0;
        if (!gunSelf && (flags & 0x1000) == 0) {
            return false;
        }
        ClientLevel level = mc.level;
        Entity owner;
        // First person follows the local player, and third-person contexts use the entity
        // SmokeTrailManager is tracking. The null check below covers either source.
        if (displayContext.firstPerson()) {
            owner = mc.player;
        } else {
            owner = SmokeTrailManager.getTrackedEntity();
        }
        if (level == null || owner == null) return false;
        // An empty gun records no point.
        if (GunItem.getAmmoCount(stack, level) <= 0) return false;

        // The local origin is taken first and then moved by the current pose matrix. The result is
        // treated as relative to the camera, since the camera position is added afterwards.
        computeBoneOrigin(bone, offset);
        Matrix4f pose = poseStack.last().pose();
        pose.transformPosition(offset);

        boolean fp = displayContext.firstPerson();
        if (fp) {
            // The first-person correction works on the camera-relative offset, so it has to run
            // before the camera position is added.
            applyCameraOffset(mc, partialTick);
        } else {
            // Skip bones more than 48 blocks from the camera
            if (offset.lengthSquared() > 2304.0) {
                return false;
            }
        }
        // Adding the camera position turns the camera-relative offset into the world position
        // passed on.
        Vec3 camPos = mc.gameRenderer.getMainCamera().getPosition();
        SmokeTrailManager.addPoint(owner,
            camPos.x + offset.x, camPos.y + offset.y, camPos.z + offset.z,
            gunSelf, fp);
        // Returns false even after recording a point, because this layer only gathers positions.
        return false;
    }

    /**
     * Moves the offset into camera space, scales X and Y by the ratio of the
     * tangents of the two field-of-view values and the whole offset by
     * {@link SmokeTrailManager#getDefaultOpacity()}, then rotates it back.
     */
    private void applyCameraOffset(@NotNull Minecraft mc, float partialTick) {
        GameRenderer gr = mc.gameRenderer;
        Camera cam = gr.getMainCamera();
        Quaternionf camRot = cam.rotation();
        // conjugate writes the inverse into scratchRotation and leaves camRot as it is, so camRot
        // can rotate the offset back at the end.
        camRot.conjugate(scratchRotation).transform(offset);
        double fovCenter = gr.getFov(cam, partialTick, true);
        double fovMuzzle = gr.getFov(cam, partialTick, false);
        // With fovCenter 90 and fovMuzzle 70, tan 45° / tan 35° ≈ 1 / 0.700 ≈ 1.43, and equal
        // values give 1. The two getFov calls differ only in their boolean argument.
        float depthScale = (float) (
            Math.tan(Math.toRadians(fovCenter) * 0.5) /
            Math.tan(Math.toRadians(fovMuzzle) * 0.5));
        // Z is not scaled by the ratio, but it does take the opacity factor on the next step.
        offset.x *= depthScale;
        offset.y *= depthScale;
        offset.mul(SmokeTrailManager.getDefaultOpacity());
        camRot.transform(offset);
    }

    @Override
    public boolean renderBufferedBone(@NotNull Minecraft mc, @NotNull PoseStack poseStack, @NotNull MultiBufferSource bufferSource,
                                      @NotNull GeoBone bone, @NotNull T animatable, @NotNull ItemStack stack,
                                      @NotNull ResourceLocation resourceLocation, @NotNull ItemDisplayContext displayContext,
                                      @NotNull VertexConsumer vertexConsumer, boolean packedLight, float partialTick,
                                      int packedOverlay, int colour, int packedLight2) {
        // This layer adds nothing to buffered bone rendering or to item overlays, and both hooks
        // return false.
        return false;
    }

    @Override
    public boolean renderItemOverlay(@NotNull Minecraft mc, @NotNull PoseStack poseStack, @NotNull ItemStack stack,
                                     @NotNull MutableInt currentAmmo, @Nullable SightProperties sightProperties,
                                     @NotNull ItemDisplayContext displayContext, @NotNull PlayerClassData classData) {
        return false;
    }

    /**
     * True for first person and the two third-person hand contexts.
     */
    private static boolean isViewModelContext(@NotNull ItemDisplayContext ctx) {
        return ctx.firstPerson()
            || ctx == ItemDisplayContext.THIRD_PERSON_LEFT_HAND
            || ctx == ItemDisplayContext.THIRD_PERSON_RIGHT_HAND;
    }

    /**
     * Populates {@code out} with the first vertex of the first non-empty quad
     * of the bone's cubes; falls back to the bone pivot divided by 16.
     */
    private static void computeBoneOrigin(@NotNull GeoBone bone, @NotNull Vector3f out) {
        for (GeoCube cube : bone.getCubes()) {
            for (GeoQuad quad : cube.quads()) {
                // Null quads and quads with no vertices are skipped, and the first usable one ends
                // the search.
                if (quad != null && quad.vertices().length > 0) {
                    out.set(quad.vertices()[0].position());
                    return;
                }
            }
        }
        // A pivot of (8, 4, 0) becomes (0.5, 0.25, 0).
        out.set(
            bone.getPivotX() / 16.0f,
            bone.getPivotY() / 16.0f,
            bone.getPivotZ() / 16.0f);
    }
}
