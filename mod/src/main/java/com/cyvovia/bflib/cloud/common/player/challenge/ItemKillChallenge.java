/*
 * Counts kills made with one specific item until a required number is reached. Progress arrives
 * through updateChallenge, which counts only "kills" events whose context item equals the tracked
 * item. State can be rebuilt from a ByteBuf or a JsonObject holding the same fields that the
 * matching writeChallenge produces.
 */
package com.cyvovia.bflib.cloud.common.player.challenge;

import com.cyvovia.bflib.cloud.common.ProgressionValues;
import com.cyvovia.bflib.cloud.common.item.CloudResourceLocation;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

public class ItemKillChallenge extends Challenge {

    public static final PacketIdentifier ID = new PacketIdentifier("ItemKillChallenge");

    @NotNull
    private final CloudResourceLocation item;
    private final int amountRequired;
    private int amount;

    public ItemKillChallenge(@NotNull ByteBuf byteBuf) {
        // Reads the item, then the required count, then the current count. Java evaluates
        // arguments left to right, so this order must mirror writeChallenge, which writes the
        // item, amountRequired and then amount.
        this(CloudResourceLocation.readFromByteBuffer(byteBuf), byteBuf.readInt(), byteBuf.readInt());
    }

    public ItemKillChallenge(@NotNull JsonObject json) {
        this(CloudResourceLocation.readFromJson(json), json.get("amountRequired").getAsInt(), json.get("amount").getAsInt());
    }

    public ItemKillChallenge(@NotNull CloudResourceLocation item, int amountRequired, int amount) {
        this.item = item;
        this.amountRequired = amountRequired;
        this.amount = amount;
    }

    public ItemKillChallenge(@NotNull CloudResourceLocation item, int amountRequired) {
        this(item, amountRequired, 0);
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getAmount() {
        return this.amount;
    }

    public int getAmountRequired() {
        return this.amountRequired;
    }

    public CloudResourceLocation getItem() {
        return this.item;
    }

    @Override
    public boolean isCompleted() {
        return this.amount >= this.amountRequired;
    }

    @Override
    public void writeChallenge(@NotNull ByteBuf buffer) {
        this.item.writeToByteBuffer(buffer);
        buffer.writeInt(this.amountRequired);
        buffer.writeInt(this.amount);
    }

    @Override
    public void writeChallenge(@NotNull JsonObject json) {
        this.item.writeToJson(json);
        json.addProperty("amountRequired", this.amountRequired);
        json.addProperty("amount", this.amount);
    }

    @Override
    public boolean updateChallenge(@NotNull String type, int amount, @NotNull ChallengeContext context) {
        if (!type.equals("kills")) {
            return false;
        }

        CloudResourceLocation contextItem = context.item();
        // A null context item, as in ChallengeContext.EMPTY, never counts toward this challenge.
        if (contextItem == null || !contextItem.equals(this.item)) {
            return false;
        }

        // Adds without capping, so amount can pass amountRequired. For example, 8 of 10 plus 3
        // gives 11, which isCompleted still treats as complete.
        this.amount += amount;
        return true;
    }

    @Override
    public int getExpReward() {
        // Scales with the target, not with the progress: a 10-kill challenge yields ten times
        // EXP_PER_ITEM_KILL_CHALLENGE.
        return ProgressionValues.EXP_PER_ITEM_KILL_CHALLENGE * this.amountRequired;
    }
}
