package com.cyvovia.blockfront;

/**
 * Shared {@link ScopeType} presets named in gun files.
 */
public final class ScopeKind {
    private ScopeKind() {}

    public static final ScopeType NONE = new ScopeType();

    public static final ScopeType SCOPED_RIFLE = new ScopeType().setTrailColor(0xB0FFF4D0).setTrailLength(12.0F).setTrailLifetime(6).setTrailFade(0.6F);

    public static final ScopeType ANTI_TANK_RIFLE = new ScopeType().setTrailColor(0xC0FFE0A0).setTrailLength(20.0F).setTrailLifetime(10).setTrailFade(0.5F);
}
