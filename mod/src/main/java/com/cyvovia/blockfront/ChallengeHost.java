package com.cyvovia.blockfront;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/** A screen that lists challenge widgets for one player and remembers the selected one. */
public abstract class ChallengeHost<A, B> extends Screen {
    protected final ClientContext profiles;
    protected final UUID playerId;
    @Nullable private ChallengeWidget selected;

    protected ChallengeHost(@NotNull Component title, @NotNull ClientContext profiles, @NotNull UUID playerId) {
        super(title);
        this.profiles = profiles;
        this.playerId = playerId;
    }

    public void select(@NotNull ChallengeWidget widget) {
        this.selected = widget;
    }

    @Nullable
    public ChallengeWidget getChallengeWidget() {
        return this.selected;
    }

    public abstract void openChallenge(@NotNull LoadoutChallengeWidget widget);

    public abstract void chooseChallenge(@NotNull LoadoutChallengeWidget widget);
}
