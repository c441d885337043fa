/*
 * A daily challenge in the KILLS category with no item attached, complete once current reaches
 * required; it stores just those two counts in an FDS compound and starts empty when
 * ChallengeFactory builds it for readFromFDS.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.dailychallenge.DailyChallengeCategory;
import com.cyvovia.bflib.fds.tag.FDSBase;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;

public class KillCountChallenge extends BaseDailyChallenge {

    public static final String KILL_COUNT_TYPE = "kill_count";

    private int required;
    private int current = 0;

    public KillCountChallenge() {
    }

    public KillCountChallenge(int required) {
        this.required = required;
    }

    @Nonnull
    @Override
    public String challengeType() {
        return KILL_COUNT_TYPE;
    }

    @Nonnull
    @Override
    public DailyChallengeCategory challengeCategory() {
        return DailyChallengeCategory.KILLS;
    }

    @Override
    public boolean isComplete() {
        // Example: required 10 with current 9 is incomplete, while current 10 or more is complete.
        return this.current >= this.required;
    }

    @Override
    public Component getDescription() {
        // The arguments go in the order required, current, required, which the translation's
        // placeholders depend on.
        return Component.translatable("bf.dailychallenge.kills.description", this.required, this.current, this.required);
    }

    public void readFields(@Nonnull FDSTagCompound tag) {
        this.required = tag.getInteger("required");
        this.current = tag.getInteger("current");
    }

    public void writeFields(@Nonnull FDSTagCompound tag) {
        tag.setInteger("required", this.required);
        tag.setInteger("current", this.current);
    }

    @Override
    public void writeToFDS(@Nonnull FDSBase tag) {
        // The cast throws for any FDSBase that is not an FDSTagCompound.
        this.writeFields((FDSTagCompound) tag);
    }

    @Override
    public void readFromFDS(@Nonnull FDSBase tag) {
        this.readFields((FDSTagCompound) tag);
    }
}
