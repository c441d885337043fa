package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.challenge.GunType;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * A firearm. The per-stack state (rounds loaded, fire mode, jam) lives in the stack's data
 * components; the client's aim and timing state is kept in the static fields, which the client
 * tick handlers count down. The handling values are the gun's {@link GunDefinition}, registered
 * in {@link GunDefinitions} under the item's id (bf:&lt;name&gt;); a gun without one uses
 * {@link GunDefinition#DEFAULT}.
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

    // Held input of the local player's gun; the weapon state handler clears it while input is restricted.
    public static boolean fireHeld;
    public static boolean reloadHeld;
    public static boolean modeHeld;
    public static boolean inspectHeld;
    public static boolean meleeHeld;

    /** Builds the HUD's detail widget for this gun: the ammo counter unless set (the flamethrowers set theirs). */
    @NotNull
    private EffectFactories.EffectFactory statusFactory = EffectFactories.bulletFactory;
    /** Game time at which this gun was last taken up (its timing restarts from there). */
    private long readySince;
    public float inspectDrag;
    public float prevInspectDrag;

    public GunItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    /** This gun's data: looked up on each call, so a reload of the gun files takes effect at once. */
    @NotNull
    public GunDefinition getDefinition() {
        GunDefinition definition = GunDefinitions.find(ResourceLocations.bfLocation(this.getName()));
        return definition != null ? definition : GunDefinition.DEFAULT;
    }

    /** The weapon id of the gun's kind (a {@link WeaponIds} value, the definition's model). */
    @NotNull
    public ResourceLocation getWeaponId() {
        return this.getDefinition().getModel();
    }

    public static boolean isAiming() {
        return aiming;
    }

    public static int getAmmo(@NotNull ItemStack stack) {
        return stack.getOrDefault(ComponentTypes.AMMO, stack.getItem() instanceof GunItem gun ? gun.getMagazineSize() : 0);
    }

    public static void setAmmo(@NotNull ItemStack stack, int ammo) {
        stack.set(ComponentTypes.AMMO, Math.max(0, ammo));
    }

    /** The rounds the stack carries beyond its magazine: a fresh stack carries its gun's full reserve. */
    public static int getReserveAmmo(@NotNull ItemStack stack) {
        return stack.getOrDefault(ComponentTypes.RESERVE_AMMO, stack.getItem() instanceof GunItem gun ? gun.getDefinition().getReserve() : 0);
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

    /** The 012 payloads' name for {@link #isFireModeLocked}. */
    public static boolean isSwitchLocked(@NotNull ItemStack stack) { return isFireModeLocked(stack); }

    /** The reload lock the dry-fire payload asks for: a reload of this stack running on the server, or a jam (017's copy asks isJammed). */
    public static boolean isReloading(@NotNull ItemStack stack) { return isJammed(stack) || BeginReloadPayload.isReloading(stack); }

    /** Loaded, not jammed and not reloading: the stack can fire now. */
    public static boolean isReady(@NotNull ItemStack stack) {
        return getAmmo(stack) > 0 && !isJammed(stack) && reloadTicks <= 0;
    }

    @NotNull
    public List<FireMode> getFireModes() {
        return this.getDefinition().getFireModes();
    }

    /** The stack-independent fire mode: the first of this gun's modes. */
    @NotNull
    public FireMode getFireMode() {
        return this.getFireModes().get(0);
    }

    @NotNull
    public GunType getGunType() {
        return this.getDefinition().getGunType();
    }

    public boolean isPrimary() {
        return this.getDefinition().isPrimary();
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
        return this.getDefinition().getMagazineSize();
    }

    /** The gun's reload sound ("item.gun.NAME.reload" for the gun "gun_NAME"), or null when it has none. */
    @Nullable
    public SoundEvent getReloadSound(@NotNull ItemStack stack) {
        DeferredHolder<SoundEvent, SoundEvent> holder = Sounds.registeredSoundsByKey.get(
                ResourceLocations.bfLocation("item.gun." + this.getName().replaceFirst("^gun_", "") + ".reload").toString());
        return holder != null ? holder.get() : null;
    }

    /** The gun's inspect sound ("item.gun.NAME.inspect"), or null when it has none. */
    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getInspectSound(@NotNull ItemStack stack) {
        return Sounds.registeredSoundsByKey.get(
                ResourceLocations.bfLocation("item.gun." + this.getName().replaceFirst("^gun_", "") + ".inspect").toString());
    }

    /** The magazine size for this stack (the gun's definition decides it). */
    public int getMagazineSize(@NotNull ItemStack stack) {
        return this.getMagazineSize();
    }

    public int getPenetration() {
        return this.getDefinition().getPenetration();
    }

    public int getFireDelay() {
        return this.getDefinition().getFireDelay();
    }

    public float getDryFireChance() {
        return this.getDefinition().getDryFireChance();
    }

    public double getRange() {
        return this.getDefinition().getRange();
    }

    public float getMaxRange() {
        return (float) this.getRange();
    }

    public float getRecoil() {
        return this.getDefinition().getRecoil();
    }

    public float getRecoilAmount() {
        float recoil = this.getRecoil();
        return aiming ? recoil * this.getDefinition().getSight().spreadMultiplier : recoil;
    }

    public float getSpreadFactor() {
        float spread = this.getDefinition().getSpread();
        return aiming ? spread * this.getDefinition().getSight().spreadMultiplier : spread;
    }

    @NotNull
    public Vec3 getBarrelOffset() {
        return this.getDefinition().getBarrelOffset();
    }

    @NotNull
    public Vec3 getAimBarrelOffset() {
        return this.getDefinition().getAimBarrelOffset();
    }

    @NotNull
    public SightConfig getSightConfig(@NotNull ItemStack stack) {
        return this.getDefinition().getSight();
    }

    /** Whether the stack is a gun whose sight carries a scope (it names a scope overlay). */
    public static boolean isScopeEquipped(@NotNull ItemStack stack) {
        return stack.getItem() instanceof GunItem gun && gun.getSightConfig(stack).scope != null;
    }

    /** The stack's sight (see {@link #getSightConfig}) as the 012 render layers read it. */
    @NotNull
    public SightProperties getSightProperties(@NotNull ItemStack stack) {
        SightConfig sight = this.getSightConfig(stack);
        return new SightProperties(sight.allowAim, sight.zoom, sight.zoomSpeed, sight.scope, sight.renderCrosshair).setScale(sight.spreadMultiplier);
    }

    /** The stack's sight (see {@link #getSightConfig}) as the 014 camera and renderers read it. */
    @NotNull
    public Sight getSight(@NotNull ItemStack stack) {
        SightConfig sight = this.getSightConfig(stack);
        return new Sight(sight.allowAim, sight.zoom, sight.zoomSpeed, sight.scope, sight.renderCrosshair);
    }

    /** The stack's sight (see {@link #getSightConfig}) as the 019 renderers read it. */
    @NotNull
    public SightSettings getSightSettings(@NotNull ItemStack stack) {
        SightConfig sight = this.getSightConfig(stack);
        return new SightSettings(sight.allowAim, sight.zoom, sight.zoomSpeed, sight.scope, sight.renderCrosshair);
    }

    @NotNull
    public FireSoundKind getFireSound(@NotNull ItemStack stack) {
        return this.getDefinition().getSoundSet();
    }

    @Nullable
    public DeferredHolder<SoundEvent, SoundEvent> getDryFireSound(@NotNull ItemStack stack) {
        return this.getDefinition().getDryFireSound().getHolder();
    }

    /** Aim-down-sights speed: the share of the way to full aim gained per tick. */
    public float getAdsSpeed() {
        return this.getDefinition().getAdsSpeed();
    }

    @NotNull
    public ScopeType getScope() {
        return this.getDefinition().getScope();
    }

    /** The gun's main shot (the first of its shots). */
    @NotNull
    public ShotData getShotData() {
        return this.getDefinition().getShots().get(0);
    }

    @NotNull
    public FlashLight getFlashLight() {
        return this.getDefinition().getFlashLight();
    }

    @NotNull
    public ImpactEffect getImpactEffect() {
        return this.getDefinition().getImpactEffect();
    }

    @NotNull
    public AttachmentType getAttachment() {
        return this.getDefinition().getAttachment();
    }

    /** The tracer kind every shot shows, or -1: then a shot shows a tracer with {@link #getTracerChance()}. */
    public int getTracerType() {
        return this.getDefinition().getTracerType();
    }

    public float getTracerChance() {
        return this.getDefinition().getTracerChance();
    }

    public boolean hasInfiniteAmmo() {
        return this.getDefinition().hasInfiniteAmmo();
    }

    public boolean hasBulletBones() {
        return this.getDefinition().hasBulletBones();
    }

    public boolean isBulletsHidden() {
        return this.getDefinition().isBulletsHidden();
    }

    public boolean isCountingDown() {
        return this.getDefinition().isCountingDown();
    }

    @NotNull
    public Vector3f getMagazineOffset() {
        Vec3 offset = this.getDefinition().getMagazineOffset();
        return new Vector3f((float) offset.x, (float) offset.y, (float) offset.z);
    }

    public boolean hasMuzzleParticles() {
        return this.getDefinition().hasMuzzleParticles();
    }

    public boolean hasLayeredSounds() {
        return this.getDefinition().hasLayeredSounds();
    }

    public boolean canDeploy() {
        return this.getDefinition().canDeploy();
    }

    public float getRaiseSpeed() {
        return this.getDefinition().getRaiseSpeed();
    }

    public float getProjectileSpeed() {
        return this.getDefinition().getProjectileSpeed();
    }

    /** The shot sounds for the stack: those of its fitted barrel type when it has its own, else the gun's. */
    @NotNull
    public SoundEventGroup getSoundGroup(@NotNull ItemStack stack) {
        String barrel = stack.getOrDefault(ComponentTypes.BARREL, "");
        GunBarrelType type = this.getDefinition().getSoundGroups().get(barrel);
        return type != null && type.getSounds() != null ? type.getSounds() : this.getDefinition().getSoundGroup();
    }

    // Shot-engine views of the definition (named as the 012 shot code calls them).
    public static boolean isUsable(@NotNull ItemStack stack) {
        return isReady(stack);
    }

    @NotNull
    public Vec3 getMuzzleOffset() {
        return this.getBarrelOffset();
    }

    @NotNull
    public Vec3 getStaticMuzzleOffset() {
        return this.getAimBarrelOffset();
    }

    public int getTracerInterval() {
        return this.getTracerType();
    }

    @NotNull
    public GunDefinition getSpreadProfile() {
        return this.getDefinition();
    }

    /** The gun's damage over distance; an unknown config id gives one without points (no damage). */
    @NotNull
    public GunDamageConfig getShotContext() {
        GunDamageConfig config = GunDamageConfig.find(this.getDefinition().getDamageConfigId());
        return config != null ? config : new GunDamageConfig(List.of());
    }

    /**
     * The gun's damage at distance 0 of its damage config; the config holds no separate head figure,
     * so a head hit deals the same (as the shot handler's hits do).
     */
    @NotNull
    public GunStats getStats() {
        float damage = this.getShotContext().getMaxPenetration(0.0F).leftFloat();
        return new GunStats(damage, damage);
    }

    @NotNull
    public GunDamageConfig getBulletConfig() {
        return this.getShotContext();
    }

    @NotNull
    public GunDamageConfig getBehavior() {
        return this.getShotContext();
    }

    /**
     * The shot the engine fires for this gun in the given fire mode (index clamped to the modes):
     * the main shot's pellets and spread pattern, and the damage at distance 0.
     */
    @NotNull
    public ShotDefinition getShotDefinition(int fireModeIndex) {
        List<FireMode> modes = this.getFireModes();
        ShotData shot = this.getShotData();
        int damage = Math.round(this.getShotContext().getMaxPenetration(0.0F).leftFloat());
        ShotDefinition definition = new ShotDefinition(modes.get(Mth.clamp(fireModeIndex, 0, modes.size() - 1)), damage, shot.getPelletCount());
        ResourceLocation patternId = shot.getSpreadPatternId();
        return definition.setAttachment(patternId != null ? GunSpreadPattern.find(patternId) : null).setFireInterval(this.getFireDelay());
    }

    @NotNull
    public ShotDefinition getShotDefinition(@NotNull ItemStack stack) {
        return this.getShotDefinition(getFireModeIndex(stack));
    }

    @NotNull
    public ShotDefinition getShotDefinition() {
        return this.getShotDefinition(0);
    }

    @NotNull
    public ShotDefinition getAimContext() {
        return this.getShotDefinition(0);
    }

    @NotNull
    public SoundEventGroup getImpactSounds(@NotNull ItemStack stack) {
        return this.getSoundGroup(stack);
    }

    @NotNull
    public SoundEventGroup getSoundConfig(@NotNull ItemStack stack) {
        return this.getSoundGroup(stack);
    }

    @NotNull
    public FireSoundKind getFireSounds(@NotNull ItemStack stack) {
        return this.getFireSound(stack);
    }

    /** The bullet trail this gun's scope leaves (see {@link ScopeType#canTrack}). */
    @NotNull
    public ScopeType getTracker() {
        return this.getScope();
    }

    /** The look of this gun's shot trail and muzzle light (colour, alpha, fade distance ...): the default trail. */
    private final @NotNull TrailSettings trailSettings = new TrailSettings();

    @NotNull
    public TrailSettings getTrailSettings() {
        return this.trailSettings;
    }

    /** Ticks since the stack began charging (its charge start stamp), 0 when it is not charging. */
    public static long getChargeTime(@NotNull ItemStack stack, @NotNull Level level) {
        long start = stack.getOrDefault(ComponentTypes.CHARGE_START, -1L);
        return start < 0L ? 0L : Math.max(0L, level.getGameTime() - start);
    }

    /** A shooter (a mob) can fire: it lives, the stack is loaded and not jammed, and it does not misfire (dry-fire chance). */
    public boolean canFire(@NotNull ItemStack stack, @NotNull Level level, @NotNull LivingEntity shooter) {
        return shooter.isAlive() && getAmmo(stack) > 0 && !isJammed(stack) && level.random.nextFloat() >= this.getDryFireChance();
    }

    /** Whether the stack is a gun whose sight allows aiming (the sway and aim-assist checks on other players). */
    public static boolean canAim(@NotNull ItemStack stack) {
        return stack.getItem() instanceof GunItem gun && gun.getSightConfig(stack).allowAim;
    }

    public static boolean canTarget(@NotNull ItemStack stack) { return canAim(stack); }

    public static boolean isShootable(@NotNull ItemStack stack) { return canAim(stack); }

    /** The gun's weapon sway (its definition's "sway"). */
    @NotNull
    public SpreadConfig getSpreadConfig() {
        return this.getDefinition().getSway();
    }

    /** The hit particles: the impact particle of the gun's impact effect, the default tracer. */
    @NotNull
    public ParticleSettings getParticleSettings() {
        return new ParticleSettings().setImpactParticle(this.getImpactEffect().getParticle());
    }

    /** The screen shake of a shot, by the gun's recoil: light up to 0.5, medium up to 1, strong up to 2, else heavy. */
    @NotNull
    public ShakeParams getShakeNodeData() {
        float recoil = this.getRecoil();
        if (recoil <= 0.5F) return ShakePresets.LIGHT_RECOIL;
        if (recoil <= 1.0F) return ShakePresets.MEDIUM_RECOIL;
        return recoil <= 2.0F ? ShakePresets.STRONG_RECOIL : ShakePresets.HEAVY_RECOIL;
    }

    // The 012 client trackers' names for the stack state above.
    public static int getClipAmmo(@NotNull ItemStack stack) { return getAmmo(stack); }
    public static int getFireMode(@NotNull ItemStack stack) { return getFireModeIndex(stack); }

    @NotNull
    public EffectFactories.EffectFactory getStatusFactory() {
        return this.statusFactory;
    }

    @NotNull
    public GunItem setHudRenderer(@NotNull EffectFactories.EffectFactory factory) {
        this.statusFactory = factory;
        return this;
    }

    /** Each shot spends one round of the magazine. */
    public int getShotAmount() {
        return 1;
    }

    /** The stack's magazine: its capacity is the gun's magazine size. */
    @NotNull
    public CapacityProvider getAmmoSettings(@NotNull ItemStack stack) {
        return () -> this.getMagazineSize(stack);
    }

    @NotNull
    public GunStats getStats(@NotNull ItemStack stack) {
        GunStats stats = this.getStats();
        return new GunStats(stats.getDamage(), stats.getHeadshotDamage(), this.getFireDelay());
    }

    /** Ticks a reload of this stack takes: the main shot's reload time, scaled by the client's running game. */
    public int computeReloadTime(@NotNull ItemStack stack, int clipAmmo, int reserveAmmo) {
        float ticks = this.getShotData().getReloadTime();
        ClientModManager manager = ClientModManager.getInstance();
        Game<?, ?, ?> game = manager != null ? manager.getGame() : null;
        if (game != null) ticks *= game.getReloadTimeMultiplier();
        return Math.round(ticks);
    }

    /** Ticks a reload of this stack takes, for the bots' reload goal (server side: the gun's own reload time). */
    public int getReloadTicks(@NotNull ItemStack stack) {
        return Math.round(this.getShotData().getReloadTime());
    }

    /** A predicted reload began on the client: the reload timers start and the reload sound plays. */
    public void onReloadStart(@NotNull Minecraft minecraft, @NotNull ItemStack stack, int clipAmmo, int reserveAmmo) {
        reloadDuration = this.computeReloadTime(stack, clipAmmo, reserveAmmo);
        reloadTicks = reloadDuration;
        aiming = false;
        SoundEvent sound = this.getReloadSound(stack);
        if (sound != null) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(sound, 1.0F, 1.0F));
        }
    }

    /** Restarts this gun's timing at the given game time: no shot, flash or inspect carries over. */
    public void resetTiming(long gameTime) {
        this.readySince = gameTime;
        this.inspectDrag = 0.0F;
        this.prevInspectDrag = 0.0F;
        shotCooldownTicks = 0;
        muzzleFlashTicks = 0;
        fireHeld = false;
    }

    public long getReadySince() {
        return this.readySince;
    }

    /** The gun was switched to: aim and reload state start over. */
    public void onEquip(@NotNull Minecraft minecraft, @NotNull ItemStack stack) {
        aiming = false;
        aimHoldTicks = 0;
        reloadTicks = 0;
        reloadDuration = 0;
        if (minecraft.level != null) {
            this.resetTiming(minecraft.level.getGameTime());
        }
    }

    /**
     * The attack button pressed with the gun in hand (WeaponMouseHandler): with a round in the predicted clip and no
     * reload or jam, the shot's effects play and it goes to the server. The press is the gun's, so the host never swings.
     */
    @Override
    public boolean onPrimaryAttack(@NotNull Minecraft minecraft, @NotNull LocalPlayer player, @NotNull ItemStack stack) {
        ClientModManager manager = ClientModManager.getInstance();
        if (manager != null && minecraft.level != null && !firingDisabled && ReloadTracker.hasClipAmmo() && !ReloadTracker.isReloading() && !isJammed(stack)) {
            GunFireEffects.playShotEffects(minecraft, ThreadLocalRandom.current(), manager, manager.getProvider(), this, player, minecraft.level, stack);
        }
        return true;
    }

    /**
     * The held gun's client tick: counts the timers down, eases the sprint and inspect poses, aims
     * while the use button is held (as a vehicle seat's zoom does), and acts once on each press of
     * the reload and fire-mode keys: a held flag stays set until the key is let go.
     */
    public void clientTick(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull ClientContext context,
                           @NotNull LocalPlayer player, @NotNull ClientLevel level, @NotNull ItemStack stack,
                           @NotNull ClientPlayerData playerData) {
        if (equipTicks > 0) equipTicks--;
        if (muzzleFlashTicks > 0) muzzleFlashTicks--;
        if (shotCooldownTicks > 0) shotCooldownTicks--;
        if (reloadTicks > 0) reloadTicks--;
        prevSprintAmount = sprintAmount;
        sprintAmount = Mth.lerp(0.3F, sprintAmount, player.isSprinting() && !aiming ? 1.0F : 0.0F);
        this.prevInspectDrag = this.inspectDrag;
        this.inspectDrag = Mth.lerp(0.2F, this.inspectDrag, inspectHeld && !aiming ? 1.0F : 0.0F);
        // Out of play (dead, spectating) the gun takes no input.
        boolean free = !InteractionRules.isRestricted(player, playerData);
        aiming = free && minecraft.mouseHandler.isRightPressed() && canAim(stack) && !ReloadTracker.isReloading();
        // A press since the last tick counts even when the key is already up again.
        boolean reloadDown = (KeyBindings.reload.consumeClick() | KeyBindings.reload.isDown()) && free;
        if (reloadDown && !reloadHeld) {
            ReloadTracker.tryReload(minecraft);
        }
        reloadHeld = reloadDown;
        boolean modeDown = (KeyBindings.fireMode.consumeClick() | KeyBindings.fireMode.isDown()) && free;
        if (modeDown && !modeHeld && this.getFireModes().size() > 1 && !isFireModeLocked(stack)) {
            ReloadTracker.cycleFireMode(this);
        }
        modeHeld = modeDown;
    }

    // The client shot effects' (GunFireEffects, VehicleFireHandler) view of the gun.
    /** The first-person flash kind of a shot (the definition's "muzzleFlash"). */
    @NotNull
    public String getMuzzleFlash() {
        return this.getDefinition().getMuzzleFlash();
    }

    /** The sway impulse a shot gives (the gun's weapon sway). */
    @NotNull
    public SpreadConfig getSwayPattern() {
        return this.getSpreadConfig();
    }

    @NotNull
    public BipodRequirement getBipodMode() {
        return this.getDefinition().getRecoilBipod();
    }

    /** Ticks taken off the shot interval: a looping (continuous) fire sound fires on the tick its cooldown ends, so one tick less. */
    public int getFireIntervalReduction(@NotNull ShotDefinition shot, @NotNull ImpactSounds sounds) {
        return sounds.isContinuous() && shot.getFireInterval() > 1 ? 1 : 0;
    }

    /** A nearby remote shooter's shot: the sound group's hit sound at his eyes and the gun's impact particle a block ahead. */
    public void spawnImpact(@NotNull ImpactSounds sounds, @NotNull Minecraft minecraft, @NotNull ClientLevel level, @NotNull Vec3 eyePos, float yRot) {
        DeferredHolder<SoundEvent, SoundEvent> hit = sounds.getHitSound();
        if (hit != null) {
            level.playLocalSound(eyePos.x, eyePos.y, eyePos.z, hit.get(), SoundSource.PLAYERS, 1.0F, 1.0F, false);
        }
        Vec3 muzzle = eyePos.add(Vec3.directionFromRotation(0.0F, yRot));
        level.addParticle(this.getImpactEffect().getParticle().get(), muzzle.x, muzzle.y, muzzle.z, 0.0, 0.0, 0.0);
    }
}
