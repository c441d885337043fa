/*
 * Defines the fixed set of cloud achievements as static constants, each built from a numeric id
 * and a translation key base. Every CloudAchievement constructor adds itself to the shared
 * ACHIEVEMENTS map, so declaring a constant here is enough for it to be listed.
 * registerAchievements then hands that map's values to a CloudRegistry. Because the map is a
 * red-black tree keyed by id, the values come out in ascending id order, not declaration order. A
 * repeated id throws during static initialization, so the class cannot load until the clash is
 * removed.
 */
package com.cyvovia.bflib.cloud.common.player.achievement;

import com.cyvovia.bflib.cloud.common.CloudRegistry;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectRBTreeMap;

import org.jetbrains.annotations.NotNull;

/**
 * Holds only static members. Its fields are created top to bottom the first time the class is
 * initialized, which happens on first access to a constant, to the map or to registerAchievements.
 */
public class CloudAchievements {

    /**
     * Must stay declared above every constant. Static initializers run in textual order, and each
     * CloudAchievement constructor reads and writes this map, so moving it lower would leave it
     * null when the first constructor runs, and class initialization would fail with an error. It
     * is package-private so the constructor in the same package can insert into it. Keys stay
     * sorted, so for example the headshot and kill groups iterate as 0, 1, 2, 3, 20, 21 and
     * onward.
     */
    @NotNull
    static final Int2ObjectMap<CloudAchievement> ACHIEVEMENTS = new Int2ObjectRBTreeMap<>();

    // ++++++++++++++++++
    // HEADSHOT ACHIEVEMENTS
    // ++++++++++++++++++

    /**
     * Headshot 10 players
     */
    public static final CloudAchievement ACH_STATS_HEADSHOT_10 = new CloudAchievement(0, "bf.achievement.headshot_10");

    /**
     * Headshot 30 players
     */
    public static final CloudAchievement ACH_STATS_HEADSHOT_30 = new CloudAchievement(1, "bf.achievement.headshot_30");

    /**
     * Headshot 60 players
     */
    public static final CloudAchievement ACH_STATS_HEADSHOT_60 = new CloudAchievement(2, "bf.achievement.headshot_60");

    /**
     * Headshot 100 players
     */
    public static final CloudAchievement ACH_STATS_HEADSHOT_100 = new CloudAchievement(3, "bf.achievement.headshot_100");

    // ++++++++++++++++++
    // KILL ACHIEVEMENTS
    // ++++++++++++++++++

    /**
     * Kill 20 players
     */
    public static final CloudAchievement ACH_STATS_KILLS_20 = new CloudAchievement(20, "bf.achievement.kills_20");

    /**
     * Kill 50 players
     */
    public static final CloudAchievement ACH_STATS_KILLS_50 = new CloudAchievement(21, "bf.achievement.kills_50");

    /**
     * Kill 100 players
     */
    public static final CloudAchievement ACH_STATS_KILLS_100 = new CloudAchievement(22, "bf.achievement.kills_100");

    /**
     * Kill 300 players
     */
    public static final CloudAchievement ACH_STATS_KILLS_300 = new CloudAchievement(23, "bf.achievement.kills_300");

    /**
     * Kill 800 players
     */
    public static final CloudAchievement ACH_STATS_KILLS_800 = new CloudAchievement(24, "bf.achievement.kills_800");

    // ++++++++++++++++++
    // DEATH ACHIEVEMENTS
    // ++++++++++++++++++

    /**
     * Die 20 times
     */
    public static final CloudAchievement ACH_STATS_DEATHS_20 = new CloudAchievement(30, "bf.achievement.deaths_20");

    /**
     * Die 50 times
     */
    public static final CloudAchievement ACH_STATS_DEATHS_50 = new CloudAchievement(31, "bf.achievement.deaths_50");

    /**
     * Die 100 times
     */
    public static final CloudAchievement ACH_STATS_DEATHS_100 = new CloudAchievement(32, "bf.achievement.deaths_100");

    /**
     * Die 300 times
     */
    public static final CloudAchievement ACH_STATS_DEATHS_300 = new CloudAchievement(33, "bf.achievement.deaths_300");

    /**
     * Die 800 times
     */
    public static final CloudAchievement ACH_STATS_DEATHS_800 = new CloudAchievement(34, "bf.achievement.deaths_800");

    // ++++++++++++++++++
    // MATCH ACHIEVEMENTS
    // ++++++++++++++++++

    /**
     * Win in a Team Deathmatch
     */
    public static final CloudAchievement ACH_MATCH_WIN_TDM = new CloudAchievement(40, "bf.achievement.win_tdm");

    /**
     * Win in a Domination
     */
    public static final CloudAchievement ACH_MATCH_WIN_DOM = new CloudAchievement(41, "bf.achievement.win_dom");

    /**
     * Win in a Free For All
     */
    public static final CloudAchievement ACH_MATCH_WIN_FFA = new CloudAchievement(42, "bf.achievement.win_ffa");

    /**
     * Win in a Gun Game
     */
    public static final CloudAchievement ACH_MATCH_WIN_GG = new CloudAchievement(43, "bf.achievement.win_gg");

    /**
     * Win in a Infection
     */
    public static final CloudAchievement ACH_MATCH_WIN_INF = new CloudAchievement(45, "bf.achievement.win_inf");

    // ++++++++++++++++++
    // USER ACHIEVEMENTS
    // ++++++++++++++++++

    /**
     * Reach the first prestige
     */
    public static final CloudAchievement ACH_USER_PRESTIGE_1 = new CloudAchievement(50, "bf.achievement.prestige_1");

    /**
     * Reach the max prestige
     */
    public static final CloudAchievement ACH_USER_PRESTIGE_MAX = new CloudAchievement(51, "bf.achievement.prestige_max");

    /**
     * Ragequit
     */
    public static final CloudAchievement ACH_USER_RAGEQUIT = new CloudAchievement(80, "bf.achievement.ragequit").disableReward();

    /**
     * Join for the first time
     */
    public static final CloudAchievement ACH_USER_BOOTCAMP = new CloudAchievement(81, "bf.achievement.bootcamp").disableReward();

    /**
     * Get friendly fire hits
     */
    public static final CloudAchievement ACH_USER_SHOT_THE_SHERIFF = new CloudAchievement(82, "bf.achievement.shot_the_sheriff").disableReward();

    /**
     * Switch team after the start of a match
     */
    public static final CloudAchievement ACH_USER_SWITCH_TEAM = new CloudAchievement(83, "bf.achievement.switch_team").disableReward();

    /**
     * Shoot a grenade
     */
    public static final CloudAchievement ACH_USER_SHOOT_GRENADE = new CloudAchievement(84, "bf.achievement.shoot_grenade").disableReward();

    /**
     * End kill streak of someone
     */
    public static final CloudAchievement ACH_USER_END_STREAK = new CloudAchievement(85, "bf.achievement.end_streak").disableReward();

    /**
     * Lose your killstreak
     */
    public static final CloudAchievement ACH_USER_END_STREAK_SELF = new CloudAchievement(86, "bf.achievement.end_streak_self").disableReward();

    /**
     * Lose consecutive matches
     */
    public static final CloudAchievement ACH_USER_LOSE_STREAK = new CloudAchievement(87, "bf.achievement.lose_streak").disableReward();

    // ++++++++++++++++++
    // INFECTED STATS ACHIEVEMENTS
    // ++++++++++++++++++

    /**
     * Make first human died
     */
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_FIRST = new CloudAchievement(100, "bf.achievement.infected_kills_1");

    /**
     * Make 50 human died
     */
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_50 = new CloudAchievement(101, "bf.achievement.infected_kills_50");

    /**
     * Make 100 human died
     */
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_100 = new CloudAchievement(102, "bf.achievement.infected_kills_100");

    /**
     * Make 500 human died
     */
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_500 = new CloudAchievement(103, "bf.achievement.infected_kills_500");

    /**
     * Make 1000 human died
     */
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_1000 = new CloudAchievement(104, "bf.achievement.infected_kills_1000");

    /**
     * Make 5000 human died
     */
    public static final CloudAchievement ACH_STATS_INFECTED_KILLS_5000 = new CloudAchievement(105, "bf.achievement.infected_kills_5000");

    // ++++++++++++++++++
    // ASSISTS STATS ACHIEVEMENTS
    // ++++++++++++++++++

    public static final CloudAchievement ACH_STATS_ASSISTS_1 = new CloudAchievement(120, "bf.achievement.assists_1");
    /**
     * Ids in each group are consecutive and rise with the threshold in the key suffix, so
     * iterating the map also lists a group from smallest to largest threshold. Here 120 carries
     * the assists_1 key and 126 the assists_1000 key.
     */
    public static final CloudAchievement ACH_STATS_ASSISTS_20 = new CloudAchievement(121, "bf.achievement.assists_20");
    public static final CloudAchievement ACH_STATS_ASSISTS_50 = new CloudAchievement(122, "bf.achievement.assists_50");
    public static final CloudAchievement ACH_STATS_ASSISTS_100 = new CloudAchievement(123, "bf.achievement.assists_100");
    public static final CloudAchievement ACH_STATS_ASSISTS_200 = new CloudAchievement(124, "bf.achievement.assists_200");
    public static final CloudAchievement ACH_STATS_ASSISTS_500 = new CloudAchievement(125, "bf.achievement.assists_500");
    /**
     * A new tier in this group needs an id no other achievement uses; 127 to 129 are unassigned
     * among this class's constants before the backstab group starts at 130.
     */
    public static final CloudAchievement ACH_STATS_ASSISTS_1000 = new CloudAchievement(126, "bf.achievement.assists_1000");

    // ++++++++++++++++++
    // BACKSTABS STATS ACHIEVEMENTS
    // ++++++++++++++++++

    public static final CloudAchievement ACH_STATS_BACKSTABS_20 = new CloudAchievement(130, "bf.achievement.backstabs_20");
    /**
     * Backstab tiers take ids 130 to 134 and keep the reward flag at its default of true, since
     * none of them calls disableReward.
     */
    public static final CloudAchievement ACH_STATS_BACKSTABS_50 = new CloudAchievement(131, "bf.achievement.backstabs_50");
    public static final CloudAchievement ACH_STATS_BACKSTABS_100 = new CloudAchievement(132, "bf.achievement.backstabs_100");
    public static final CloudAchievement ACH_STATS_BACKSTABS_300 = new CloudAchievement(133, "bf.achievement.backstabs_300");
    public static final CloudAchievement ACH_STATS_BACKSTABS_800 = new CloudAchievement(134, "bf.achievement.backstabs_800");

    // ++++++++++++++++++
    // NOSCOPE STATS ACHIEVEMENTS
    // ++++++++++++++++++

    public static final CloudAchievement ACH_STATS_NOSCOPES_20 = new CloudAchievement(140, "bf.achievement.noscopes_20");
    /**
     * Noscope tiers take ids 140 to 144. Renumbering any existing id would change where that
     * achievement falls in the order registerAchievements yields.
     */
    public static final CloudAchievement ACH_STATS_NOSCOPES_50 = new CloudAchievement(141, "bf.achievement.noscopes_50");
    public static final CloudAchievement ACH_STATS_NOSCOPES_100 = new CloudAchievement(142, "bf.achievement.noscopes_100");
    public static final CloudAchievement ACH_STATS_NOSCOPES_200 = new CloudAchievement(143, "bf.achievement.noscopes_200");
    public static final CloudAchievement ACH_STATS_NOSCOPES_500 = new CloudAchievement(144, "bf.achievement.noscopes_500");

    // ++++++++++++++++++
    // CLAN ACHIEVEMENTS
    // ++++++++++++++++++

    /**
     * Create a clan
     */
    public static final CloudAchievement ACH_CLAN_CREATE_FIRST = new CloudAchievement(200, "bf.achievement.clan_create");

    /**
     * First clan member
     */
    public static final CloudAchievement ACH_CLAN_FIRST_MEMBER = new CloudAchievement(201, "bf.achievement.clan_first_member");

    /**
     * Create a full clan
     */
    public static final CloudAchievement ACH_CLAN_FULL = new CloudAchievement(202, "bf.achievement.clan_full");

    /**
     * Kick a clan member
     */
    public static final CloudAchievement ACH_CLAN_KICK_MEMBER = new CloudAchievement(203, "bf.achievement.clan_kick");

    // ++++++++++++++++++
    // FIRE ACHIEVEMENTS
    // ++++++++++++++++++


    public static final CloudAchievement ACH_STATS_FIRE_KILLS_1 = new CloudAchievement(400, "bf.achievement.fire_kills_1");

    /**
     * Fire kill tiers use ids 400 to 405, with key suffixes running from 1 to 300. They sort after
     * the clan ids 200 to 203 and before the streak ids that start at 500.
     */
    public static final CloudAchievement ACH_STATS_FIRE_KILLS_10 = new CloudAchievement(401, "bf.achievement.fire_kills_10");

    public static final CloudAchievement ACH_STATS_FIRE_KILLS_30 = new CloudAchievement(402, "bf.achievement.fire_kills_30");

    public static final CloudAchievement ACH_STATS_FIRE_KILLS_60 = new CloudAchievement(403, "bf.achievement.fire_kills_60");

    public static final CloudAchievement ACH_STATS_FIRE_KILLS_100 = new CloudAchievement(404, "bf.achievement.fire_kills_100");

    /**
     * The streak group begins at 500, so ids 406 to 499 stay free for more fire tiers without
     * overlapping it.
     */
    public static final CloudAchievement ACH_STATS_FIRE_KILLS_300 = new CloudAchievement(405, "bf.achievement.fire_kills_300");

    /**
     * Streak 3 days
     */
    public static final CloudAchievement ACH_USER_STREAK_3 = new CloudAchievement(500, "bf.achievement.streak_3").disableReward();

    /**
     * Streak 7 days
     */
    public static final CloudAchievement ACH_USER_STREAK_7 = new CloudAchievement(501, "bf.achievement.streak_7").disableReward();

    /**
     * Streak 14 days
     */
    public static final CloudAchievement ACH_USER_STREAK_14 = new CloudAchievement(502, "bf.achievement.streak_14").disableReward();

    /**
     * Streak 30 days
     */
    public static final CloudAchievement ACH_USER_STREAK_30 = new CloudAchievement(503, "bf.achievement.streak_30").disableReward();

    /**
     * Streak 60 days
     */
    public static final CloudAchievement ACH_USER_STREAK_60 = new CloudAchievement(504, "bf.achievement.streak_60").disableReward();

    /**
     * Streak 100 days
     */
    public static final CloudAchievement ACH_USER_STREAK_100 = new CloudAchievement(505, "bf.achievement.streak_100").disableReward();

    /**
     * Calling this forces class initialization if it has not already happened. That means every
     * constant above has already been constructed and inserted before the map is read, so the
     * registry never sees a partly filled set.
     */
    public static void registerAchievements(@NotNull CloudRegistry cloudRegistry) {
        // values() is the map's own collection view. Since construction inserts into this same
        // map, every CloudAchievement that exists at the moment of the call is included, even one
        // built outside this class, in ascending id order.
        cloudRegistry.registerAchievements(ACHIEVEMENTS.values());
    }
}
