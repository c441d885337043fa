/*
 * Maps the first byte of a voice datagram to a message kind by ordinal: 0 is HANDSHAKE, 2 is
 * VOICE_TO_CLIENT, and 3 or any negative byte gives null. The byte is consumed either way.
 */
package com.cyvovia.blockfront;

import io.netty.buffer.ByteBuf;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.Nullable;

public enum VoiceMessageType {
    HANDSHAKE, VOICE_TO_SERVER, VOICE_TO_CLIENT;

    @Nullable
    public static VoiceMessageType getVoiceChatMessageType(@Nonnull ByteBuf buf) {
        byte b = buf.readByte();
        VoiceMessageType[] values = values();

        if (b < 0 || b >= values.length) {
            return null;
        }

        return values[b];
    }
}
