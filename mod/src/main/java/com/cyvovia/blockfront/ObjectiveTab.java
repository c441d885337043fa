package com.cyvovia.blockfront;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * The objective page: the map being played and the mode's tips on how to win.
 */
public class ObjectiveTab extends InfoTab {
    private static final float TOP = 40.0f;
    private static final float LINE_HEIGHT = 14.0f;

    @NotNull private final MapProvider<?> map;
    @NotNull private final ClientGamemode<?, ?> gamemode;

    public ObjectiveTab(@NotNull MapProvider<?> map, @NotNull ClientGamemode<?, ?> gamemode) {
        super(gamemode.getGame().getDisplayName());
        this.map = map;
        this.gamemode = gamemode;
    }

    @Override
    protected void buildLayout(@NotNull SpacerWidget root) {
        this.buildFrame(root);
        float y = TOP;
        new TextElement(Component.literal(this.gamemode.getGame().getProfile().getName()).withStyle(ChatFormatting.YELLOW))
                .setScale(1.0f).setColor(textColor).setX(Insets.center()).setY(y).build().addTo(root);
        for (Component tip : this.gamemode.getTips()) {
            y += LINE_HEIGHT;
            new TextElement(tip.copy().withStyle(ChatFormatting.GRAY))
                    .setScale(1.0f).setColor(textColor).setX(Insets.center()).setY(y).build().addTo(root);
        }
    }

    @NotNull
    public MapProvider<?> getMap() {
        return this.map;
    }
}
