/*
 * Counts kills of any kind toward a required total. It uses the same progress, serialization and
 * reward scheme as the item-bound kill challenge, but has no item. Only "kills" events are counted
 * and the ChallengeContext is never read, so EMPTY works as well as any other context.
 */
package com.cyvovia.bflib.cloud.common.player.challenge;

import com.cyvovia.bflib.cloud.common.ProgressionValues;
import com.cyvovia.bflib.cloud.packet.PacketIdentifier;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public class KillCountChallenge extends Challenge {

    public static final PacketIdentifier ID = new PacketIdentifier("KillCountChallenge");

    private final int amountRequired;
    private int amount;

    public KillCountChallenge(int amountRequired, int amount) {
        this.amountRequired = amountRequired;
        this.amount = amount;
    }

    public KillCountChallenge(int amountRequired) {
        this(amountRequired, 0);
    }

    public KillCountChallenge(@NotNull ByteBuf byteBuf) throws IOException {
        // The first int is the required total and the second is the current count, in the same
        // order that writeChallenge writes them.
        this(byteBuf.readInt(), byteBuf.readInt());
    }

    public KillCountChallenge(@NotNull JsonObject json) {
        this(json.get("amountRequired").getAsInt(), json.get("amount").getAsInt());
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

    @Override
    public boolean isCompleted() {
        // An amount equal to amountRequired already counts as completed, so a required total of
        // zero is complete from the moment of creation.
        return this.amount >= this.amountRequired;
    }

    @Override
    public void writeChallenge(@NotNull ByteBuf buffer) throws IOException {
        buffer.writeInt(this.amountRequired);
        buffer.writeInt(this.amount);
    }

    @Override
    public void writeChallenge(@NotNull JsonObject json) {
        json.addProperty("amountRequired", this.amountRequired);
        json.addProperty("amount", this.amount);
    }

    @Override
    public boolean updateChallenge(@NotNull String type, int amount, @NotNull ChallengeContext context) {
        if (!type.equals("kills")) {
            return false;
        }

        // No upper bound is applied. With 20 required, 19 plus 5 stores 24, and isCompleted
        // returns true.
        this.amount += amount;
        return true;
    }

    @Override
    public int getExpReward() {
        // Depends only on amountRequired, so a 50-kill challenge reports 50 times
        // EXP_PER_KILL_CHALLENGE whether or not it has been finished.
        return ProgressionValues.EXP_PER_KILL_CHALLENGE * this.amountRequired;
    }
}
