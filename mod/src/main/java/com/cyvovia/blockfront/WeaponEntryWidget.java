/*
 * One clickable row in the weapon vendor list. It shows a shortened item name with a green price
 * when the price is positive, framed by four one-pixel border strips that start hidden. Hovering
 * tells the vendor this entry is selected and shows the borders tinted with the local player's
 * team color. While the row is hovered, each frame pulses the border alpha. A left click asks the
 * vendor to buy the item at this row's one-based position and then plays the buy sound.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Mth;
import net.minecraft.world.item.Item;

import org.jetbrains.annotations.NotNull;

/**
 * A weapon entry in the vendor list with animated hover borders.
 */
public final class WeaponEntryWidget extends Widget<WeaponEntryWidget> {

    // Widget dimensions
    static final float WIDTH = 100.0F;
    static final float HEIGHT = 20.0F;

    // Reward offered by this entry
    @NotNull
    private final PlayerRecord stack;

    // Highlight system
    private static final ColorValue TEXT_COLOR2 = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    private static final ColorValue BORDER_COLOR = ColorValue.of(0xFFFFBA00);

    // Text position
    private static final float TEXT_X = 5.0F;
    private static final float TEXT_Y = 7.0F;

    // Border widgets, pulsed while hovered
    @NotNull
    private final List<FillWidget> borders;

    // Tooltip
    @NotNull
    private final String[] tooltipLines;

    /**
     * Main constructor for the weapon entry widget.
     *
     * @param vendor The parent vendor screen
     * @param stack       The reward offered by this entry
     * @param tooltipLines The tooltip lines to display
     */
    WeaponEntryWidget(@NotNull WeaponVendorScreen vendor, @NotNull PlayerRecord stack, @NotNull String[] tooltipLines) {
        // Initialize dependencies
        this.borders = new ObjectArrayList<>();
        this.stack = stack;
        this.tooltipLines = tooltipLines;

        // Set size
        this.setSize(WIDTH, HEIGHT);

        // Build display name
        Item item = this.stack.createStack().getItem();
        String name = item.getName(item.getDefaultInstance()).getString();
        // Only the name passes through TextFormat.abbreviate with 12; the price appended after it
        // is not shortened.
        MutableComponent componentName = Component.literal(TextFormat.abbreviate(name, 12));
        int price = this.stack.getPrice();
        // A zero or negative price shows the name alone.
        if (price > 0) {
            componentName.append(Component.literal(" $" + TextFormat.formatNumber(price)).withStyle(ChatFormatting.GREEN));
        }

        // Add weapon name 
        new TextElement(componentName)
                .setScale(1.0F)
                .setColor(TEXT_COLOR2)
                .setX(TEXT_X)
                .setY(TEXT_Y)
                .ignoreInput()
                .addTo(this);

        // Borders - Left
        var leftBorder = new FillWidget(BORDER_COLOR)
                .setX(-1.0F)
                .setY(0.0F)
                .setSize(1.0F, HEIGHT)
                .setVisible(false)
                .ignoreInput()
                .addTo(this);
        borders.add(leftBorder);

        // Borders - Right
        var rightBorder = new FillWidget(BORDER_COLOR)
                .setX(WIDTH)
                .setY(0.0F)
                .setSize(1.0F, HEIGHT)
                .setVisible(false)
                .ignoreInput()
                .addTo(this);
        borders.add(rightBorder);

        // Borders - Top
        var topBorder = new FillWidget(BORDER_COLOR)
                .setX(-1.0F)
                .setY(-1.0F)
                .setSize(WIDTH + (1.0F * 2), 1.0F)
                .setVisible(false)
                .ignoreInput()
                .addTo(this);
        borders.add(topBorder);

        // Borders - Bottom
        var bottomBorder = new FillWidget(BORDER_COLOR)
                .setX(-1.0F)
                .setY(HEIGHT)
                .setSize(WIDTH + (1.0F * 2), 1.0F)
                .setVisible(false)
                .ignoreInput()
                .addTo(this);
        borders.add(bottomBorder);

        // Interactions
        this.onHover(() -> {
            // Hover also updates the vendor's selection, which the vendor's tick turns into a
            // preview.
            vendor.setSelectedEntry(this);
            this.setHighlighted(true);
        });
        // Leaving the row hides the borders but leaves the vendor's selection pointing at this
        // entry.
        this.onHoverEnd(() -> this.setHighlighted(false));

        // Events, Border Update
        this.onRender(frame -> {
            if (!this.isHovered()) {
                return;
            }

            // 1 + sin(t / 10) runs from 0 to 2 and is clamped to 0 to 1. The borders stay fully
            // opaque for half of each cycle and fade during the other half: at t = 0 the alpha is
            // 1, and near t = 47 it is 0.
            float scale = Mth.clamp((1.0F + Mth.sin(frame.getAnimationTime() / 10.0F)), 0.0F, 1.0F);
            for (FillWidget border : this.borders) {
                border.setAlpha(scale);
            }
        });

        // Interactions, Purchase
        this.onClick(evt -> {
            if (!evt.isLeftButton()) {
                return;
            }

            // The vendor's list index is zero-based, so the first row passes 1; a row missing from
            // the list passes 0.
            vendor.purchase(this.getItem(), vendor.indexOfEntry(this) + 1);

            UiSounds.playSound(Sounds.ITEM_BUY.get(), 1.0F);
        });
    }

    /**
     * Shows or hides the borders, tinted with the local player's team color when known.
     */
    private void setHighlighted(boolean highlighted) {
        // Color
        ColorValue color = BORDER_COLOR;

        // Team Color
        ClientModManager cmm = ClientModManager.getInstance();
        LocalPlayer player = Minecraft.getInstance().player;
        Game<?, ?, ?> game = cmm != null ? cmm.getGame() : null;
        if (game != null && player != null) {
            Team team = game.getPlayerTeams().getTeam(player.getUUID());
            if (team != null) {
                // ORing in 0xFF000000 sets full alpha, so a team color given as plain RGB draws
                // opaque.
                color = ColorValue.of(0xFF000000 | team.getColor());
            }
        }

        // Apply color and visibility
        for (FillWidget widget : borders) {
            // The color is applied even when hiding, so the next show already has the current
            // tint.
            widget.setColor(color).setVisible(highlighted);
        }
    }

    @NotNull
    public Item getItem() {
        // Builds a new stack from the record on every call and returns only its item.
        return this.stack.createStack().getItem();
    }

    @NotNull
    public String[] getTooltipLines() {
        return this.tooltipLines;
    }
}
