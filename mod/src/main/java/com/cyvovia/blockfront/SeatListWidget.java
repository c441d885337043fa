package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.List;
import java.util.Objects;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A HUD panel that displays one row per seat of a {@link VehicleEntity}. Each row has
 * a background, the seat's icon on the left, and the name of the
 * passenger currently occupying that seat.
 */
final class SeatListWidget extends Widget<SeatListWidget> {

    /**
     * Rows are 20 high and spaced 21 apart, so adjacent rows have a 1-pixel gap.
     */
    private static final int panelWidth = 99;
    private static final int rowHeight = 20;
    private static final int rowSpacing = 21;
    private static final int labelWidth = 49;
    private static final int labelMargin = 7;

    @NotNull
    private static final Component emptyLabel = Component.translatable("bf.message.none").withStyle(ChatFormatting.GRAY);

    @NotNull
    private final ObjectList<SeatEntry> entries = new ObjectArrayList<>();

    /**
     * The height stays 0 until updateSeats builds the rows.
     */
    SeatListWidget() {
        this.setWidth(panelWidth).setHeight(0.0F);
    }

    /**
     * Synchronizes the rendered rows to the given vehicle; rebuilds rows if
     * the seat count has changed since the last update.
     */
    void updateSeats(@NotNull VehicleEntity vehicle) {
        List<VehicleSeat> seats = vehicle.getConfig().seats;
        int seatCount = seats.size();

        // Rebuild rows when the seat count changes.
        if (seatCount != this.entries.size()) {
            // The children and the entry list are cleared together, so entry i always belongs to
            // seat i.
            this.clearChildren();
            this.entries.clear();

            // Rows are stacked bottom-up: the first seat sits at the bottom.
            for (int i = 0; i < seatCount; i++) {
                // With 3 seats, seat 0 is at y=42, seat 1 at y=21 and seat 2 at y=0.
                float yOffset = (seatCount - 1 - i) * (float) rowSpacing;
                SeatEntry entry = new SeatEntry(seats.get(i).getIcon());
                entry.setX(0.0F).setY(yOffset).addTo(this);
                this.entries.add(entry);
            }

            // There is no gap below the last row, so 3 seats give 3*21-1 = 62.
            this.setHeight(seatCount * (float) rowSpacing - 1.0F);
        }

        // Update each row's name from the current passenger list.
        List<Entity> passengers = vehicle.getPassengers();
        for (int i = 0; i < seatCount; i++) {
            // Passenger i is shown in seat i. Seats beyond the passenger list get null and show
            // the "none" label.
            String name = i < passengers.size() ? passengers.get(i).getScoreboardName() : null;
            this.entries.get(i).setCurrentName(name);
        }
    }

    /**
     * Composite row showing one seat with its icon and current occupant.
     */
    private static final class SeatEntry extends Widget<SeatEntry> {

        @NotNull
        private final TextElement label;

        @Nullable
        private String currentName;
        private boolean hasName;

        SeatEntry(@NotNull ResourceLocation icon) {
            this.setSize(panelWidth, rowHeight);

            HudStyles.createBackground().fillParent().addTo(this);
            new TextureWidget(icon).setX(0.0F).setY(0.0F).setSize(rowHeight, rowHeight).addTo(this);
            // The label is centered on x=49 and placed 7 pixels down the 20-pixel row.
            this.label = HudStyles.plainText(emptyLabel).setX(Insets.offset(labelWidth).minus(Insets.ofWidth(0.5F))).setY(labelMargin).addTo(this);
        }

        /**
         * Displays the given name on this row. Pass {@code null} for
         * an empty seat.
         */
        void setCurrentName(@Nullable String name) {
            // hasName makes sure the first call always applies. Without it, a first null would
            // match the initial null currentName and be skipped.
            if (this.hasName && Objects.equals(name, this.currentName)) {
                return;
            }
            this.hasName = true;
            this.currentName = name;
            this.label.setText(name == null ? emptyLabel : Component.literal(name));
        }
    }
}
