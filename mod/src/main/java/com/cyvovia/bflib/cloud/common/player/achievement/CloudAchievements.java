/*
 * Declares a fixed set of CloudAchievement constants, each built from an int and a dotted
 * "bf.achievement." key. Some are chained through disableReward. The ints are grouped into
 * numbered blocks with unused gaps between them, one block per theme named in the constants.
 * registerAchievements passes the contents of the shared ACHIEVEMENTS map to a CloudRegistry.
 */
package com.cyvovia.bflib.cloud.common.player.achievement;

import com.cyvovia.bflib.cloud.common.CloudRegistry;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap;

import org.jetbrains.annotations.NotNull;

public class CloudAchievements {

    /**
     * This must stay declared above the constants. Static fields initialize in textual order, so
     * if it came later, any access to it while the constants are being built would find null. As
     * an Int2ObjectRBTreeMap it keeps its entries sorted by int key. It is package-private, so
     * only code in this package can put entries in it.
     */
    static final @NotNull Int2ObjectMap<CloudAchievement> ACHIEVEMENTS = new Int2ObjectRBTreeMap<>();
    /**
     * Uses ints 0 to 3. Every int passed in this class is distinct, and 4 to 19 stay free before
     * the kills block, so a new entry of this kind can go there without clashing.
     */
    public static final CloudAchievement ACH_STATS_HEADSHOT_10 = new CloudAchievement(0, "bf.achievement.headshot_10");
    public static final CloudAchievement ACH_STATS_HEADSHOT_30 = new CloudAchievement(1, "bf.achievement.headshot_30");
    public static final CloudAchievement ACH_STATS_HEADSHOT_60 = new CloudAchievement(2, "bf.achievement.headshot_60");
    public static final CloudAchievement ACH_STATS_HEADSHOT_100 = new CloudAchievement(3, "bf.achievement.headshot_100");
    /**
     * Uses ints 20 to 24, leaving 25 to 29 free before the deaths block.
     */
    public static final CloudAchievement ACH_STATS_KILLS_20 = new CloudAchievement(20, "bf.achievement.kills_20");
    public static final CloudAchievement ACH_STATS_KILLS_50 = new CloudAchievement(21, "bf.achievement.kills_50");
    public static final CloudAchievement ACH_STATS_KILLS_100 = new CloudAchievement(22, "bf.achievement.kills_100");
    public static final CloudAchievement ACH_STATS_KILLS_300 = new CloudAchievement(23, "bf.achievement.kills_300");
    public static final CloudAchievement ACH_STATS_KILLS_800 = new CloudAchievement(24, "bf.achievement.kills_800");
    /**
     * Uses ints 30 to 34, leaving 35 to 39 free before the match-win block.
     */
    public static final CloudAchievement ACH_STATS_DEATHS_20 = new CloudAchievement(30, "bf.achievement.deaths_20");
    public static final CloudAchievement ACH_STATS_DEATHS_50 = new CloudAchievement(31, "bf.achievement.deaths_50");
    public static final CloudAchievement ACH_STATS_DEATHS_100 = new CloudAchievement(32, "bf.achievement.deaths_100");
    public static final CloudAchievement ACH_STATS_DEATHS_300 = new CloudAchievement(33, "bf.achievement.deaths_300");
    public static final CloudAchievement ACH_STATS_DEATHS_800 = new CloudAchievement(34, "bf.achievement.deaths_800");
    /**
     * Uses ints 40 to 45, one per key suffix, with 46 to 49 free before the 50 block.
     */
    public static final CloudAchievement ACH_MATCH_WIN_TDM = new CloudAchievement(40, "bf.achievement.win_tdm");
    public static final CloudAchievement ACH_MATCH_WIN_DOM = new CloudAchievement(41, "bf.achievement.win_dom");
    public static final CloudAchievement ACH_MATCH_WIN_FFA = new CloudAchievement(42, "bf.achievement.win_ffa");
    public static final CloudAchievement ACH_MATCH_WIN_GG = new CloudAchievement(43, "bf.achievement.win_gg");
    public static final CloudAchievement ACH_MATCH_WIN_OF = new CloudAchievement(44, "bf.achievement.win_of");
    public static final CloudAchievement ACH_MATCH_WIN_INF = new CloudAchievement(45, "bf.achievement.win_inf");
    /**
     * Uses ints 50 to 52, followed by a wide unused gap from 53 to 79.
     */
    public static final CloudAchievement ACH_USER_PRESTIGE_1 = new CloudAchievement(50, "bf.achievement.prestige_1");
    public static final CloudAchievement ACH_USER_PRESTIGE_MAX = new CloudAchievement(51, "bf.achievement.prestige_max");
    public static final CloudAchievement ACH_USER_CLASS_MASTER = new CloudAchievement(52, "bf.achievement.class_master");
    /**
     * Each constant from 80 to 88 chains disableReward onto its constructor call, and the field
     * holds whatever that call returns.
     */
    public static final CloudAchievement ACH_USER_RAGEQUIT = new CloudAchievement(80, "bf.achievement.ragequit").disableReward();
    public static final CloudAchievement ACH_USER_BOOTCAMP = new CloudAchievement(81, "bf.achievement.bootcamp").disableReward();
    public static final CloudAchievement ACH_USER_SHOT_THE_SHERIFF = new CloudAchievement(82, "bf.achievement.shot_the_sheriff").disableReward();
    public static final CloudAchievement ACH_USER_SWITCH_TEAM = new CloudAchievement(83, "bf.achievement.switch_team").disableReward();
    public static final CloudAchievement ACH_USER_SHOOT_GRENADE = new CloudAchievement(84, "bf.achievement.shoot_grenade").disableReward();
    public static final CloudAchievement ACH_USER_END_STREAK = new CloudAchievement(85, "bf.achievement.end_streak").disableReward();
    public static final CloudAchievement ACH_USER_END_STREAK_SELF = new CloudAchievement(86, "bf.achievement.end_streak_self").disableReward();
    public static final CloudAchievement ACH_USER_LOSE_STREAK = new CloudAchievement(87, "bf.achievement.lose_streak").disableReward();
    public static final CloudAchievement ACH_USER_OVERCOOK = new CloudAchievement(88, "bf.achievement.overcook").disableReward();
    /**
     * 89 closes the 80 block and is built without disableReward. Ints 90 to 99 are free.
     */
    public static final CloudAchievement ACH_USER_BAYONET_DRY = new CloudAchievement(89, "bf.achievement.bayonet_dry");
    /**
     * Uses ints 100 to 105, with 106 to 119 free before the assists block.
     */
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_FIRST = new CloudAchievement(100, "bf.achievement.infected_kills_1");
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_50 = new CloudAchievement(101, "bf.achievement.infected_kills_50");
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_100 = new CloudAchievement(102, "bf.achievement.infected_kills_100");
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_500 = new CloudAchievement(103, "bf.achievement.infected_kills_500");
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_1000 = new CloudAchievement(104, "bf.achievement.infected_kills_1000");
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_5000 = new CloudAchievement(105, "bf.achievement.infected_kills_5000");
    /**
     * This block has seven entries, 120 to 126, the most of any stats block, leaving only 127 to
     * 129 before the backstabs block.
     */
    public static final CloudAchievement ACH_STATS_ASSISTS_1 = new CloudAchievement(120, "bf.achievement.assists_1");
    public static final CloudAchievement ACH_STATS_ASSISTS_20 = new CloudAchievement(121, "bf.achievement.assists_20");
    public static final CloudAchievement ACH_STATS_ASSISTS_50 = new CloudAchievement(122, "bf.achievement.assists_50");
    public static final CloudAchievement ACH_STATS_ASSISTS_100 = new CloudAchievement(123, "bf.achievement.assists_100");
    public static final CloudAchievement ACH_STATS_ASSISTS_200 = new CloudAchievement(124, "bf.achievement.assists_200");
    public static final CloudAchievement ACH_STATS_ASSISTS_500 = new CloudAchievement(125, "bf.achievement.assists_500");
    public static final CloudAchievement ACH_STATS_ASSISTS_1000 = new CloudAchievement(126, "bf.achievement.assists_1000");
    /**
     * Uses ints 130 to 134, with 135 to 139 free.
     */
    public static final CloudAchievement ACH_STATS_BACKSTABS_20 = new CloudAchievement(130, "bf.achievement.backstabs_20");
    public static final CloudAchievement ACH_STATS_BACKSTABS_50 = new CloudAchievement(131, "bf.achievement.backstabs_50");
    public static final CloudAchievement ACH_STATS_BACKSTABS_100 = new CloudAchievement(132, "bf.achievement.backstabs_100");
    public static final CloudAchievement ACH_STATS_BACKSTABS_300 = new CloudAchievement(133, "bf.achievement.backstabs_300");
    public static final CloudAchievement ACH_STATS_BACKSTABS_800 = new CloudAchievement(134, "bf.achievement.backstabs_800");
    /**
     * Uses ints 140 to 144, after which 145 to 199 are unused up to the clan block.
     */
    public static final CloudAchievement ACH_STATS_NOSCOPES_20 = new CloudAchievement(140, "bf.achievement.noscopes_20");
    public static final CloudAchievement ACH_STATS_NOSCOPES_50 = new CloudAchievement(141, "bf.achievement.noscopes_50");
    public static final CloudAchievement ACH_STATS_NOSCOPES_100 = new CloudAchievement(142, "bf.achievement.noscopes_100");
    public static final CloudAchievement ACH_STATS_NOSCOPES_200 = new CloudAchievement(143, "bf.achievement.noscopes_200");
    public static final CloudAchievement ACH_STATS_NOSCOPES_500 = new CloudAchievement(144, "bf.achievement.noscopes_500");
    /**
     * Clan entries take 200 to 204, and 205 to 399 lie unused before the fire block.
     */
    public static final CloudAchievement ACH_CLAN_CREATE_FIRST = new CloudAchievement(200, "bf.achievement.clan_create");
    public static final CloudAchievement ACH_CLAN_FIRST_MEMBER = new CloudAchievement(201, "bf.achievement.clan_first_member");
    public static final CloudAchievement ACH_CLAN_FOUNDATIONS = new CloudAchievement(202, "bf.achievement.clan_foundations");
    public static final CloudAchievement ACH_CLAN_KICK_MEMBER = new CloudAchievement(203, "bf.achievement.clan_kick");
    public static final CloudAchievement ACH_CLAN_FULL = new CloudAchievement(204, "bf.achievement.clan_full");
    /**
     * Uses ints 400 to 405, with 406 to 499 free before the streak block.
     */
    public static final CloudAchievement ACH_STATS_FIRE_KILLS_1 = new CloudAchievement(400, "bf.achievement.fire_kills_1");
    public static final CloudAchievement ACH_STATS_FIRE_KILLS_10 = new CloudAchievement(401, "bf.achievement.fire_kills_10");
    public static final CloudAchievement ACH_STATS_FIRE_KILLS_30 = new CloudAchievement(402, "bf.achievement.fire_kills_30");
    public static final CloudAchievement ACH_STATS_FIRE_KILLS_60 = new CloudAchievement(403, "bf.achievement.fire_kills_60");
    public static final CloudAchievement ACH_STATS_FIRE_KILLS_100 = new CloudAchievement(404, "bf.achievement.fire_kills_100");
    public static final CloudAchievement ACH_STATS_FIRE_KILLS_300 = new CloudAchievement(405, "bf.achievement.fire_kills_300");
    /**
     * All six streak entries, 500 to 505, chain disableReward like the run from 80 to 88. No int
     * above 505 is used, so this is the open end for new blocks.
     */
    public static final CloudAchievement ACH_USER_STREAK_3 = new CloudAchievement(500, "bf.achievement.streak_3").disableReward();
    public static final CloudAchievement ACH_USER_STREAK_7 = new CloudAchievement(501, "bf.achievement.streak_7").disableReward();
    public static final CloudAchievement ACH_USER_STREAK_14 = new CloudAchievement(502, "bf.achievement.streak_14").disableReward();
    public static final CloudAchievement ACH_USER_STREAK_30 = new CloudAchievement(503, "bf.achievement.streak_30").disableReward();
    public static final CloudAchievement ACH_USER_STREAK_60 = new CloudAchievement(504, "bf.achievement.streak_60").disableReward();
    public static final CloudAchievement ACH_USER_STREAK_100 = new CloudAchievement(505, "bf.achievement.streak_100").disableReward();

    /**
     * Calling this static method first runs class initialization, so every constant field above
     * exists before the map is read. Because the map is sorted, values() yields its entries in
     * ascending int-key order. The registry receives whatever the map holds at that moment, and an
     * empty map hands it an empty collection.
     */
    public static void registerAchievements(@NotNull CloudRegistry cloudRegistry) {
        cloudRegistry.registerAchievements(ACHIEVEMENTS.values());
    }
}
