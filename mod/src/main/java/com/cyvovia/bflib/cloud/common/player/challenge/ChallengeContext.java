/*
 * Carries the optional item and gun type behind a progress event. EMPTY leaves both null, so no
 * item-bound challenge counts it.
 */
package com.cyvovia.bflib.cloud.common.player.challenge;

import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;

import javax.annotation.Nullable;

public record ChallengeContext(@Nullable CloudResourceLocation item, @Nullable GunType gunType) {

    public static final ChallengeContext EMPTY = new ChallengeContext(null, null);
}
