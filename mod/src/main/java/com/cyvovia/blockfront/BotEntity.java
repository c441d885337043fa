package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.Pair;
import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;

import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * A soldier bot (the entity type {@code EntityTypes.BOT}): it fights for a game team, keeps a
 * tracker for every enemy it has seen, remembers where its target was last seen, moves toward its
 * objective and calls out with its voice.
 */
public class BotEntity extends PathfinderMob implements GameMob {
    /** Magazines a bot starts with; each reload uses one. */
    private static final int START_MAGAZINES = 8;

    /** The enemies the bot has seen, with their trackers, in the order they were seen. */
    @NotNull public final Map<LivingEntity, TargetSearchGoal.TargetTracker> targets = new Object2ObjectLinkedOpenHashMap<>();
    @NotNull private final TargetMemory memory = new TargetMemory(this);
    @Nullable private Game<?, ?, ?> game;
    @Nullable private BotVoiceData voice;
    private boolean fleeing;
    private boolean reloading;
    private int magazines = START_MAGAZINES;
    private int usingWeaponTicks;
    private int actionCooldown;
    @Nullable private BlockPos movePos;
    @Nullable private Vec3 moveTarget;
    @Nullable private Vec3 aimPoint;
    /** Client side: the bot's last shot sound and its fading echo. */
    @Nullable private SimpleSoundInstance shotSound;
    @Nullable private AbstractSoundInstance fadingSound;

    public BotEntity(@NotNull EntityType<? extends BotEntity> type, @NotNull Level level) {
        super(type, level);
    }

    @NotNull
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.FOLLOW_RANGE, 64.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new GrenadeAvoidGoal(this, 8.0F));
        this.goalSelector.addGoal(2, new MedicHealGoal(this));
        this.goalSelector.addGoal(3, new UseItemGoal(this));
        this.goalSelector.addGoal(4, new WeaponAttackGoal(this, 1.0F, 4.0F, 48.0F));
        this.goalSelector.addGoal(5, new MoveToObjectiveGoal(this, 1.0));
        this.targetSelector.addGoal(1, new TargetSearchGoal<>(this, LivingEntity.class, true));
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (this.level().isClientSide) return;
        this.memory.updateMemory(this.getRandom());
        if (this.usingWeaponTicks > 0) this.usingWeaponTicks--;
        if (this.actionCooldown > 0) this.actionCooldown--;
        // An enemy in sight and in view counts a hit each tick (the target search takes one with
        // two); out of view its tracker runs down and it is forgotten. Closer than 16 blocks the
        // view is wider (120 degrees against 90).
        this.targets.entrySet().removeIf(entry -> {
            final LivingEntity entity = entry.getKey();
            if (entity.isRemoved() || !entity.isAlive()) return true;
            final TargetSearchGoal.TargetTracker tracker = entry.getValue();
            if (this.hasLineOfSight(entity) && InteractionRules.isInFieldOfView(this, entity, this.distanceTo(entity) < 16.0F ? 120 : 90)) {
                tracker.resetCooldown();
                tracker.addHit();
            } else {
                tracker.decrementCooldown();
            }
            return tracker.isReady();
        });
    }

    /**
     * Only what has lived over 40 ticks is a target: a bot of another team, or a player the bot
     * does not ignore (in its game, one of another team or none).
     */
    @Override
    public boolean canAttack(@NotNull LivingEntity other) {
        if (!other.isAlive() || other.tickCount <= 40) return false;
        if (other instanceof BotEntity bot) {
            final Team team = bot.getGameTeam();
            return team != null && !team.equals(this.getGameTeam());
        }
        return other instanceof Player player && !this.isIgnoring(player);
    }

    // ==================== Game and team ====================

    @Override
    @Nullable
    public Game<?, ?, ?> getGame() {
        return this.game;
    }

    @Override
    public void setGame(@Nullable Game<?, ?, ?> game) {
        this.game = game;
    }

    /** A fallen bot leaves its team, so that it no longer takes a place there. */
    @Override
    public void die(@NotNull DamageSource source) {
        final Team team = this.getGameTeam();
        super.die(source);
        if (team != null) team.removePlayer(this.getUUID());
    }

    /** The bot's team in its game: the team whose members include the bot. */
    @Nullable
    public Team getGameTeam() {
        return this.game != null ? this.game.getMap().getTeam(this.getUUID()) : null;
    }

    /** The team's name, or an empty string for a bot without a team. */
    @NotNull
    public String getTeamName() {
        return this.getGameTeam() != null ? this.getGameTeam().getName() : "";
    }

    /** Bots with equal ids fight on the same side. */
    @NotNull
    public String getTeamId() {
        return this.getTeamName();
    }

    public boolean isFriendlyWith(@NotNull Player player) {
        final Team team = this.getGameTeam();
        return team != null && team.hasPlayer(player.getUUID());
    }

    /** Players the bot never shoots at: its teammates and players outside the fight. */
    public boolean isIgnoring(@NotNull Player player) {
        return player.isCreative() || player.isSpectator() || this.isFriendlyWith(player);
    }

    public boolean isHidden() {
        return this.isInvisible();
    }

    @NotNull
    public String getNameString() {
        return this.getName().getString();
    }

    // ==================== Combat ====================

    /** The seen enemy hit most often, if any. */
    @NotNull
    public Optional<TargetSearchGoal.TargetTracker> getCombatTarget() {
        TargetSearchGoal.TargetTracker best = null;
        for (TargetSearchGoal.TargetTracker tracker : this.targets.values()) {
            if (best == null || tracker.getHits() > best.getHits()) best = tracker;
        }
        return Optional.ofNullable(best);
    }

    public void focusOn(@NotNull LivingEntity entity) {
        this.setTarget(entity);
    }

    /** Where the target was last seen and the height of its eyes there, or null once forgotten. */
    @Nullable
    public Pair<Vec3, Double> getPathTarget() {
        final Vec3 position = this.memory.getLastKnownPosition();
        return position != null ? Pair.of(position, this.memory.getLastKnownEyeY()) : null;
    }

    /** Turns the body and head toward the aim point. */
    public void aimAt(@NotNull Vec3 aim, double aimHeight, float yawSpeed, float pitchSpeed) {
        this.aimPoint = new Vec3(aim.x, aimHeight, aim.z);
        this.getLookControl().setLookAt(aim.x, aimHeight, aim.z, yawSpeed, pitchSpeed);
        this.setYRot((float) Math.toDegrees(Math.atan2(aim.z - this.getZ(), aim.x - this.getX())) - 90.0F);
    }

    @NotNull
    public AABB getTargetBox() {
        return this.getBoundingBox();
    }

    public boolean hasAmmo() {
        return this.magazines > 0;
    }

    /** Starting a reload uses a magazine. */
    public void setReloading(boolean reloading) {
        if (reloading && !this.reloading && this.magazines > 0) this.magazines--;
        this.reloading = reloading;
    }

    public void setUsingWeapon(int ticks) {
        this.usingWeaponTicks = ticks;
    }

    public void setActionCooldown(int ticks) {
        this.actionCooldown = ticks;
    }

    /** Whether the bot may start a new action (heal, use an item). */
    @NotNull
    public Behavior getBehavior() {
        return new Behavior(this.actionCooldown == 0 && !this.reloading && !this.fleeing);
    }

    /** While reloading or shooting the bot does not walk to its objective. */
    public boolean isDisabled() {
        return this.reloading || this.usingWeaponTicks > 0;
    }

    public void onGrenadeSpotted() {
        this.setFleeing(true);
        this.getVoice().ifPresent(voice -> this.speak(voice.getGrenadeSounds()));
    }

    public void setFleeing(boolean fleeing) {
        this.fleeing = fleeing;
    }

    // ==================== Movement ====================

    public void setMovePos(@Nullable BlockPos pos) {
        this.movePos = pos;
    }

    @Nullable
    public BlockPos getMovePos() {
        return this.movePos;
    }

    public void setMoveTarget(@Nullable Vec3 target) {
        this.moveTarget = target;
        if (target != null) this.getNavigation().moveTo(target.x, target.y, target.z, 1.0);
    }

    // ==================== Voice and sounds ====================

    /** The bot's voice, when it has one. */
    @NotNull
    public Optional<BotVoiceData> getVoice() {
        return Optional.ofNullable(this.voice);
    }

    public void setVoice(@Nullable BotVoiceData voice) {
        this.voice = voice;
    }

    /** Plays one of the voice's sounds at the bot. */
    public void speak(@NotNull ResourceLocation sound) {
        this.playSound(SoundEvent.createVariableRangeEvent(sound), 1.0F, 0.9F + this.getRandom().nextFloat() * 0.2F);
    }

    /** Plays the sound at the bot for everyone near, in the given category. */
    public void playSound(@NotNull Holder<SoundEvent> sound, @NotNull SoundSource source, float volume, float pitch) {
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), sound.value(), source, volume, pitch);
    }

    @Override
    @Nullable
    public SimpleSoundInstance getShotSound() {
        return this.shotSound;
    }

    @Override
    public void setShotSound(@Nullable SimpleSoundInstance sound) {
        this.shotSound = sound;
    }

    @Override
    @Nullable
    public AbstractSoundInstance getEchoSound() {
        return this.fadingSound;
    }

    @Override
    public void setEchoSound(@Nullable AbstractSoundInstance sound) {
        this.fadingSound = sound;
    }

    @Nullable
    public AbstractSoundInstance getFadingSound() {
        return this.fadingSound;
    }

    public void setFadingSound(@Nullable AbstractSoundInstance sound) {
        this.fadingSound = sound;
    }

    /** Whether the bot may act now. */
    public record Behavior(boolean canAct) {
    }
}
