package com.cyvovia.bflib.cloud.common.player;

import com.cyvovia.bflib.cloud.common.CharReference;

import it.unimi.dsi.fastutil.ints.Int2ObjectLinkedOpenHashMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import org.jetbrains.annotations.NotNull;

/**
 * The experience ranks, lowest first. Each rank needs {@link #getEXPRequired()} experience on top of
 * the total of the ranks below it; the texture name is the rank's lower-case name.
 */
public enum PlayerRank {
    RECRUIT("Recruit", CharReference.CHAR_GRAPHIC_RANK_RECRUIT),
    PRIVATE("Private", CharReference.CHAR_GRAPHIC_RANK_PRIVATE),
    PRIVATE_SECOND_CLASS("Private Second Class", CharReference.CHAR_GRAPHIC_RANK_PRIVATE_2ND_CLASS),
    PRIVATE_FIRST_CLASS("Private First Class", CharReference.CHAR_GRAPHIC_RANK_PRIVATE_1ST_CLASS),
    CORPORAL("Corporal", CharReference.CHAR_GRAPHIC_RANK_CORPORAL),
    SERGEANT("Sergeant", CharReference.CHAR_GRAPHIC_RANK_SERGEANT),
    STAFF_SERGEANT("Staff Sergeant", CharReference.CHAR_GRAPHIC_RANK_STAFF_SERGEANT),
    SERGEANT_FIRST_CLASS("Sergeant First Class", CharReference.CHAR_GRAPHIC_RANK_SERGEANT_1ST_CLASS),
    MASTER_SERGEANT("Master Sergeant", CharReference.CHAR_GRAPHIC_RANK_MASTER_SERGEANT),
    FIRST_SERGEANT("First Sergeant", CharReference.CHAR_GRAPHIC_RANK_1ST_SERGEANT),
    SECOND_LIEUTENANT("Second Lieutenant", CharReference.CHAR_GRAPHIC_RANK_2ND_LIEUTENANT),
    FIRST_LIEUTENANT("First Lieutenant", CharReference.CHAR_GRAPHIC_RANK_1ST_LIEUTENANT),
    CAPTAIN("Captain", CharReference.CHAR_GRAPHIC_RANK_CAPTAIN),
    MAJOR("Major", CharReference.CHAR_GRAPHIC_RANK_MAJOR),
    LIEUTENANT_COLONEL("Lieutenant Colonel", CharReference.CHAR_GRAPHIC_RANK_LIEUTENANT_COLONEL),
    COLONEL("Colonel", CharReference.CHAR_GRAPHIC_RANK_COLONEL),
    BRIGADIER_GENERAL("Brigadier General", CharReference.CHAR_GRAPHIC_RANK_BRIGADIER_GENERAL),
    MAJOR_GENERAL("Major General", CharReference.CHAR_GRAPHIC_RANK_MAJOR_GENERAL),
    LIEUTENANT_GENERAL("Lieutenant General", CharReference.CHAR_GRAPHIC_RANK_LIEUTENANT_GENERAL),
    GENERAL("General", CharReference.CHAR_GRAPHIC_RANK_GENERAL);

    /**
     * Experience the first rank above the recruit needs; each further rank needs this much more.
     */
    private static final int EXP_STEP = 500;

    public static final Int2ObjectMap<PlayerRank> PLAYER_RANK_MAP = new Int2ObjectLinkedOpenHashMap<>();

    static {
        for (PlayerRank rank : values()) {
            PLAYER_RANK_MAP.put(rank.getID(), rank);
        }
    }

    private final @NotNull String title;
    private final char graphic;

    PlayerRank(@NotNull String title, char graphic) {
        this.title = title;
        this.graphic = graphic;
    }

    public int getID() {
        return this.ordinal();
    }

    public @NotNull String getTitle() {
        return this.title;
    }

    public @NotNull String getTexture() {
        return this.name().toLowerCase(java.util.Locale.ROOT);
    }

    public char getGraphic() {
        return this.graphic;
    }

    /**
     * Experience needed to go from the rank below to this one (0 for the recruit).
     */
    public int getEXPRequired() {
        return this.ordinal() * EXP_STEP;
    }

    /**
     * Total experience a player needs to hold the given rank.
     */
    public static int getTotalRequiredEXPForRank(@NotNull PlayerRank rank) {
        int total = 0;
        for (PlayerRank other : values()) {
            if (other.ordinal() > rank.ordinal()) {
                break;
            }
            total += other.getEXPRequired();
        }
        return total;
    }

    /**
     * The highest rank whose total requirement the experience meets.
     */
    public static @NotNull PlayerRank getRankFromEXP(int exp) {
        PlayerRank result = RECRUIT;
        for (PlayerRank rank : values()) {
            if (exp < getTotalRequiredEXPForRank(rank)) {
                break;
            }
            result = rank;
        }
        return result;
    }

    /**
     * The rank after the one with the given id; the highest rank has no next and returns itself.
     */
    public static @NotNull PlayerRank getNextRank(int id) {
        return PLAYER_RANK_MAP.getOrDefault(id + 1, id < 0 ? RECRUIT : GENERAL);
    }
}
