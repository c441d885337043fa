// Stand-in for GeckoLib's software.bernie.geckolib.util.RenderUtil.
package software.bernie.geckolib.util;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

/** Bone and cube transforms on a PoseStack (model units are 1/16 block), and the animation clock. */
public final class RenderUtil {
    private static final double START = System.nanoTime();

    private RenderUtil() {
    }

    /** Ticks (20 a second) since start-up. */
    public static double getCurrentTick() {
        return (System.nanoTime() - START) / 1.0e9 * 20.0;
    }

    public static float getAnimationTicks() {
        return (float) getCurrentTick();
    }

    /** Moves the pose into the bone's space: position, then rotation and scale about the pivot. */
    public static void prepMatrixForBone(PoseStack poseStack, GeoBone bone) {
        poseStack.translate(-bone.getPosX() / 16f, bone.getPosY() / 16f, bone.getPosZ() / 16f);
        poseStack.translate(bone.getPivotX() / 16f, bone.getPivotY() / 16f, bone.getPivotZ() / 16f);
        if (bone.getRotZ() != 0 || bone.getRotY() != 0 || bone.getRotX() != 0) {
            poseStack.mulPose(new Quaternionf().rotationZYX(bone.getRotZ(), bone.getRotY(), bone.getRotX()));
        }
        poseStack.scale(bone.getScaleX(), bone.getScaleY(), bone.getScaleZ());
        poseStack.translate(-bone.getPivotX() / 16f, -bone.getPivotY() / 16f, -bone.getPivotZ() / 16f);
    }

    public static void translateToPivotPoint(PoseStack poseStack, GeoCube cube) {
        Vec3 pivot = cube.pivot();
        poseStack.translate(pivot.x / 16f, pivot.y / 16f, pivot.z / 16f);
    }

    public static void rotateMatrixAroundCube(PoseStack poseStack, GeoCube cube) {
        Vec3 rotation = cube.rotation();
        poseStack.mulPose(new Quaternionf().rotationZYX((float) rotation.z, (float) rotation.y, (float) rotation.x));
    }

    public static void translateAwayFromPivotPoint(PoseStack poseStack, GeoCube cube) {
        Vec3 pivot = cube.pivot();
        poseStack.translate(-pivot.x / 16f, -pivot.y / 16f, -pivot.z / 16f);
    }

    /** A flat cube (zero size on an axis) shows both faces of that axis with the normal pointing outward. */
    public static void fixInvertedFlatCube(GeoCube cube, Vector3f normal) {
        Vec3 size = cube.size();
        if (size.x == 0 && normal.x() < 0) normal.x = -normal.x;
        if (size.y == 0 && normal.y() < 0) normal.y = -normal.y;
        if (size.z == 0 && normal.z() < 0) normal.z = -normal.z;
    }

    /** Draws a framebuffer's colour texture; drawing does nothing in the stand-in. */
    public static void drawFramebuffer(GuiGraphics graphics, int textureId, float x, float y, float width, float height,
                                       float rotation, float alpha) {
    }

    /** Draws a texture; drawing does nothing in the stand-in. */
    public static void drawTexture(GuiGraphics graphics, ResourceLocation texture, float x, float y, float width, float height) {
    }
}
