package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

/**
 * A lightweight data carrier representing the state of a game instance
 * at a specific point in time.
 */
public final class GameSnapshot {

    // --- Identification ---
    private UUID gameId;

    /**
     * mapName is taken from the settings name and modeName from the map profile name.
     */
    private String mapName;
    private String modeName;
    private String title;
    @NotNull
    private final List<Faction2> factions = new ObjectArrayList<>();

    /**
     * UUIDs of the players added to this snapshot.
     */
    @NotNull
    private final Set<UUID> playerIds = new ObjectOpenHashSet<>();

    /**
     * Default constructor used for packet deserialization.
     */
    public GameSnapshot() {
    }

    /**
     * Creates a new snapshot from a live Game object.
     *
     * @param game The game instance to capture.
     */
    public GameSnapshot(@NotNull final Game<?, ?, ?> game) {
        final DataWriter dataWriter = game.getDataWriter();
        final MapProfile mapProfile = game.getMapProfile();

        // gameId is not part of the wire format, so a snapshot filled by read keeps it null.
        this.gameId = game.getId();
        this.mapName = dataWriter.getName();
        this.modeName = mapProfile.getName();
        this.title = game.getTitle();

        for (final Team role : game.getMap().getRoles()) {
            // One faction per role, in role order.
            this.factions.add(role.getTeamIcon(game).getFaction());
        }
    }

    public void addPlayer(@NotNull final UUID uuid) {
        this.playerIds.add(uuid);
    }

    /**
     * Reads the game snapshot data from the network buffer.
     *
     * @param buf The network buffer to read from.
     * @throws IOException If an I/O error occurs.
     */
    public void read(@NotNull final ByteBuf buf) throws IOException {
        // The field order here must match write exactly.
        this.mapName = IPacket.readString(buf);
        this.modeName = IPacket.readString(buf);
        this.title = IPacket.readString(buf);

        this.factions.clear();
        // A negative count reads nothing.
        int factionCount = buf.readInt();
        for (int i = 0; i < factionCount; i++) {
            // Unknown ids are skipped after their int is consumed, so the list can be shorter than
            // the count without breaking the rest of the read.
            final var faction = Faction2.fromId(buf.readInt());
            if (faction != null) {
                this.factions.add(faction);
            }
        }

        this.playerIds.clear();
        int idCount = buf.readInt();
        for (int i = 0; i < idCount; i++) {
            // Duplicate UUIDs collapse in the set.
            this.playerIds.add(IPacket.readUUID(buf));
        }
    }

    /**
     * Writes the game snapshot data to the network buffer.
     *
     * @param buf The network buffer to write to.
     * @throws IOException If an I/O error occurs.
     */
    public void write(@NotNull final ByteBuf buf) throws IOException {
        IPacket.writeString(buf, this.mapName);
        IPacket.writeString(buf, this.modeName);
        IPacket.writeString(buf, this.title);

        buf.writeInt(this.factions.size());
        for (final var faction : this.factions) {
            // Ordinals written here must be ones Faction2.fromId maps back, otherwise the receiver
            // drops them.
            buf.writeInt(faction.getOrdinal());
        }

        buf.writeInt(this.playerIds.size());
        // Hash set iteration order is not fixed, so the UUID order on the wire can vary between
        // writes.
        for (final var value : this.playerIds) {
            IPacket.writeUUID(buf, value);
        }
    }

    @NotNull
    public UUID getGameId() {
        return this.gameId;
    }

    @NotNull
    public Set<UUID> getPlayerIds() {
        // Returns the live set, so callers can change the snapshot through it.
        return this.playerIds;
    }

    public String getName() {
        return this.mapName;
    }

    public String getModeName() {
        return this.modeName;
    }

    @NotNull
    public String getTitle() {
        return this.title;
    }

    @NotNull
    public List<Faction2> getFactions() {
        // Read-only view, unlike getPlayerIds.
        return Collections.unmodifiableList(this.factions);
    }
}
