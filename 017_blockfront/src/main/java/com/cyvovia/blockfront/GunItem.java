package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.challenge.GunType;

import java.util.List;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A firearm. The per-stack state (rounds loaded, fire mode, jam) lives in the stack's data
 * components; the client's aim and timing state is kept in the static fields, which the client
 * tick handlers count down. The handling values start at the defaults below.
 */
public class GunItem extends ModItem implements ClickableItem {
    // Client-side aim / timing state of the local player's held gun.
    public static boolean aiming;
    public static boolean aimed;
    public static boolean firingDisabled;
    public static int aimHoldTicks;
    public static int actionCooldown;
    public static int syncTimer;
    public static int equipTicks;
    public static int cooldown;
    public static int cooldownTicks;
    public static int fireCooldown;
    public static int buyCooldown;
    public static int muzzleFlashTicks;
    public static int shotCooldownTicks;
    public static int reloadTicks;
    public static int reloadDuration;
    public static float crouchPose;
    public static float prevCrouchPose;
    public static float sprintAmount;
    public static float prevSprintAmount;

    public float inspectDrag;
    public float prevInspectDrag;

    @NotNull
    private List<FireMode> fireModes = List.of(FireMode.SEMI);
    @Nullable
    private GunType gunType;
    private int magazineSize = 30;
    private int penetration = 1;
    private int fireDelay = 4;
    private float dryFireChance = 0.0F;
    private double range = 128.0;
    private float recoil = 1.0F;
    private float spreadFactor = 1.0F;
    private boolean primary = true;
    @NotNull
    private Vec3 barrelOffset = new Vec3(0.2, -0.1, 0.5);
    @NotNull
    private Vec3 aimBarrelOffset = new Vec3(0.0, -0.05, 0.5);
    @NotNull
    private SightConfig sightConfig = SightConfig.DEFAULT;
    @NotNull
    private FireSoundKind fireSound = FireSoundKind.RIFLE;
    @NotNull
    private FireSoundKind dryFireSound = FireSoundKind.DRY_FIRE;

    public GunItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    public static boolean isAiming() {
        return aiming;
    }

    public static int getAmmo(@NotNull ItemStack stack) {
        return stack.getOrDefault(ComponentTypes.AMMO, stack.getItem() instanceof GunItem gun ? gun.magazineSize : 0);
    }

    public static void setAmmo(@NotNull ItemStack stack, int ammo) {
        stack.set(ComponentTypes.AMMO, Math.max(0, ammo));
    }

    public static int getFireModeIndex(@NotNull ItemStack stack) {
        return stack.getOrDefault(ComponentTypes.FIRE_MODE, 0);
    }

    public static void setFireModeIndex(@NotNull ItemStack stack, int index) {
        stack.set(ComponentTypes.FIRE_MODE, index);
    }

    public static boolean isFireModeLocked(@NotNull ItemStack stack) {
        return stack.getOrDefault(ComponentTypes.FIRE_MODE_LOCKED, false);
    }

    public static boolean isJammed(@NotNull ItemStack stack) {
        return stack.getOrDefault(ComponentTypes.JAMMED, false);
    }

    /** Loaded, not jammed and not reloading: the stack can fire now. */
    public static boolean isReady(@NotNull ItemStack stack) {
        return getAmmo(stack) > 0 && !isJammed(stack) && reloadTicks <= 0;
    }

    @NotNull
    public List<FireMode> getFireModes() {
        return this.fireModes;
    }

    /** The stack-independent fire mode: the first of this gun's modes. */
    @NotNull
    public FireMode getFireMode() {
        return this.fireModes.get(0);
    }

    @Nullable
    public GunType getGunType() {
        return this.gunType;
    }

    public boolean isPrimary() {
        return this.primary;
    }

    public boolean isBusy() {
        return reloadTicks > 0;
    }

    /** Progress of the running reload from 0 to 1, or -1 when no reload runs. */
    public double getReloadProgress(float partialTick) {
        if (reloadTicks <= 0 || reloadDuration <= 0) {
            return -1.0;
        }
        return Mth.clamp((reloadDuration - reloadTicks + partialTick) / reloadDuration, 0.0F, 1.0F);
    }

    public int getMagazineSize() {
        return this.magazineSize;
    }

    public int getPenetration() {
        return this.penetration;
    }

    public int getFireDelay() {
        return this.fireDelay;
    }

    public float getDryFireChance() {
        return this.dryFireChance;
    }

    public double getRange() {
        return this.range;
    }

    public float getMaxRange() {
        return (float) this.range;
    }

    public float getRecoil() {
        return this.recoil;
    }

    public float getRecoilAmount() {
        return aiming ? this.recoil * this.sightConfig.spreadMultiplier : this.recoil;
    }

    public float getSpreadFactor() {
        return aiming ? this.spreadFactor * this.sightConfig.spreadMultiplier : this.spreadFactor;
    }

    @NotNull
    public Vec3 getBarrelOffset() {
        return this.barrelOffset;
    }

    @NotNull
    public Vec3 getAimBarrelOffset() {
        return this.aimBarrelOffset;
    }

    @NotNull
    public SightConfig getSightConfig(@NotNull ItemStack stack) {
        return this.sightConfig;
    }

    @NotNull
    public FireSoundKind getFireSound(@NotNull ItemStack stack) {
        return this.fireSound;
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getDryFireSound(@NotNull ItemStack stack) {
        return this.dryFireSound.getHolder();
    }
}
