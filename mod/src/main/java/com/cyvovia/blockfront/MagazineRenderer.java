/*
 * Drives the magazine bone and the per-round bones of a gun from its ammo count. For a GunItem
 * that has ammo bones and does not hide them, it works out the fraction of rounds spent. It slides
 * the GUI pose for the "mag" bone by the gun's magazine offset in proportion to that fraction, and
 * it returns true or false for "bulletN" bones by comparing N with the ammo count. Everything else
 * returns false, including the "mag" bone after it has been shifted.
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
import net.minecraft.world.phys.Vec3;

import org.apache.commons.lang3.mutable.MutableInt;
import org.joml.Vector3d;

import software.bernie.geckolib.cache.object.GeoBone;

import com.cyvovia.blockfront.common.player.PlayerState;

public class MagazineRenderer<T extends AnimatableGun<T>> extends AbstractBoneRenderer<T> {

    public MagazineRenderer(GeoItemRenderer2<T> geoItemRenderer) {
        super(geoItemRenderer);
    }

    @Override
    public void applyBoneTransform(@Nonnull Minecraft minecraft, @Nonnull PoseStack poseStack, @Nonnull GeoBone geoBone, @Nonnull ItemStack itemStack, @Nonnull ItemDisplayContext context, @Nonnull T animatableGun, float deltaTime, float partialTick, @Nonnull Vector3d animationPos, @Nonnull Vector3d animationRot, float angleX, float angleY) {

    }

    @Override
    public boolean renderBoneOverlay(@Nonnull Minecraft minecraft, @Nonnull GuiGraphics gui, @Nonnull GeoBone geoBone, @Nonnull ItemStack itemStack, @Nonnull ItemDisplayContext context, @Nonnull T animatableGun, boolean shouldRenderAnyway, int partialTick, int light, float r, float g, float b, float a, float partialTick2) {
        if (animatableGun instanceof GunItem gunItem) {
            // Guns without ammo bones, or that hide them, skip both the magazine shift and the
            // bullet test.
            if (!gunItem.hasAmmoBones() || gunItem.hidesAmmoBones()) return false;

            int maxAmmo = gunItem.getMaxAmmo(itemStack);
            float currentAmmo = GunItem.getAmmo(itemStack);
            // This is the spent fraction of the magazine. With 30 max and 10 loaded it is 1 -
            // 10/30 ≈ 0.67; it is 0 when full and 1 when empty.
            float ammoPercentage = 1.0F - (currentAmmo / (float) maxAmmo);
            String boneName = geoBone.getName();
            if (boneName.equalsIgnoreCase("mag")) {
                PoseStack poseStack = gui.m_280168_();
                Vec3 vec3 = gunItem.getMagazineOffset();
                // Each axis of the offset is scaled by the spent fraction, so a full magazine does
                // not move and an empty one moves by the whole offset. With offset (0, -0.3, 0)
                // and 0.67 spent, the shift is about -0.2 on y.
                poseStack.m_85837_(vec3.f_82479_ * ammoPercentage, vec3.f_82480_ * ammoPercentage, vec3.f_82481_ * ammoPercentage);
            }

            if (boneName.startsWith("bullet")) {
                try {
                    // Every "bullet" in the name is removed and the rest is parsed, so "bullet3"
                    // gives 3. A name like "bullet_a" throws and is treated as false below.
                    int bulletIndex = Integer.parseInt(boneName.replace("bullet", ""));
                    // Counting from the start with 10 loaded, bullets 10 and up get true and
                    // bullets 0 to 9 get false. Otherwise, with 30 max and 10 loaded, bullets 0 to
                    // 19 get true and bullets 20 and up get false.
                    return gunItem.countsBulletsFromStart() ? (bulletIndex > currentAmmo - 1.0F) : (bulletIndex < maxAmmo - currentAmmo);
                } catch (NumberFormatException e) {
                    return false;
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean renderBoneTexture(@Nonnull Minecraft minecraft, @Nonnull PoseStack poseStack, @Nonnull GeoBone geoBone, @Nonnull ItemStack itemStack, @Nonnull ResourceLocation texturePath, @Nonnull ItemDisplayContext context, @Nonnull VertexConsumer buffer, boolean shouldRenderAnyway, float partialTick, int light, int overlay, float r, float g, float b, float a) {
        return false;
    }

    @Override
    public boolean adjustLight(@Nonnull Minecraft minecraft, @Nonnull PoseStack poseStack, @Nonnull ItemStack itemStack, @Nonnull MutableInt light, @Nullable SightSettings sightSettings, @Nonnull ItemDisplayContext context, @Nonnull PlayerState playerState) {
        // Light is never adjusted, whatever the ammo state.
        return false;
    }
}
