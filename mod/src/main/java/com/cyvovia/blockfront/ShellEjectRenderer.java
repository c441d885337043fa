/*
 * Keeps a shared list of ShellCasing sprites and draws them at the gun's "eject" bone.
 * spawnParticle adds a casing with a slightly random velocity. tickParticles advances every casing
 * once and drops those whose tick reports expiry. renderBoneOverlay moves the GUI pose stack to
 * the eject bone's first vertex, turns it half a turn and draws each casing there. The list is
 * static, so every instance and every gun shares the same casings. The transform, texture and
 * light hooks do no work.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;

import org.apache.commons.lang3.mutable.MutableInt;
import org.joml.Vector3d;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

import com.cyvovia.blockfront.common.player.PlayerState;

public class ShellEjectRenderer<T extends AnimatableGun<T>> extends AbstractBoneRenderer<T> {

    /**
     * A single list serves the whole class, so casings do not belong to any one renderer and are
     * drawn by whichever instance reaches an eject bone.
     */
    private static final List<ShellCasing> particles = new ObjectArrayList<>();

    public ShellEjectRenderer(GeoItemRenderer2<T> geoItemRenderer) {
        super(geoItemRenderer);
    }

    public static void tickParticles() {
        // Each call advances every casing by exactly one step and removes each one on its 22nd
        // call.
        ShellEjectRenderer.particles.removeIf(ShellCasing::tick);
    }

    public static void spawnParticle(@Nonnull String tex) {
        float horizontalVelocity = 1f;
        // Math.random lies in [0, 1), so the vertical component falls in (-1.2, -1]; the
        // horizontal one is always 1.
        float verticalVelocity = (float) (-1f + (-0.2f * Math.random()));
        Vec2 velocity = new Vec2(horizontalVelocity, verticalVelocity);
        ShellCasing shellCasing = new ShellCasing(velocity, tex);
        ShellEjectRenderer.particles.add(shellCasing);
    }

    @Override
    public void applyBoneTransform(
            @Nonnull Minecraft minecraft,
            @Nonnull PoseStack poseStack,
            @Nonnull GeoBone geoBone,
            @Nonnull ItemStack itemStack,
            @Nonnull ItemDisplayContext context,
            @Nonnull T animatableGun,
            float deltaTime,
            float partialTick,
            @Nonnull Vector3d animationPos,
            @Nonnull Vector3d animationRot,
            float angleX,
            float angleY
    ) {

    }

    @Override
    public boolean renderBoneOverlay(
            @Nonnull Minecraft minecraft,
            @Nonnull GuiGraphics gui,
            @Nonnull GeoBone geoBone,
            @Nonnull ItemStack itemStack,
            @Nonnull ItemDisplayContext context,
            @Nonnull T animatableGun,
            boolean shouldRenderAnyway,
            int partialTick,
            int light,
            float r,
            float g,
            float b,
            float a,
            float partialTick2
    ) {
        String name = geoBone.getName();
        // Returns true for the eject bone whenever shouldRenderAnyway is false, even when the
        // context check below fails and nothing is drawn; every other case returns false.
        if (name.equals("eject") && !shouldRenderAnyway) {
            if (context.m_269069_()) {

                // The anchor is the first vertex of the first quad of the first cube. A bone with
                // no cubes or quads makes get(0) or the array access throw.
                GeoCube firstCube = geoBone.getCubes().get(0);
                Vector3f pivot = firstCube.quads()[0].vertices()[0].position();

                PoseStack poseStack = gui.m_280168_();
                // The push comes before the move, so the translate and rotate apply only to the
                // casings and are undone by the pop below.
                poseStack.m_85836_();

                poseStack.m_252880_(pivot.x(),pivot.y(),pivot.z());
                // Rotates 180 degrees about the Axis constant's axis before any casing is drawn.
                poseStack.m_252781_(Axis.f_252529_.m_252977_(180));

                for (ShellCasing shellCasing : ShellEjectRenderer.particles) {
                    // The casings are given the float partialTick2 because they blend between
                    // ticks, and the int partialTick cannot carry a fraction.
                    shellCasing.render(gui, partialTick2);
                }

                poseStack.m_85849_();
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean renderBoneTexture(
            @Nonnull Minecraft minecraft,
            @Nonnull PoseStack poseStack,
            @Nonnull GeoBone geoBone,
            @Nonnull ItemStack itemStack,
            @Nonnull ResourceLocation texturePath,
            @Nonnull ItemDisplayContext context,
            @Nonnull VertexConsumer buffer,
            boolean shouldRenderAnyway,
            float partialTick,
            int light,
            int overlay,
            float r,
            float g,
            float b,
            float a
    ) {
        // Texture rendering is never claimed, including for the eject bone.
        return false;
    }

    @Override
    public boolean adjustLight(
            @Nonnull Minecraft minecraft,
            @Nonnull PoseStack poseStack,
            @Nonnull ItemStack itemStack,
            @Nonnull MutableInt light,
            @Nullable SightSettings sightSettings,
            @Nonnull ItemDisplayContext context,
            @Nonnull PlayerState playerState
    ) {
        // Light is never adjusted for this renderer.
        return false;
    }
}
