package com.cyvovia.blockfront;

import java.text.DecimalFormat;
import java.util.List;
import java.util.function.DoubleSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The block of HUD widgets rendered when a player is riding a
 * vehicle: a health bar, a speedometer and an (optional) ammo cell.
 */
final class VehicleHudWidget extends Widget<VehicleHudWidget> {

    // Sizing constants.
    private static final int panelWidth = 102;
    /**
     * iconSize is also the height of the whole panel.
     */
    private static final int iconSize = 15;
    private static final int ammoPanelHeight = 31;
    private static final int barCount = 1;

    // Value cell text layout.
    private static final float labelScale = 1.5F;
    private static final int valueOffsetY = 5;
    private static final int valueOffsetX = 18;

    // Conversion from blocks per second to mph.
    private static final float mphPerUnit = 2.237F;

    // Ticks per second.
    private static final float gaugeSize = 20.0F;

    // Reusable formatters / textures.
    @NotNull
    private static final DecimalFormat speedFormat = new DecimalFormat("0.0");

    @NotNull
    private static final ResourceLocation healthIcon = ResourceLocations.bfLocation("textures/gui/game/health_vehicle.png");

    @NotNull
    private static final Component mphLabel = Component.literal("mph").withStyle(ChatFormatting.BOLD);

    @NotNull
    private static final Component ammoLabel = Component.translatable("bf.message.ammo").withStyle(ChatFormatting.BOLD);

    // Cached widget references for per-tick updates.
    @NotNull
    private final TextElement healthValue;

    @NotNull
    private final ValueBox speedWidget;

    @NotNull
    private final ValueBox ammoWidget;

    // Health fraction shown by the health bar.
    private float healthFraction;

    // Last-pushed values, kept to avoid re-creating Components each tick.
    private int lastHealth = Integer.MIN_VALUE;
    /**
     * lastAmmo is not reset when the cell hides. Showing the same count again keeps the existing
     * text, which already matches.
     */
    private int lastAmmo = Integer.MIN_VALUE;

    @Nullable
    private String lastSpeedText;

    VehicleHudWidget() {
        this.setSize(panelWidth, iconSize);

        HudStyles.createBackground().fillParent().addTo(this);

        // Health icon.
        new TextureWidget(healthIcon).setX(0.0F).setY(0.0F).setSize(iconSize, iconSize).addTo(this);

        // Numeric health readout.
        this.healthValue = HudStyles.shadowedText(Component.empty())
                .setX(Insets.offset(26.0F).minus(Insets.ofWidth(0.5F)))
                .setY(4.0F)
                .addTo(this);

        // Health bar background + fill, animates as `healthFraction` changes.
        new FillWidget(HudStyles.DEFAULT_BACKGROUND).setX(36.0F).setY(4.0F).setSize(64.0F, 7.0F).addTo(this);

        // The lambda reads healthFraction on each use, so updateHealthFraction takes effect
        // without rebinding. The clip matches the 64x7 background at x=36.
        ScissorWidget healthBar = new ScissorWidget()
                .setFraction((DoubleSupplier) () -> this.healthFraction)
                .setX(36.0F).setY(4.0F).setSize(64.0F, 7.0F).addTo(this);

        new TextureWidget(HealthHud.HEALTH_BAR_TEXTURE).fillParent().addTo(healthBar);

        // The speed cell sits just right of the 102-wide panel at x=103. The ammo cell follows at
        // 103+31+1 = 135.
        this.speedWidget = new ValueBox(mphLabel).setX(103.0F).setY(0.0F).addTo(this);
        this.ammoWidget = new ValueBox(ammoLabel).setX(135.0F).setY(0.0F).addTo(this);
    }

    /** Total width of the widget, including the ammo cell when it is shown. */
    int getExpandedHeight() {
        // 134 is the right edge of the speed cell (103+31). A visible ammo cell adds 32, giving
        // 166 = 135+31.
        int height = 134;
        if (this.ammoWidget.isVisible()) {
            height += ammoPanelHeight + 1;
        }
        return height;
    }

    /** Updates the health number, speedometer, and ammo readout for the given vehicle. */
    void updateVehicle(@NotNull VehicleEntity vehicle, @NotNull LocalPlayer player) {
        // Health number.
        int health = (int) vehicle.getVehicleHealth();
        if (health != this.lastHealth) {
            this.lastHealth = health;
            this.healthValue.setText(Component.literal(String.valueOf(health)).withStyle(ChatFormatting.BOLD));
        }

        // Speed in mph.
        float speed = vehicle.getVehicleSpeed() * 20.0F;
        float mph = speed * mphPerUnit;
        String text = speedFormat.format(mph);

        // Comparing the formatted text skips changes too small to show at one decimal place.
        if (!text.equals(this.lastSpeedText)) {
            this.lastSpeedText = text;
            this.speedWidget.setText(Component.literal(text));
        }

        // Ammo readout — sentinel MIN_VALUE means unknown / hidden.
        int ammo = Integer.MIN_VALUE;
        VehicleSeat seat = vehicle.getSeat(player);

        // Ammo is shown only when the player has a seat on an ArmedVehicleEntity. The first
        // WeaponComponent of that seat is used.
        if (seat != null && vehicle instanceof ArmedVehicleEntity armedVehicle) {
            List<SeatComponent> parts = seat.getComponents();
            for (SeatComponent part : parts) {
                if (part instanceof WeaponComponent weaponPart) {
                    ammo = armedVehicle.getWeaponState(weaponPart)
                            .getAmmo(armedVehicle.getEntityData());
                    break;
                }
            }
        }

        // Visibility is recomputed on every call, so leaving a weapon seat hides the cell
        // immediately.
        this.ammoWidget.setVisible(ammo != Integer.MIN_VALUE);

        if (ammo != Integer.MIN_VALUE && ammo != this.lastAmmo) {
            this.lastAmmo = ammo;
            this.ammoWidget.setText(Component.literal(String.valueOf(ammo)));
        }
    }

    /**
     * Computes the fraction of maximum vehicle health remaining
     * for use by the health-bar fill widget.
     */
    void setVehicle(@NotNull VehicleEntity vehicle) { this.updateHealthFraction(vehicle); }

    /**
     * Computes the fraction of maximum vehicle health remaining (per frame, through setVehicle).
     */
    void updateHealthFraction(@NotNull VehicleEntity vehicle) {
        float max = vehicle.getConfig().maxHealth;
        // A max of zero or less yields 0 instead of dividing by it.
        this.healthFraction = max <= 0.0F ? 0.0F : vehicle.getVehicleHealth() / max;
    }

    /**
     * Two-line value-over-label cell used by the speedometer and ammo readout.
     */
    private static final class ValueBox extends Widget<ValueBox> {

        @NotNull
        private final TextElement textLabel;

        ValueBox(@NotNull Component component) {
            this.setSize(ammoPanelHeight, ammoPanelHeight);

            HudStyles.createBackground().fillParent().addTo(this);

            this.textLabel = HudStyles.plainText(Component.empty())
                    .setScale(labelScale)
                    .setX(Insets.center(0.0F))
                    .setY(valueOffsetY)
                    .addTo(this);

            // The caption sits at y=18, below the value line at y=5.
            HudStyles.plainText(component)
                    .setX(Insets.center(0.0F))
                    .setY(valueOffsetX)
                    .addTo(this);
        }

        void setText(@NotNull Component component) {
            this.textLabel.setText(component);
        }
    }
}
