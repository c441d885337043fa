package com.cyvovia.blockfront;

/**
 * The name the damage handler sends a shot player's bullet-hit feedback under: a
 * {@link BulletDamageEffectsPacket} (registered under that type), with the same effects whether a
 * bot or a player fired.
 */
public final class HitMarkerPacket extends BulletDamageEffectsPacket {
    public HitMarkerPacket(boolean fromBot) {
    }
}
