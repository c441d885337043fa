/*
 * Creative-only tool that lets the client pick up a map effect under the crosshair, carry it along
 * the view ray, and drop it. use forwards clicks to PlacementHelper.interact, and inventoryTick
 * calls tickGrab on each client tick while the item is selected; both return early for
 * non-creative players. PlacementHelper keeps one grab in static fields: interact sets
 * linkedEntityId and linkedDistance, tickGrab moves the local effect according to the snap mode
 * read from EditorSettings, and release clears the grab and starts a short ghost outline. The
 * server hears of changes through packets sent on drop, delete, select, and before the edit screen
 * opens.
 */
package com.cyvovia.blockfront;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.Holder;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Move item which moves the selected entity
 */
public class PlacementItem extends Item {

    /**
     * Maximum reach distance from player when grabbing an entity.
     */
    public static final double MAX_REACH = 64.0;

    /**
     * Minimum distance the grabbed object can be held from the player.
     */
    public static final double MIN_DISTANCE = 1.0;

    public static final double DEFAULT_DISTANCE = 1.0;

    /**
     * Snap increment when grid-snap mode is active.
     */
    public static final double SNAP_STEP = 0.25;

    /**
     * Ticks to display the ghost outline after releasing.
     */
    public static final int RELEASE_COOLDOWN_TICKS = 10;

    public static final float MIN_SCROLL_VALUE = 0f;
    public static final float MAX_SCROLL_VALUE = 64;

    public PlacementItem(@NotNull Properties properties) {
        super(properties);
    }

    /**
     * Runs on both sides, but only the client calls interact, while both sides return success so
     * the click counts as handled. Non-creative players get pass, which leaves the item inert.
     */
    @Override
    public @NotNull InteractionResultHolder<ItemStack> use(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        final ItemStack heldItem = player.getItemInHand(hand);

        if (!player.isCreative())
            return InteractionResultHolder.pass(heldItem);

        if (level.isClientSide()) {
            PlacementHelper.interact(player);
        }

        return InteractionResultHolder.success(heldItem);
    }

    /**
     * inventoryTick is called for stacks in every slot on both sides; the guard limits the work to
     * the selected stack on the client.
     */
    @Override
    public void inventoryTick(@NotNull ItemStack stack, @NotNull Level level, @NotNull Entity entity, int slotId, boolean isSelected) {
        if (!level.isClientSide() || !isSelected)
            return;

        // Client-side grab update while the item is selected
        if (entity instanceof Player player) {

            if (!player.isCreative())
                return;

            PlacementHelper.tickGrab(player);
        }
    }

    /**
     * Client-only holder of the single active grab. All fields are static, so a client has at most
     * one grabbed effect and every method reads and writes the same state.
     */
    @OnlyIn(Dist.CLIENT)
    public static final class PlacementHelper {

        @Nullable
        private static UUID linkedEntityId = null;
        /**
         * Hold distance from the eyes along the view ray; set on grab, clamped by adjustDistance,
         * and reset to 0 by release.
         */
        private static double linkedDistance = 0.0;

        /**
         * Start position of the currently-grabbed entity, used by resetPosition.
         */
        @Nullable
        private static Vec3 grabStartPos = null;

        // Interpolation tracking
        @Nullable
        private static Vec3 previousPos = null;
        /**
         * previousPos and currentPos are the last two tick positions; both stay null from a grab
         * until the first tickGrab, and again after release.
         */
        @Nullable
        private static Vec3 currentPos = null;

        // Ghost outline shown after releasing
        @Nullable
        private static Vec3 lastReleasedPos = null;
        @NotNull
        private static SnapMode lastMode = SnapMode.NORMAL;
        /**
         * Set to RELEASE_COOLDOWN_TICKS by release and lowered by one per tickGrab call;
         * getCooldownFraction reports 0 once it reaches 0.
         */
        private static int cooldownTicks = 0;

        private PlacementHelper() {
        }

        //#region Getters

        @Nullable
        public static UUID getLinkedEntityId() {
            return linkedEntityId;
        }

        @Nullable
        public static Vec3 getGrabStartPos() {
            return grabStartPos;
        }

        @NotNull
        public static SnapMode getSnapMode() {
            // The mode lives in EditorSettings, not in this class, so release does not reset it
            // and tickGrab sees a change on its next call.
            return EditorSettings.snapModeSetting.getSnapMode();
        }

        @Nullable
        public static Vec3 getLastReleasedPos() {
            return lastReleasedPos;
        }

        @NotNull
        public static SnapMode getLastMode() {
            return lastMode;
        }

        /**
         * Returns the ghost-outline alpha factor (0–1) based on remaining cooldown ticks.
         */
        public static float getCooldownFraction(float partialTick) {
            if (cooldownTicks <= 0)
                return 0.0f;
            // Subtracting partialTick makes the fade continuous between ticks: 10 ticks left at
            // partialTick 0.5 gives 9.5 / 10 = 0.95, and 1 tick left gives 0.05; the clamp keeps
            // the result between 0 and 1.
            return Math.max(0.0f, Math.min(1.0f, (cooldownTicks - partialTick) / (float) RELEASE_COOLDOWN_TICKS));
        }

        //#region Actions

        /**
         * Cycles to the next snap mode while an entity is grabbed.
         */
        public static void cycleSnapMode() {
            // Ignored when nothing is grabbed, so the mode only changes mid-grab.
            if (linkedEntityId == null)
                return;

            // Cycle the mode — tickGrab reads getSnapMode() live each tick
            SnapMode newMode = getSnapMode().next();
            EditorSettings.snapModeSetting.setSnapMode(newMode);
            refreshHud();

            // Pitch rises with the mode's position: NORMAL 0.8, SNAP 1.1, COLLIDE 1.4,
            // SNAP_COLLIDE 1.7.
            float pitch = 0.8F + (newMode.ordinal() * 0.3F);
            playSound(SoundEvents.NOTE_BLOCK_CHIME, pitch);
        }

        /**
         * Persists the settings when the client phase is active.
         */
        private static void refreshHud() {
            // Saves only in a ClientContext2 phase; in any other phase the new mode is set in
            // EditorSettings but not written out.
            if (BlockFrontMod.getInstance().getPhase() instanceof ClientContext2 ctx) {
                SettingsIO.save(ctx);
            }
        }

        /**
         * Checks modifier keys in order: Control selects, Shift opens the editor, and a plain
         * click grabs or drops. Control wins when both Control and Shift are held.
         */
        public static void interact(@NotNull Player player) {
            if (Screen.hasControlDown()) {
                final UUID targetId;
                if (linkedEntityId != null) {
                    // While grabbing, Control selects the held effect rather than whatever the
                    // crosshair hits, and the grab stays active.
                    targetId = linkedEntityId;
                } else {
                    final MapEffect target = findTargetEntity(player);
                    if (target == null) return;
                    targetId = target.uniqueId;
                }

                PacketDispatcher.sendToServer(new SelectEntityPacket(targetId));
                playSound(SoundEvents.NOTE_BLOCK_BIT, 1.5F);
                return;
            }

            Minecraft mc = Minecraft.getInstance();
            if (Screen.hasShiftDown()) {

                final MapEffect entityToEdit;
                // release() sends no MoveEntityPacket, so the position tickGrab set locally is
                // sent to the server here first.
                if (linkedEntityId != null) {
                    // Open edit screen for the currently grabbed entity
                    final MapProfile manager = getEntityManager();
                    entityToEdit = manager != null ? manager.findEffect(linkedEntityId) : null;
                    if (currentPos != null) {
                        PacketDispatcher.sendToServer(new MoveEntityPacket(linkedEntityId, currentPos));
                    }
                    // release must come after the packet is built, because it nulls linkedEntityId
                    // and currentPos, which the packet reads.
                    release();
                } else {
                    entityToEdit = findTargetEntity(player);
                }

                if (entityToEdit == null) return;
                
                UUID entityUuid = entityToEdit.uniqueId;

                // If this entity is linked to a player template, open the override screen
                if (ClientPlayerCache.containsUuid(entityUuid)) {
                    String playerName = ClientPlayerCache.getNameByUuid(entityUuid);
                    if (playerName != null) {
                        MapEffect templateData = ClientPlayerCache.getDataByName(playerName);
                        if (templateData != null) {
                            mc.setScreen(new TemplateOverrideScreen(null, entityToEdit, templateData, playerName));
                        }
                    }
                } else {
                    mc.setScreen(new EffectEditScreen(null, entityToEdit));
                }
                playSound(SoundEvents.NOTE_BLOCK_HARP, 1.2F);
                return;
            }


            if (linkedEntityId != null) {
                // Second click: send final position to server and release
                if (currentPos != null) {
                    PacketDispatcher.sendToServer(new MoveEntityPacket(linkedEntityId, currentPos));
                }

                // If no tickGrab ran since the grab, currentPos is null, so no packet is sent and
                // release sets no ghost outline.
                release();
                playSound(SoundEvents.NOTE_BLOCK_BELL, 1.0F);
                return;
            }

            // First click: find and grab the entity under the crosshair
            final MapEffect entity = findTargetEntity(player);
            if (entity == null) {
                return;
            }

            linkedEntityId = entity.uniqueId;
            final Vec3 eyePos = player.getEyePosition(1.0F);
            // The distance is measured from the eyes to the effect's position, not to the point
            // where the ray hit it, so on the next tick the effect moves onto the view ray at that
            // distance; an effect whose position is 5 blocks away ends up 5 blocks straight ahead.
            linkedDistance = entity.position.distanceTo(eyePos);
            // Vec3 is immutable, so this keeps the position from before the grab even as tickGrab
            // assigns new vectors to entity.position.
            grabStartPos = entity.position;
            playSound(SoundEvents.NOTE_BLOCK_PLING, 1.5F);
        }

        /**
         * Takes the point linkedDistance along the view ray, applies the snap mode, and writes the
         * result to the local effect; no packet is sent here.
         */
        public static void tickGrab(@NotNull Player player) {
            // Tick down cooldown
            if (cooldownTicks > 0)
                cooldownTicks--;

            // The cooldown is counted down before this check, so the ghost outline fades even when
            // nothing is grabbed.
            if (linkedEntityId == null)
                return;

            final MapProfile manager = getEntityManager();
            if (manager == null)
                return;

            final MapEffect entity = manager.findEffect(linkedEntityId);
            if (entity == null) {
                // The effect is gone from the profile, so the grab is dropped; currentPos from the
                // last tick still places the ghost outline.
                release();
                return;
            }

            final Vec3 eyePos = player.getEyePosition(1.0F);
            final Vec3 lookDir = player.getViewVector(1.0F);
            final Vec3 freePos = eyePos.add(lookDir.scale(linkedDistance));
            // The switch covers all four SnapMode constants. SNAP_COLLIDE clips first and then
            // snaps, so a surface hit at y 64.9 gives 64.9 / 0.25 = 259.6, rounded to 260, which
            // is y 65.0.
            final Vec3 newPos = switch (getSnapMode()) {
                case NORMAL -> freePos;
                case SNAP -> snapToGrid(freePos);
                case COLLIDE -> clipToSurface(player, eyePos, freePos);
                case SNAP_COLLIDE -> snapToGrid(clipToSurface(player, eyePos, freePos));
            };

            // Update interpolation positions
            previousPos = (currentPos != null) ? currentPos : newPos;
            currentPos = newPos;

            // Apply the raw position to the entity — rendering uses interpolation
            entity.position = newPos;
        }

        /**
         * Interpolates the grabbed entity between its previous and current tick positions.
         */
        public static void interpolateGrab(float partialTick) {
            // Needs both tick positions, so it does nothing until tickGrab has run once after a
            // grab. With partialTick 0.25 the effect sits a quarter of the way from previousPos to
            // currentPos, until the next tickGrab writes the raw position again.
            if (linkedEntityId == null || previousPos == null || currentPos == null)
                return;

            final MapProfile manager = getEntityManager();
            if (manager == null)
                return;

            final MapEffect entity = manager.findEffect(linkedEntityId);
            if (entity == null)
                return;

            entity.position = previousPos.lerp(currentPos, partialTick);
        }

        @NotNull
        private static Vec3 snapToGrid(@NotNull Vec3 pos) {
            // Rounds each axis to the nearest multiple of SNAP_STEP: x 1.13 gives 1.13 / 0.25 =
            // 4.52, rounded to 5, times 0.25 = 1.25.
            return new Vec3(
                    Math.round(pos.x / SNAP_STEP) * SNAP_STEP,
                    Math.round(pos.y / SNAP_STEP) * SNAP_STEP,
                    Math.round(pos.z / SNAP_STEP) * SNAP_STEP);
        }

        /**
         * Performs a block raycast from the player's eye to the intended free position.
         * If a block is hit, returns that hit location so the entity rests flush against
         * the surface; otherwise returns the free position unchanged.
         */
        @NotNull
        private static Vec3 clipToSurface(@NotNull Player player, @NotNull Vec3 eyePos, @NotNull Vec3 freePos) {
            // OUTLINE tests against block outline shapes and Fluid.NONE lets the ray pass through
            // fluids.
            final BlockHitResult hit = player.level().clip(
                    new ClipContext(eyePos, freePos, ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, player));

            if (hit.getType() == HitResult.Type.MISS)
                return freePos;

            return hit.getLocation();
        }

        /**
         * Changes the hold distance, clamped between {@link #MIN_DISTANCE} and {@link #MAX_REACH}.
         *
         * @param delta amount added to the current distance.
         */
        public static void adjustDistance(double delta) {
            if (linkedEntityId == null)
                return;

            // Clamped to the range 1 to 64: at 10 blocks a delta of 60 gives 64. The pitch then
            // falls from 2.0 at MIN_DISTANCE to 1.0 at MAX_REACH; at 32.5 blocks it is 2.0 - 31.5
            // / 63 = 1.5.
            linkedDistance = Math.max(MIN_DISTANCE, Math.min(MAX_REACH, linkedDistance + delta));
            float pitch = 2.0F - (float) ((linkedDistance - MIN_DISTANCE) / (MAX_REACH - MIN_DISTANCE));
            playSound(SoundEvents.UI_BUTTON_CLICK, pitch);
        }

        /**
         * Asks the server to remove the held effect and ends the grab here; the local effect is
         * not removed in this method, and release still places the ghost outline at the last
         * position.
         */
        public static void deleteLinked() {
            if (linkedEntityId == null)
                return;

            PacketDispatcher.sendToServer(new RemoveEntityPacket(linkedEntityId));
            release();
            playSound(SoundEvents.NOTE_BLOCK_BASS, 0.5F);
        }

        public static void resetPosition() {
            // Needs a recorded start position. The local effect is put back and the grab ends,
            // with no packet sent.
            if (linkedEntityId == null || grabStartPos == null)
                return;

            // Reset position locally
            final MapProfile manager = getEntityManager();
            if (manager != null) {
                final MapEffect entity = manager.findEffect(linkedEntityId);
                if (entity != null) {
                    entity.position = grabStartPos;
                }
            }

            release();
            playSound(SoundEvents.NOTE_BLOCK_BASS, 0.7F);
        }

        //#region Helpers

        /**
         * Releases the current grab, sets up the ghost outline, and starts cooldown.
         */
        private static void release() {
            // The ghost is set up only if tickGrab ran at least once during this grab. lastMode is
            // captured before the fields are cleared.
            if (currentPos != null) {
                lastReleasedPos = currentPos;
                lastMode = getSnapMode();
                cooldownTicks = RELEASE_COOLDOWN_TICKS;
            }
            linkedEntityId = null;
            grabStartPos = null;
            linkedDistance = 0.0;
            previousPos = null;
            currentPos = null;
        }

        @Nullable
        private static MapEffect findTargetEntity(@NotNull Player player) {
            final MapProfile manager = getEntityManager();
            if (manager == null) return null;

            final Vec3 eyePos = player.getEyePosition(1.0F);
            final Vec3 lookDir = player.getViewVector(1.0F);
            final Vec3 endPos = eyePos.add(lookDir.scale(MAX_REACH));
            MapEffect closest = null;
            double closestDist = Double.MAX_VALUE;

            for (MapEffect entity : manager.getActiveEffects()) {
                final AABB aabb = entity.getBounds();
                final Optional<Vec3> clip = aabb.clip(eyePos, endPos);
                if (clip.isEmpty())
                    continue;

                // Squared distances keep the same order without a square root; on a tie the first
                // effect in iteration order wins.
                final double dist = clip.get().distanceToSqr(eyePos);
                if (dist < closestDist) {
                    closestDist = dist;
                    closest = entity;
                }
            }

            return closest;
        }

        private static void playSound(@NotNull Holder<SoundEvent> sound, float pitch) {
            final Minecraft mc = Minecraft.getInstance();
            // forUI sounds are not placed in the world, so they play the same wherever the effect
            // is.
            mc.getSoundManager().play(SimpleSoundInstance.forUI(sound, pitch));
        }

        @Nullable
        private static MapProfile getEntityManager() {
            // Returns null outside a ClientContext2 phase or when no game is loaded; each caller
            // in this class treats null as nothing to do.
            if (BlockFrontMod.getInstance().getPhase() instanceof ClientContext2 ctx) {
                final Game game = ctx.getGame();
                if (game == null) return null;
                return game.getMapProfile();
            }
            return null;
        }
    }

    /**
     * The order of the constants sets the cycle used by next and the pitch in cycleSnapMode, so
     * reordering them changes both.
     */
    public enum SnapMode implements SettingsKeyed {
        NORMAL("Normal", 0xFFFFFFFF, "normal"),
        SNAP("Snap (0.25)", 0xFFFFD040, "snap"),
        COLLIDE("Collide", 0xFF40D0FF, "collide"),
        SNAP_COLLIDE("Snap + Collide", 0xFF80FF80, "snap_collide");

        @NotNull
        private final String displayName;
        private final int displayColor;
        @NotNull
        private final String settingsKey;

        SnapMode(@NotNull String displayName, int displayColor, @NotNull String settingsKey) {
            this.displayName = displayName;
            this.displayColor = displayColor;
            this.settingsKey = settingsKey;
        }

        @NotNull
        public String displayName() {
            return this.displayName;
        }

        public int displayColor() {
            return this.displayColor;
        }

        @Override
        @NotNull
        public String getSettingsKey() {
            return this.settingsKey;
        }

        @NotNull
        public SnapMode next() {
            SnapMode[] values = values();
            // Wraps to the first constant: SNAP_COLLIDE, ordinal 3, gives (3 + 1) % 4 = 0, which
            // is NORMAL.
            return values[(ordinal() + 1) % values.length];
        }
    }
}
