/*
 * Maps a numeric rating to one rank on a fixed ladder, where each rank carries a title, a texture
 * basename and its family's color pair. Ranks are declared in ascending floor order. of relies on
 * that order: it scans every rank and keeps the last one whose floor the rating reaches. A NaN
 * floor marks a rank as elite, and of never picks it because every comparison against NaN is
 * false.
 */
package com.cyvovia.bflib.cloud.common.player;

import org.jetbrains.annotations.NotNull;

public enum SkillRank {
    /**
     * Every rating except NaN clears a negative-infinity floor, so this rank is the bottom of the
     * ladder. New ranks must keep floors rising down the list, or of will return whichever
     * matching rank comes last even if its floor is lower.
     */
    IRON_1(Family.IRON, "Iron 1", "iron_1", Double.NEGATIVE_INFINITY),
    IRON_2(Family.IRON, "Iron 2", "iron_2", 820.0D),
    IRON_3(Family.IRON, "Iron 3", "iron_3", 860.0D),
    IRON_MASTER(Family.IRON, "Iron Master", "iron_master", 900.0D),
    GOLD_1(Family.GOLD, "Gold 1", "gold_1", 940.0D),
    GOLD_2(Family.GOLD, "Gold 2", "gold_2", 980.0D),
    GOLD_3(Family.GOLD, "Gold 3", "gold_3", 1010.0D),
    GOLD_MASTER(Family.GOLD, "Gold Master", "gold_master", 1050.0D),
    DIAMOND_1(Family.DIAMOND, "Diamond 1", "diamond_1", 1080.0D),
    DIAMOND_2(Family.DIAMOND, "Diamond 2", "diamond_2", 1120.0D),
    DIAMOND_3(Family.DIAMOND, "Diamond 3", "diamond_3", 1160.0D),
    DIAMOND_MASTER(Family.DIAMOND, "Diamond Master", "diamond_master", 1200.0D),
    OBSIDIAN_1(Family.OBSIDIAN, "Obsidian 1", "obsidian_1", 1240.0D),
    OBSIDIAN_2(Family.OBSIDIAN, "Obsidian 2", "obsidian_2", 1300.0D),
    OBSIDIAN_3(Family.OBSIDIAN, "Obsidian 3", "obsidian_3", 1350.0D),
    OBSIDIAN_MASTER(Family.OBSIDIAN, "Obsidian Master", "obsidian_master", 1470.0D),
    ENDER_ELITE(Family.ENDER, "Ender Elite", "ender_elite", Double.NaN);

    public static final int SETTLED_MATCHES = 10;
    public static final @NotNull String TEXTURE_FOLDER = "textures/misc/skill_ranks/";

    private final @NotNull Family family;
    private final @NotNull String title;
    private final @NotNull String texture;
    private final double floor;

    SkillRank(@NotNull Family family, @NotNull String title, @NotNull String texture, double floor) {
        this.family = family;
        this.title = title;
        this.texture = texture;
        this.floor = floor;
    }

    /**
     * Resolves the tier for a rating: the highest non-elite rank whose floor
     * the rating clears. Elite ranks are never returned here.
     */
    public static @NotNull SkillRank of(double rating) {
        // Starting at IRON_1 means a NaN rating, which clears no floor, still gets a rank. For
        // example, 1000 clears 980 (GOLD_2) but not 1010 (GOLD_3), so GOLD_2 is the last match,
        // and 1500 ends at OBSIDIAN_MASTER.
        SkillRank rank = IRON_1;
        for (final SkillRank candidate : values()) {
            if (!candidate.isElite() && rating >= candidate.floor) {
                rank = candidate;
            }
        }
        return rank;
    }

    public @NotNull Family getFamily() {
        return this.family;
    }

    public @NotNull String getTitle() {
        return this.title;
    }

    /**
     * @return Texture basename, resolved under {@link #TEXTURE_FOLDER}.
     */
    public @NotNull String getTexture() {
        return this.texture;
    }

    public double getFloor() {
        return this.floor;
    }

    /**
     * Both color getters delegate to the family, so all ranks in one family share the same color
     * and light color.
     */
    public int getColor() {
        return this.family.color;
    }

    public int getLightColor() {
        return this.family.lightColor;
    }

    public boolean isElite() {
        return Double.isNaN(this.floor);
    }

    public enum Family {
        IRON("Iron", 0xD8D8D8, 0xFFFFFF),
        GOLD("Gold", 0xFAD64A, 0xFDF55F),
        DIAMOND("Diamond", 0x4AEDD9, 0xD5FFF6),
        OBSIDIAN("Obsidian", 0x7145A7, 0xB087E5),
        ENDER("Ender", 0xCC00FA, 0xE079FA);

        private final @NotNull String title;
        private final int color;
        private final int lightColor;

        Family(final @NotNull String title, final int color, final int lightColor) {
            this.title = title;
            this.color = color;
            this.lightColor = lightColor;
        }

        public @NotNull String getTitle() {
            return this.title;
        }

        public int getColor() {
            return this.color;
        }

        public int getLightColor() {
            return this.lightColor;
        }
    }
}
