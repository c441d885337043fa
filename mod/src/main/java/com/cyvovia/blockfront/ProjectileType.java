package com.cyvovia.blockfront;

/**
 * The kind of projectile a shot fires.
 */
public enum ProjectileType {
    /**
     * The shot is a bullet and spawns no entity.
     */
    BULLET,

    /**
     * The shot spawns an entity of type {@link ItemLauncher}.
     */
    ENTITY
}
