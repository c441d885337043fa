/*
 * Shows a row of kill indicators, one per point of the player's kill-streak stat, laid out in
 * staggered rows of up to ROW_LIMIT. sync adds indicators until the count matches the stat, and it
 * re-lays them only when the count changed. animate passes each frame on to every indicator.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import net.minecraft.client.player.LocalPlayer;

import org.jetbrains.annotations.NotNull;

final class PlayerSlotList extends Widget<PlayerSlotList> {

    static final int ROW_LIMIT = 15;

    private static final int LEFT_PADDING = 2;
    private static final int ROW_SPACING = 4;
    private static final int BASE_OFFSET = 119;
    private static final int SLOT_SPACING = 20;

    @NotNull
    private final ObjectList<KillIndicator> items = new ObjectArrayList<>();

    PlayerSlotList() {
        setSize(16.0F, 16.0F);
        setY(Insets.offset(-SLOT_SPACING).relative().build());
        layoutSlots();
    }

    void sync(@NotNull Game<?, ?, ?> game, @NotNull LocalPlayer player) {
        int neededSlots = game.getStats(player.getUUID()).get(EndReason.KILL_STREAK.getKey());

        int previousSlots = this.items.size();
        if (previousSlots > neededSlots) {
            this.items.clear();
            clearChildren();
        } else {
            while (this.items.size() < neededSlots) {
                this.items.add(new KillIndicator().addTo(this));
            }
        }

        if (this.items.size() != previousSlots) {
            layoutSlots();
        }
    }

    void animate(float partialTick) { this.render(partialTick); }

    void render(float partialTick) {
        for (int i = 0, n = this.items.size(); i < n; i++) {
            this.items.get(i).updateAnimation(partialTick);
        }
    }

    private void layoutSlots() {
        int itemCount = this.items.size();
        int rows = Math.min(itemCount, ROW_LIMIT);
        // The list shifts left by BASE_OFFSET plus two pixels per slot in the widest row, so 5
        // slots give -129.
        setX(Insets.offset(-(BASE_OFFSET + ((rows * 2)))).relative().build());

        int slotIndex = 0;
        int rowIndex = 0;
        // Slots step 2 pixels across and rows step 4 down, so index 16, the second slot of the
        // second row and an even index, lands at x 2 and y 6.
        for (int i = 0; i < itemCount; i++) {
            // Every other slot is shifted down to give a staggered look
            this.items.get(i)
                    .setX(slotIndex * 2)
                    .setY((i % 2 == 0 ? LEFT_PADDING : 0) + (rowIndex * ROW_SPACING));
            slotIndex++;

            if ((i + 1) % ROW_LIMIT == 0) {
                slotIndex = 0;
                rowIndex++;
            }
        }
    }
}
