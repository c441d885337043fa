/*
 * Message kinds of the voice protocol, identified on the wire by a single ordinal byte.
 */
package com.cyvovia.blockfront;

import io.netty.buffer.ByteBuf;

import javax.annotation.Nonnull;

import org.jetbrains.annotations.Nullable;

public enum VoiceMessageType {

    HANDSHAKE,
    VOICE_TO_SERVER,
    VOICE_TO_CLIENT;

    @Nullable
    public static VoiceMessageType getVoiceChatMessageType(@Nonnull ByteBuf buffer) {
        // The byte is consumed even when null is returned for an out-of-range value. Values 0, 1
        // and 2 map to the constants in declaration order, so reordering the constants changes the
        // protocol.
        byte type = buffer.readByte();
        VoiceMessageType[] packetTypes = VoiceMessageType.values();
        if (type < 0 || type >= packetTypes.length) {
            return null;
        }
        return packetTypes[type];
    }
}
