package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.common.ColorReferences;
import com.cyvovia.blockfront.common.player.PlayerContext;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Represents a team in a {@link Game}, which can contain players and spawn positions.
 * <p>
 *     Teams have a name, primary and secondary styles (which contain colors), and a list of spawn positions.
 *     Teams can also have a maximum size.
 * </p>
 *
 */
public final class Team {

    /**
     * The {@link Game} that this team is a part of.
     */
    @NotNull
    private final Game<?, ?, ?> mode;

    /**
     * The name of the team.
     * <p>
     *     This is the team's identifier.
     * </p>
     */
    @NotNull
    private final String name;

    /**
     * The primary {@link Style} of the team.
     */
    @NotNull
    private final Style primaryStyle;

    /**
     * The secondary {@link Style} of the team.
     */
    @NotNull
    private final Style secondaryStyle;

    /**
     * The primary color of the team, as an integer, taken from the primary style (white if it has none).
     */
    private final int primaryColor;

    /**
     * The secondary color of the team, as an integer, taken from the secondary style (white if it has none).
     */
    private final int secondaryColor;

    @NotNull
    private final List<@NotNull PositionRotation> spawns = new ObjectArrayList<>();

    /**
     * Set of players in the team. Internal set is modifiable, but the exported {@link #playerView} is an unmodifiable view of the set.
     */
    @NotNull
    private final ObjectOpenHashSet<UUID> players = new ObjectOpenHashSet<>();

    /**
     * Unmodifiable view of the {@link #players} set for exporting to the public API. Prevents external modification of the set.
     */
    @NotNull
    private final Set<UUID> playerView = Collections.unmodifiableSet(this.players);

    /**
     * The maximum number of players that can be in the team.
     */
    private final int maxSize;

    /**
     * Not final because decode swaps in a new store. References to the old store do not see
     * decoded values.
     */
    @NotNull
    private ResourceStore resources = new ResourceStore();

    /**
     * Constructs a new Team.
     *
     * @param mode           The {@link Game} that this team is a part of.
     * @param name           The name of the team.
     * @param primaryStyle   The primary {@link Style} of the team.
     * @param secondaryStyle The secondary {@link Style} of the team.
     * @param maxSize        The maximum number of players that can be in the team.
     */
    public Team(@NotNull Game<?, ?, ?> mode, @NotNull String name, @NotNull Style primaryStyle, @NotNull Style secondaryStyle, int maxSize) {
        this.mode = mode;
        this.name = name;
        this.primaryStyle = primaryStyle;
        this.secondaryStyle = secondaryStyle;
        this.maxSize = maxSize;

        TextColor primaryColor = primaryStyle.getColor();
        this.primaryColor = primaryColor != null ? primaryColor.getValue() : ColorReferences.COLOR_WHITE;

        TextColor secondaryColor = secondaryStyle.getColor();
        this.secondaryColor = secondaryColor != null ? secondaryColor.getValue() : ColorReferences.COLOR_WHITE;
    }

    /**
     * Gets the team's icon.
     * @return the team's icon appearance
     */
    @NotNull
    public Appearance getTeamIcon(@NotNull Game<?, ?, ?> session) {
        // Any team not named exactly "Allies" gets the axis appearance, including teams that are
        // neither.
        return isAllies() ? session.getAlliesAppearance() : session.getAxisAppearance();
    }

    /** The team's appearance in the game, under the name the conquest stages use. */
    @NotNull
    public Appearance getTeamInfo(@NotNull Game<?, ?, ?> session) {
        return this.getTeamIcon(session);
    }

    public void resetResources() {
        this.resources.reset();
    }

    /**
     * Sends every player in the team to a randomly picked spawn position.
     * @param context the player context to use
     */
    public void sendToSpawns(@NotNull PlayerContext<?> context, @NotNull Game<?, ?, ?> session) {
        // Each player draws independently, so several players can land on the same spawn.
        this.players.forEach(uuid -> {
            InteractionRules.teleportPlayer(context, uuid, this.pickRandomSpawn(session));
        });
    }

    /**
     * With no spawns registered, falls back to the session's default position.
     */
    public PositionRotation pickRandomSpawn(@NotNull Game<?, ?, ?> session) {
        if (!this.spawns.isEmpty()) {
            return this.spawns.get(ThreadLocalRandom.current().nextInt(this.spawns.size()));
        }
        return session.getSpawnData().getDefaultPosition();
    }

    /**
     * Directly set the resource count for a scoreboard key.
     * @param key   the scoreboard key
     * @param value the new resource value
     */
    public void setResource(@NotNull Scoreboard key, int value) {
        this.resources.setInt(key.getKey(), value);
    }

    /**
     * Decrement the resource count for a scoreboard key.
     * @param key   the scoreboard key
     * @param value the amount to subtract
     */
    public void removeResource(@NotNull Scoreboard key, int value) {
        // Nothing stops the stored value going below zero. An unset key is read through
        // getResource before subtracting.
        this.setResource(key, this.getResource(key) - value);
    }

    /**
     * Get the resource count for a scoreboard key.
     * @param key the scoreboard key
     * @return the current resource value
     */
    public int getResource(@NotNull Scoreboard key) {
        return this.resources.getInt(key.getKey());
    }

    /**
     * Get the resource count for a scoreboard key, or a default if not set.
     * @param key          the scoreboard key
     * @param defaultValue the value to return if no resource is set
     * @return the resource value or default
     */
    public int getResourceOr(@NotNull Scoreboard key, int defaultValue) {
        return this.resources.getIntOr(key.getKey(), defaultValue);
    }

    /** AbilityHud's name for {@link #getResourceOr}. */
    public int getStat(@NotNull Scoreboard key, int defaultValue) { return this.getResourceOr(key, defaultValue); }

    /** TeamScoreBar's name for {@link #getResource}. */
    public int getStat(@NotNull Scoreboard key) { return this.getResource(key); }

    /**
     * Adds a player to the team.
     *
     * @param player The {@link ServerPlayer} to add to the team.
     */
    public boolean addPlayer(@NotNull final ServerPlayer player) {
        return this.tryAddPlayer(player.getUUID());
    }

    /**
     * Adds a player to the team.
     *
     * @param uuid The UUID of the player to add to the team.
     */
    public boolean tryAddPlayer(@NotNull final UUID uuid) {
        // Checked before adding, so a full team returns false even for a UUID already in it.
        // Re-adding an existing member returns true without changing the count.
        if (!this.isFull()) {
            this.players.add(uuid);
            return true;
        }
        return false;
    }

    /**
     * Removes a player from the team.
     *
     * @param uuid UUID of the player to remove from the team.
     */
    public void removePlayer(@NotNull final UUID uuid) {
        this.players.remove(uuid);
    }

    /**
     * Clears all players in the team.
     *
     */
    public void clearPlayers() {
        this.players.clear();
    }

    /**
     * Retrieves all players in the team.
     *
     */
    @NotNull
    public Set<UUID> getPlayers() {
        // The view tracks later adds and removals; callers see live membership.
        return this.playerView;
    }

    /** The team's players as a new list (a copy, in no set order). */
    @NotNull
    public List<UUID> getMembers() {
        return new ObjectArrayList<>(this.getPlayers());
    }

    /**
     * Retrieves the name of the team.
     *
     *
     * @return The name of the team.
     */
    @NotNull
    public String getName() {
        return this.name;
    }

    @NotNull
    public List<PositionRotation> getSpawns() {
        return Collections.unmodifiableList(this.spawns);
    }

    public void addSpawn(@NotNull PositionRotation spawn) {
        this.spawns.add(spawn);
    }

    public void clearSpawns() {
        this.spawns.clear();
    }

    /**
     * Gets the primary style of this team.
     * @return The primary style of the team.
     */
    @NotNull
    public Style getStyle() {
        return this.primaryStyle;
    }

    /**
     * Gets the secondary style of this team.
     * @return The secondary style of the team.
     */
    @NotNull
    public Style getSecondaryStyle() {
        return this.secondaryStyle;
    }

    /** The style of the ": " after a name in chat: the primary style. */
    @NotNull
    public Style getSeparatorStyle() {
        return this.primaryStyle;
    }

    /** The style of a chat line of a team member: the secondary style. */
    @NotNull
    public Style getChatStyle() {
        return this.secondaryStyle;
    }

    /**
     * Gets the primary color of this team.
     * @return The primary color of the team.
     */
    public int getColor() {
        return this.primaryColor;
    }

    /**
     * Gets the secondary color of this team.
     * @return The secondary color of the team.
     */
    public int getSecondaryColor() {
        return this.secondaryColor;
    }

    public boolean hasPlayer(@NotNull UUID uuid) {
        return this.players.contains(uuid);
    }

    /**
     * Checks if the team is the allied team.
     *
     * @return true if the team is the allied team, false otherwise.
     */
    public boolean isAllies() {
        // Exact, case-sensitive match; a team named "allies" is neither allies nor axis.
        return this.name.equals("Allies");
    }

    /** The skin (faction and variant) this team wears in the game: the axis' or the allies'. */
    @NotNull
    public Appearance getData(@NotNull Game<?, ?, ?> game) {
        return this.getTeamIcon(game);
    }

    /**
     * Checks if the team is the axis team.
     *
     * @return true if the team is the axis team, false otherwise.
     */
    public boolean isAxis() {
        return this.name.equals("Axis");
    }

    /**
     * Retrieves the maximum size of the team.
     *
     * @return The maximum size of the team.
     */
    public int getMaxSize() {
        return this.maxSize;
    }

    /**
     * Emptiness is checked first, so the random pick only runs on a non-empty set.
     */
    @Nullable
    public UUID getRandomPlayer() {
        return this.players.isEmpty() ? null : CollectionUtil.getRandomElement(this.players);
    }

    /**
     * Gets the number of players in the team.
     *
     * @return the number of players in the team.
     */
    public int getPlayerCount() {
        return this.players.size();
    }

    /**
     * Checks if the team is full, when the session limits team sizes.
     *
     * @return true if the team is full, false otherwise.
     */
    public boolean isFull() {
        // Without a session size limit the team is never full and maxSize is ignored.
        return this.mode.getSettings().hasTeamSizeLimit() && this.getPlayerCount() >= this.maxSize;
    }

    /**
     * Each call lowers both cooldowns by one and stops at zero. An unset cooldown reads as 0 and
     * is left unset.
     */
    public void onUpdate() {
        int primaryCooldown = this.getResourceOr(MessageKind.PRIMARY_COOLDOWN, 0);
        if (primaryCooldown > 0) {
            this.setResource(MessageKind.PRIMARY_COOLDOWN, primaryCooldown - 1);
        }
        int secondaryCooldown = this.getResourceOr(MessageKind.SECONDARY_COOLDOWN, 0);
        if (secondaryCooldown > 0) {
            this.setResource(MessageKind.SECONDARY_COOLDOWN, secondaryCooldown - 1);
        }
    }

    public void encode(@NotNull ByteBuf buffer) throws IOException {
        buffer.writeInt(this.spawns.size());
        for (PositionRotation spawn : this.spawns) {
            spawn.encode(buffer);
        }
        buffer.writeInt(this.players.size());
        for (UUID uuid : this.players) {
            IPacket.writeUUID(buffer, uuid);
        }
        // Wraps the same buffer, so the NBT follows the player UUIDs in the one stream.
        final FriendlyByteBuf friendlyBuffer = new FriendlyByteBuf(buffer);
        friendlyBuffer.writeNbt(this.resources.toTag());
    }

    /**
     * Reads in the same order encode writes: spawn count, spawns, player count, UUIDs, then
     * the resource NBT. Existing spawns and players are replaced, not merged.
     */
    public void decode(@NotNull ByteBuf buffer) throws IOException {
        this.spawns.clear();
        final int spawnCount = buffer.readInt();
        for (int i = 0; i < spawnCount; i++) {
            final PositionRotation position = new PositionRotation();
            position.decode(buffer);
            this.spawns.add(position);
        }

        this.players.clear();
        final int playerCount = buffer.readInt();
        for (int i = 0; i < playerCount; i++) {
            this.players.add(IPacket.readUUID(buffer));
        }

        final FriendlyByteBuf friendlyBuffer = new FriendlyByteBuf(buffer);
        final @Nullable CompoundTag resourceStoreTag = friendlyBuffer.readNbt();
        // A missing tag yields an empty store, so previously held resources are dropped either
        // way.
        this.resources = resourceStoreTag != null ? new ResourceStore(resourceStoreTag) : new ResourceStore();
    }

    public void broadcastPayload(@NotNull CustomPacketPayload payload) {
        // Players that cannot be resolved to a ServerPlayer are skipped without error.
        for (UUID uuid : this.getPlayers()) {
            ServerPlayer serverPlayer = InteractionRules.getPlayer(uuid);
            if (serverPlayer != null) {
                PacketDispatcher.sendToPlayer(payload, serverPlayer);
            }
        }
    }

    /**
     * Checks if this team is equal to another object, comparing names case-insensitively.
     *
     * @param object Object to compare to.
     * @return true if the team is equal to the other object, false otherwise.
     */
    @Override
    public boolean equals(Object object) {
        // Names compare case-insensitively, so "allies" and "Allies" are the same team here even
        // though isAllies accepts only the exact spelling.
        return object instanceof Team other && other.name.equalsIgnoreCase(this.name);
    }

    @Override
    public int hashCode() {
        // Lower-cases with Locale.ROOT so names equal under equalsIgnoreCase hash alike regardless
        // of the default locale.
        return this.name.toLowerCase(Locale.ROOT).hashCode();
    }
}
