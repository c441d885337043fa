/*
 * Sorts gun types into three size buckets: pistols and shotguns are small, anti-tank weapons are
 * large, and everything else, including a null type, is medium. The switch covers each listed
 * constant with no default branch.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.challenge.GunType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public enum GunSize {
    SMALL,
    MEDIUM,
    LARGE;

    public static @NotNull GunSize fromGunType(@Nullable GunType gunType) {
        if (gunType == null) return GunSize.MEDIUM;

        return switch (gunType) {
            case PISTOL, SHOTGUN:
                yield GunSize.SMALL;

            case SMG, CARBINE, RIFLE, LMG, MG, FLAMETHROWER, ROCKET:
                yield GunSize.MEDIUM;

            case AT:
                yield GunSize.LARGE;
        };
    }

}
