package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Concrete {@link WorldRenderHook} that renders a marker in front of each player's
 * eyes.
 *
 * <p>The marker is a billboarded texture offset from the player's eye position by
 * {@link #HAND_OFFSET} blocks along the look direction.  Its alpha combines the
 * player's interpolated marker alpha with the current game's fade value
 * (1.0 when there is no game).</p>
 */
public final class PlayerMarkerRenderer implements WorldRenderHook {

    /** How far (in blocks) to offset the marker along the look direction. */
    private static final float HAND_OFFSET = 0.75f;

    @Override
    public void render(@NotNull RenderLevelStageEvent event,
                       @NotNull Minecraft minecraft,
                       @NotNull ClientContext2 mgr,
                       @NotNull ClientLevel level,
                       @NotNull ClientContext ctx,
                       @NotNull PoseStack pose,
                       @NotNull Frustum frustum,
                       @NotNull GuiGraphics graphics,
                       MultiBufferSource.BufferSource bufferSource,
                       @NotNull Font font,
                       @NotNull Camera camera,
                       @NotNull Iterable<Entity> entities,
                       @NotNull Random random,
                       float deltaTime) {

        final Game<?, ?, ?> game = mgr.getGame();
        // Game marker alpha, or 1.0 when no game is active.
        final float adsFade = game != null ? game.getClientState().getMarkerAlpha() : 1.0f;

        for (Entity entity : entities) {
            // Every player in the iterable gets a marker, including the local one.
            if (entity instanceof AbstractClientPlayer player)
                renderMarker(ctx, pose, graphics, camera, player, adsFade, deltaTime);
        }
    }

    private static void renderMarker(@NotNull ClientContext ctx, PoseStack pose, @NotNull GuiGraphics graphics, Camera camera, AbstractClientPlayer player, float adsFade, float f) {
        final PlayerClassData pcd = ctx.getPlayerData(player);
        // Yaw is shifted 15° so the marker sits beside the line of sight rather than on it.
        final float rad = (player.getYRot() + 15F) * 0.017453292F;

        // The horizontal components ignore pitch and ly comes from pitch alone, so the vector has
        // length 1 only when pitch is 0.
        final float lx = -Mth.sin(rad);
        final float ly = -Mth.sin(player.getXRot() * 0.017453292F);
        final float lz = Mth.cos(rad);

        final Vec3 position = player.getEyePosition(f);
        // Squared distance from the player's entity position, not the eye, to a point one
        // look-step ahead of the eye. For example, with the eye 1.62 above the feet and a level
        // look, d ≈ 1.62² + 1 ≈ 3.62.
        final float d = (float) player.distanceToSqr(position.x + lx, position.y + ly, position.z + lz);
        final float quadAlpha = PositionHelper.lerpFloat(pcd.aimAlpha, pcd.prevAimAlpha, f) * adsFade;

        // Nothing is drawn once the faded alpha reaches 0.
        if (quadAlpha <= 0.0F) return;

        final double x = position.x + lx * HAND_OFFSET;
        // The marker is lifted 0.1 blocks above the look point.
        final double y = position.y + 0.10000000149011612D + ly * HAND_OFFSET;
        final double z = position.z + lz * HAND_OFFSET;

        // The size grows with d. Using the example above, (int)(32 × 3.62) = 115.
        int size = (int) (32.0F * d);
        GuiRenderUtil.drawBillboard(pose, camera, graphics, CameraOffsets.AIM_MARKER, x, y, z, size, size, quadAlpha, false);
    }

}
