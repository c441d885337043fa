package com.cyvovia.blockfront.common.player;

import com.cyvovia.blockfront.PlayerAction;
import com.cyvovia.blockfront.PositionRotation;
import com.cyvovia.blockfront.DamageType2;
import com.cyvovia.blockfront.Team;
import com.cyvovia.blockfront.EffectHandler;
import com.cyvovia.blockfront.InteractionRules;
import com.cyvovia.blockfront.GunItem;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.MatchManager;
import com.cyvovia.blockfront.MapProvider;
import com.cyvovia.blockfront.Sounds;
import com.cyvovia.blockfront.PacketSender;
import com.cyvovia.blockfront.PlayerDataPacket;
import com.cyvovia.blockfront.AimingPacket;
import com.cyvovia.blockfront.ExplosionEffectPacket;
import com.cyvovia.blockfront.FrozenPacket;
import com.cyvovia.blockfront.SoundPacket;

import it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Per-player state during a round, synced from the server to clients. Tracks states such as
 * aiming, freezing and burning fuses, and handles client-side effects such as recoil and sway.
 */
public final class PlayerRoundData {

    /** Rate at which aiming state progresses per tick. */
    public static final float AIM_IN_SPEED = 0.15f;

    /** Rate at which exiting aim state progresses per tick. */
    public static final float AIM_OUT_SPEED = 0.05f;
    /** Server ticks spent without a match while match-making; the tick handlers kick at 400. */
    public int idleTicks;

    /** Rate at which sprinting state progresses per tick. */
    public static final float SPRINT_SPEED = 0.35f;

    /** Formatter for timestamping messages. */
    private static final DateTimeFormatter timeFormat = DateTimeFormatter.ofPattern("HH:mm:ss");

    /** Maximum number of stored recent messages. */
    private static final int MAX_MESSAGES = 5;

    /** Duration (in ticks) that callout waypoints remain visible. */
    private static final int WAYPOINT_DURATION = 5 * 60;

    /**
     * Debug mode flag.
     */
    public static boolean debugMode = false;

    /** Unique identifier of the player these stats correspond to. */
    private final @Nonnull UUID playerId;

    /** Accumulated damage, mapped by player UUID. */
    private final @Nonnull Map<UUID, Float> damageByPlayer = new Object2FloatOpenHashMap<>();

    /** Recent timestamped messages. */
    private final @Nonnull List<String> messages = new ObjectArrayList<>();

    /** Cooldown in ticks, decremented every tick. */
    public int cooldownTicks = 0;

    /** Progress of aiming transition. */
    public float aimProgress;

    /** Previous tick's aim progress for interpolation. */
    public float prevAimProgress = 0.0f;

    /** Progress of sprint transition. */
    public float sprintProgress;

    /** Previous tick's sprint progress for smooth transitions. */
    public float prevSprintProgress = 0.0f;

    public int graceTicks = 0;

    /** Timestamp in milliseconds, initialised on creation. */
    public long lastUpdateMillis = System.currentTimeMillis();

    /** Internal tick counter. */
    public int tickCounter = 0;

    /** Current recoil offset. */
    public float recoilOffset;

    /** Previous recoil offset for interpolation. */
    public float prevRecoilOffset = 0.0f;

    /** Remaining reload ticks. */
    private int reloadTicks = 0;

    /** Remaining ticks of the callout waypoint display. */
    private int waypointTicks = 0;

    /** Current camera sway amount. */
    public float swayAmount;

    /** Previous tick's sway for interpolation. */
    public float prevSwayAmount = 0.0f;

    /**
     * Whether the player has entered the round.
     */
    private boolean entered = false;

    /**
     * Whether the player is currently suppressed.
     */
    private boolean suppressed = false;

    /** Timer in ticks before checking sway updates. */
    private int aimCheckTicks = 0;

    /** Target angle for sway targeting system. */
    private float targetAngle = 0.0f;

    /** Expiration timestamp. */
    private long expiryTime = 0L;

    /**
     * While set, the player's movement is locked and they are held at {@link #target}.
     */
    private boolean armed = false;

    /**
     * The point at which the player is held while armed.
     */
    private @Nullable PositionRotation target;

    /** Whether the player is currently frozen (e.g., prevented from moving). */
    private boolean frozen = false;

    /** Number of remaining charges. */
    private int charges = 0;

    /** Last message recorded. */
    private @Nullable String lastMessage = "";

    /** Stored timestamp value. */
    private long timestamp = 0L;

    /** Whether the round data is marked as "dirty" and needs a sync update to clients. */
    private boolean dirty = true;

    /** Timer for syncing player data to clients. */
    private int syncTicks = 0;

    /**
     * Whether the player is currently silenced.
     */
    private boolean silent = false;

    /**
     * Whether the player takes no gun damage: set while his protection after a respawn lasts.
     */
    private boolean invulnerable = false;

    /**
     * Whether the player is currently aiming.
     */
    private boolean aiming = false;

    /** Duration of the fuse in ticks. */
    private static final int FUSE_TICKS = 60;

    /**
     * Whether an explosive fuse is currently burning on this player.
     */
    private boolean fuseActive = false;
    /**
     * Counts down from FUSE_TICKS while the fuse burns, and is reset to FUSE_TICKS on every start
     * and stop.
     */
    private int fuseTicks = FUSE_TICKS;
    /**
     * Copy of the arming stack, passed to the explosion; EMPTY whenever no fuse is burning.
     */
    private @Nonnull ItemStack fuseStack = ItemStack.EMPTY;
    /**
     * Entity id taken on arming, or -1 when none; it is looked up again at detonation.
     */
    private int targetEntityId = -1;

    /**
     * Creates new round data for the given player.
     *
     * @param uuid The player's unique identifier.
     */
    public PlayerRoundData(@Nonnull UUID uuid) {
        this.playerId = uuid;
    }

    /**
     * Starts the explosive fuse on the player.
     *
     * @param serverPlayer The player arming the bomb, used as the source for the explosion.
     * @param target The entity whose id is kept for the explosion.
     * @param stack The item being used in the explosive process (e.g., C4).
     */
    public void activate(@Nonnull ServerPlayer serverPlayer, @Nonnull LivingEntity target, @Nonnull ItemStack stack) {
        // setFuseActive marks the data dirty, so clients learn of the fuse on the next sync and
        // start drawing its particles.
        this.setFuseActive(true);
        this.fuseTicks = PlayerRoundData.FUSE_TICKS;
        // A copy, so later changes to the held stack do not alter the explosion.
        this.fuseStack = stack.copy();
        this.targetEntityId = target.getId();

        // Send sound packets to notify players of the bomb's arming.
        PacketSender.sendToAllPlayers(new SoundPacket(serverPlayer.getId(), Sounds.itemGunM2flamethrowerIgnite, 1.0f, 1.5f));
        PacketSender.sendToAllPlayers(new SoundPacket(serverPlayer.getId(), Sounds.itemGunM2flamethrowerIgniteStart, 1.0f, 1.5f));
        PacketSender.sendToAllPlayers(new SoundPacket(serverPlayer.getId(), Sounds.teamSharedIgnite, 1.0f, 1.0f));
    }

    /** A hit on a worn explosive chest piece: the same as {@link #activate}, the shooter kept as target. */
    public void onArmoredHit(@Nonnull ServerPlayer serverPlayer, @Nonnull LivingEntity shooter, @Nonnull ItemStack weapon) {
        this.activate(serverPlayer, shooter, weapon);
    }

    /** The wearer of an explosive chest piece died of a hit: {@link #detonate}, then the fuse is cleared. */
    public void onArmoredDeath(@Nonnull Level level, @Nonnull ServerPlayer player) {
        this.detonate(level, player);
        this.deactivate();
    }

    /**
     * Returns every fuse field to its idle value; runs after detonation and whenever
     * InteractionRules restricts the player.
     */
    private void deactivate() {
        this.setFuseActive(false);
        this.fuseTicks = PlayerRoundData.FUSE_TICKS;
        this.fuseStack = ItemStack.EMPTY;
        this.targetEntityId = -1;
    }

    /**
     * Performs a tick for this player round data, adjusting state based on any changes in the game
     * environment.
     *
     * @param player The player to perform the tick on.
     */
    public void tick(@Nonnull Player player) {
        final Level level = player.level();
        // Runs first on every tick; on the client it returns at once, while on the server it sends
        // when dirty or every 40 ticks.
        this.syncToClients(level, false);

        // Server-side or client-side checks
        if (!level.isClientSide) {
            {
                // Prevent aiming if the player is not allowed to aim.
                if (!this.canAct(player)) {
                    this.setAiming(false);
                }
            }
        }

        // Handle fuse visuals
        else {
            if (this.fuseActive) {
                // A 0.4 block offset turned by body yaw (degrees to radians) less a quarter turn,
                // so the point keeps the same place relative to the body as it turns.
                Vec3 wire = new Vec3(-0.400000005960464477539062500, 0.0, 0.0D).yRot((-player.yBodyRot * Mth.DEG_TO_RAD) - Mth.HALF_PI);
                Vec3 wirePos = player.getEyePosition().add(0.0d, -0.25d, 0.0D).add(wire);

                // Lava sparks appear on about half the ticks, smoke on every tick.
                if (Math.random() < 0.5) {
                    level.addParticle(ParticleTypes.LAVA, wirePos.x, wirePos.y, wirePos.z, 0.0d, 0.0d, 0.0d);
                }

                level.addParticle(ParticleTypes.SMOKE, wirePos.x, wirePos.y, wirePos.z, 0.0d, 0.0d, 0.0d);
            }
        }

        // Handle cooldowns
        if (this.cooldownTicks > 0) {
            --this.cooldownTicks;
        }

        // Hold frozen players in place
        if (this.frozen) {
            player.setSprinting(false);
            // Moving back to last tick's position undoes any movement made since then.
            player.setPos(player.xOld, player.yOld, player.zOld);
        }

        // Prevent sprinting while crouching
        if (player.isSprinting() && player.isCrouching()) player.setSprinting(false);

        // Server-side actions
        if (player instanceof ServerPlayer serverPlayer) {
            // Runs after the shared checks, so server logic sees the aim and freeze changes
            // already applied.
            this.serverTick(level, serverPlayer);
        }
    }

    /**
     * Applies server-side logic, such as handling position correction and monitoring armed states.
     *
     * @param level The level where the player is located.
     * @param player The server player.
     */
    public void serverTick(@Nonnull Level level, @Nonnull ServerPlayer player) {
        // Move the player back if they have left the held position
        if (this.target != null) {
            // Only X and Z are held, and any difference at all triggers a teleport; Y is kept, so
            // the player can still fall.
            if (player.getX() != this.target.position.x || player.getZ() != this.target.position.z) {
                player.teleportTo(this.target.position.x, player.getY(), this.target.position.z);
                player.setDeltaMovement(0.0, 0.0, 0.0);
            }
        }

        // Handle behavior for armed players
        if (this.armed && player.getHealth() > 0) {
            // The held point is taken once, on the first server tick after arming with health
            // above zero, and sent to the player.
            if (this.target == null) {
                this.setTarget(new PositionRotation(player));
                PacketSender.sendToPlayer(new FrozenPacket(this.target), player);
            }
        } else if (this.target != null) {
            // Reset the target when not armed
            this.setTarget((PositionRotation) null);
            // Built after clearing, so the packet carries the now-null target.
            PacketSender.sendToPlayer(new FrozenPacket(this.target), player);
        }

        // Runs every server tick, even with no fuse, so a restricted player never keeps a burning
        // fuse.
        this.updateFuse(level, player);
    }

    private void updateFuse(@Nonnull Level level, @Nonnull ServerPlayer player) {
        if (InteractionRules.isRestricted(player, this)) {
            this.deactivate();
            return;
        }

        if (this.fuseActive) {
            // Post-decrement: with FUSE_TICKS 60 the check sees 60 down to 0, so detonation comes
            // on the 61st call after activation.
            if (this.fuseTicks-- <= 0) {
                this.detonate(level, player);
                this.deactivate();
            }
        }
    }

    public void detonate(@Nonnull Level level, @Nonnull ServerPlayer player) {
        // -1 means no target; a target that has left the level also gives null.
        final Entity ignoreEntity = this.targetEntityId == -1 ? null : level.getEntity(this.targetEntityId);

        // Create explosion
        final Vec3 pos = player.position();
        // Centred on the player carrying the fuse, not on the target entity.
        final Explosion explosion = InteractionRules.createExplosion(level, ignoreEntity, pos, this.fuseStack, 5.5f);
        // The order matters: explode gathers the affected blocks and hits entities,
        // finalizeExplosion then breaks the blocks, and clearToBlow empties the list.
        explosion.explode();
        explosion.finalizeExplosion(true);
        explosion.clearToBlow();

        PacketSender.sendToAllPlayers(new ExplosionEffectPacket(DamageType2.GENERIC, pos));
    }

    /**
     * Client-side tick for this player's round data.
     *
     * @param match The player's current match, if any.
     * @param client The local player, if any.
     * @param player Player associated with this round data.
     */
    @OnlyIn(Dist.CLIENT)
    public void clientTick(@Nullable Game<?, ?, ?> match, @Nullable LocalPlayer client, @Nonnull Player player) {
        // Check if the player is the client player
        final boolean isMainPlayer = player.equals(client);

        // If the player is aiming, ensure they are in standing pose
        if (this.isAiming()) {
            // Reapplied on every client tick while aiming.
            player.setPose(Pose.STANDING);
        }

        // Apply client-side effects
        EffectHandler.update(player, this);

        // If the main player is aiming but unable to act, notify the server
        if (isMainPlayer && this.isAiming()) {
            if (!this.canAct(player)) {
                // Only the local player's own client reports this, at most once per tick while the
                // condition holds.
                PacketSender.sendToServer(new AimingPacket(false));
            }
        }

        // Lock movement while armed
        this.lockMovement(player);

        // Decay recoil and count down timers
        this.decayRecoil();

        // Update aiming and sprinting progress
        this.prevAimProgress = this.aimProgress;
        // Aim goes in at 0.15 and out at 0.05 per tick: fully in after 7 ticks (1.05, clamped to
        // 1) and fully out after 20.
        this.aimProgress = Mth.clamp(this.aimProgress + (isAiming() ? AIM_IN_SPEED : -AIM_OUT_SPEED), 0.0f, 1.0f);

        // Adjust sprint progress based on whether the player has entered the round
        this.prevSprintProgress = this.sprintProgress;
        // Driven by entered, not by sprinting; 0.35 per tick reaches 1 or 0 in 3 ticks (1.05
        // capped).
        this.sprintProgress = this.entered
                ? Math.min(1.0f, this.sprintProgress + SPRINT_SPEED)
                : Math.max(0, this.sprintProgress - SPRINT_SPEED);

        // Update sway amount based on where the player is aiming
        this.updateAim(match, isMainPlayer, client, player);
    }

    /**
     * Locks the player's movement if they are armed.
     *
     * @param player The player whose movement is locked.
     */
    private void lockMovement(@Nonnull Player player) {
        // This only clears the current input, so it must run on every client tick to keep the
        // player still.
        if (this.armed) {
            // Lock the player's forward and strafe movement
            player.zza = 0.0f;
            player.xxa = 0.0f;
        }
    }

    /** Gradually decays recoil offset back to neutral and counts down the waypoint and reload timers. */
    private void decayRecoil() {
        this.prevRecoilOffset = this.recoilOffset;
        // A lerp of 0.4 towards 0 keeps 60% each tick: 10, then 6, then 3.6, nearing zero without
        // reaching it.
        this.recoilOffset = Mth.lerp(0.4f, this.recoilOffset, 0.0f);

        if (this.waypointTicks > 0) {
            this.waypointTicks--;
        }

        if (this.reloadTicks > 0) {
            this.reloadTicks--;
        }
    }

    /**
     * Counted down only in decayRecoil, which runs only from clientTick, so this timer advances
     * only on the client.
     */
    public void setReloadTicks(int reloadTicks) {
        this.reloadTicks = reloadTicks;
    }

    public int getReloadTicks() {
        return this.reloadTicks;
    }

    /**
     * Updates the player's sway.
     *
     * @param match The player's current match, if any.
     * @param isMainPlayer Whether this is the current client player.
     * @param client The local client player.
     * @param player The player being updated.
     */
    private void updateAim(@Nullable Game<?, ?, ?> match, boolean isMainPlayer, @Nullable LocalPlayer client, @Nonnull Player player) {
        if (!isMainPlayer) {
            // Smoothly interpolate the sway
            this.prevSwayAmount = this.swayAmount;
            // Half the gap closes each tick: with sway 0 and target 1 it goes 0.5, 0.75, 0.875.
            this.swayAmount = Mth.lerp(0.5f, this.swayAmount, this.targetAngle);

            // Periodically update the target angle
            if (this.aimCheckTicks++ >= 10) {
                this.updateAimAngle(match, client, player);
                this.aimCheckTicks = 0;
            }
        } else {
            // Reset sway if the player is the main player
            this.prevSwayAmount = 0.0f;
            // The local player never sways for themselves.
            this.swayAmount = 0.0f;
        }
    }

    /**
     * Calculates how far the player is facing away from the client player, from 0 to 1.
     *
     * @param match The player's current match, if any.
     * @param client The client player.
     * @param player The target player.
     */
    private void updateAimAngle(@Nullable Game<?, ?, ?> match, @Nullable LocalPlayer client, @Nonnull Player player) {
        if (client != null && this.isTargetVisible(match, client, player)) {
            double xDiff = client.getX() - player.getX();
            double zDiff = client.getZ() - player.getZ();

            // Calculate the angle to the target
            float angle = (float) Math.toDegrees(Math.atan2(zDiff, xDiff)) + 90.0f;
            // Adding 360 before the remainder keeps negative results positive: -45 becomes 315.
            angle = (angle + 360.0f) % 360.0f;

            // Java's % keeps the sign, so the yaw is wrapped twice: -30 becomes 330.
            float playerYaw = ((player.getYRot() % 360.0f) + 360.0f) % 360.0f;
            float angleDiff = Math.abs(playerYaw - angle);

            // Adjust if the angle difference is more than 180 degrees
            if (angleDiff > 180.0f) {
                angleDiff = 360 - angleDiff;
            }

            // The difference is folded into 0 to 180, then scaled to 0 to 1: yaw 350 against 10
            // gives 340, then 20, then about 0.111.
            this.targetAngle = angleDiff / 180.0f;
        } else {
            this.targetAngle = 0.0f;
        }
    }

    /**
     * Checks if the target is visible based on the match rules and the player's actions.
     *
     * @param match The player's current match, if any.
     * @param client The client player.
     * @param player The target player.
     * @return True if the target is visible, false otherwise.
     */
    private boolean isTargetVisible(@Nullable Game<?, ?, ?> match, @Nonnull LocalPlayer client, @Nonnull Player player) {
        // Visible only when entered, in the client's line of sight and holding a gun that can
        // target.
        if (!this.isEntered()) return false;

        if (!client.hasLineOfSight(player)) return false;

        final ItemStack stack = player.getMainHandItem();

        if (!stack.isEmpty() && stack.getItem() instanceof GunItem) {
            if (!GunItem.canTarget(stack)) {
                return false;
            }

            if (match != null) {
                final MapProvider<?> rules = match.getRules();
                final Team myTeam = rules.getTeam(client.getUUID());
                final Team theirTeam = rules.getTeam(this.playerId);
                // A client with no team sees everyone; a player in the same team as the client
                // is not visible.
                return myTeam == null || !myTeam.equals(theirTeam);
            }

            return true;
        }

        return false;
    }

    /**
     * Syncs the player's data to other clients, ensuring everyone has up-to-date information.
     *
     * @param level The level where the player is located.
     * @param forceSync Whether to force a sync even if the data hasn't changed.
     */
    public void syncToClients(@Nonnull Level level, boolean forceSync) {
        if (level.isClientSide()) return;

        // The counter rises on every call, so even without changes a send goes out every 40 ticks,
        // two seconds at 20 ticks per second.
        this.syncTicks++;
        if (forceSync || this.dirty || this.syncTicks >= 40) {
            this.dirty = false;
            this.syncTicks = 0;

            // In a match only the participants receive it; otherwise every player in this level
            // does.
            final Game match = MatchManager.getInstance().getMatch(this.playerId);
            if (match != null) {
                PacketSender.sendToParticipants(new PlayerDataPacket(this), match);
            } else {
                for (Player acceptingPlayer : level.players()) {
                    if (acceptingPlayer instanceof ServerPlayer serverPlayer) {
                        PacketSender.sendToPlayer(new PlayerDataPacket(this), serverPlayer);
                        if (serverPlayer.getUUID().equals(this.playerId)) {
                            // Only the owner's dimensions are refreshed, so the size event rereads
                            // the aim state; this branch is not taken inside a match.
                            serverPlayer.refreshDimensions();
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the player's data to a buffer for sending over the network.
     *
     * @param buffer The buffer to write to.
     */
    public void write(FriendlyByteBuf buffer) {
        // The field order must match read() exactly: six booleans and one int.
        buffer.writeBoolean(this.armed);
        buffer.writeBoolean(this.frozen);
        buffer.writeInt(this.charges);
        buffer.writeBoolean(this.aiming);
        buffer.writeBoolean(this.entered);
        buffer.writeBoolean(this.fuseActive);
        buffer.writeBoolean(this.silent);
    }

    /**
     * Reads the player's data from a buffer received over the network.
     *
     * @param buffer The buffer to read from.
     */
    public void read(FriendlyByteBuf buffer) {
        // Same order as write().
        this.armed = buffer.readBoolean();
        this.frozen = buffer.readBoolean();
        this.charges = buffer.readInt();
        this.aiming = buffer.readBoolean();
        this.entered = buffer.readBoolean();
        this.fuseActive = buffer.readBoolean();
        this.silent = buffer.readBoolean();
    }

    /** Marks the player's data as needing to be synced to clients. */
    public void markDirty() {
        this.dirty = true;
    }

    public boolean isSuppressed() { return this.suppressed; }

    public void setSuppressed(boolean suppressed) {
        this.suppressed = suppressed;
    }

    public long getExpiryTime() {
        return this.expiryTime;
    }

    public void setExpiryTime(long value) {
        this.expiryTime = value;
    }

    public boolean isFrozen() {
        return this.frozen;
    }

    public void setFrozen(boolean state) {
        // Synced setters mark dirty only on a real change, so repeated calls send nothing.
        if (this.frozen != state) {
            this.frozen = state;
            this.markDirty();
        }
    }

    public boolean isFuseActive() {
        return this.fuseActive;
    }

    public void setFuseActive(boolean fuseActive) {
        if (this.fuseActive != fuseActive) {
            this.fuseActive = fuseActive;
            this.markDirty();
        }
    }

    /**
     * Gets the point at which the player is held.
     *
     * @return The PositionRotation representing the player's held position.
     */
    public PositionRotation getTarget() {
        return this.target;
    }

    /**
     * Not written to the buffer; clients learn the held point only through FrozenPacket.
     */
    public void setTarget(@Nullable PositionRotation value) {
        this.target = value;
    }

    public boolean isArmed() {
        return this.armed;
    }

    public void setArmed(boolean armed) {
        if (this.armed != armed) {
            this.armed = armed;
            this.markDirty();
        }
    }

    public int getCharges() {
        return this.charges;
    }

    public void setCharges(int value) {
        if (this.charges != value) {
            this.charges = value;
            this.markDirty();
        }
    }

    /**
     * Does nothing at zero or below, but amount is not capped, so the result may be negative.
     */
    public void consumeCharge(int amount) {
        if (this.charges <= 0) return;
        this.charges -= amount;
        // Dirty only when the result is a multiple of 5: 12 − 2 = 10 syncs now, while 12 − 1 = 11
        // waits for the periodic sync.
        if (this.charges % 5 == 0) this.markDirty();
    }

    public @Nullable String getLastMessage() {
        return this.lastMessage;
    }

    public void addMessage(@Nonnull String message) {
        // Only consecutive repeats are dropped; the same text is accepted again after a different
        // message.
        if (this.lastMessage != null && this.lastMessage.equals(message)) return;
        this.lastMessage = message;

        // Stored as time, colon, then the quoted text, for example 12:00:00: "hi".
        this.messages.add(LocalTime.now().format(timeFormat) + ": \"" + message + "\"");
        // The oldest entry is removed when a sixth arrives, keeping at most five.
        if (this.messages.size() > MAX_MESSAGES) {
            this.messages.remove(0);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<String> getMessages() {
        return this.messages;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long value) {
        this.timestamp = value;
    }

    public boolean isEntered() {
        return this.entered;
    }

    public void setEntered(boolean entered) {
        if (this.entered != entered) {
            this.entered = entered;
            this.markDirty();
        }
    }

    public boolean canAct(Player player) {
        // Not frozen, no vehicle, not rising (vertical speed ≤ 0), not swimming and not
        // spectating; the upward motion of a jump blocks it.
        return !this.frozen && player.getVehicle() == null && player.getDeltaMovement().y <= 0f && !player.isSwimming() && !player.isSpectator();
    }

    public boolean isAiming() {
        return this.aiming;
    }

    public void setAiming(boolean aiming) {
        if (this.aiming != aiming) {
            this.aiming = aiming;
            this.markDirty();
        }
    }

    /**
     * Checks if the player is currently silenced.
     *
     * @return True if the player is silenced, false otherwise.
     */
    public boolean isSilent() {
        return this.silent;
    }

    /**
     * Does not mark dirty, so the change reaches clients only with the next periodic or forced
     * sync.
     */
    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public boolean isInvulnerable() {
        return this.invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public void addDamage(UUID uuid, float amount) {
        // The first hit stores the amount, and later hits add to it.
        if (!this.damageByPlayer.containsKey(uuid)) {
            this.damageByPlayer.put(uuid, amount);
            return;
        }

        this.damageByPlayer.put(uuid, this.damageByPlayer.get(uuid) + amount);
    }

    public void clearDamage() {
        this.damageByPlayer.clear();
    }

    public void showWaypoint(@Nonnull PlayerAction callout) {
        // Restarts at 300 ticks (5 * 60) on every callout; a null waypoint texture keeps the
        // previous texture.
        this.waypointTicks = WAYPOINT_DURATION;

        final ResourceLocation texture = callout.getWaypointTexture();
        if (texture != null)
            this.texture = texture;
    }

    public int getWaypointTicks() {
        return this.waypointTicks;
    }

    /**
     * Starts as MEDIC's texture until a callout with a waypoint texture replaces it.
     */
    private ResourceLocation texture = PlayerAction.MEDIC.getTexture();

    public ResourceLocation getTexture() {
        return this.texture;
    }

    public Map<UUID, Float> getDamageByPlayer() {
        return this.damageByPlayer;
    }

    public UUID getUUID() {
        return this.playerId;
    }
}
