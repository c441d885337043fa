package com.cyvovia.blockfront;

/**
 * The kinds of explosion the client can be told to show (ExplosionEffectPacket).
 */
public enum ExplosionType {
    GENERIC,
    ARTILLERY_EXPLOSION,
    GORE_EXPLOSION,
    VEHICLE_EXPLOSION
}
