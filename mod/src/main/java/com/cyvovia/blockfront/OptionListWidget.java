package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The option rows of a SelectionScreen: an optional player header, then one button per option.
 * A disabled option shows but does not react; a sub-label shows as the option's tooltip.
 */
public final class OptionListWidget extends FlexLayout<OptionListWidget> {

    private final float rowHeight;

    /** The list is as tall as its rows, each {@code height} tall, so a click reaches every row. */
    public OptionListWidget(float x, float y, float width, float height) {
        super(false);
        this.rowHeight = height;
        this.setX(x).setY(y).setWidth(width);
        this.setSpacing(1.0F);
    }

    /** Heads the list with the player's name, coloured as the slot type shows it. */
    public @NotNull OptionListWidget setProfile(@NotNull PlayerProfile profile, @NotNull SocialSlotType type) {
        final ClientModManager manager = ClientModManager.getInstance();
        if (manager == null) {
            return this;
        }
        final ClientContext provider = manager.getProvider();
        final SlotInfo slot = type.getSlotInfo();
        new TextElement(slot.getHighlightedName(provider, profile.getUUID(), false))
                .setColor(ColorValue.of(slot.getColor(provider, profile.getUUID(), false)))
                .setHeight(this.rowHeight)
                .addTo(this);
        return this;
    }

    public @NotNull OptionListWidget addEntry(@NotNull Component label, @Nullable Component subLabel, boolean enabled,
                                              @NotNull Runnable onClick) {
        final LabelButton button = new LabelButton(label, this.getWidth(), this.rowHeight, LabelButton.ShadowStyle.NONE, onClick);
        button.setEnabled(enabled);
        if (subLabel != null) {
            button.setTooltip(subLabel);
        }
        button.addTo(this);
        return this;
    }
}
