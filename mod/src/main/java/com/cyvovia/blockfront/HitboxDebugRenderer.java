/*
 * While the debug screen is open, draws wireframe boxes from three sources. The first is hitbox
 * snapshots of other entities from the entity cache, at the current tick and three earlier ones.
 * The second is the box markers held in EffectTicker.decals. The third is the effect area of each
 * active BlastEntity among the rendered entities. Older snapshots are drawn more transparent, and
 * snapshots flagged as hit change colour. Every box passes through drawBox, which turns an AABB
 * into its twelve edge lines.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;

/**
 * Debug hitbox renderer, active while the F3 debug overlay is open.
 *
 * <p>Renders a translucent fading trail of cached entity hitboxes, box markers
 * and the effect areas of active blast entities.</p>
 */
public class HitboxDebugRenderer implements WorldRenderHook {
    /** Number of past snapshots rendered in the trail, spaced four ticks apart. */
    private static final int TRAIL_STEPS = 4;

    @Override
    public void render(@NotNull RenderLevelStageEvent event, @NotNull Minecraft minecraft,
                       @NotNull ClientContext2 mgr, @NotNull ClientLevel level,
                       @NotNull ClientContext ctx, @NotNull PoseStack pose,
                       @NotNull Frustum frustum, @NotNull GuiGraphics graphics,
                       MultiBufferSource.BufferSource bufferSource, @NotNull Font font,
                       @NotNull Camera camera, @NotNull Iterable<Entity> entities,
                       @NotNull Random random, float deltaTime) {
        if (!minecraft.getDebugOverlay().showDebugScreen()) return;

        final EntityCache cache = mgr.getEntityCache();
        // Game time is a long; the cast keeps its low 32 bits, which match the int ticks passed to
        // the cache.
        final int currentTick = (int) level.getGameTime();
        // The local player's id is used to leave their own hitboxes out of the trail.
        final int localId = minecraft.player.getId();

        for (int t = 0; t < TRAIL_STEPS; t++) {
            // Example: step 0 queries currentTick at alpha 0.5, while step 3 queries currentTick -
            // 12 at alpha 0.2, so the trail fades with age.
            final float alpha = 0.5f - t * 0.1f;
            final int queryTick = currentTick - t * 4;
            final var snapshots = cache.getSnapshotsAt(queryTick);

            for (final EntitySnapshot snap : snapshots) {
                if (snap.getEntityId() == localId) continue;

                final boolean hit = snap.wasHit();
                // Boxes that were not hit are all red. A hit turns the body yellow, the head green
                // and the hand blue, so each hit region stands apart.
                final int bodyColor = hit ? 0xFFFF00 : 0xFF0000;
                final int partColor = hit ? 0x00FF00 : 0xFF0000;
                final int handColor = hit ? 0x0000FF : 0xFF0000;

                drawBox(camera, pose, snap.getBodyBox(), bodyColor, alpha);

                final AABB head = snap.getHeadBox();
                // A null head or hand box is skipped, while the body box is drawn for every
                // snapshot that is kept.
                if (head != null) drawBox(camera, pose, head, partColor, alpha);

                final AABB hand = snap.getHandBox();
                if (hand != null) drawBox(camera, pose, hand, handColor, alpha);
            }
        }

        // Each marker supplies its own colour and alpha.
        for (final BoxMarker m : EffectTicker.decals) {
            drawBox(camera, pose, m.getBounds(), m.getColor(), m.getAlpha());
        }

        for (final Entity entity : entities) {
            // Only active blasts are drawn, in cyan at half alpha.
            if (entity instanceof BlastEntity blast && blast.isActive()) {
                drawBox(camera, pose, blast.getEffectArea(), 0x00FFFF, 0.5f);
            }
        }
    }

    private void drawBox(@NotNull Camera camera, @NotNull PoseStack pose,
                         @NotNull AABB box, int rgb, float alpha) {
        final double x1 = box.minX, y1 = box.minY, z1 = box.minZ;
        final double x2 = box.maxX, y2 = box.maxY, z2 = box.maxZ;
        final float width = 2.0f;
        final int a = (int) (alpha * 255f);
        // Puts alpha in the top byte above the 24-bit colour. Alpha 0.5 gives 127, so red 0xFF0000
        // becomes 0x7FFF0000.
        final int col = (a << 24) | (rgb & 0x00FFFFFF);

        // The four edges of the face at minZ.
        GuiRenderUtil.drawLine(camera, pose, x1, y1, z1, x2, y1, z1, width, col, alpha);
        GuiRenderUtil.drawLine(camera, pose, x2, y1, z1, x2, y2, z1, width, col, alpha);
        GuiRenderUtil.drawLine(camera, pose, x2, y2, z1, x1, y2, z1, width, col, alpha);
        GuiRenderUtil.drawLine(camera, pose, x1, y2, z1, x1, y1, z1, width, col, alpha);

        // The same loop of edges on the face at maxZ.
        GuiRenderUtil.drawLine(camera, pose, x1, y1, z2, x2, y1, z2, width, col, alpha);
        GuiRenderUtil.drawLine(camera, pose, x2, y1, z2, x2, y2, z2, width, col, alpha);
        GuiRenderUtil.drawLine(camera, pose, x2, y2, z2, x1, y2, z2, width, col, alpha);
        GuiRenderUtil.drawLine(camera, pose, x1, y2, z2, x1, y1, z2, width, col, alpha);

        // The four edges along Z that join the two faces, completing all twelve.
        GuiRenderUtil.drawLine(camera, pose, x1, y1, z1, x1, y1, z2, width, col, alpha);
        GuiRenderUtil.drawLine(camera, pose, x2, y1, z1, x2, y1, z2, width, col, alpha);
        GuiRenderUtil.drawLine(camera, pose, x2, y2, z1, x2, y2, z2, width, col, alpha);
        GuiRenderUtil.drawLine(camera, pose, x1, y2, z1, x1, y2, z2, width, col, alpha);
    }
}
