/*
 * A daily challenge in the KILLS category tied to one item id, complete once current reaches
 * required. Its three fields go to and from an FDS compound under fixed keys; the empty
 * constructor lets ChallengeFactory build an instance that readFromFDS then fills.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.dailychallenge.DailyChallengeCategory;
import com.cyvovia.bflib.fds.tag.FDSBase;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

import net.minecraft.network.chat.Component;

public class GunKillsChallenge extends BaseDailyChallenge {

    public static final String KILLS_TYPE = "kills";

    private String itemId;
    private int required;
    private int current = 0;

    public GunKillsChallenge() {
    }

    public GunKillsChallenge(String itemId, int required) {
        this.itemId = itemId;
        this.required = required;
    }

    public String getItemId() {
        return this.itemId;
    }

    @Nonnull
    @Override
    public String challengeType() {
        return KILLS_TYPE;
    }

    @Nonnull
    @Override
    public DailyChallengeCategory challengeCategory() {
        return DailyChallengeCategory.KILLS;
    }

    @Override
    public boolean isComplete() {
        // With required still 0, as after the empty constructor, 0 >= 0 holds and the challenge
        // already counts as complete.
        return this.current >= this.required;
    }

    @Override
    public Component getDescription() {
        // The translation receives required, the item's translated name, current and required in
        // that order; an unresolved id shows a literal error text naming it.
        return ItemResolver.findItem(this.itemId).map((item) -> Component.translatable("bf.dailychallenge.gun.kills" + ".description", this.required, Component.translatable(item.getDescriptionId()), this.current, this.required)).orElseGet(() -> Component.literal("Error (" + this.itemId + ")"));
    }

    public void readFields(@Nonnull FDSTagCompound tag) {
        this.itemId = tag.getString("itemID");
        this.required = tag.getInteger("required");
        this.current = tag.getInteger("current");
    }

    public void writeFields(@Nonnull FDSTagCompound tag) {
        tag.setString("itemID", this.itemId);
        tag.setInteger("required", this.required);
        tag.setInteger("current", this.current);
    }

    @Override
    public void writeToFDS(@Nonnull FDSBase tag) {
        // The cast throws ClassCastException if the tag is any FDSBase other than an
        // FDSTagCompound.
        this.writeFields((FDSTagCompound) tag);
    }

    @Override
    public void readFromFDS(@Nonnull FDSBase tag) {
        this.readFields((FDSTagCompound) tag);
    }
}
