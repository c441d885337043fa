/*
 * One row of a player slot list for a given player and slot type. It has a thin colored strip, a
 * name label and a status label. Refresh asks the slot type's SlotInfo for the color, name and
 * status text. It runs on construction, every tick and whenever the highlight flag changes, and
 * keeps the strip and status text the same color.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import java.util.UUID;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public final class PlayerSlotEntry extends Widget<PlayerSlotEntry> {

    private static final @NotNull ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final float PADDING = 2F;
    private static final float BORDER_WIDTH = 1F;
    private static final float NAME_OFFSET = 5F;
    private static final float STATUS_OFFSET = 2F;
    private static final float ICON_OFFSET = 9F;

    private final @NotNull UUID playerId;
    /**
     * Taken from the slot type once; it supplies all of this row's text and color, given the
     * player id and highlight state.
     */
    private final @NotNull SlotInfo slotInfo;

    private final @NotNull FillWidget background;
    private final @NotNull TextElement nameLabel;
    private final @NotNull TextElement statusLabel;

    /**
     * Passed to SlotInfo for both the color and the status text, so highlighting can change each.
     */
    private boolean highlighted;

    public PlayerSlotEntry(@NotNull UUID playerId, @NotNull SocialSlotType slotType, float height) {

        this.playerId = playerId;
        this.slotInfo = slotType.getSlotInfo();

        this.setHeight(height)
                .build();

        // A strip BORDER_WIDTH wide, placed PADDING from the left. For height 20 it is 1 x 18 at
        // (2, 1).
        this.background = new FillWidget()
                .setX(PADDING)
                .setY(BORDER_WIDTH)
                .setSize(BORDER_WIDTH, height - PADDING)
                .addTo(this);

        this.nameLabel = new TextElement(Component.empty())
                .setScale(1F)
                .setColor(WHITE_COLOR)
                .setX(NAME_OFFSET)
                .setY(STATUS_OFFSET)
                .addTo(this);

        this.statusLabel = new TextElement(Component.empty())
                .setScale(1F)
                .setX(NAME_OFFSET)
                .setY(height - ICON_OFFSET)
                .addTo(this);

        this.refresh();
        this.onTick(this::refresh);
    }

    @NotNull
    public PlayerSlotEntry setHighlighted(boolean highlighted) {

        // No refresh when the value is unchanged. Calling this every frame with the same flag
        // costs nothing.
        if (this.highlighted == highlighted) {
            return this;
        }

        this.highlighted = highlighted;
        this.refresh();
        return this;
    }

    private void refresh() {

        ClientModManager cmm = ClientModManager.getInstance();
        // With no manager, the labels and color stay as they were last set.
        if (cmm == null) {
            return;
        }

        ClientContext provider = cmm.getProvider();
        // One color instance is shared by the strip and the status text, so they always match.
        ColorValue color = ColorValue.of(this.slotInfo.getColor(provider, this.playerId, this.highlighted));
        this.background.setColor(color);
        this.nameLabel.setText(this.slotInfo.getName(provider, this.playerId));
        this.statusLabel.setText(this.slotInfo.getHighlightedName(provider, this.playerId, this.highlighted))
                .setColor(color);
    }
}
