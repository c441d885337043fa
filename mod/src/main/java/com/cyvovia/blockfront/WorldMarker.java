package com.cyvovia.blockfront;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.UUID;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * Base for a marker placed in the world by one player about a target. It stays visible for
 * getDisplayTicks calls to shouldDisplay.
 */
public abstract class WorldMarker {

    private final UUID ownerId;
    private final UUID targetId;
    private int displayedTicks;
    private Vec3 position;
    private boolean activated = false;

    public WorldMarker(@NotNull UUID ownerId, @NotNull UUID targetId, @NotNull Vec3 position) {
        this.ownerId = ownerId;
        this.targetId = targetId;
        this.position = position;
    }

    public @NotNull UUID getOwnerId() {
        return this.ownerId;
    }

    public @NotNull UUID getTargetId() {
        return this.targetId;
    }

    public void setPosition(@NotNull Vec3 position) {
        this.position = position;
    }

    public @NotNull Vec3 getPosition() {
        return this.position;
    }

    /**
     * Advances the display counter and determines if this marker should still be displayed.
     *
     * @param minecraft   The running {@link Minecraft} instance.
     * @param manager     The running {@link ClientModManager} instance.
     * @param gamemode    The current active {@link ClientGamemode} instance.
     * @return True if this marker should be displayed, false otherwise.
     */
    public boolean shouldDisplay(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull ClientGamemode<?, ?> gamemode) {
        // Because of the post-increment, this returns true exactly getDisplayTicks times (80 for
        // PingMarker) and false after that. Every call uses up a tick, so it should be called once
        // per tick. The parameters are not used here.
        return this.displayedTicks++ < this.getDisplayTicks();
    }

    public void render(@NotNull ClientGamemode<?, ?> gamemode, @NotNull Camera camera, @NotNull GuiGraphics graphics, @NotNull PoseStack poseStack, float partialTicks) {
    }

    public abstract @NotNull ResourceLocation getIcon();

    public abstract int getDisplayTicks();

    public abstract int getSize();

    public void activate() {
        // Repeated calls are ignored, so onActivate runs at most once.
        if (this.activated) return;
        this.activated = true;

        this.onActivate();
    }

    protected abstract void onActivate();

    public boolean isActivated() {
        return this.activated;
    }
}
