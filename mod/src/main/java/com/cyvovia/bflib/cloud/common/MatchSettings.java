package com.cyvovia.bflib.cloud.common;

import com.cyvovia.bflib.cloud.packet.IPacket;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * A class representing the settings for a match, including options that can be toggled and copied from one instance to another.
 * The settings currently support team size limits and can be reset, copied, checked for defaults, and serialized to/from a buffer.
 */
public class MatchSettings
{
    /**
     * The spectator cap a new or reset instance starts with.
     */
    public static final int DEFAULT_MAX_SPECTATORS = 8;

    private boolean teamSizeLimit = true;
    private boolean allowSpectators = true;
    private int maxSpectators = DEFAULT_MAX_SPECTATORS;

    /**
     * Constructs a MatchSettings instance with default values.
     * By default, teamSizeLimit is set to {@code true}.
     */
    public MatchSettings() {}

    /**
     * Toggles the team size limit. If it is enabled, it will be disabled, and vice versa.
     */
    public void toggleTeamSizeLimit()
    {
        this.teamSizeLimit = !this.teamSizeLimit;
    }

    /**
     * Checks if there is a limit on the team size.
     *
     * @return {@code true} if there is a team size limit, {@code false} otherwise.
     */
    public boolean hasTeamSizeLimit()
    {
        return this.teamSizeLimit;
    }

    public boolean allowsSpectators()
    {
        return this.allowSpectators;
    }

    public void setAllowSpectators(boolean allowSpectators)
    {
        this.allowSpectators = allowSpectators;
    }

    public int getMaxSpectators()
    {
        return this.maxSpectators;
    }

    public void setMaxSpectators(int maxSpectators)
    {
        this.maxSpectators = Math.max(0, maxSpectators);
    }

    /**
     * Copies settings from another MatchSettings instance.
     * The team size limit setting is copied from the provided instance to this one.
     *
     * @param other The MatchSettings instance from which to copy settings.
     */
    public void copyFrom(@NotNull final MatchSettings other)
    {
        this.teamSizeLimit = other.teamSizeLimit;
        this.allowSpectators = other.allowSpectators;
        this.maxSpectators = other.maxSpectators;
    }

    /**
     * Resets the settings to their default values.
     * This method will set {@code teamSizeLimit} to {@code true}.
     */
    public void reset()
    {
        this.teamSizeLimit = true;
        this.allowSpectators = true;
        this.maxSpectators = DEFAULT_MAX_SPECTATORS;
    }

    /**
     * Checks if the settings are in their default state.
     *
     * @return {@code true} if the settings are default, {@code false} otherwise.
     */
    public boolean isDefault()
    {
        // A new field must be added here and in reset, copyFrom, read and write.
        return this.teamSizeLimit && this.allowSpectators && this.maxSpectators == DEFAULT_MAX_SPECTATORS;
    }

    /**
     * Reads settings from a {@link ByteBuf}.
     * This method reads a boolean value indicating the team size limit.
     *
     * @param byteBuffer The {@link ByteBuf} from which to read settings.
     */
    public void read(@NotNull final ByteBuf byteBuffer)
    {
        // Must consume exactly what write produces, in the same order.
        this.teamSizeLimit = IPacket.readBoolean(byteBuffer);
        this.allowSpectators = IPacket.readBoolean(byteBuffer);
        this.maxSpectators = byteBuffer.readInt();
    }

    /**
     * Writes settings to a {@link ByteBuf}.
     * This method writes a boolean value indicating the team size limit.
     *
     * @param byteBuffer The {@link ByteBuf} to which settings should be written.
     */
    public void write(@NotNull final ByteBuf byteBuffer)
    {
        IPacket.writeBoolean(byteBuffer, this.teamSizeLimit);
        IPacket.writeBoolean(byteBuffer, this.allowSpectators);
        byteBuffer.writeInt(this.maxSpectators);
    }
}
