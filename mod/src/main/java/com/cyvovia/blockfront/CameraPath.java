package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * The CameraPath class manages camera movement along a defined path of spawn points.
 * It handles point interpolation, looping, and camera state management.
 */
public class CameraPath {

    // Default speed constant for camera movement
    public static final double DEFAULT_SPEED = 0.009999999776482582;

    // List of spawn points defining the camera's path
    @Nonnull
    public List<SpawnPoint> points;

    // State flag indicating if the camera path is currently active
    public boolean running;

    // Flag determining if the path should loop continuously
    public boolean loop;

    // Current camera position along the path
    @Nullable
    public SpawnPoint target;

    // Camera position of the previous tick, used for interpolation
    @Nullable
    public SpawnPoint previous;

    // Index of the current point in the points list
    public int pointIndex;

    // Movement speed along the path
    public double speed;

    // Tick countdown until the level renderer is reloaded
    public int framesUntilRefresh;

    // The entity representing the camera in the game world
    @Nullable
    public CutsceneCamera cameraEntity;

    /**
     * Constructs a new CameraPath with default values.
     */
    public CameraPath() {
        this.points = new ObjectArrayList<>();
        this.running = false;
        this.loop = false;
        this.pointIndex = 0;
        this.speed = DEFAULT_SPEED;
        // The countdown is checked with a post-decrement, so the renderer reload fires once, on
        // the sixth advance after a start. Starting again sets it back to 5.
        this.framesUntilRefresh = 5;
    }

    /**
     * Loads a path from a PointPath configuration and starts movement.
     *
     * @param newPointPath The PointPath containing the new path configuration
     */
    public void load(@Nonnull PointPath newPointPath) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        assert level != null;
        LocalPlayer player = minecraft.f_91074_;
        assert player != null;

        // Stop current path and clear existing points
        this.stop(minecraft, player);
        // The old list is cleared before the reference is swapped. The new path's points are
        // copied, so later add and clear calls leave the path's own list as it is.
        this.points.clear();

        // Load new path configuration and start movement
        this.points = new ObjectArrayList<>(newPointPath.points);
        this.speed = newPointPath.speed;

        // start resets to point 0 and reports an empty path instead of running.
        this.start(minecraft, player, level);
    }

    /**
     * Updates the camera position and state for the current game tick.
     * Handles path movement and camera reset if necessary.
     *
     * @param minecraft Minecraft game instance
     * @param player The player controlling the camera, or null for non-player state
     */
    public void tick(@Nonnull Minecraft minecraft, @Nullable LocalPlayer player) {
        // Handle non-player state
        if (player == null) {
            // Without a player the path stops, and any remaining points are reset and dropped, so
            // nothing carries over once a player exists again.
            this.stopWithMessage(minecraft, null,"No World/Player");

            if (!this.points.isEmpty()) {
                this.reset(minecraft, null);
                this.clear(minecraft, null);
            }

            return;
        }

        // Handle active path movement or camera reset
        if (this.running) {
            this.advance(minecraft, player);
        } else {
            // stopWithMessage switches the view back only when it has both a player and a message.
            // This idle branch restores the view after silent stops, and it runs on every tick.
            if (this.cameraEntity != null && this.cameraEntity.m_6084_()) {
                this.cameraEntity.m_146870_();
            }
            if (minecraft.m_91288_() != player) {
                minecraft.m_91118_(player);
            }
        }
    }

    /**
     * Renders the camera path with interpolation for smooth movement.
     *
     * @param minecraft The Minecraft instance
     * @param level The current client level
     * @param partialTicks The partial tick time for smooth interpolation
     */
    public void renderPath(@Nonnull Minecraft minecraft, @Nonnull ClientLevel level, float partialTicks) {
        if (!this.running) {
            return;
        }

        // running is set only after a reset and a non-empty check, so target and previous are both
        // set here.
        Vec3 interpolatedPosition = VectorUtil.lerpPosition(this.target, this.previous, partialTicks);
        float interpolatedYaw = VectorUtil.lerpFloat(this.target.rotation.f_82471_, this.previous.rotation.f_82471_, partialTicks);
        float interpolatedPitch = VectorUtil.lerpFloat(this.target.rotation.f_82470_, this.previous.rotation.f_82470_, partialTicks);

        // The SpawnPoint only carries coordinates here. Rotation is passed separately as pitch
        // then yaw.
        this.applyCameraPosition(minecraft, level, new SpawnPoint(interpolatedPosition.f_82479_, interpolatedPosition.f_82480_, interpolatedPosition.f_82481_), interpolatedPitch, interpolatedYaw);
    }

    /**
     * Adds a new point to the camera path.
     *
     * @param minecraft The Minecraft instance
     * @param player The player adding the point
     * @param point The new spawn point to add to the path
     */
    public void addPoint(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull SpawnPoint point) {
        // Only the first point ever added sets target and previous. Later points leave the current
        // position unchanged.
        this.stopWithMessage(minecraft, player,"Adding new point. Stopping..");

        if (this.target == null) {
            this.previous = point;
            this.target = point;
        }

        this.points.add(point);
        // The reported number is the new point's index, so the first point is 0.
        this.sendStatus(player, String.format("New point %s added.", this.points.size() - 1));
    }

    /**
     * Removes all points from the camera path.
     *
     * @param minecraft The Minecraft instance
     * @param player The player clearing the path
     */
    public void clear(@Nonnull Minecraft minecraft, @Nullable LocalPlayer player) {
        this.stopWithMessage(minecraft, player,"Clearing points. Stopping..");
        this.points.clear();
        this.sendStatus(player, "Cleared all points.");
    }

    /**
     * Sets the movement speed for the camera path.
     *
     * @param minecraft The Minecraft instance
     * @param player The player setting the speed
     * @param speed The new movement speed
     */
    public void setSpeed(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, double speed) {
        this.stopWithMessage(minecraft, player,"Setting speed. Stopping..");
        this.speed = speed;
        this.sendStatus(minecraft.f_91074_, String.format("Set speed to %s.", speed));
    }

    /**
     * Resets the camera path to its starting position.
     *
     * @param minecraft The Minecraft instance
     * @param player The player resetting the path
     */
    public void reset(Minecraft minecraft, @Nullable LocalPlayer player) {
        this.stopWithMessage(minecraft, player,"Resetting Path. Stopping..");
        this.pointIndex = 0;
        if (!this.points.isEmpty()) {
            // With no points, target and previous keep their old values.
            this.target = this.previous = this.points.get(0);
        }
        this.sendStatus(minecraft.f_91074_, "Path Reset.");
    }

    /**
     * Advances the camera along the path.
     *
     * @param minecraft The Minecraft instance
     * @param player The player controlling the camera
     */
    public void advance(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player) {
        // Both lookups index points with pointIndex. At index 0 the previous point is the last
        // one, so the first segment starts from the end of the path.
        SpawnPoint previousPoint = this.getPreviousPoint();
        SpawnPoint currentPoint = this.getCurrentPoint();

        if (this.target != null && previousPoint != null && currentPoint != null) {
            this.previous = this.target;
            // previous keeps last tick's position for render interpolation, while target steps
            // toward the current point by speed.
            this.target = VectorUtil.clampedInterpolation(this.target, currentPoint, this.getPreviousPoint(), this.speed);

            // Only an exact distance of zero moves on to the next point, so the interpolation must
            // land exactly on the point.
            if (this.target.distanceTo(currentPoint) == 0.0) {
                this.advancePoint(minecraft, player);
            }
        }

        // Force the first-person camera while the path is running
        Options options = minecraft.f_91066_;
        // This is re-applied every tick while the path runs, so a view change during the path is
        // overridden.
        if (!options.m_92176_().m_90612_()) {
            options.m_92157_(CameraType.FIRST_PERSON);
        }

        // Reload the level renderer once the countdown runs out
        if (this.framesUntilRefresh-- == 0) {
            minecraft.f_91060_.m_109818_();
        }
    }

    /**
     * Gets or creates the camera entity for rendering.
     *
     * @param level The current client level instance
     * @return The camera entity
     */
    private CutsceneCamera getOrCreateCameraEntity(@Nonnull ClientLevel level) {
        // A new entity is made when none exists or the check on the current one fails. The
        // creation call may return null, and setup is skipped in that case.
        if (this.cameraEntity == null || !this.cameraEntity.m_6084_()) {
            this.cameraEntity = ModEntities.CUTSCENE_CAMERA.get().m_20615_(level);

            if (this.cameraEntity != null) {
                this.cameraEntity.markAssigned();
                EffectHelper.applyDefaults(this.cameraEntity, level);
            }
        }
        return this.cameraEntity;
    }

    /**
     * Starts the camera path movement.
     *
     * @param minecraft The Minecraft instance
     * @param player The player controlling the camera
     * @param level The current client level instance
     */
    public void start(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel level) {
        this.startInternal(minecraft, player, level, this.loop, null);
    }

    /**
     * Starts the camera path movement with custom points, overriding any existing points.
     *
     * @param minecraft The Minecraft instance
     * @param player The player controlling the camera
     * @param level The current client level instance
     * @param newPoints The new list of spawn points to use
     */
    public void startWithPoints(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, @Nonnull List<SpawnPoint> newPoints) {
        this.startInternal(minecraft, player, level, this.loop, newPoints);
    }

    /**
     * Internal method for starting the camera path movement, handling optional point replacement.
     *
     * @param minecraft The Minecraft instance
     * @param player The player controlling the camera
     * @param level The current client level instance
     * @param loop Whether the path should loop
     * @param newPoints Optional new points to replace existing ones, or null to keep existing
     */
    public void startInternal(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player, @Nonnull ClientLevel level, boolean loop, List<SpawnPoint> newPoints) {
        // Initialize basic state
        this.loop = loop;
        // The countdown is set before the reset, so every start schedules one renderer reload,
        // even when the path turns out empty.
        this.framesUntilRefresh = 5;

        // Reset path state
        this.reset(minecraft, player);

        // Handle point replacement if provided
        if (newPoints != null && !newPoints.isEmpty()) {
            this.points.clear();
            this.target = null;
            // Each added point calls stopWithMessage, which returns at once here because running
            // is still false after the reset.
            newPoints.forEach(point -> this.addPoint(minecraft, player, point));
        }

        // Check if we have any points to traverse
        if (this.points.isEmpty()) {
            this.sendStatus(minecraft.f_91074_, "No path points have been set!");
            return;
        }

        // Start the camera movement
        this.sendStatus(minecraft.f_91074_,"Starting!");
        // This is the only place running becomes true, and only after the empty check. Code that
        // runs while it is true relies on points being non-empty.
        this.running = true;

        // Initial camera position based on the starting point
        this.applyCameraPosition(minecraft, level, this.target, this.target.rotation.f_82470_, this.target.rotation.f_82471_);
    }

    /**
     * Applies a new position and rotation to the camera entity if it is the active cutscene
     * camera, otherwise switches the view to the cutscene camera.
     *
     * @param minecraft The Minecraft instance to access game state.
     * @param level The client level where the camera entity is located.
     * @param position The target spawn point where the camera should be moved.
     * @param rotX The desired pitch rotation of the camera.
     * @param rotY The desired yaw rotation of the camera.
     */
    private void applyCameraPosition(@Nonnull Minecraft minecraft,
                                     @Nonnull ClientLevel level,
                                     @Nonnull SpawnPoint position,
                                     double rotX,
                                     double rotY) {
        // If the active entity is not the camera, this call only switches the view to it. The
        // position is applied from the next call onward.
        Entity activeEntity = minecraft.f_91063_.m_109153_().m_90592_();
        if (activeEntity instanceof CutsceneCamera) {
            activeEntity.m_19890_(position.getX(), position.getY(), position.getZ(), (float) rotY, (float) rotX);
        } else {
            minecraft.m_91118_(this.getOrCreateCameraEntity(level));
        }
    }

    /**
     * Stops the camera path movement without providing a status message.
     *
     * @param minecraft The Minecraft instance
     * @param player The player controlling the camera
     */
    public void stop(@Nonnull Minecraft minecraft, @Nullable LocalPlayer player) {
        this.stopWithMessage(minecraft, player, null);
    }

    /**
     * Stops the camera path movement silently by calling the stopWithMessage method 
     * with a null message.
     *
     * @param minecraft The Minecraft instance
     */
    public void stopSilently(@Nonnull Minecraft minecraft) {
        this.stopWithMessage(minecraft,null,null);
    }

    /**
     * Stops the camera path movement. With a player and a message, the message is sent
     * and the view is switched back to the player.
     *
     * @param minecraft The Minecraft instance
     * @param player The player controlling the camera
     * @param message The status message to display (can be null for silent stops)
     */
    public void stopWithMessage(@Nonnull Minecraft minecraft, @Nullable LocalPlayer player, @Nullable String message) {
        // Stopping when not running does nothing, so repeated stops send no second message.
        if (!this.running) {
            return;
        }

        this.running = false;
        if (player != null) {
            // The message and the view switch happen only outside a client game and only when a
            // message is given. stop and stopSilently therefore never switch the view.
            if (GameManager.getInstance().getClientGame() == null) {
                if (message != null) {
                    this.sendStatus(player, message);
                    minecraft.m_91118_(player);
                }
            }
        }
    }

    /**
     * Gets the current target point in the path.
     *
     * @return The current target spawn point
     */
    public SpawnPoint getCurrentPoint() {
        return this.points.get(this.pointIndex);
    }

    /**
     * Gets the previous point in the path.
     *
     * @return The previous spawn point
     */
    public SpawnPoint getPreviousPoint() {
        // Index 0 wraps to the last point. On a single-point path, both lookups return the same
        // point.
        if (this.pointIndex <= 0) {
            return this.points.get(this.points.size() - 1);
        } else {
            return this.points.get(this.pointIndex - 1);
        }
    }

    /**
     * Advances to the next point in the path.
     *
     * @param minecraft The Minecraft instance
     * @param player The player controlling the camera
     */
    public void advancePoint(@Nonnull Minecraft minecraft, @Nonnull LocalPlayer player) {
        ++this.pointIndex;
        // Without loop, the index stays one past the end. The path stops here, so advance does not
        // run again until a start resets the index to 0.
        if (this.pointIndex >= this.points.size()) {
            if (this.loop) {
                this.pointIndex = 0;
            } else {
                this.stopWithMessage(minecraft, player,"Finished Path!");
            }
        }

    }

    /**
     * Sends a status message to the player if conditions are met.
     *  - The player is not null
     *  - There's no active client game
     *  - The player has creative mode permissions
     *
     * @param player The player to send the message to
     * @param message The message to send
     */
    private void sendStatus(@Nullable LocalPlayer player, @Nonnull String message) {
        // All three conditions must hold. Otherwise the message is dropped silently.
        if (player != null) {
            if (GameManager.getInstance().getClientGame() == null) {
                if (player.m_7500_()) {
                    player.m_213846_(Component.m_237113_(String.format("[CAM] %s", message)));
                }
            }
        }
    }
}
