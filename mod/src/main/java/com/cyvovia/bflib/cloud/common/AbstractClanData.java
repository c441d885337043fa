/*
 * Holds one clan's identity, roster and standing, and turns it into bytes and back for sending
 * between processes. Members live in a synchronized, insertion-ordered map keyed by player UUID.
 * Methods that hand out that roster copy it while holding the map's lock, so callers iterate a
 * snapshot. The officer, manage and kick checks read the owner field and each member's officer
 * flag. The owner's last activity time drives both the lock check and the disband countdown. read
 * and write must keep the same field order: ids, tag, name, activity time, rank byte, members,
 * then top members.
 */
package com.cyvovia.bflib.cloud.common;

import com.cyvovia.bflib.cloud.common.player.SkillRank;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketRegistry;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.Object2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class AbstractClanData {

    public static final int MAX_CLAN_INVITES = 10;
    /**
     * A sentinel clan with a random owner. isEmpty compares by identity, so a clan read from a
     * buffer with the same id and names is still not empty.
     */
    @NotNull
    public static final AbstractClanData EMPTY_CLAN_DATA = new AbstractClanData(PacketRegistry.EMPTY_UUID, UUID.randomUUID(), "Unknown", "Unknown");
    public static final int MAX_SIZE = 128;
    public static final int ACHIEVEMENT_FOUNDATIONS_SIZE = 5;
    public static final int MIN_CLAN_TAG_LENGTH = 2;
    public static final int MAX_CLAN_TAG_LENGTH = 5;
    public static final int MIN_CLAN_NAME_LENGTH = 3;
    public static final int MAX_CLAN_NAME_LENGTH = 16;
    public static final int LOCK_AFTER_DAYS = 30;
    public static final int DISBAND_AFTER_DAYS = 60;
    public static final int RENAME_COOLDOWN_DAYS = 30;
    public static final int TOP_MEMBERS = 5;

    @NotNull
    private final UUID clanId;
    @NotNull
    private final Map<UUID, Member> members = Collections.synchronizedMap(new Object2ObjectLinkedOpenHashMap<>());
    @NotNull
    private UUID owner;
    @NotNull
    private String tag;
    @NotNull
    private String name;
    /**
     * Defaults to the creation time, so a newly built clan is not locked and has the full disband
     * window.
     */
    private long ownerActiveAt = System.currentTimeMillis();
    /**
     * Replaced as a whole by setStanding and never modified in place, so handing the reference out
     * directly is read-only.
     */
    @NotNull
    private List<UUID> topMembers = Collections.emptyList();
    /**
     * A null value means the clan has no rank. On the wire it travels as -1.
     */
    @Nullable
    private SkillRank skillRank;

    /**
     * A clan whose tag is its name, as the empty clan data has.
     */
    public AbstractClanData(@NotNull UUID clanId, @NotNull UUID owner, @NotNull String name) {
        this(clanId, owner, name, name);
    }

    public AbstractClanData(@NotNull UUID clanId, @NotNull UUID owner, @NotNull String tag, @NotNull String name) {
        this.clanId = clanId;
        this.owner = owner;
        this.tag = tag;
        this.name = name;
    }

    public boolean isEmpty() {
        // Identity comparison, not equality: only the EMPTY_CLAN_DATA instance itself counts as
        // empty.
        return this == EMPTY_CLAN_DATA;
    }

    @NotNull
    public UUID getClanId() {
        return this.clanId;
    }

    public void addMember(@NotNull UUID member) {
        // A member added by UUID alone has an empty username, no officer flag and is marked
        // offline.
        this.addMember(new Member(member, "", false, false));
    }

    public void addMember(@NotNull Member member) {
        // A second entry with the same UUID replaces the first, so a clan never lists a player
        // twice.
        this.members.put(member.uuid(), member);
    }

    public void removeMember(@NotNull UUID member) {
        this.members.remove(member);
    }

    @NotNull
    public Set<UUID> getMembers() {
        synchronized (this.members) {
            // Copying iterates the key set, so it must run under the map's lock. The caller gets
            // an ordered, read-only snapshot that later roster changes do not alter.
            return Collections.unmodifiableSet(new ObjectLinkedOpenHashSet<>(this.members.keySet()));
        }
    }

    public int getMemberCount() {
        return this.members.size();
    }

    public boolean isMember(@NotNull UUID player) {
        return this.members.containsKey(player);
    }

    @NotNull
    public List<Member> getMemberEntries() {
        synchronized (this.members) {
            return new ObjectArrayList<>(this.members.values());
        }
    }

    @Nullable
    public Member getMember(@NotNull UUID member) {
        return this.members.get(member);
    }

    public boolean isOfficer(@NotNull UUID player) {
        Member member = this.members.get(player);
        return member != null && member.officer();
    }

    public boolean canManageMembers(@NotNull UUID player) {
        // The owner can manage members even without an entry in the member map.
        return this.owner.equals(player) || this.isOfficer(player);
    }

    public boolean canKick(@NotNull UUID player, @NotNull UUID target) {
        // Examples: kicking yourself, kicking the owner, or kicking someone who is not a member
        // all give false before any role check runs.
        if (player.equals(target) || this.owner.equals(target) || !this.members.containsKey(target)) return false;
        // Examples: the owner may kick an officer; an officer may kick a plain member but not
        // another officer; a plain member may kick nobody.
        return this.owner.equals(player) || (this.isOfficer(player) && !this.isOfficer(target));
    }

    public void setOwner(@NotNull UUID owner) {
        this.owner = owner;
    }

    @NotNull
    public UUID getOwner() {
        return this.owner;
    }

    @NotNull
    public String getTag() {
        return this.tag;
    }

    public void setTag(@NotNull String tag) {
        this.tag = tag;
    }

    @NotNull
    public String getName() {
        return this.name;
    }

    public void setName(@NotNull String name) {
        this.name = name;
    }

    public long getOwnerActiveAt() {
        return this.ownerActiveAt;
    }

    public void setOwnerActiveAt(long ownerActiveAt) {
        this.ownerActiveAt = ownerActiveAt;
    }

    public boolean isLocked() {
        // True once at least 30 whole days, measured in milliseconds, have passed since the owner
        // was last active.
        return System.currentTimeMillis() - this.ownerActiveAt >= TimeUnit.DAYS.toMillis(LOCK_AFTER_DAYS);
    }

    public int getDaysUntilDisband() {
        long disbandAt = this.ownerActiveAt + TimeUnit.DAYS.toMillis(DISBAND_AFTER_DAYS);
        long remaining = disbandAt - System.currentTimeMillis();
        // Rounds the remaining time up to whole days. With 59.5 days elapsed, 0.5 day remains and
        // this yields 1. At 60 days or later the remainder is zero or negative, and Math.max
        // clamps the result to 0.
        return (int) Math.max(0L, (remaining + TimeUnit.DAYS.toMillis(1L) - 1L) / TimeUnit.DAYS.toMillis(1L));
    }

    @NotNull
    public List<UUID> getTopMembers() {
        return this.topMembers;
    }

    @Nullable
    public SkillRank getSkillRank() {
        return this.skillRank;
    }

    public void setStanding(@NotNull List<UUID> topMembers, @Nullable SkillRank skillRank) {
        // Copies into a new unmodifiable list, so later changes to the caller's list do not leak
        // into the clan.
        this.topMembers = Collections.unmodifiableList(new ObjectArrayList<>(topMembers));
        this.skillRank = skillRank;
    }

    @NotNull
    public static AbstractClanData read(@NotNull ByteBuf byteBuffer) throws IOException {
        UUID clanId = IPacket.readUUID(byteBuffer);
        UUID owner = IPacket.readUUID(byteBuffer);
        String tag = IPacket.readString(byteBuffer);
        String name = IPacket.readString(byteBuffer);
        AbstractClanData clanData = new AbstractClanData(clanId, owner, tag, name);
        clanData.ownerActiveAt = byteBuffer.readLong();
        // readByte is signed, so the -1 written for "no rank" comes back as -1 and maps to null
        // below.
        int rank = byteBuffer.readByte();
        SkillRank[] ranks = SkillRank.values();
        int membersCount = byteBuffer.readInt();
        for (int i = 0; i < membersCount; i++) {
            UUID uuid = IPacket.readUUID(byteBuffer);
            String username = IPacket.readString(byteBuffer);
            boolean officer = IPacket.readBoolean(byteBuffer);
            boolean online = IPacket.readBoolean(byteBuffer);
            // Duplicate UUIDs in the stream collapse into one entry, with the last one read kept.
            clanData.addMember(new Member(uuid, username, officer, online));
        }
        // The top-member count is one signed byte, matching the single byte write emits.
        int topCount = byteBuffer.readByte();
        List<UUID> topMembers = new ObjectArrayList<>(topCount);
        for (int i = 0; i < topCount; i++) {
            topMembers.add(IPacket.readUUID(byteBuffer));
        }
        // An out-of-range ordinal, including -1, becomes a null rank instead of throwing.
        clanData.setStanding(topMembers, rank >= 0 && rank < ranks.length ? ranks[rank] : null);
        return clanData;
    }

    public void write(@NotNull ByteBuf byteBuffer) throws IOException {
        IPacket.writeUUID(byteBuffer, this.clanId);
        IPacket.writeUUID(byteBuffer, this.owner);
        IPacket.writeString(byteBuffer, this.tag);
        IPacket.writeString(byteBuffer, this.name);
        byteBuffer.writeLong(this.ownerActiveAt);
        // writeByte keeps the low 8 bits, so -1 is written as 0xFF and read back as -1.
        byteBuffer.writeByte(this.skillRank != null ? this.skillRank.ordinal() : -1);
        // Takes a locked snapshot, so the count written next matches the number of entries written
        // after it.
        List<Member> members = this.getMemberEntries();
        byteBuffer.writeInt(members.size());
        for (Member member : members) {
            IPacket.writeUUID(byteBuffer, member.uuid());
            IPacket.writeString(byteBuffer, member.username());
            IPacket.writeBoolean(byteBuffer, member.officer());
            IPacket.writeBoolean(byteBuffer, member.online());
        }
        // Reads the field once, so the size and the entries come from the same list even if
        // setStanding replaces it in the meantime.
        List<UUID> topMembers = this.topMembers;
        byteBuffer.writeByte(topMembers.size());
        for (UUID member : topMembers) {
            IPacket.writeUUID(byteBuffer, member);
        }
    }

    /**
     * Roster entry per player. The username and online state come from whoever built or serialized
     * the clan.
     */
    public record Member(@NotNull UUID uuid, @NotNull String username, boolean officer, boolean online) {
    }
}
