package com.cyvovia.bflib.cloud.common;

/**
 * Which side a stream connection talks to, for the stream packets (Packet): a player's client or a
 * game server. The Netty connections use {@link ConnectionType} for the same two sides.
 */
public enum ChannelType {
    PLAYER,
    SERVER
}
