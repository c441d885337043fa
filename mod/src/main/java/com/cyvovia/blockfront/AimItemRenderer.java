/*
 * Bone hook for an item renderer that treats only a bone named aimpos, in any letter case, as the
 * aim bone and otherwise adds nothing. It draws nothing per bone and answers false to both the
 * bone-texture and the sight queries, whatever arguments arrive.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.apache.commons.lang3.mutable.MutableInt;
import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;

import com.cyvovia.blockfront.common.player.PlayerRoundData;

/**
 * Takes the same type parameter as the BaseItemRenderer it is built from, so it fits that
 * renderer's animatable type.
 */
public class AimItemRenderer<T extends Animatable<T>> extends BoneRenderExtension<T> {

    public AimItemRenderer(BaseItemRenderer<T> renderer) {
        // Hands the owning renderer to the base extension and keeps no state of its own.
        super(renderer);
    }

    /**
     * Left empty, so calls for each bone add no drawing, and the pose stack goes on as it came in.
     */
    @Override
    public void renderBone(@Nonnull Minecraft mc, @Nonnull PoseStack poseStack, @Nonnull GeoBone bone,
                           @Nonnull ItemStack stack, @Nonnull ItemDisplayContext displayContext, @Nonnull T animatable,
                           float v, float v1, @Nonnull Vector3d vector3d, @Nonnull Vector3d vector3d1, float pxPos, float pyPos) {
    }

    @Override
    public boolean isAimBone(@Nonnull Minecraft mc, @Nonnull GuiGraphics graphics, @Nonnull GeoBone bone,
                             @Nonnull ItemStack stack, @Nonnull ItemDisplayContext displayContext, @Nonnull T animatable,
                             boolean pl, int x, int y, float v, float v1, float v2, float v3, float v4) {
        // Matches by name alone, ignoring case, so "AimPos" and "AIMPOS" count too; the other
        // arguments are unused.
        return bone.getName().equalsIgnoreCase("aimpos");
    }

    @Override
    public boolean shouldRenderBoneTexture(@Nonnull Minecraft mc, @Nonnull PoseStack poseStack, @Nonnull GeoBone bone,
                                           @Nonnull ItemStack stack, @Nonnull ResourceLocation location, @Nonnull ItemDisplayContext displayContext,
                                           @Nonnull VertexConsumer vertexConsumer, boolean pl, float v, int x, int y, float anim1, float red, float green, float blue) {
        // Returns false for every bone, whatever its texture, colour or position.
        return false;
    }

    @Override
    public boolean renderSight(@Nonnull Minecraft mc, @Nonnull PoseStack poseStack, @Nonnull ItemStack stack,
                               @Nonnull MutableInt size, @Nullable Sight sight, @Nonnull ItemDisplayContext displayContext,
                               @Nonnull PlayerRoundData playerRoundData) {
        // Returns false whether sight is null or set, and leaves size unchanged.
        return false;
    }
}
