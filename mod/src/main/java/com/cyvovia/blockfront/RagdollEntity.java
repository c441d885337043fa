package com.cyvovia.blockfront;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;
import org.joml.Quaterniond;

/**
 * A client-side entity the camera is attached to: during a cutscene (CINEMATIC) CinematicPlayer moves it
 * every frame, after a death (RAGDOLL) the camera follows the body. It is never saved.
 */
public class RagdollEntity extends Entity {

    private @NotNull DeathCameraMode mode = DeathCameraMode.NONE;
    /** The body's orientation (the death camera reads it in RAGDOLL mode). */
    public final @NotNull Quaterniond rotation = new Quaterniond();

    public RagdollEntity(@NotNull EntityType<? extends RagdollEntity> type, @NotNull Level level) {
        super(type, level);
    }

    public void setMode(@NotNull DeathCameraMode mode) {
        this.mode = mode;
    }

    public @NotNull DeathCameraMode getCameraMode() {
        return this.mode;
    }

    @Override
    protected void defineSynchedData(@NotNull SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(@NotNull CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(@NotNull CompoundTag tag) {
    }
}
