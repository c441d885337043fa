/*
 * Client-side radar contacts. start loads a new set with role colors and a duration. update counts
 * that duration down and refreshes each contact's distance from the local player. getAlpha fades
 * the display from high to low opacity as time runs out.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public final class RadarContacts {
    private static final float MAX_ALPHA = 0.9019608F;
    private static final float MIN_ALPHA = 0.19607843F;
    @NotNull
    private final List<RadarContact> entries = new ObjectArrayList();
    @NotNull
    private final List<RadarContact> entriesView = Collections.unmodifiableList(this.entries);
    private boolean active = false;
    private int ticksLeft = 0;
    private int duration = 0;

    public RadarContacts() {
    }

    public void start(@NotNull List<RoleContact> contacts, int duration) {
        this.entries.clear();
        for (RoleContact contact : contacts) {
            this.entries.add(new RadarContact(contact.getPosition(), contact.getRole().getColor()));
        }

        this.duration = duration;
        this.ticksLeft = duration;
    }

    public void update(@NotNull LocalPlayer player, boolean active) {
        this.active = active;
        if (!active) {
            this.entries.clear();
            // Going inactive drops all contacts but keeps duration.
            this.ticksLeft = 0;
        } else {
            if (this.ticksLeft > 0) {
                --this.ticksLeft;
            }

            Vec3 position = player.position();

            for (RadarContact contact : this.entries) {
                contact.updateDistance(position);
            }

        }
    }

    public boolean isVisible() {
        // Contacts stay after ticksLeft reaches 0, so the radar remains visible at minimum opacity
        // until it is deactivated or restarted.
        return this.active && !this.entries.isEmpty() && this.duration > 0;
    }

    @NotNull
    public List<RadarContact> getContacts() {
        return this.entriesView;
    }

    public float getAlpha() {
        if (this.duration <= 0) {
            return 0.0F;
        } else {
            float t = (float) this.ticksLeft / (float) this.duration;
            // Mth.lerp gives MIN_ALPHA + t * (MAX_ALPHA - MIN_ALPHA). t is 1 right after start.
            // With duration 600 and 300 ticks left, t is 0.5, halfway between the two.
            return Mth.lerp(t, MIN_ALPHA, MAX_ALPHA);
        }
    }

    public static final class RadarContact {
        @NotNull
        private final Vec3 position;
        private final int color;
        /**
         * Stays -1 until the first active update. After that it holds the straight-line distance
         * rounded up, so 3.2 becomes 4.
         */
        private int distance = -1;

        private RadarContact(@NotNull Vec3 position, int color) {
            this.position = position;
            this.color = color;
        }

        private void updateDistance(@NotNull Vec3 origin) {
            this.distance = Mth.ceil(origin.distanceTo(this.position));
        }

        @NotNull
        public Vec3 getPosition() {
            return this.position;
        }

        public int getColor() {
            return this.color;
        }

        public int getDistance() {
            return this.distance;
        }
    }
}
