/*
 * Holds one player's combat and movement state, used on both server and client. Setters that
 * change synced fields mark the state dirty. The server's tick then sends it through syncToClients
 * in the fixed field order of encode, and decode reads it back on the receiving side. clientTick
 * advances the smoothed aim, crouch, recoil and sway values, keeping each previous value next to
 * it. updateAnchor pins an active server player in place. The class also keeps per-attacker
 * damage, a short chat history, stamina that refills with wall-clock time, and a waypoint texture.
 */
package com.cyvovia.blockfront.common.player;

import com.cyvovia.blockfront.AttachedEntity;
import com.cyvovia.blockfront.BlockFrontMod;
import net.neoforged.neoforge.network.PacketDistributor;
import com.cyvovia.blockfront.AimingPacket;
import com.cyvovia.blockfront.GunItem;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.PacketHandler;
import com.cyvovia.blockfront.PlayerAction;
import com.cyvovia.blockfront.PlayerStatePacket;
import com.cyvovia.blockfront.PositionRotation;
import com.cyvovia.blockfront.Team;
import com.cyvovia.blockfront.MapProvider;
import com.cyvovia.blockfront.FrozenPacket;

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
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public final class PlayerState {
    /**
     * Timestamps chat history entries as 24-hour hours, minutes and seconds.
     */
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    /**
     * Aiming in reaches full aim from 0 in 7 client ticks, since 7 × 0.15 = 1.05 and the result is
     * clamped to 1.
     */
    public static final float AIM_IN_SPEED = 0.15F;
    /**
     * Aiming out takes 20 client ticks to go from 1 back to 0.
     */
    public static final float AIM_OUT_SPEED = 0.05F;
    /**
     * Crouch progress goes from 0 to 1 in 3 ticks, since 3 × 0.35 = 1.05 and the result is capped
     * at 1.
     */
    public static final float CROUCH_SPEED = 0.35F;
    /**
     * At STAMINA_REGEN of 1 per second, an empty bar refills fully in 10 seconds.
     */
    public static final float MAX_STAMINA = 10.0F;
    /** Stamina refilled per second. */
    public static final float STAMINA_REGEN = 1.0F;
    private static final int MAX_CHAT_HISTORY = 5;
    /**
     * applyRole sets waypointTimer to this value, and updateRecoil counts it down once per client
     * tick.
     */
    private static final int WAYPOINT_DURATION = 300;
    public static boolean enabled = false;

    private final UUID playerUuid;
    /**
     * Maps each attacker's UUID to the total damage they dealt, built up by addDamage.
     */
    private final Map<UUID, Float> contributions = new Object2FloatOpenHashMap<>();
    /**
     * Holds at most MAX_CHAT_HISTORY timestamped messages; the oldest entry is dropped first.
     */
    private final List<String> messageHistory = new ObjectArrayList<>();
    public int delayTicks = 0;
    /**
     * Ranges over 0..1 and moves toward 1 while aiming is set.
     */
    public float aimProgress;
    public float prevAimProgress = 0.0F;
    public float crouchProgress;
    public float prevCrouchProgress = 0.0F;
    public int idleTicks = 0;
    public long creationTime = System.currentTimeMillis();
    public int pendingTicks = 0;
    /**
     * Decays toward 0 by 40% of its value on each client tick.
     */
    public float recoil;
    public float prevRecoil = 0.0F;
    public int spottedTicks = 0;
    public int waypointTimer = 0;
    /**
     * Ranges over 0..1 and is eased toward targetSway for players other than the local one.
     */
    public float sway;
    public float prevSway = 0.0F;
    private String title = "";
    private boolean crouching = false;
    private int stunTicks = 0;
    private boolean flagged = false;
    /**
     * Counts ticks between sway target samples.
     */
    private int sampleTicks = 0;
    private float targetSway = 0.0F;
    private long lastUpdate = 0L;
    /**
     * While true, the server pins the player to the anchor and the client zeroes movement input.
     */
    private boolean active = false;
    private @Nullable PositionRotation anchor;
    /**
     * While true, tick stops sprinting and moves the player back each tick; isIdle also returns
     * false.
     */
    private boolean locked = false;
    private int reserve = 0;
    private String lastMessage = "";
    private long lastAttackTime = 0L;
    /**
     * Starts true, so the first syncToClients sends the state without waiting for the 40-tick
     * interval.
     */
    private boolean dirty = true;
    /**
     * Counts syncToClients calls since the last send.
     */
    private int syncTicks = 0;
    private boolean hidden = false;
    private boolean aiming = false;
    /**
     * Starts as the medic texture; applyRole replaces it when the action has a waypoint texture.
     */
    private ResourceLocation texture = PlayerAction.MEDIC.getTexture();
    /** Jump stamina of the local player (client side): jumps take it where the game limits jumping; it refills over time. */
    private float stamina = MAX_STAMINA;
    /**
     * Wall-clock time up to which stamina regen has already been credited.
     */
    private long staminaTime = System.currentTimeMillis();

    public PlayerState(@Nonnull UUID playerUuid) {
        this.playerUuid = playerUuid;
    }

    /**
     * Per-tick update shared by both sides
     */
    public void tick(@Nonnull Player player) {
        final Level level = player.level();
        // Sync runs before this tick's changes. A setAiming(false) below marks the state dirty,
        // and it goes out on the next tick's sync.
        syncToClients(level, false);

        // The server cancels aiming whenever isIdle fails, for example while riding, moving
        // upward, swimming, spectating or locked.
        if (!level.isClientSide && !this.isIdle(player)) {
            this.setAiming(false);
        }

        if (this.delayTicks > 0) {
            --this.delayTicks;
        }

        if (this.locked) {
            player.setSprinting(false);
            // xo, yo and zo hold the position from the previous tick, so any movement since then
            // is undone.
            player.setPos(player.xo, player.yo, player.zo);
        }

        // The stun counts down only on the server. Clients learn the new value on periodic syncs
        // and when reduceStun reaches zero.
        if (!level.isClientSide() && this.stunTicks > 0) {
            this.reduceStun(1);
        }

        // Crouching wins over sprinting when both are set.
        if (player.isSprinting() && player.isCrouching()) {
            player.setSprinting(false);
        }

        if (player instanceof ServerPlayer serverPlayer) {
            this.updateAnchor(serverPlayer);
        }
    }

    /**
     * The anchor is created only while active and getHealth is positive, and cleared otherwise. A
     * FrozenPacket goes out only when the anchor is created or cleared, not every tick.
     * setAnchor runs first so the packet carries the new value, which is null on clearing.
     */
    public void updateAnchor(@Nonnull ServerPlayer player) {
        // check if anchored and if player moves, set positions to anchor position.
        if (this.anchor != null && (player.getX() != this.anchor.getX() || player.getZ() != this.anchor.getZ())) {
            // Only X and Z are restored. The current Y is kept, so vertical motion such as falling
            // still happens.
            player.teleportTo(this.anchor.getX(), player.getY(), this.anchor.getZ());
            // Clearing velocity stops the next tick from carrying the player off the anchor again.
            player.setDeltaMovement(0.0, 0.0, 0.0);
        }

        // calculate anchor point.
        if (this.active && player.getHealth() > 0) {
            if (this.anchor == null) {
                this.setAnchor(new PositionRotation(player));

                // ok lets verify yay
                PacketDistributor.sendToPlayer(player, new FrozenPacket(this.anchor));
            }
        } else {
            if (this.anchor != null) {
                this.setAnchor(null);

                // ok lets verify yay
                PacketDistributor.sendToPlayer(player, new FrozenPacket(this.anchor));
            }
        }
    }

    /**
     * Client-side tick logic
     */
    @OnlyIn(Dist.CLIENT)
    public void clientTick(@Nullable Game<?, ?, ?> game, @Nullable LocalPlayer localPlayer, @Nonnull Player entity) {
        // This is false whenever localPlayer is null, since equals(null) returns false.
        final boolean isMainPlayer = entity.equals(localPlayer);
        if (this.isAiming()) {
            // An aiming player is always shown in the standing pose, whatever pose the game
            // picked.
            entity.setPose(Pose.STANDING);
        }

        AttachedEntity.trySpawnFor(entity, this);
        // The local client asks the server to stop aiming under the same isIdle test the server
        // applies in tick.
        if (isMainPlayer && this.isAiming() && !this.isIdle(entity)) {
            PacketDistributor.sendToServer(new AimingPacket(false));
        }

        this.clearMovementInput(entity);
        this.updateRecoil();

        // update to progress.
        this.prevAimProgress = this.aimProgress;
        // For example, aiming from 0.9 gives 1.05, which clamps to 1.0; not aiming from 0.03 gives
        // -0.02, which clamps to 0.
        this.aimProgress = Mth.clamp(this.aimProgress + (this.aiming ? AIM_IN_SPEED : -AIM_OUT_SPEED), 0.0F, 1.0F);

        // update crouch.
        this.prevCrouchProgress = this.crouchProgress;
        this.crouchProgress = this.crouching ? Math.min(1.0F, this.crouchProgress + CROUCH_SPEED) : Math.max(0.0F, this.crouchProgress - CROUCH_SPEED);

        this.updateSway(game, isMainPlayer, localPlayer, entity);
    }

    /**
     * Clears the player's movement input while state is active
     */
    private void clearMovementInput(@Nonnull Player player) {
        if (this.active) {
            player.zza = 0;  // Clear forward movement
            player.xxa = 0;  // Clear strafe movement
        }
    }

    /**
     * Handles recoil recovery and cooldown decrements
     */
    private void updateRecoil() {
        this.prevRecoil = this.recoil;
        // For example, recoil 1.0 becomes 0.6 and then 0.36 over two ticks.
        this.recoil = Mth.lerp(0.4F, this.recoil, 0);

        if (this.waypointTimer > 0) {
            --this.waypointTimer;
        }
        if (this.spottedTicks > 0) {
            --this.spottedTicks;
        }
    }

    /**
     * Updates aim sway behavior based on the angle to the local player
     */
    private void updateSway(@Nullable Game<?, ?, ?> game, boolean isMainPlayer, @Nullable LocalPlayer localPlayer, @Nonnull Player entity) {
        if (!isMainPlayer) {
            this.prevSway = this.sway;
            // Moves halfway to the target each tick: with sway 0 and target 1, sway becomes 0.5
            // and then 0.75.
            this.sway = Mth.lerp(0.5F, this.sway, this.targetSway);

            // Periodic target check
            if (this.sampleTicks++ >= 10) {
                this.updateSwayTarget(game, localPlayer, entity);
                this.sampleTicks = 0;
            }
        } else {
            // The local player's own state never sways.
            this.prevSway = this.sway = 0.0F;
        }
    }

    /**
     * Calculates sway target based on local player position
     */
    private void updateSwayTarget(@Nullable Game<?, ?, ?> game, @Nullable LocalPlayer localPlayer, @Nonnull Player entity) {
        if (localPlayer == null || !this.isValidTarget(game, localPlayer, entity)) {
            this.targetSway = 0.0F;
            return;
        }

        double xDiff = localPlayer.getX() - entity.getX();
        // Gives the yaw pointing from this player toward the local player, in the same convention
        // as getYRot. For example, a local player directly along +Z gives atan2 90° minus 90,
        // which is 0.
        float yaw = (float) Math.toDegrees(Mth.atan2(localPlayer.getZ() - entity.getZ(), xDiff)) - 90.0F;

        // The angle gap is wrapped into 0..180 and divided by 180: gap 0 gives 1.0, gap 90 gives 0.5,
        // gap 180 gives 0, gap 270 folds to 90 and gives 0.5.
        this.targetSway = 1.0F - Math.abs(Mth.wrapDegrees(entity.getYRot() - yaw)) / 180.0F;
    }

    /**
     * A sway target exists only when this player is crouching and holding a firearm that can aim,
     * and the hasLineOfSight check passes. Outside a game, that is enough.
     */
    private boolean isValidTarget(@Nullable Game<?, ?, ?> game, @Nonnull LocalPlayer localPlayer, @Nonnull Player entity) {
        if (!this.isCrouching()) return false;
        if (!localPlayer.hasLineOfSight(entity)) return false;

        ItemStack stack = entity.getMainHandItem();
        if (stack.isEmpty() || !(stack.getItem() instanceof GunItem)) return false;
        if (!GunItem.canAim(stack)) return false;

        // In a game, no sway is shown to teammates. A local player with no team always counts as a
        // valid target, and so does a target with no team when the local player has one.
        if (game != null) {
            MapProvider<?> map = game.getMap();
            Team localPlayerTeam = map.getTeam(localPlayer.getUUID());
            Team targetTeam = map.getTeam(this.playerUuid);
            return localPlayerTeam == null || !localPlayerTeam.equals(targetTeam);
        }

        return true;
    }

    /**
     * Synchronizes state to clients when data changes or periodically
     */
    public void syncToClients(@Nonnull Level level, boolean force) {
        if (level.isClientSide()) return; // only sync from server

        // The counter grows on every server call, even when nothing is sent.
        ++this.syncTicks;

        // A send happens when forced, when dirty, or once 40 calls have passed since the last
        // send. Because tick calls this once per tick, clients are at most 40 ticks out of date.
        if (!force && !this.dirty && this.syncTicks < 40) return;
        this.dirty = false;
        this.syncTicks = 0;

        // In a game, only that game's players receive the packet; otherwise every player in this
        // level does.
        Game<?, ?, ?> game = BlockFrontMod.getInstance().getMatchContext().getGame(this.playerUuid);
        if (game != null) {
            // Sync with all players in the game.
            PacketHandler.sendToPlayersIn(new PlayerStatePacket(this), game);
        } else {
            // Just make sure user is synced to everyone.
            for (Player player : level.players()) {
                if (player instanceof ServerPlayer serverPlayer) {
                    PacketDistributor.sendToPlayer(serverPlayer, new PlayerStatePacket(this));

                    if (serverPlayer.getUUID().equals(this.playerUuid)) {
                        // Recomputes the player's own hitbox, which PlayerSizeHandler shrinks
                        // while aiming.
                        serverPlayer.refreshDimensions();
                    }
                }
            }
        }
    }

    /**
     * Serializes state into packet buffer
     */
    public void encode(FriendlyByteBuf buf) {
        // Writes eight fields in a fixed order that decode must read in exactly the same order.
        // Fields left out here, such as anchor, sway, stamina and contributions, are never synced.
        buf.writeBoolean(this.active);
        buf.writeBoolean(this.locked);
        buf.writeInt(this.reserve);
        buf.writeBoolean(this.aiming);
        buf.writeBoolean(this.crouching);
        buf.writeUtf(this.title);
        buf.writeInt(this.stunTicks);
        buf.writeBoolean(this.hidden);
    }

    /**
     * Deserializes state from packet buffer
     */
    public void decode(FriendlyByteBuf buf) {
        // Assigns the fields directly rather than through the setters, so the receiving copy is
        // not marked dirty.
        this.active = buf.readBoolean();
        this.locked = buf.readBoolean();
        this.reserve = buf.readInt();
        this.aiming = buf.readBoolean();
        this.crouching = buf.readBoolean();
        this.title = buf.readUtf();
        this.stunTicks = buf.readInt();
        this.hidden = buf.readBoolean();
    }

    // Property methods with dirty tracking
    public float getStamina() {
        final long now = System.currentTimeMillis();
        // For example, stamina 4 after 2.5 seconds becomes 6.5; after 7 seconds it would reach 11
        // and is capped at 10.
        this.stamina = Math.min(MAX_STAMINA, this.stamina + STAMINA_REGEN * (now - this.staminaTime) / 1000.0F);
        // Moving the timestamp forward keeps the same elapsed time from being credited twice.
        this.staminaTime = now;
        return this.stamina;
    }

    public void consumeStamina(float amount) {
        // Regen is applied before the cost, and the result never goes below 0: stamina 3 minus 5
        // gives 0.
        this.stamina = Math.max(0.0F, this.getStamina() - amount);
    }

    public void markDirty() {
        this.dirty = true;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(@Nonnull String title) {
        // Only a real change marks the state dirty, so setting the same title again causes no
        // resync.
        if (!this.title.equals(title)) {
            this.title = title;
            this.markDirty();
        }
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    public void setFlagged(boolean flagged) {
        // Does not mark the state dirty, and the value is not part of the packet.
        this.flagged = flagged;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public boolean isLocked() {
        return this.locked;
    }

    public void setLocked(boolean locked) {
        if (this.locked != locked) {
            this.locked = locked;
            this.markDirty();
        }
    }

    public @Nullable PositionRotation getAnchor() {
        return this.anchor;
    }

    public void setAnchor(@Nullable PositionRotation anchor) {
        // Sends nothing; updateAnchor sends the FrozenPacket itself, and the anchor is not part of
        // PlayerStatePacket.
        this.anchor = anchor;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        if (this.active != active) {
            this.active = active;
            this.markDirty();
        }
    }

    public int getReserve() {
        return this.reserve;
    }

    public void setReserve(int reserve) {
        if (this.reserve != reserve) {
            this.reserve = reserve;
            this.markDirty();
        }
    }

    public void consumeReserve(int amount) {
        // Does nothing once the reserve is zero or below.
        if (this.reserve <= 0) return;

        this.reserve -= amount;
        // Marks the state dirty only when the reserve lands on a multiple of 5. For example, 12
        // down to 11 is not sent at once, but 11 down to 10 is; other values reach clients on the
        // periodic sync.
        if (this.reserve % 5 == 0) {
            this.markDirty();
        }
    }

    public String getLastMessage() {
        return this.lastMessage;
    }

    public void setLastMessage(@Nonnull String lastMessage) {
        // Only a message different from the last one is recorded, so repeated messages are not
        // added to the history.
        if (this.lastMessage == null || !this.lastMessage.equals(lastMessage)) {
            this.lastMessage = lastMessage;

            // Add to chat history
            this.messageHistory.add(LocalTime.now().format(TIME_FORMAT) + ": \"" + lastMessage + "\"");
            // The sixth entry pushes the oldest one out at index 0.
            if (this.messageHistory.size() > MAX_CHAT_HISTORY) {
                this.messageHistory.remove(0);
            }
        }
    }

    public List<String> getMessageHistory() {
        // Returns the live list, so callers see later additions.
        return this.messageHistory;
    }

    public long getLastAttackTime() {
        return this.lastAttackTime;
    }

    public void setLastAttackTime(long attackTime) {
        this.lastAttackTime = attackTime;
    }

    public boolean isCrouching() {
        return this.crouching;
    }

    public void setCrouching(boolean crouching) {
        if (this.crouching != crouching) {
            this.crouching = crouching;
            this.markDirty();
        }
    }

    public boolean isStunned() {
        return this.stunTicks > 0;
    }

    public void setStunTicks(int stunTicks) {
        if (this.stunTicks != stunTicks) {
            this.stunTicks = stunTicks;
            this.markDirty();
        }
    }

    public int getStunTicks() {
        return this.stunTicks;
    }

    public void reduceStun(int ticks) {
        this.stunTicks -= ticks;
        // Marks the state dirty only when the count reaches exactly zero.
        if (this.stunTicks == 0) {
            this.markDirty();
        }
    }

    public boolean isIdle(Player player) {
        // Any upward velocity fails the test, so jumping cancels aiming on the server.
        return !this.locked && player.getVehicle() == null && player.getDeltaMovement().y <= 0.0D && !player.isSwimming() && !player.isSpectator();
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

    public boolean isHidden() {
        return this.hidden;
    }

    public void setHidden(boolean hidden) {
        // Does not mark the state dirty. The encoded value reaches clients with the next send
        // caused by another change or the 40-tick interval.
        this.hidden = hidden;
    }

    public void addDamage(UUID uuid, float damage) {
        // The first hit from an attacker stores the damage and later hits add to it: 3 and then
        // 4.5 give 7.5.
        if (!this.contributions.containsKey(uuid)) {
            this.contributions.put(uuid, damage);
            return;
        }

        float contribution = this.contributions.get(uuid);
        this.contributions.put(uuid, contribution + damage);
    }

    public void clearDamage() {
        this.contributions.clear();
    }

    public void applyRole(@Nonnull PlayerAction action) {
        // Restarts the waypoint countdown even when the texture stays the same.
        this.waypointTimer = WAYPOINT_DURATION;

        ResourceLocation texture = action.getWaypointTexture();
        // A null waypoint texture keeps the previous texture.
        if (texture != null) this.texture = texture;
    }

    public ResourceLocation getTexture() {
        return this.texture;
    }

    public Map<UUID, Float> getContributions() {
        // Returns the live map, so changes made through it affect this state.
        return this.contributions;
    }

    /** Ticks this player stays spotted (marked for enemies); counts down each tick. */
    public int getSpottedTicks() {
        return this.spottedTicks;
    }

    public UUID getUUID() {
        return this.playerUuid;
    }

    /** The player's match statistics display (a cutscene may hide the end-of-match summary). */
    private final Stats stats = new Stats();

    public Stats getStats() {
        return this.stats;
    }

    /**
     * Holds per-player match display flags; only the summary flag has a setter.
     */
    public static final class Stats {
        /** Whether the end-of-match summary shows; on until something turns it off. */
        private boolean showSummary = true;

        public void setShowSummary(boolean showSummary) {
            this.showSummary = showSummary;
        }
    }
}
