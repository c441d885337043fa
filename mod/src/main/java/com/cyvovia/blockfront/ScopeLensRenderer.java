/*
 * Draws a scope view onto a gun's "scope_lens" bone and forces the item's light in some HUD
 * states. renderBoneOverlay draws the framebuffer from minecraft.m_91385_() and then the sight's
 * scopeTexture into a rectangle sized from the bone's first cube, and returns true so the bone's
 * own geometry is skipped. adjustLight recomputes hudHidden on each call and uses it at once.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.mutable.MutableInt;
import org.joml.Vector3d;
import org.joml.Vector3f;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.cache.object.GeoCube;

import com.cyvovia.blockfront.common.player.PlayerState;

/**
 * A class that, based on the provided scope settings, will draw the scope lens while held.
 */
public class ScopeLensRenderer<T extends AnimatableGun<T>> extends AbstractBoneRenderer<T> {

    /**
     * Set afresh by each adjustLight call; starts false.
     */
    boolean hudHidden;

    /**
     * Constructor for the ScopeLensRenderer class.
     *
     * @param geoRenderer The GeoItemRenderer2 instance used for rendering GeckoLib items
     */
    public ScopeLensRenderer(GeoItemRenderer2<T> geoRenderer) {
        super(geoRenderer);

        this.hudHidden = false;
    }

    @Override
    public void applyBoneTransform(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull GeoBone bone, @Nonnull ItemStack itemStack, @Nonnull ItemDisplayContext context, @Nonnull T gun, float partialTick, float swing, @Nonnull Vector3d pivot, @Nonnull Vector3d offset, float delta, float time) {
        // No operation needed
    }

    @Override
    public boolean renderBoneOverlay(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics graphics, @Nonnull GeoBone bone, @Nonnull ItemStack stack, @Nonnull ItemDisplayContext context, @Nonnull T gun, boolean mirror, int packedLight, int packedOverlay, float r, float g, float b, float a, float alpha) {
        // The name must equal "scope_lens" exactly, case included, the bone must have at least one
        // child bone, and the gun must be a FirearmItem; otherwise the bone renders normally.
        if (!bone.getName().equals("scope_lens") || bone.getChildBones().isEmpty() || !(gun instanceof FirearmItem firearm)) {
            return false;
        }

        // Get the first cube of the bone with its position and size.
        GeoCube cube = (GeoCube) bone.getCubes().get(0);
        // The bone needs at least one cube whose first quad has a vertex: that vertex position
        // becomes the drawing origin and the cube size becomes the drawn extent.
        Vector3f vector3f = cube.quads()[0].vertices()[0].position();
        Vec3 vec = cube.size();

        SightSettings sights = firearm.getSights(stack);
        // Without a scope texture nothing is drawn and the lens bone keeps its model.
        if (sights.scopeTexture == null) return false;

        // Get the posestack and enable depth-testing.
        PoseStack pose = graphics.m_280168_();
        RenderSystem.enableDepthTest();

        // Converts cube size to draw size: a 16 by 16 cube gives a 0.992 by 0.992 rectangle.
        final float SCOPE_SIZE_FACTOR = 0.062f;
        // The push here and the pop after drawing keep the translation and the 180 degree rotation
        // from leaking into later drawing on this pose stack.
        pose.m_85836_();
        {
            pose.m_252880_(vector3f.x(), vector3f.y(), vector3f.z());
            pose.m_252781_(Axis.f_252529_.m_252977_(180.0f));

            RenderUtil.drawFramebuffer(graphics, minecraft.m_91385_().m_83975_(), 0.0f, 0.0f, (float) vec.m_7096_() * SCOPE_SIZE_FACTOR, (float) vec.m_7098_() * SCOPE_SIZE_FACTOR, 180.0f, 1.0f);

            // Drawn after the framebuffer over the same rectangle, so the scope texture lies on
            // top of it.
            RenderUtil.drawTexture(graphics, sights.scopeTexture, 0.0f, 0.0f, (float) vec.m_7096_() * SCOPE_SIZE_FACTOR, (float) vec.m_7098_() * SCOPE_SIZE_FACTOR);
        }
        pose.m_85849_();
        RenderSystem.disableDepthTest();

        return true;
    }

    @Override
    public boolean renderBoneTexture(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull GeoBone bone, @Nonnull ItemStack itemStack, @Nonnull ResourceLocation location, @Nonnull ItemDisplayContext context, @Nonnull VertexConsumer consumer, boolean mirror, float partialTick, int packedLight, int packedOverlay, float r, float g, float b, float alpha) {
        // No operation needed
        return false;
    }

    @Override
    public boolean adjustLight(@Nonnull Minecraft minecraft, @Nonnull PoseStack stack, @Nonnull ItemStack itemStack, @Nonnull MutableInt light, @Nullable SightSettings sights, @Nonnull ItemDisplayContext context, @Nonnull PlayerState playerState) {
        this.hudHidden = Minecraft.m_91087_().f_91066_.f_92063_ || (ClientConfig.hudScope.get() && FirearmItem.isAimed(itemStack));

        // Light becomes 0xF000F0 whenever f_92063_ is set, or when hudHidden holds and either
        // aiming is disabled or the sights have no scope texture. For example, aiming enabled,
        // sights with a texture and hudScope on while aimed leave the light as passed.
        if ((((!FirearmItem.aimingEnabled) || (sights != null && sights.scopeTexture == null)) && this.hudHidden) || minecraft.f_91066_.f_92063_) {
            light.setValue(0xF000F0);
        }

        // Always returns false, whether or not the light was changed.
        return false;
    }
}
