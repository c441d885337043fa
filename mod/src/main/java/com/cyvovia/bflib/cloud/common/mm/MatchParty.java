/*
 * Models a matchmaking party: a host, a list of other members, a random join secret, and the game,
 * region and searching state it queues with. The same state travels two ways, as a binary network
 * encoding through encode and readMatchParty, and as an FDS compound through writeToFDS,
 * readFromFDS and createMatchParty. Each path reads fields in a fixed order or by fixed keys, so
 * the writing and reading sides of a pair must change together. The host is held apart from the
 * member list, and both player-list getters put the host first.
 */
package com.cyvovia.bflib.cloud.common.mm;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.fds.IFDSObject;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;

import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.Nonnull;

public class MatchParty implements IFDSObject<FDSTagCompound> {

    public static final int MAX_PLAYERS = 5;

    private static final String ALPHA_NUMERIC_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZ" + "0123456789" + "abcdefghijklmnopqrstuvxyz";

    @Nonnull
    private final List<UUID> members = new ObjectArrayList<>();

    @Nonnull
    private UUID id;

    @Nonnull
    private UUID host;

    /**
     * Initialized per instance, so every constructor call draws a fresh 40-character secret; both
     * readers then overwrite it with the stored one.
     */
    @Nonnull
    private String joinSecret = generateSecret();

    private boolean searching = false;

    @Nonnull
    private SearchGame game = SearchGame.DOMINATION;

    @Nonnull
    private SearchRegion region = SearchRegion.ALL;

    public MatchParty(@Nonnull UUID host) {
        this(UUID.randomUUID(), host);
    }

    public MatchParty(@Nonnull UUID id, @Nonnull UUID host) {
        this.id = id;
        this.host = host;
    }

    public static @Nonnull MatchParty createMatchParty(@Nonnull FDSTagCompound tagCompound) {
        // The random fallbacks only fill the constructor's non-null parameters; readFromFDS then
        // reassigns id, host and every other field from the compound.
        UUID id = tagCompound.getUUID("partyId", UUID.randomUUID());
        UUID host = tagCompound.getUUID("host", UUID.randomUUID());

        MatchParty matchParty = new MatchParty(id, host);
        matchParty.readFromFDS(tagCompound);

        return matchParty;
    }

    private static @Nonnull String generateSecret() {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(40);

        // Each of the 40 characters is picked independently and uniformly from
        // ALPHA_NUMERIC_STRING using SecureRandom.
        for (int i = 0; i < 40; i++) {
            sb.append(ALPHA_NUMERIC_STRING.charAt(random.nextInt(ALPHA_NUMERIC_STRING.length())));
        }

        return sb.toString();
    }

    public void regenerateJoinSecret() {
        this.joinSecret = generateSecret();
    }

    public @Nonnull List<UUID> getPartyUUIDs() {
        // Host first, then members in insertion order; a party with host H and members A and B
        // gives [H, A, B].
        return Stream.concat(Stream.of(this.host), this.members.stream()).collect(Collectors.toList());
    }

    public boolean isPresent(@Nonnull UUID playerUUID) {
        return this.host.equals(playerUUID) || this.members.contains(playerUUID);
    }

    public boolean isHost(@Nonnull UUID playerUUID) {
        return this.host.equals(playerUUID);
    }

    public @Nonnull List<UUID> getMembers() {
        // A read-only view, so later addMember or removeMember calls show through it.
        return Collections.unmodifiableList(this.members);
    }

    public @Nonnull UUID getHost() {
        return this.host;
    }

    public @Nonnull SearchGame getGame() {
        return this.game;
    }

    public @Nonnull SearchRegion getRegion() {
        return this.region;
    }

    public @Nonnull List<UUID> getPlayers() {
        // This copies into a new list, so the result is a snapshot that later membership changes
        // do not affect.
        List<UUID> players = new ObjectArrayList<>();
        players.add(this.host);
        players.addAll(this.members);

        return Collections.unmodifiableList(players);
    }

    public @Nonnull UUID getId() {
        return this.id;
    }

    public @Nonnull String getJoinSecret() {
        return this.joinSecret;
    }

    public boolean isSearching() {
        return this.searching;
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
    }

    public void setGame(@Nonnull SearchGame game) {
        this.game = game;
    }

    public void setRegion(@Nonnull SearchRegion region) {
        this.region = region;
    }

    public void addMember(@Nonnull UUID playerUUID) {
        // No duplicate or size check is made here; adding the same UUID twice stores it twice.
        this.members.add(playerUUID);
    }

    public void removeMember(@Nonnull UUID playerUUID) {
        // Removes only the first matching entry; a UUID that is absent leaves the list unchanged.
        this.members.remove(playerUUID);
    }

    /**
     * Reads what {@link #encode} writes: id, host, join secret, members, searching flag, game and
     * region.
     */
    public static @Nonnull MatchParty readMatchParty(@Nonnull ByteBuf byteBuffer) throws IOException {
        // Java evaluates arguments left to right, so the first UUID read becomes the id and the
        // second the host, matching the order encode writes them.
        MatchParty matchParty = new MatchParty(IPacket.readUUID(byteBuffer), IPacket.readUUID(byteBuffer));
        matchParty.joinSecret = IPacket.readString(byteBuffer);
        int size = IPacket.readSize(byteBuffer);
        for (int i = 0; i < size; i++) {
            matchParty.members.add(IPacket.readUUID(byteBuffer));
        }
        matchParty.searching = IPacket.readBoolean(byteBuffer);
        matchParty.game = IPacket.readEnum(byteBuffer, SearchGame.class);
        matchParty.region = IPacket.readEnum(byteBuffer, SearchRegion.class);
        return matchParty;
    }

    public void encode(@Nonnull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.id);
        IPacket.writeUUID(byteBuffer, this.host);
        IPacket.writeString(byteBuffer, this.joinSecret);
        // The member count goes before the UUIDs so the reader knows how many to read back.
        byteBuffer.writeInt(this.members.size());
        for (UUID member : this.members) {
            IPacket.writeUUID(byteBuffer, member);
        }
        IPacket.writeBoolean(byteBuffer, this.searching);
        IPacket.writeEnum(byteBuffer, this.game);
        IPacket.writeEnum(byteBuffer, this.region);
    }

    @Override
    public void writeToFDS(@Nonnull FDSTagCompound tagCompound) {
        tagCompound.setUUID("id", this.id);
        tagCompound.setString("secret", this.joinSecret);
        tagCompound.setUUID("host", this.host);
        tagCompound.setUUIDArrayList("members", this.members);
        tagCompound.setBoolean("searching", this.searching);
        // Enums are stored by ordinal, so reordering or inserting constants in SearchGame or
        // SearchRegion changes what saved values mean.
        tagCompound.setInteger("game", this.game.ordinal());
        tagCompound.setInteger("region", this.region.ordinal());
    }

    @Override
    public void readFromFDS(@Nonnull FDSTagCompound tagCompound) {
        this.id = tagCompound.getUUID("id");
        this.joinSecret = tagCompound.getString("secret");
        this.host = tagCompound.getUUID("host");

        // Cleared first so a load replaces the member list rather than appending to it.
        this.members.clear();
        this.members.addAll(tagCompound.getUUIDArrayList("members"));

        this.searching = tagCompound.getBoolean("searching");

        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here, and the
        // same holds for region below.
        this.game = SearchGame.values()[tagCompound.getInteger("game")];

        this.region = SearchRegion.values()[tagCompound.getInteger("region")];
    }
}
