package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * This interface contains the methods used in render-effects.
 */
public interface ClientEffect extends StageRenderer {

    /** The camera sway of a bullet hit on the local player (the values of ShakePresets.DULL_IMPACT). */
    SwayParticle BULLET_DAMAGE = new SwayParticle(1.0F, 0.5F, 1.2F, 1.8F, 1.9F, 2.0F, 1.0F, 0.4F, 3);
    /** The shake node played for the thrower of a grenade. */
    ShakeParams GRENADE_THROW = ShakePresets.LIGHT_RECOIL;

    /**
     * @return The stage the client-effect will be rendered.
     */
    @OnlyIn(Dist.CLIENT)
    @NotNull
    RenderLevelStageEvent.Stage getStage();

    /**
     * Renders the effect in the level.
     * @param mc The minecraft instance.
     * @param ctx The client context.
     * @param player The player to render for.
     */
    @OnlyIn(Dist.CLIENT)
    void render(@NotNull Minecraft mc, @NotNull ClientModManager ctx, @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull BlockRenderDispatcher blockRenderer, @NotNull MultiBufferSource.BufferSource bb, @NotNull Random rand, @NotNull RenderLevelStageEvent event, @NotNull GuiGraphics graphics, @NotNull PoseStack ps, @NotNull Camera camera, float tickDelta, float renderTicks);
}
