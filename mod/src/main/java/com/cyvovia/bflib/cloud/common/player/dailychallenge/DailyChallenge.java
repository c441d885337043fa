package com.cyvovia.bflib.cloud.common.player.dailychallenge;

import com.cyvovia.bflib.fds.IFDSObject;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

/**
 * The implementable logic and data structure for a daily challenge.
 */
public abstract class DailyChallenge implements IFDSObject<FDSTagCompound> {

    /**
     * Fetch the challenges type/data.
     */
    @Nonnull
    public abstract String challengeType();

    /**
     * Fetch the challenges category.
     */
    @Nonnull
    public abstract DailyChallengeCategory challengeCategory();

    /**
     * Ask the challenge if it has been completed.
     */
    public abstract boolean isComplete();
}
