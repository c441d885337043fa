package com.cyvovia.blockfront;

import java.util.function.DoubleSupplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Status panel of a flamethrower: the fuel left in the tank as a bar and a percentage, and the
 * reserve beside it.
 */
public final class FlameEffectRenderer extends AmmoDetailWidget {
    @NotNull
    private final ProgressBarWidget fuelBar;
    @NotNull
    private final TextElement fuelText;
    @NotNull
    private final TextElement reserveText;
    private float fuelFraction;
    private int lastPercent = Integer.MIN_VALUE;
    private int lastReserve = Integer.MIN_VALUE;
    private int lastColor = Integer.MIN_VALUE;

    public FlameEffectRenderer() {
        this.fuelBar = new ProgressBarWidget(HudStyles.WHITE)
            .setFraction((DoubleSupplier) () -> this.fuelFraction)
            .setX(1.0F)
            .setY(Insets.offset(1.0F).fromEnd())
            .setHeight(1.0F);
        this.fuelBar.addTo(this);
        this.fuelText = HudStyles.shadowedText(Component.empty()).setY(4.0F);
        this.fuelText.addTo(this);
        this.reserveText = HudStyles.shadowedText(Component.empty()).setY(4.0F);
        this.reserveText.addTo(this);
        this.onSlotChanged();
    }

    @Override
    protected void onSlotChanged() {
        this.fuelText.setX(this.effectSlot);
        this.reserveText.setX(Insets.offset(this.effectSlot).fromEnd());
    }

    @Override
    public void update(@NotNull GunItem gunItem, @NotNull ItemStack heldItem, @NotNull Style ammoStyle, int color, float partialTick) {
        int capacity = gunItem.getMagazineSize(heldItem);
        int fuel = WeaponStatusWidget.currentAmmo;
        // An empty or unknown tank size shows an empty gauge.
        this.fuelFraction = capacity <= 0 ? 0.0F : Math.min(1.0F, Math.max(0.0F, (float) fuel / capacity));
        if (color != this.lastColor) {
            this.lastColor = color;
            this.fuelText.setColor(HudStyles.solidColor(color));
            this.reserveText.setColor(HudStyles.solidColor(color));
        }
        int percent = Math.round(this.fuelFraction * 100.0F);
        if (percent != this.lastPercent) {
            this.lastPercent = percent;
            this.fuelText.setText(Component.literal(percent + "%").withStyle(ChatFormatting.BOLD).withStyle(ammoStyle));
        }
        int reserve = WeaponStatusWidget.reserveAmmo;
        if (reserve != this.lastReserve) {
            this.lastReserve = reserve;
            this.reserveText.setText(Component.literal(String.valueOf(reserve)).withStyle(ChatFormatting.BOLD));
        }
    }
}
