package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Moves the view along the points added with the command: a camera entity walks from point to
 * point at speed blocks per tick, turning from the last point's rotation to the next one's, and
 * stops after the last point (or starts over when looping). Adding a point, setting the speed,
 * resetting or clearing stops a running path first. Status lines go to a creative player outside
 * of games.
 */
@EventBusSubscriber(modid = "bf", value = Dist.CLIENT)
public class CameraController {
    public static final double DEFAULT_SPEED = 0.01;

    public boolean looping;
    @NotNull
    private final List<PositionRotation> points = new ObjectArrayList<>();
    private boolean running;
    private int pointIndex;
    private double speed = DEFAULT_SPEED;
    @Nullable
    private PositionRotation pose;
    @Nullable
    private RagdollEntity camera;

    public void start(@NotNull Minecraft minecraft, @NotNull LocalPlayer player, @NotNull ClientLevel level) {
        this.reset(minecraft, player);
        if (this.points.isEmpty()) {
            this.sendStatus(player, "No path points have been set!");
            return;
        }
        this.sendStatus(player, "Starting!");
        this.running = true;
        minecraft.options.setCameraType(CameraType.FIRST_PERSON);
        this.camera = EntityTypes.RAGDOLL.get().create(level);
        if (this.camera != null) {
            this.camera.setMode(DeathCameraMode.CINEMATIC);
            this.moveCamera();
            ParticleUtil.addToLevel(this.camera, level);
            ParticleUtil.setCameraEntity(minecraft, this.camera);
        }
    }

    /** Stops a running path and gives the view back to the player (the message, if any, tells why). */
    public void stop(@NotNull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable String message) {
        if (!this.running) return;
        this.running = false;
        if (this.camera != null) {
            this.camera.discard();
            this.camera = null;
        }
        if (player != null) {
            ParticleUtil.restoreCamera(minecraft, player);
            if (message != null) this.sendStatus(player, message);
        }
    }

    public void reset(@NotNull Minecraft minecraft, @Nullable LocalPlayer player) {
        this.stop(minecraft, player, "Resetting Path. Stopping..");
        this.pointIndex = 0;
        this.pose = this.points.isEmpty() ? null : this.points.getFirst();
        this.sendStatus(player, "Path Reset.");
    }

    public void addPoint(@NotNull Minecraft minecraft, @NotNull LocalPlayer player, @NotNull PositionRotation point) {
        this.stop(minecraft, player, "Adding new point. Stopping..");
        if (this.pose == null) this.pose = point;
        this.points.add(point);
        this.sendStatus(player, String.format("New point %s added.", this.points.size() - 1));
    }

    public void setSpeed(@NotNull Minecraft minecraft, @NotNull LocalPlayer player, double speed) {
        this.stop(minecraft, player, "Setting speed. Stopping..");
        this.speed = speed;
        this.sendStatus(player, String.format("Set speed to %s.", speed));
    }

    public void clear(@NotNull Minecraft minecraft, @Nullable LocalPlayer player) {
        this.stop(minecraft, player, "Clearing points. Stopping..");
        this.points.clear();
        this.pose = null;
        this.sendStatus(player, "Cleared all points.");
    }

    /** One step toward the current point; on reaching it the path goes on to the next one. */
    public void tick(@NotNull Minecraft minecraft) {
        if (!this.running || this.pose == null) return;
        if (minecraft.player == null || minecraft.level == null) {
            this.stop(minecraft, null, null);
            return;
        }
        final PositionRotation goal = this.points.get(this.pointIndex);
        final PositionRotation from = this.points.get(this.pointIndex == 0 ? this.points.size() - 1 : this.pointIndex - 1);
        this.pose = VectorUtil.clampedInterpolation(this.pose, goal, from, this.speed);
        this.moveCamera();
        if (this.pose.distanceToPose(goal) == 0.0 && ++this.pointIndex >= this.points.size()) {
            if (this.looping) {
                this.pointIndex = 0;
            } else {
                this.stop(minecraft, minecraft.player, "Finished Path!");
            }
        }
    }

    private void moveCamera() {
        if (this.camera != null && this.pose != null) {
            this.camera.absMoveTo(this.pose.getX(), this.pose.getY(), this.pose.getZ(), this.pose.getYaw(), this.pose.getPitch());
        }
    }

    private void sendStatus(@Nullable LocalPlayer player, @NotNull String message) {
        final ClientModManager manager = ClientModManager.getInstance();
        if (player != null && player.isCreative() && (manager == null || manager.getGame() == null)) {
            player.displayClientMessage(Component.literal(String.format("[CAM] %s", message)), false);
        }
    }

    @SubscribeEvent
    public static void onClientTick(@NotNull ClientTickEvent.Post event) {
        final ClientModManager manager = ClientModManager.getInstance();
        if (manager != null) manager.getCameraController().tick(Minecraft.getInstance());
    }
}
