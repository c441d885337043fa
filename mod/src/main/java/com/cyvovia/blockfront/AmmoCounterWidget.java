/*
 * Gun detail widget that draws a one-unit reload bar along the bottom edge, a bold current/reserve
 * ammo line at the left and the ammo type's display name at the right. WeaponStatusWidget creates
 * it through a gun's status factory, sets its effect slot and then calls update each frame, right
 * after refreshing the static ammo counts that update reads. Each text is rebuilt only when its
 * inputs differ from the cached last values. The bar pulls reloadFraction through a supplier at
 * draw time.
 */
package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Ammo counter panel showing current/reserve ammo, the ammo type name and a reload progress bar. */
public final class AmmoCounterWidget extends AmmoDetailWidget {
    @NotNull
    private static final Component SLASH = Component.literal("/").withColor(16777215);
    @NotNull
    private final ProgressBarWidget reloadBar;
    @NotNull
    private final TextElement currentAmmoText;
    @NotNull
    private final TextElement reserveAmmoText;
    /**
     * Sentinels start at Integer.MIN_VALUE, and lastStyle and lastName start null, so the first
     * update always differs and builds both texts.
     */
    private int lastCurrentAmmo = Integer.MIN_VALUE;
    private int lastReserveAmmo = Integer.MIN_VALUE;
    private int lastColor = Integer.MIN_VALUE;
    @Nullable
    private Style lastStyle;
    @Nullable
    private Component lastName;
    /**
     * Written by update and read lazily by the reload bar's supplier, so the bar shows the latest
     * update's value.
     */
    private float reloadFraction;

    public AmmoCounterWidget() {
        this.reloadBar = (new ProgressBarWidget(HudStyles.WHITE))
            .setFraction((DoubleSupplier) () -> this.reloadFraction)
            .setX(1.0F)
            .setY(0.0F)
            .setY(Insets.offset(1.0F).fromEnd())
            .setHeight(1.0F);
        this.reloadBar.addTo(this);
        this.currentAmmoText = HudStyles.shadowedText(Component.empty())
            .setY(4.0F);
        this.currentAmmoText.addTo(this);
        this.reserveAmmoText = HudStyles.shadowedText(Component.empty())
            .setY(4.0F);
        this.reserveAmmoText.addTo(this);
        // Applies the base class's default slot of 4 to both labels, since setEffectSlot is not
        // called during construction.
        this.onSlotChanged();
    }

    @Override
    protected void onSlotChanged() {
        // effectSlot acts as a horizontal inset: the count line sits that far in from the left
        // edge, the name that far in from the right edge.
        this.currentAmmoText.setX(this.effectSlot);
        this.reserveAmmoText.setX(Insets.offset(this.effectSlot).fromEnd());
    }

    @Override
    public void update(@NotNull GunItem gunItem, @NotNull ItemStack heldItem, @NotNull Style ammoStyle, int color, float partialTick) {
        ShotData shotData = gunItem.getShotData();
        float rawReloadTime = shotData.getReloadTime();
        ClientModManager cmm = ClientModManager.getInstance();
        Game game = cmm != null ? cmm.getGame() : null;
        // Scales by the current game's multiplier, e.g. a 40-tick reload at 0.5 becomes 20; with
        // no mod manager or game the raw time is used.
        if (game != null) rawReloadTime *= game.getReloadTimeMultiplier();
        double reloadProgress = Math.max(gunItem.getReloadProgress(partialTick), 0.0);
        // Negative progress is clamped to 0 first, and a non-positive reload time gives 0 rather
        // than dividing by zero; progress 10 of 20 gives 0.5, and nothing caps the result at 1.
        this.reloadFraction = rawReloadTime <= 0.0F ? 0.0F : (float)(reloadProgress / (double)rawReloadTime);
        if (color != this.lastColor) {
            this.lastColor = color;
            this.currentAmmoText.setColor(HudStyles.solidColor(color));
            this.reserveAmmoText.setColor(HudStyles.solidColor(color));
        }

        int ammoCount = WeaponStatusWidget.currentAmmo;
        int reserveAmmo = WeaponStatusWidget.reserveAmmo;
        // Rebuilt when either count or the style changes, e.g. 16/60 to 15/60; the count takes the
        // caller's ammoStyle while the slash and reserve keep their fixed color.
        if (ammoCount != this.lastCurrentAmmo || reserveAmmo != this.lastReserveAmmo || !ammoStyle.equals(this.lastStyle)) {
            this.lastCurrentAmmo = ammoCount;
            this.lastReserveAmmo = reserveAmmo;
            this.lastStyle = ammoStyle;
            this.currentAmmoText.setText(
                Component.literal(String.valueOf(ammoCount)).withStyle(ChatFormatting.BOLD).withStyle(ammoStyle)
                    .append(SLASH).append(Component.literal(String.valueOf(reserveAmmo)).withColor(16777215).withStyle(ChatFormatting.BOLD))
            );
        }

        Component name = shotData.getAmmoType().getDisplayName();
        // Component equality compares content, so a new but equal name object skips setText.
        if (!name.equals(this.lastName)) {
            this.lastName = name;
            this.reserveAmmoText.setText(name);
        }
    }
}
