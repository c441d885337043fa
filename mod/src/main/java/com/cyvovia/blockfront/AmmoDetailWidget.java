package com.cyvovia.blockfront;

import net.minecraft.network.chat.Style;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

/**
 * Base widget for gun-specific status content. Created per panel and updated each frame.
 * Concrete implementations include {@link AmmoCounterWidget}.
 */
public abstract class AmmoDetailWidget extends Widget<AmmoDetailWidget> {
    protected int effectSlot = 4;

    protected AmmoDetailWidget() {
        // Fills whatever group it is added to.
        this.fillParent();
    }

    @NotNull
    public AmmoDetailWidget setEffectSlot(int slot) {
        this.effectSlot = slot;
        // Runs on every call so subclasses can move their labels to the new slot without a
        // rebuild.
        this.onSlotChanged();
        return this;
    }

    /** Called by setEffectSlot after effectSlot change. Subclasses propagate to labels. */
    protected void onSlotChanged() {}

    /** Called every frame with the current gun and style state. */
    public abstract void update(@NotNull GunItem gunItem, @NotNull ItemStack heldItem, @NotNull Style ammoStyle, int color, float partialTick);
}
