/*
 * Extends a cloud item with an optional achievement tied to its activation, kept alongside the
 * inherited item settings.
 */
package com.cyvovia.bflib.cloud.common.item;

import com.cyvovia.bflib.cloud.common.player.achievement.CloudAchievement;

import java.util.Optional;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

public class ActivatedCloudItem<T extends ActivatedCloudItem<T>> extends CloudItem<T> {
    @Nullable
    private CloudAchievement activationAchievement;

    public ActivatedCloudItem(int id, @NotNull String name, @NotNull CloudResourceLocation cloudResourceLocation) {
        super(id, name, cloudResourceLocation);
    }

    /**
     * Returns this as T so the call chains with the inherited setters, as in
     * setRarity(...).setAchievement(...).
     */
    @NotNull
    public T setAchievement(@NotNull CloudAchievement achievement) {
        this.activationAchievement = achievement;
        return (T) this;
    }

    @NotNull
    public Optional<CloudAchievement> getActivationAchievement() {
        return Optional.ofNullable(this.activationAchievement);
    }
}
