/*
 * Widget that hands its rounded bounds, a scale and a supplied collection of waypoints to
 * PlayerListRenderer, together with the local player. It draws nothing when there is no local
 * player.
 */
package com.cyvovia.blockfront;

import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

public class PlayerListElement extends Widget<PlayerListElement> {

    private static final float DEFAULT_SCALE = 0.75F;
    /**
     * Defaults to an empty list, so a list without setPlayers renders with no entries instead of
     * failing.
     */
    private @NotNull Supplier<Collection<Waypoint>> playersSupplier = List::of;
    private float scale = DEFAULT_SCALE;

    public @NotNull PlayerListElement setPlayers(@NotNull Supplier<Collection<Waypoint>> players) {
        this.playersSupplier = players;
        return this;
    }

    public @NotNull PlayerListElement setScale(float scale) {
        this.scale = scale;
        return this;
    }

    @Override
    protected void render(@NotNull UiCanvas canvas) {
        LocalPlayer localPlayer = Minecraft.getInstance().player;
        // Returns early when no local player exists, for example before a world is joined.
        if (localPlayer == null) return;

        PlayerListRenderer.render(
            canvas.getPoseStack(), canvas.getGuiGraphics(), canvas.getFont(),
            localPlayer, this.playersSupplier.get(),
            Math.round(this.getX()), Math.round(this.getY()), this.scale,
            Math.round(this.getWidth()), Math.round(this.getHeight())
        );
    }
}
