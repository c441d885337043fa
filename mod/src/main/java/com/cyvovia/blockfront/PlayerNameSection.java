package com.cyvovia.blockfront;

import net.minecraft.client.Minecraft;
import net.minecraft.client.User;
import net.minecraft.client.gui.Font;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;

import org.jetbrains.annotations.NotNull;

/**
 * A kill feed section that displays a player's name, with optional color styling.
 */
public class PlayerNameSection extends KillFeedSection {
    private static final int PADDING = 2;
    private static final int MARGIN = PADDING;

    @NotNull
    private Component playerName;

    private int textWidth;

    /**
     * Constructs a player name section with the given name.
     *
     * @param playerName the player's display name.
     */
    public PlayerNameSection(@NotNull Component playerName) {
        this.playerName = playerName;
    }

    /**
     * Constructs a player name section with the default "Unknown" name.
     */
    public PlayerNameSection() {
        this(Component.literal("Unknown"));
    }

    @Override
    public void measure(@NotNull Minecraft minecraft, @NotNull Font font) {
        // textWidth stays 0 until this runs. Example: a 30-pixel name gives a width of 32.
        this.textWidth = font.width(this.playerName) + PADDING;
    }

    @Override
    public void renderContent(@NotNull Minecraft minecraft, @NotNull Game<?, ?, ?> sessionInfo, @NotNull FeedContext feedContext) {
    }

    @Override
    public @NotNull Widget<?> createRenderable(@NotNull Font font) {
        SpacerWidget context = new SpacerWidget().setSize(this.textWidth, ICON_SIZE);
        // Integer division is used here, so an odd width such as 33 anchors at 16.
        HudStyles.shadowedText(this.playerName).setX(Insets.offset(this.textWidth / 2)).setY(PADDING).addTo(context);
        return context;
    }

    @Override
    public int getWidth(@NotNull Font font) {
        return this.textWidth;
    }

    @Override
    public int getColor() {
        return 0xFF00FFFF;
    }

    @Override
    public void readData(@NotNull RegistryFriendlyByteBuf buffer) {
        this.playerName = ComponentSerialization.STREAM_CODEC.decode(buffer);

        // Highlight the local player's own name in white
        User user = Minecraft.getInstance().getUser();
        // The plain text of the decoded name is compared with the local user's name. readData runs
        // on the client only, so Minecraft.getInstance() is available.
        if (this.playerName.getString().equals(user.getName())) {
            // copy() is needed to get a mutable component for withColor. The colour is plain RGB
            // white.
            this.playerName = this.playerName.copy().withColor(0xFFFFFF);
        }
    }

    @Override
    public void writeData(@NotNull RegistryFriendlyByteBuf buffer) {
        ComponentSerialization.STREAM_CODEC.encode(buffer, this.playerName);
    }
}
