/*
 * Holds per-player match state on the server and mirrors it to clients. tick runs each game tick:
 * it pushes dirty or periodic syncs and pins immobile players, and for server players it hands off
 * to tickPlayer for anchoring, the BombCarrier from createState and the held-item speed penalty.
 * Setters for synced fields call markDirty, which makes the next syncToClients send a
 * PlayerDataSyncPacket. writeState and readState fix that packet's field order and must stay in
 * step. The class also keeps unsynced bookkeeping: damage per attacker, an expiring last attacker,
 * per-player cooldowns, rate limits and a short message history.
 */
package com.cyvovia.blockfront.common.player;

import com.cyvovia.bflib.cloud.common.player.PlayerDataType;
import com.cyvovia.blockfront.AnchorSyncPacket;
import com.cyvovia.blockfront.MatchContext;
import com.cyvovia.blockfront.Game;
import com.cyvovia.blockfront.ItemUsable;
import com.cyvovia.blockfront.PacketDispatcher;
import com.cyvovia.blockfront.PlayerDataSyncPacket;
import com.cyvovia.blockfront.PositionRotation;
import com.cyvovia.blockfront.ResourceLocations;

import it.unimi.dsi.fastutil.ints.IntOpenHashSet;
import it.unimi.dsi.fastutil.ints.IntSet;
import it.unimi.dsi.fastutil.objects.Object2FloatMap;
import it.unimi.dsi.fastutil.objects.Object2FloatOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectLists;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public abstract class PlayerData<M extends MatchContext<?, ?, ?>, L extends Level, P extends Player, B extends BombCarrier<?>> {
    public static final int MAX_ENERGY = 80;
    public static final int MAX_ARMOR = 80;

    @NotNull
    private static final DateTimeFormatter TIME_FORMAT = DateTimeFormatter.ofPattern("HH:mm:ss");
    /**
     * The maximum number of entries kept in the message history.
     */
    private static final int MAX_CHAT_LINES = 5;
    @NotNull
    public static final ResourceLocation HELD_ITEM_PENALTY_ID = ResourceLocations.bfLocation("held_item_movement_penalty");
    @NotNull
    protected final UUID ownerUuid;
    /**
     * Holds the total damage each attacker has dealt; addDamage sums into it and clearDamage
     * empties it.
     */
    @NotNull
    private final Object2FloatMap<UUID> damageByPlayer = new Object2FloatOpenHashMap<>();
    /** Game time until which each player stays on cooldown (e.g. after a medic bag heal). */
    private final Map<UUID, Long> cooldowns = new java.util.HashMap<>();
    /**
     * The sequence that seenIds belongs to. It starts at Long.MIN_VALUE, so the first trackSeenId
     * call with any other sequence resets the set.
     */
    private long lastSequence = Long.MIN_VALUE;

    @NotNull
    private final IntSet seenIds = new IntOpenHashSet();

    /**
     * The fixed spacing used by tryNextAction, in whatever time units the caller passes.
     */
    private static final long COOLDOWN_TICKS = 15L;
    /**
     * Both of these start at Long.MIN_VALUE, so the first call to either try method always
     * succeeds.
     */
    private long nextActionTime = Long.MIN_VALUE;
    private long nextUseTime = Long.MIN_VALUE;

    /**
     * The most recent attacker, valid until attackerExpireTick. It is read through getAttacker,
     * which drops it once expired.
     */
    @Nullable
    private UUID attackerUuid;
    private long attackerExpireTick;

    @NotNull
    private final ObjectList<String> messageHistory = new ObjectArrayList<>();

    /**
     * Counted down by one on each tick call, stopping at zero.
     */
    public int cooldownTicks = 0;
    public int effectTicks = 0;
    public int graceTicks = 0;
    public float swingProgress;
    public float prevSwingProgress = 0f;
    public float bobbing;
    public float prevBobbing = 0f;
    protected boolean aiming = false;

    private long lastHitTime = 0L;

    /**
     * Synced. While this is true and the player is alive, tickPlayer locks the player's X and Z to
     * the anchor.
     */
    protected boolean deployed = false;
    @Nullable
    private PositionRotation anchor;
    /**
     * Synced. While this is true, tick turns off sprinting and moves the player back to the
     * previous tick's position.
     */
    private boolean immobile = false;

    /**
     * The amount of shield points this player has. This value is synchronized.
     */
    private int shieldPoints = 0;
    private transient boolean skipSync = false;
    @Nullable
    private UUID targetUuid = null;
    @Nullable
    private PositionRotation spawnAnchor = null;
    /**
     * Both offsets are synced as var-ints and changed together through setOffset.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    @NotNull
    private final ZoneSelection zoneSelection = new ZoneSelection();
    /**
     * The last message set for this player.
     */
    @Nullable
    private String lastMessage = null;
    private long lastEventTime = 0L;

    /**
     * Whether this player's data needs to be synchronized.
     */
    private boolean needsSync = true;
    /**
     * The amount of ticks since the last sync.
     */
    private int syncTimer = 0;
    private boolean invisible = false;
    /**
     * Created once in the constructor by createState. Its tick runs from tickPlayer, and its armed
     * flag leads the synced buffer.
     */
    @NotNull
    protected final B state;

    /**
     * Not part of writeState, so it is not sent with the sync packet.
     */
    @NotNull
    private PlayerDataType dataType = PlayerDataType.PLAYER;

    /**
     * createState is called from here, before any subclass field initializers have run, so an
     * override must not depend on them.
     */
    public PlayerData(@NotNull UUID uuid) {
        this.ownerUuid = uuid;
        this.state = this.createState();
    }

    public void setDataType(@NotNull PlayerDataType dataType) {
        this.dataType = dataType;
    }

    @NotNull
    public PlayerDataType getDataType() {
        return dataType;
    }

    @NotNull
    public B getState() {
        return this.state;
    }

    @NotNull
    public abstract B createState();

    /**
     * Syncing happens before the rest of the tick, so changes made below are sent on a later call.
     * The sync does nothing on a client level.
     */
    public void tick(@NotNull M manager, @NotNull L level, @NotNull P player, @Nullable Game<?, ?, ?> game) {
        this.syncToClients(manager, level, false);

        // Decrement cooldown ticks
        if (this.cooldownTicks > 0) {
            this.cooldownTicks--;
        }

        if (this.immobile) {
            player.setSprinting(false);
            // Moving back to xOld/yOld/zOld undoes this tick's movement, which holds the player in
            // place.
            player.setPos(player.xOld, player.yOld, player.zOld);
        }

        if (player.isSprinting() && player.isCrouching()) {
            player.setSprinting(false);
        }

        // Anchoring, the bomb and the speed penalty only run for server players.
        if (player instanceof ServerPlayer serverPlayer) {
            this.tickPlayer(level, serverPlayer);
        }
    }

    public void tickPlayer(@NotNull Level level, @NotNull ServerPlayer player) {
        // Only X and Z are pinned, so the player can still fall or jump. This runs before the
        // anchor is updated below, so on the first deployed tick the player is not moved.
        if (this.anchor != null && (player.getX() != this.anchor.position.x || player.getZ() != this.anchor.position.z)) {
            player.teleportTo(this.anchor.position.x, player.getY(), this.anchor.position.z);
            player.setDeltaMovement(0, 0, 0);
        }

        // When deployed and alive, an anchor is taken from the current position once and sent to
        // the client. Otherwise an existing anchor is cleared, and the packet is built from the
        // now-null anchor.
        if (this.deployed && player.getHealth() > 0f) {
            if (this.anchor == null) {
                this.setAnchor(new PositionRotation(player));
                PacketDispatcher.sendToPlayer(new AnchorSyncPacket(this.anchor), player);
            }
        } else if (this.anchor != null) {
            this.setAnchor(null);
            PacketDispatcher.sendToPlayer(new AnchorSyncPacket(this.anchor), player);
        }

        // The bomb ticks after anchoring, so a detonation uses the anchored position.
        this.state.tick(level, player);
        applySpeedPenalty(player);
    }

    /**
     * Keeps a single transient modifier under HELD_ITEM_PENALTY_ID that matches the held item. A
     * usable item's multiplier is clamped to 0..1 and applied as -multiplier with
     * ADD_MULTIPLIED_TOTAL, so a multiplier of 0.25 leaves 75% of total speed. An unusable or
     * zero-multiplier item removes the modifier.
     */
    private static void applySpeedPenalty(@NotNull ServerPlayer player) {
        AttributeInstance attributeInstance = player.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attributeInstance == null) return;

        ItemStack stack = player.getMainHandItem();
        float multiplier = 0.0F;
        if (stack.getItem() instanceof ItemUsable usable && usable.canUse(player, stack)) {
            multiplier = Mth.clamp(usable.getSpeedMultiplier(stack), 0.0F, 1.0F);
        }

        AttributeModifier existingModifier = attributeInstance.getModifier(HELD_ITEM_PENALTY_ID);
        if (multiplier <= 0.0F) {
            if (existingModifier != null) {
                attributeInstance.removeModifier(HELD_ITEM_PENALTY_ID);
            }
        } else {
            // The modifier is replaced only when absent or when its amount differs, so a steady
            // held item doesn't re-add it each tick. Removing first keeps the id from being
            // present twice.
            if (existingModifier == null || existingModifier.amount() != -multiplier) {
                attributeInstance.removeModifier(HELD_ITEM_PENALTY_ID);
                attributeInstance.addTransientModifier(new AttributeModifier(HELD_ITEM_PENALTY_ID, -multiplier, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL));
            }
        }
    }

    /**
     * Called unforced every tick, with syncTimer counting the calls. Clean data is still resent
     * every 40 calls, while force or a pending markDirty sends at once; each send resets both the
     * flag and the timer.
     */
    public void syncToClients(@NotNull MatchContext<?, ?, ?> manager, @NotNull Level level, boolean force) {
        if (level.isClientSide()) {
            return;
        }

        // Update the sync timer
        this.syncTimer++;

        // Check if we need to sync
        if (force || this.needsSync || this.syncTimer >= 40) {
            this.needsSync = false;
            this.syncTimer = 0;

            // With a game, the packet goes through sendToTeam for that game. Otherwise every
            // server player in this level gets it, and the owner also has refreshDimensions
            // called.
            Game<?, ?, ?> game = manager.getGame(this.ownerUuid);
            if (game != null) {
                // Sync to the team members
                PacketDispatcher.sendToTeam(new PlayerDataSyncPacket(this), game);
            } else {
                // Sync to all players if not on a team
                for (Player player : level.players()) {
                    if (player instanceof ServerPlayer serverPlayer) {
                        PacketDispatcher.sendToPlayer(new PlayerDataSyncPacket(this), serverPlayer);

                        // Refresh the dimensions of the player themselves
                        if (serverPlayer.getUUID().equals(this.ownerUuid)) {
                            serverPlayer.refreshDimensions();
                        }
                    }
                }
            }
        }
    }

    /**
     * The field order is the wire format: bomb state, deployed, immobile, shield points, aiming,
     * invisible, a presence flag followed by the target UUID, then the two offsets as var-ints.
     * readState must read in exactly this order.
     */
    public void writeState(@NotNull FriendlyByteBuf buffer) {
        this.state.writeState(buffer);
        buffer.writeBoolean(this.deployed);
        buffer.writeBoolean(this.immobile);
        buffer.writeInt(this.shieldPoints);
        buffer.writeBoolean(this.aiming);
        buffer.writeBoolean(this.invisible);
        buffer.writeBoolean(this.targetUuid != null);
        if (this.targetUuid != null) {
            buffer.writeUUID(this.targetUuid);
        }

        buffer.writeVarInt(this.offsetX);
        buffer.writeVarInt(this.offsetY);
    }

    /**
     * Sets fields directly without markDirty, since it applies state received from the buffer.
     */
    public void readState(@NotNull FriendlyByteBuf buf) {
        this.state.readState(buf);

        this.deployed = buf.readBoolean();

        this.immobile = buf.readBoolean();

        this.shieldPoints = buf.readInt();

        this.aiming = buf.readBoolean();

        this.invisible = buf.readBoolean();

        this.targetUuid = buf.readBoolean() ? buf.readUUID() : null;

        this.offsetX = buf.readVarInt();
        this.offsetY = buf.readVarInt();

    }

    /**
     * Only sets the flag; the packet goes out on the next syncToClients call.
     */
    public void markDirty() {
        this.needsSync = true;
    }

    public long getLastHitTime() {
        return this.lastHitTime;
    }

    public void setLastHitTime(long lastHitTime) {
        this.lastHitTime = lastHitTime;
    }

    public boolean isImmobile() {
        return this.immobile;
    }

    public void setImmobile(boolean immobile) {
        if (this.immobile != immobile) {
            this.immobile = immobile;
            this.markDirty();
        }
    }

    public boolean isSkipSync() {
        return this.skipSync;
    }

    public void setSkipSync(boolean skipSync) {
        this.skipSync = skipSync;
    }

    @Nullable
    public PositionRotation getAnchor() {
        return this.anchor;
    }

    /**
     * Does not notify the client; tickPlayer sends AnchorSyncPacket when it changes the anchor
     * itself.
     */
    public void setAnchor(@Nullable PositionRotation position) {
        this.anchor = position;
    }

    public boolean isDeployed() {
        return this.deployed;
    }

    public void setDeployed(boolean deployed) {
        if (this.deployed != deployed) {
            this.deployed = deployed;
            this.markDirty();
        }
    }

    public int getShieldPoints() {
        return this.shieldPoints;
    }

    public void setShieldPoints(int shieldPoints) {
        if (this.shieldPoints != shieldPoints) {
            this.shieldPoints = shieldPoints;
            this.markDirty();
        }
    }

    /**
     * A no-op once points are zero or below. Otherwise it subtracts with no floor, so 3 points
     * minus 10 gives -7. It marks dirty only when the result is a multiple of 5: from 80, a hit of
     * 3 leaves 77 unsynced, and a further 2 reaches 75 and syncs.
     */
    public void damageShield(int amount) {
        if (this.shieldPoints <= 0) {
            return;
        }

        this.shieldPoints -= amount;
        if (this.shieldPoints % 5 == 0) {
            this.markDirty();
        }
    }

    @NotNull
    public ZoneSelection getZoneSelection() {
        return this.zoneSelection;
    }

    /**
     * Get the UUID of the player this player is targeting.
     *
     * @return The target player's UUID, or null if none is set.
     */
    @Nullable
    public UUID getTargetUuid() {
        return this.targetUuid;
    }

    /**
     * Set the UUID of the player this player is targeting.
     *
     * @param targetUuid The target player's UUID, or null to clear it.
     */
    public void setTargetUuid(@Nullable UUID targetUuid) {
        if (!Objects.equals(this.targetUuid, targetUuid)) {
            this.targetUuid = targetUuid;
            this.markDirty();
        }
    }

    @Nullable
    public PositionRotation getSpawnAnchor() {
        return this.spawnAnchor;
    }

    public void setSpawnAnchor(@Nullable PositionRotation anchor) {
        this.spawnAnchor = anchor;
    }

    public int getOffsetX() {
        return this.offsetX;
    }

    public int getOffsetY() {
        return this.offsetY;
    }

    public void setOffset(int x, int y) {
        if (this.offsetX != x || this.offsetY != y) {
            this.offsetX = x;
            this.offsetY = y;
            this.markDirty();
        }
    }

    /**
     * Get the last message set for this player.
     *
     * @return The last message, or null if there is no message.
     */
    @Nullable
    public String getLastMessage() {
        return this.lastMessage;
    }

    /**
     * Sets the last message and records it with a timestamp in the message history.
     *
     * @param message The message to set.
     */
    public void sendMessage(@NotNull String message) {
        // Only a message that differs from the last one is recorded. The history keeps the newest
        // MAX_CHAT_LINES entries, so the sixth addition drops the oldest; each entry is the time,
        // a colon and the quoted message.
        if (this.lastMessage == null || !this.lastMessage.equals(message)) {
            this.lastMessage = message;

            this.messageHistory.add(LocalTime.now().format(TIME_FORMAT) + ": \"" + message + "\"");
            if (this.messageHistory.size() > MAX_CHAT_LINES) {
                this.messageHistory.removeFirst();
            }
        }
    }

    @NotNull
    public ObjectList<String> getMessageHistory() {
        // A read-only view backed by the live list, so it reflects later messages.
        return ObjectLists.unmodifiable(this.messageHistory);
    }

    public long getLastEventTime() {
        return this.lastEventTime;
    }

    public void setLastEventTime(long lastEventTime) {
        this.lastEventTime = lastEventTime;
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

    public boolean isInvisible() {
        return this.invisible;
    }

    /**
     * Unlike the other synced setters, this one does not mark the data dirty. The new value
     * reaches clients on the next sync triggered by another change or by the 40-call timer.
     */
    public void setInvisible(boolean invisible) {
        this.invisible = invisible;
    }

    /**
     * Sums hits per attacker: 4 and then 2.5 from the same UUID leaves 6.5.
     */
    public void addDamage(@NotNull UUID attacker, float amount) {
        if (!this.damageByPlayer.containsKey(attacker)) {
            this.damageByPlayer.put(attacker, amount);
            return;
        }

        float oldAmount = this.damageByPlayer.getFloat(attacker);
        this.damageByPlayer.put(attacker, oldAmount + amount);
    }

    public void clearDamage() {
        this.damageByPlayer.clear();
    }

    /**
     * Returns true the first time an id appears within a sequence, and a new sequence value
     * empties the set first. For sequence 7, id 3 twice gives true then false; sequence 8 with id
     * 3 gives true again.
     */
    public boolean trackSeenId(int id, long sequence) {
        if (sequence != this.lastSequence) {
            this.lastSequence = sequence;
            this.seenIds.clear();
        }

        return this.seenIds.add(id);
    }

    /**
     * Succeeds at most once per COOLDOWN_TICKS. A success at 100 sets the next allowed time to
     * 115, so 114 is refused and 115 passes.
     */
    public boolean tryNextAction(long currentTime) {
        if (currentTime < this.nextActionTime) {
            return false;
        }

        this.nextActionTime = currentTime + COOLDOWN_TICKS;
        return true;
    }

    /**
     * The same gate, but with a cooldown chosen per call; the value passed on a success sets the
     * wait before the next one.
     */
    public boolean tryNextUse(long currentTime, long cooldown) {
        if (currentTime < this.nextUseTime) {
            return false;
        }

        this.nextUseTime = currentTime + cooldown;
        return true;
    }

    /**
     * Hits from the owner's own UUID are ignored, leaving any earlier attacker in place.
     */
    public void setAttacker(@NotNull UUID uuid, long expireTick) {
        if (uuid.equals(this.ownerUuid)) {
            return;
        }

        this.attackerUuid = uuid;
        this.attackerExpireTick = expireTick;
    }

    /**
     * Expiry is checked lazily here. With expireTick 200, the attacker is returned at tick 199,
     * and at 200 it is cleared and null is returned.
     */
    @Nullable
    public UUID getAttacker(long currentTick) {
        if (this.attackerUuid == null) {
            return null;
        }

        if (currentTick >= this.attackerExpireTick) {
            this.attackerUuid = null;
            return null;
        }

        return this.attackerUuid;
    }

    public void clearAttacker() {
        this.attackerUuid = null;
    }

    /**
     * A read-only view of the live map.
     */
    @NotNull
    public Map<UUID, Float> getDamageByPlayer() {
        return Collections.unmodifiableMap(this.damageByPlayer);
    }

    public UUID getUUID() {
        return this.ownerUuid;
    }

    /**
     * Overwrites any earlier time for that UUID rather than extending it.
     */
    public void addCooldown(@NotNull UUID uuid, long untilGameTime) {
        this.cooldowns.put(uuid, untilGameTime);
    }

    public void setHealCooldown(@NotNull UUID uuid, long untilGameTime) { this.addCooldown(uuid, untilGameTime); }

    /** Whether that player's cooldown on this one lasts past the given game time. */
    public boolean isOnCooldown(@NotNull UUID uuid, long gameTime) {
        // The comparison is strict, so a cooldown until 100 is active at 99 and over at 100. An
        // unknown UUID defaults to 0.
        return this.cooldowns.getOrDefault(uuid, 0L) > gameTime;
    }

    /** The synced state, under the names the buffer codecs use. */
    public void write(@NotNull FriendlyByteBuf buf) { this.writeState(buf); }

    public void read(@NotNull FriendlyByteBuf buf) { this.readState(buf); }
}
