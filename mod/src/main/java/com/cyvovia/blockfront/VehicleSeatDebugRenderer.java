/*
 * While the debug screen is open, draws the line markers from EffectTicker.emitters. For each
 * Vehicle among the rendered entities, it also draws 16-unit billboard icons at its seat anchors,
 * attachments and seat markers. Each point is a vehicle-local offset rotated about Y by the
 * vehicle's yaw and added to the vehicle's position. Seat anchors and attachments rotate through
 * the shared offset vector. Seat markers use their own sine and cosine rotation, shifted by 90
 * degrees. The component lists are untyped and cast entry by entry, so an element of the wrong
 * type throws ClassCastException.
 */
package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Random;

import javax.annotation.Nonnull;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.jetbrains.annotations.NotNull;
import org.joml.Vector3f;

/**
 * Debug overlay renderer, active while the F3 debug overlay is open.
 * Renders:
 * <ul>
 *   <li>Line markers from {@link EffectTicker#emitters}</li>
 *   <li>Seat anchor icons of each vehicle</li>
 *   <li>Attachment icons of each vehicle</li>
 *   <li>Seat marker icons of each vehicle</li>
 * </ul>
 */
public class VehicleSeatDebugRenderer implements WorldRenderHook {
    @Nonnull
    private static final ResourceLocation SEAT_TEXTURE = ModResources.bfLocation("textures/misc/debug/vehicle_seat.png");
    private static final int SEAT_RADIUS = 3;
    @NotNull
    private final Vector3f offset = new Vector3f();

    @Override
    public void render(@NotNull RenderLevelStageEvent event, @NotNull Minecraft minecraft,
                       @NotNull ClientModManager mgr, @NotNull ClientLevel level,
                       @NotNull ClientContext ctx, @NotNull PoseStack pose,
                       @NotNull Frustum frustum, @NotNull GuiGraphics graphics,
                       MultiBufferSource.BufferSource bufferSource, @NotNull Font font,
                       @NotNull Camera camera, @NotNull Iterable<Entity> entities,
                       @NotNull Random random, float deltaTime) {
        if (!minecraft.getDebugOverlay().showDebugScreen()) return;

        for (final LineMarker marker : EffectTicker.emitters) {
            // Drawn at width 3 with each marker's own colour and alpha, whether or not any
            // vehicles are present.
            GuiRenderUtil.drawLine(camera, pose,
                    marker.getStart(), marker.getEnd(),
                    3.0f, marker.getColor(), marker.getAlpha());
        }

        for (final Entity entity : entities) {
            if (!(entity instanceof Vehicle vehicle)) continue;
            final float yaw = vehicle.getYRot();
            final Vec3 center = vehicle.position();
            final ModComponent component = vehicle.getModComponent();
            // Yaw is negated and converted to radians for rotateY, so a yaw of 90 gives about
            // -1.571.
            final float modelYaw = -yaw * Mth.DEG_TO_RAD;

            for (final Object entry : component.seatAnchors) {
                final SeatAnchor anchor = (SeatAnchor) entry;
                // The anchor's base offset is rotated by the yaw and added to the vehicle's
                // centre.
                offset.set(anchor.baseOffset).rotateY(modelYaw);
                var px = center.x + offset.x;
                var py = center.y + offset.y;
                var pz = center.z + offset.z;

                // set overwrites the scratch vector, so the first rotated offset must be added
                // before this line.
                offset.set(anchor.offset).rotateY(modelYaw);
                px += offset.x;
                py += offset.y;
                pz += offset.z;

                GuiRenderUtil.drawBillboard(pose, camera, graphics, SEAT_TEXTURE,
                        px, py, pz, 16, 16, 1.0f, false);
            }

            for (final Object entry : component.attachments) {
                final Attachment attachment = (Attachment) entry;
                offset.set(attachment.offset).rotateY(modelYaw);
                final double wx = center.x + offset.x;
                final double wy = center.y + offset.y;
                final double wz = center.z + offset.z;

                GuiRenderUtil.drawBillboard(pose, camera, graphics, attachment.getIcon(),
                        wx, wy, wz, 16, 16, 1.0f, false);
            }

            for (final Object entry : component.emitters) {
                final SeatMarker marker = (SeatMarker) entry;
                // Uses yaw + 90 instead of the negated yaw alone. Example: yaw 0 gives rad -π/2,
                // with cos 0 and sin -1, so local (1, y, 0) maps to x 0 and z 1.
                final float rad = -(yaw + 90f) * Mth.DEG_TO_RAD;
                final float csY = Mth.cos(rad);
                final float snY = Mth.sin(rad);
                final Vec3 l = marker.position;
                final double wx2 = l.x * csY + l.z * snY;
                final double wz2 = l.z * csY - l.x * snY;

                // The marker's height is added as it is, without rotation.
                GuiRenderUtil.drawBillboard(pose, camera, graphics, marker.getIcon(),
                        center.x + wx2, center.y + l.y, center.z + wz2, 16, 16, 1.0f, false);
            }
        }
    }
}
