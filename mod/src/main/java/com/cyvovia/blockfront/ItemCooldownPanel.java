/*
 * Shows the cooldown of the item in the main hand: its icon, a name label with animated dots, and
 * a bar with the remaining seconds. shouldShow and updateFromPlayer pick the item, set the icon,
 * bar color and time text, and report whether a cooldown runs. refreshLabels, also reached through
 * tickCooldowns, then updates the name and the bar fraction for the item picked last, so
 * updateFromPlayer has to run first. The bar reads cooldownFraction through a supplier, so it
 * follows the latest refresh without further calls.
 */
package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ItemCooldownPanel extends Widget<ItemCooldownPanel> {

    private static final int PANEL_WIDTH = 140;
    private static final int PANEL_HEIGHT = 30;
    private static final int PANEL_Y = -29;
    private static final int ICON_SIZE = 32;
    private static final int ICON_X = -16;
    private static final int ICON_Y = -1;
    private static final int LABEL_WIDTH = 74;
    private static final int LABEL_GAP = 4;
    private static final int BAR_X = 27;
    private static final int BAR_Y = 17;
    private static final int BAR_WIDTH = 100;
    private static final int BAR_HEIGHT = 10;
    private static final int BAR_GAP = 2;
    private static final float BAR_ALPHA = 0.5F;
    private static final int TICKS_PER_SECOND = 20;

    @NotNull
    private final TextureWidget icon;
    @NotNull
    private final TextElement nameLabel;
    @NotNull
    private final TextElement timeLabel;
    @NotNull
    private final ProgressBarWidget cooldownBar;
    /**
     * Item whose cooldown is shown, or null when the hand holds no item with time left;
     * refreshLabels does nothing while this is null.
     */
    @Nullable
    private CooldownItem item;
    /**
     * lastName through lastColor cache what the labels and bar color were last built from, and
     * their -1 and MIN_VALUE starting values force the first build.
     */
    @Nullable
    private String lastName;
    private int lastNameLength = -1;
    private int lastSeconds = Integer.MIN_VALUE;
    private int lastColor = Integer.MIN_VALUE;
    private float cooldownFraction;

    ItemCooldownPanel() {
        setSize(PANEL_WIDTH, PANEL_HEIGHT).setX(Insets.offset(-PANEL_WIDTH / 2.0F)).setY(Insets.offset(PANEL_Y));

        HudStyles.createBackground()
                .fillParent()
                .addTo(this);

        this.icon = new TextureWidget(Theme.ITEM_ICON_BACKGROUND)
                .setX(ICON_X)
                .setY(ICON_Y)
                .setSize(ICON_SIZE, ICON_SIZE)
                .addTo(this);
        this.nameLabel = HudStyles.plainText(Component.empty())
                .setX(Insets.offset(LABEL_WIDTH).fromEnd())
                .setY(LABEL_GAP)
                .addTo(this);

        SpacerWidget barContainer = new SpacerWidget()
                .setX(BAR_X)
                .setY(BAR_Y)
                .setSize(BAR_WIDTH, BAR_HEIGHT)
                .addTo(this);
        new FillWidget(HudStyles.BLACK)
                .fillParent()
                .addTo(barContainer);

        this.cooldownBar = new ProgressBarWidget(HudStyles.WHITE)
                .setFraction((DoubleSupplier) () -> this.cooldownFraction)
                .fillParent()
                .addTo(barContainer);
        this.timeLabel = HudStyles.plainText(Component.empty())
                .setX(Insets.offset(0F))
                .setY(BAR_GAP)
                .addTo(barContainer);

        setVisible(false);
    }

    /** True while the held item's cooldown runs (the panel then shows it). */
    boolean shouldShow(@NotNull LocalPlayer player) {
        // Gives the same result as updateFromPlayer, which also refreshes the icon, color and time
        // text as a side effect.
        return updateFromPlayer(player);
    }

    void tickCooldowns() {
        refreshLabels();
    }

    boolean updateFromPlayer(@NotNull LocalPlayer player) {
        // An item with no remaining cooldown counts as none, so this reports false as soon as the
        // cooldown ends.
        this.item = player.getItemInHand(InteractionHand.MAIN_HAND).getItem() instanceof CooldownItem cooldownItem && cooldownItem.getRemainingCooldown() > 0
                ? cooldownItem
                : null;
        if (this.item == null) {
            return false;
        }

        this.icon.setTexture(this.item.getIcon());

        int color = this.item.getColor();
        // The bar color is recomputed only when the item's color changes, and it is drawn at
        // BAR_ALPHA (half) opacity.
        if (color != this.lastColor) {
            this.lastColor = color;
            this.cooldownBar.setColor(HudStyles.alphaColor(color, BAR_ALPHA));
        }

        // These are remaining seconds: max 100 ticks and 60 remaining give 60 /
        // 20 = 3.
        int seconds = this.item.getRemainingCooldown() / TICKS_PER_SECOND;
        if (seconds != this.lastSeconds) {
            this.lastSeconds = seconds;
            this.timeLabel.setText(Component.literal(" " + com.cyvovia.bflib.common.util.TimeFormatUtils.formatDuration(seconds)));
        }

        return true;
    }

    void refreshLabels() {
        CooldownItem current = this.item;
        if (current == null) {
            return;
        }

        String name = current.getLocaleKey();
        String dots = LoadingDots.getDots(ThemeColors.getAnimationTime());
        // The name is rebuilt when the key or the dot count changes, so the dots animate without a
        // rebuild on every call.
        if (!name.equals(this.lastName) || dots.length() != this.lastNameLength) {
            this.lastName = name;
            this.lastNameLength = dots.length();
            this.nameLabel.setText(Component.translatable(name).append(dots));
        }

        // Fraction of the cooldown left: 60 remaining of a 100 maximum gives 0.6, and a maximum of
        // zero or less gives 0 instead of dividing by it.
        this.cooldownFraction = current.getMaxCooldown() <= 0 ? 0.0F : (float) current.getRemainingCooldown() / current.getMaxCooldown();
    }
}
