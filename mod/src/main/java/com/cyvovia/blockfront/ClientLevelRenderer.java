/*
 * Client-only callback that draws into the level, given the pose stack, the matrices mp and mvm, a
 * render tick, a partial tick and three double coordinates.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.joml.Matrix4f;

public interface ClientLevelRenderer {

    @OnlyIn(Dist.CLIENT)
    void render(@NotNull Minecraft mc, @NotNull ClientLevel level, int renderTick, @NotNull PoseStack ps, @NotNull Matrix4f mp, @NotNull Matrix4f mvm, float pt, double x, double y, double z);
}
