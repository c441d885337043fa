package com.cyvovia.blockfront;

import java.util.Locale;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

/**
 * Header element showing the emblem, the game mode combined with the
 * map name, and a second text line taken from the map.
 */
public final class ScoreboardHeaderWidget extends TrackerElement {

    // Title block sizing.
    private static final float titleScale = 2.0F;

    // Vertical offsets for the title and subtitle text lines.
    private static final int titleY = 13;
    private static final int subtitleY = 31;

    // Header emblem texture.
    @NotNull
    private static final ResourceLocation emblemTexture = ResourceLocations.bfLocation("textures/gui/game/scoreboard/emblem.png");

    /**
     * Constructor.
     *
     * @param game the Game whose mode and map feed the header.
     */
    public ScoreboardHeaderWidget(@NotNull Game<?, ?, ?> game) {
        MapProvider<?> info = game.getMap();

        // Left-side emblem.
        new TextureWidget(emblemTexture).setX(10.0F).setY(10.0F).setSize(32.0F, 32.0F).addTo(this);

        // "MODE | map name" header line (uppercased mode prefix).
        HudStyles.plainText(Component.literal(game.getModeName().toUpperCase(Locale.ROOT) + " | " + info.getName()))
                .setTextScale(titleScale)
                .setX(58.0F).setY(titleY)
                .addTo(this);

        // Subtitle line.
        HudStyles.plainText(Component.literal(info.getDescription()))
                .setX(58.0F).setY(subtitleY)
                .addTo(this);
    }
}
