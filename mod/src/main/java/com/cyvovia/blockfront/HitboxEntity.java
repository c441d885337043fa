package com.cyvovia.blockfront;

/**
 * A part entity that stands for a hitbox of a larger entity: a bullet that crosses it is passed
 * on to the owner through onBulletHit instead of damaging the part.
 */
public interface HitboxEntity {
    void onBulletHit();
}
