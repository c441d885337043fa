/*
 * Base for daily challenges that report a type string, a category and whether they are complete,
 * and that save and load themselves as FDS tag compounds.
 */
package com.cyvovia.bflib.cloud.common.player.dailychallenge;

import com.cyvovia.bflib.fds.IFDSObject;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

public abstract class AbstractDailyChallenge implements IFDSObject<FDSTagCompound> {
    @Nonnull
    public abstract String challengeType();

    @Nonnull
    public abstract DailyChallengeCategory challengeCategory();

    public abstract boolean isComplete();
}
