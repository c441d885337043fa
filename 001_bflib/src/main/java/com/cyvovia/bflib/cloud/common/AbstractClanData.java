/*
 * Holds one clan's id, owner, name and member set, and converts it to and from a Netty buffer.
 * read builds a clan from the clan id, owner and name, then adds members one at a time from a
 * count-prefixed list, the same order write emits. A single shared sentinel instance stands for
 * "no clan", and isEmpty recognises it by identity.
 */
package com.cyvovia.bflib.cloud.common;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.PacketRegistry;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.io.IOException;
import java.util.Collections;
import java.util.Set;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class AbstractClanData
{
    public static final int MAX_CLAN_INVITES = 10;

    /**
     * The owner is a random UUID made once when the class loads. A clan read from a buffer with
     * the same fields is still a different object, so isEmpty returns false for it.
     */
    public static final @NotNull AbstractClanData EMPTY_CLAN_DATA = new AbstractClanData(PacketRegistry.EMPTY_UUID, UUID.randomUUID(), "Unknown");

    public static final int MAX_SIZE = 6;

    /**
     * Neither the constructor nor read checks the name against these two lengths.
     */
    public static final int MAX_CLAN_NAME_LENGTH = 4;
    public static final int MIN_CLAN_NAME_LENGTH = 2;

    private final @NotNull UUID clanId;
    private @NotNull UUID owner;

    private final @NotNull Set<UUID> members;
    @SuppressWarnings("FieldCanBeLocal")
    private final @NotNull String name;

    public AbstractClanData(@NotNull final UUID clanId, @NotNull final UUID owner, @NotNull final String name)
    {
        // Starts empty; members arrive only through addMember, including during read.
        this.members = new ObjectOpenHashSet<>();

        this.clanId = clanId;
        this.owner = owner;
        this.name = name;
    }

    public boolean isEmpty()
    {
        // Reference equality, not field equality: only the EMPTY_CLAN_DATA object itself counts as
        // empty.
        return this == EMPTY_CLAN_DATA;
    }

    public @NotNull UUID getClanId()
    {
        return this.clanId;
    }

    public void addMember(@NotNull final UUID member)
    {
        // Backed by a set, so adding a member twice keeps one entry and removing an absent one
        // does nothing.
        this.members.add(member);
    }

    public void removeMember(@NotNull final UUID member)
    {
        this.members.remove(member);
    }

    public @NotNull Set<UUID> getMembers()
    {
        // Read-only view over the live set, so later addMember or removeMember calls show through
        // it.
        return Collections.unmodifiableSet(this.members);
    }

    public void setOwner(@NotNull final UUID owner)
    {
        this.owner = owner;
    }

    public @NotNull UUID getOwner()
    {
        return this.owner;
    }

    public @NotNull String getName()
    {
        return this.name;
    }

    public static @NotNull AbstractClanData read(@NotNull final ByteBuf byteBuffer) throws IOException
    {
        final UUID clanId = IPacket.readUUID(byteBuffer);
        final UUID owner = IPacket.readUUID(byteBuffer);
        final String name = IPacket.readString(byteBuffer);
        final AbstractClanData clanData = new AbstractClanData(clanId, owner, name);

        // With a count of 0, or a negative count, the loop adds no members.
        final int membersCount = byteBuffer.readInt();
        for (int i = 0; i < membersCount; i++)
        {
            clanData.addMember(IPacket.readUUID(byteBuffer));
        }

        return clanData;
    }

    public void write(@NotNull final ByteBuf byteBuffer) throws IOException
    {
        IPacket.writeUUID(byteBuffer, this.clanId);
        IPacket.writeUUID(byteBuffer, this.owner);
        IPacket.writeString(byteBuffer, this.name);

        // Writes the size first so read knows how many UUIDs follow; hash-set iteration order may
        // differ between calls, but read rebuilds a set, so order does not matter.
        byteBuffer.writeInt(this.members.size());
        for (final UUID member : this.members)
        {
            IPacket.writeUUID(byteBuffer, member);
        }
    }
}
