package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.IntArrayList;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Client-side tracker for predicting weapon reload status and managing fire mode locally before server synchronization.
 */
public class ReloadTracker {

    private static final int maxShotAge = 20;
    private static final int maxPendingAge = 60;

    @NotNull
    private static final IntArrayList shotAmounts = new IntArrayList();
    @NotNull
    private static final IntArrayList shotAges = new IntArrayList();

    private static int lastAmmo = -1;

    private static boolean reloading = false;
    private static int reloadDuration = 0;
    private static int reloadTicksLeft = 0;
    private static float previousReloadTicks = 0.0F;

    private static int pendingClipAmmo = -1;
    private static int pendingReserveAmmo = -1;
    private static int pendingAge = 0;
    private static final int modeResetTicks = 20;

    private static int fireMode = -1;
    private static int fireModeTimer = 0;

    protected ReloadTracker() {
    }

    /**
     * Executes the per-tick client reload and ammo prediction state machine.
     *
     * @param stack The currently held {@link ItemStack}.
     */
    public static void tick(@NotNull ItemStack stack) {
        if (stack.getItem() instanceof GunItem weapon) {
            syncAmmo(stack);

            for (int i = 0; i < shotAges.size(); i++) {
                shotAges.set(i, shotAges.getInt(i) + 1);
            }
            // Every age grows by one each tick and new shots enter at 0, so ages never increase
            // along the list; the oldest is always at the head. Shots unconfirmed after 20 ticks
            // are dropped.
            while (!shotAges.isEmpty() && shotAges.getInt(0) > maxShotAge) {
                shotAges.removeInt(0);
                shotAmounts.removeInt(0);
            }

            // Captured before the decrement so the progress value can interpolate between the last
            // two ticks.
            previousReloadTicks = reloadTicksLeft;
            if (reloading && --reloadTicksLeft <= 0) {
                // Runs when the countdown ends, publishing the predicted post-reload ammo.
                finishReload(weapon, stack);
            }

            // A prediction the server never confirms expires after 60 ticks and the stack's values
            // apply again.
            if (pendingClipAmmo >= 0 && ++pendingAge > maxPendingAge) {
                clearPending();
            }

            // An unconfirmed mode prediction lapses after 20 ticks.
            if (fireMode >= 0 && ++fireModeTimer > modeResetTicks) {
                fireMode = -1;
            }
        } else {
            // Holding a non-weapon discards all prediction state.
            reset();
        }
    }

    /**
     * Resets all client-side prediction trackers and fire mode timers.
     */
    public static void reset() {
        shotAmounts.clear();
        shotAges.clear();
        lastAmmo = -1;
        reloading = false;
        reloadDuration = 0;
        reloadTicksLeft = 0;
        previousReloadTicks = 0.0F;
        fireMode = -1;
        fireModeTimer = 0;
        clearPending();
    }

    /**
     * Pushes a local client-predicted shot into the active tracker queue.
     *
     * @param weapon The found {@link WeaponData}.
     */
    public static void recordShot(@NotNull GunItem weapon) {
        shotAmounts.add(weapon.getShotAmount());
        shotAges.add(0);
    }

    /**
     * Attempts to trigger a predicted client-side reload and dispatch an initialization request.
     *
     * @param minecraft The active local {@link Minecraft} client instance.
     */
    public static void tryReload(@NotNull Minecraft minecraft) {
        LocalPlayer player = minecraft.player;
        if (player != null && minecraft.screen == null && !(player.getHealth() <= 0.0F)) {
            ItemStack mainHandItem = player.getMainHandItem();
            if (mainHandItem.getItem() instanceof GunItem weapon) {
                if (reloading) {
                    return;
                }

                syncAmmo(mainHandItem);
                int clipAmmo = computeClipAmmo(mainHandItem);
                int reserveAmmo = computeReserveAmmo(mainHandItem);
                // A reload starts only with reserve ammo left and a clip below capacity.
                if (reserveAmmo > 0 && clipAmmo < weapon.getAmmoSettings(mainHandItem).getCapacity()) {
                    reloading = true;
                    // Clamped to at least 1 tick so the countdown always spans a tick before
                    // completing.
                    reloadDuration = Math.max(1, weapon.computeReloadTime(mainHandItem, clipAmmo, reserveAmmo));
                    reloadTicksLeft = reloadDuration;
                    previousReloadTicks = reloadDuration;
                    weapon.onReloadStart(minecraft, mainHandItem, clipAmmo, reserveAmmo);
                    PacketDispatcher.sendToServer(new BeginReloadPayload(player.level().getGameTime()));
                }
            }
        }
    }

    /**
     * Retrieves the predicted local client clip ammo count of the active gun.
     *
     * @return The non-negative estimated clip ammo.
     */
    // The HUD's names (WeaponUtil) for the predicted clip, the reload countdown and a local shot.
    public static int getAmmo() { return getClipAmmo(); }

    public static float getReloadTimer(float partialTick) { return getReloadProgress(partialTick); }

    public static void onFire(@NotNull GunItem weapon) { recordShot(weapon); }

    public static int getClipAmmo() {
        ItemStack stack = getHeldGun();
        if (stack == null) {
            return 0;
        } else {
            syncAmmo(stack);
            return computeClipAmmo(stack);
        }
    }

    /**
     * Checks if the predicted client clip contains ammunition.
     *
     * @return True if there is valid loaded ammo.
     */
    public static boolean hasClipAmmo() {
        return getClipAmmo() > 0;
    }

    /**
     * Queries the computed predicted local backup reserve ammo count.
     *
     * @return The non-negative estimated reserve ammunition.
     */
    public static int getReserveAmmo() {
        ItemStack stack = getHeldGun();
        if (stack == null) {
            return 0;
        } else {
            syncAmmo(stack);
            return computeReserveAmmo(stack);
        }
    }

    /**
     * Checks if a predicted client reload is actively counting down.
     *
     * @return True if reloading is in progress.
     */
    public static boolean isReloading() {
        return reloading;
    }

    /**
     * Retrieves the local predicted or server-authoritative firing mode index.
     *
     * @return The active integer fire mode mapping.
     */
    public static int getFireMode() {
        ItemStack stack = getHeldGun();
        if (stack == null) {
            return 0;
        } else {
            int currentMode = GunItem.getFireMode(stack);
            // Once the stack reports the predicted mode, the prediction is dropped so the stack
            // value wins.
            if (fireMode >= 0 && currentMode == fireMode) {
                fireMode = -1;
            }

            return fireMode >= 0 ? fireMode : currentMode;
        }
    }

    /**
     * Cycle predicts a fire mode advancement client-side and forwards the shift request to the server.
     *
     * @param weapon The active {@link WeaponData}.
     */
    public static void cycleFireMode(@NotNull GunItem weapon) {
        // Builds on the predicted mode, so repeated presses before the server answers keep
        // advancing. An empty fire mode array would divide by zero.
        fireMode = (getFireMode() + 1) % weapon.getFireModes().size();
        fireModeTimer = 0;
        PacketDispatcher.sendToServer(new SwitchFireModePayload());
    }

    /**
     * Retrieves the predicted total duration of an ongoing client reload sequence.
     *
     * @return The reload duration length.
     */
    public static float getReloadDuration() {
        return reloadDuration;
    }

    /**
     * Interpolates the local ongoing reload progress value for weapon reload animation models.
     *
     * @param partialTick The current client frame partial tick.
     * @return The animation progress interpolation scalar.
     */
    public static float getReloadProgress(float partialTick) {
        return PositionHelper.lerpFloat(reloadTicksLeft, previousReloadTicks, partialTick);
    }

    private static void syncAmmo(@NotNull ItemStack stack) {
        int currentClip = GunItem.getClipAmmo(stack);
        // -1 means not yet synced: the first read is adopted as the baseline, so no shots are
        // reconciled against it.
        if (lastAmmo == -1) {
            lastAmmo = currentClip;
        }

        int shotsNeeded;
        if (currentClip < lastAmmo) {
            shotsNeeded = lastAmmo - currentClip;

            // Removes confirmed predicted shots oldest first until the drop is covered; the loop
            // update removes the matching age so both lists stay index-aligned. A shot larger than
            // the remaining need is still removed whole, leaving shotsNeeded negative.
            for (; shotsNeeded > 0 && !shotAmounts.isEmpty(); shotAges.removeInt(0)) {
                shotsNeeded -= shotAmounts.removeInt(0);
            }
        } else if (currentClip > lastAmmo) {
            // A rise in the clip is taken as the server applying the reload. Shots fired after the
            // predicted refill explain the gap, e.g. pending clip 30 against server 28 settles 2
            // ammo of queued shots.
            if (pendingClipAmmo >= 0) {
                shotsNeeded = pendingClipAmmo - currentClip;

                for (; shotsNeeded > 0 && !shotAmounts.isEmpty(); shotAges.removeInt(0)) {
                    shotsNeeded -= shotAmounts.removeInt(0);
                }
            }

            // Any rise ends the pending prediction, even without a predicted reload.
            clearPending();
        }

        lastAmmo = currentClip;
    }

    private static void finishReload(@NotNull GunItem weapon, @NotNull ItemStack stack) {
        reloading = false;
        reloadTicksLeft = 0;
        int clipAmmo = computeClipAmmo(stack);
        int reserveAmmo = computeReserveAmmo(stack);
        if (reserveAmmo <= 0) {
            return;
        }

        // E.g. clip 3, reserve 40, capacity 30: total 43 gives pending clip 30 and reserve 13;
        // with reserve 5 it gives clip 8 and reserve 0.
        int capacity = weapon.getAmmoSettings(stack).getCapacity();
        int total = clipAmmo + reserveAmmo;
        pendingClipAmmo = Math.min(total, capacity);
        pendingReserveAmmo = Math.max(0, total - capacity);
        pendingAge = 0;
    }

    private static int computeClipAmmo(@NotNull ItemStack stack) {
        // Unconfirmed shots are subtracted from the pending or stack clip, clamped at 0; e.g.
        // pending 30 with two queued shots of 1 gives 28.
        return Math.max(0, (pendingClipAmmo >= 0 ? pendingClipAmmo : GunItem.getClipAmmo(stack)) - sumPendingShots());
    }

    private static int computeReserveAmmo(@NotNull ItemStack stack) {
        return pendingReserveAmmo >= 0 ? pendingReserveAmmo : GunItem.getReserveAmmo(stack);
    }

    private static int sumPendingShots() {
        int total = 0;
        for (int i = 0; i < shotAmounts.size(); i++) {
            total += shotAmounts.getInt(i);
        }

        return total;
    }

    private static void clearPending() {
        pendingClipAmmo = -1;
        pendingReserveAmmo = -1;
        pendingAge = 0;
    }

    @Nullable
    private static ItemStack getHeldGun() {
        LocalPlayer player = Minecraft.getInstance().player;
        if (player == null) {
            return null;
        }
        ItemStack mainHandItem = player.getMainHandItem();
        return mainHandItem.getItem() instanceof GunItem ? mainHandItem : null;
    }
}
