/*
 * Tracks progress toward a kill goal for one gun type, counting only "kills" updates whose context
 * names that same type, and reports completion once the count reaches the required amount. The gun
 * type ordinal, required amount and current amount round-trip through a ByteBuf or a JsonObject.
 */
package com.cyvovia.bflib.cloud.common.player.challenge;

import com.cyvovia.bflib.cloud.packet.PacketIdentifier;
import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import org.jetbrains.annotations.NotNull;

public class WeaponTypeKillChallenge extends Challenge {

    public static final PacketIdentifier ID = new PacketIdentifier("WeaponTypeKillChallenge");

    @NotNull
    private final GunType gunType;
    private final int amountRequired;
    private int amount;

    public WeaponTypeKillChallenge(@NotNull ByteBuf byteBuffer) {
        // Java evaluates the arguments left to right, so the ints are read in the order
        // writeChallenge(ByteBuf) wrote them. An ordinal outside GunType.values() throws
        // ArrayIndexOutOfBoundsException, and reordering the enum changes what stored ordinals
        // mean.
        this(GunType.values()[byteBuffer.readInt()], byteBuffer.readInt(), byteBuffer.readInt());
    }

    public WeaponTypeKillChallenge(@NotNull JsonObject jsonObject) {
        this(GunType.values()[jsonObject.get("gunType").getAsInt()], jsonObject.get("amountRequired").getAsInt(), jsonObject.get("amount").getAsInt());
    }

    public WeaponTypeKillChallenge(@NotNull GunType gunType, int amountRequired, int amount) {
        this.gunType = gunType;
        this.amountRequired = amountRequired;
        this.amount = amount;
    }

    public WeaponTypeKillChallenge(@NotNull GunType gunType, int amountRequired) {
        this(gunType, amountRequired, 0);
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

    @NotNull
    public GunType getGunType() {
        return this.gunType;
    }

    @Override
    public boolean isCompleted() {
        // A required amount of zero or less counts as completed from the start.
        return this.amount >= this.amountRequired;
    }

    @Override
    public void writeChallenge(@NotNull ByteBuf byteBuffer) {
        byteBuffer.writeInt(this.gunType.ordinal());
        byteBuffer.writeInt(this.amountRequired);
        byteBuffer.writeInt(this.amount);
    }

    @Override
    public void writeChallenge(@NotNull JsonObject jsonObject) {
        jsonObject.addProperty("gunType", this.gunType.ordinal());
        jsonObject.addProperty("amountRequired", this.amountRequired);
        jsonObject.addProperty("amount", this.amount);
    }

    @Override
    public boolean updateChallenge(@NotNull String type, int amount, @NotNull ChallengeContext context) {
        if (!type.equals("kills"))
            return false;

        GunType contextGunType = context.gunType();
        // Returns true only when the kill was counted; the amount is added without a cap, so 8
        // kills toward a goal of 5 leaves amount at 8.
        if (contextGunType == this.gunType) {
            this.amount += amount;
            return true;
        }

        return false;
    }

    @Override
    public int getExpReward() {
        // Twenty per required kill, so a goal of 15 kills pays 300.
        return 20 * this.amountRequired;
    }
}
