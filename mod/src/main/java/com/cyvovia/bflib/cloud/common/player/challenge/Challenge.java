/*
 * Base for player challenges. Subclasses track progress, serialize it to a ByteBuf and to a
 * JsonObject, take typed progress events with a ChallengeContext, and report an experience reward.
 * The ByteBuf and JsonObject constructors here read nothing.
 */
package com.cyvovia.bflib.cloud.common.player.challenge;

import com.google.gson.JsonObject;

import io.netty.buffer.ByteBuf;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public abstract class Challenge {

    public Challenge() {

    }

    Challenge(@NotNull ByteBuf byteBuf) throws IOException {

    }

    Challenge(@NotNull JsonObject jsonObject) {

    }

    public abstract boolean isCompleted();

    public abstract void writeChallenge(@NotNull ByteBuf byteBuffer) throws IOException;

    public abstract void writeChallenge(@NotNull JsonObject jsonObject);

    public abstract boolean updateChallenge(@NotNull String type, int amount, @NotNull ChallengeContext context);

    public abstract int getExpReward();
}
