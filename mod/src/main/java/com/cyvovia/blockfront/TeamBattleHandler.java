/*
 * Holds the two team deathmatch teams, Allies and Axis, and decides the rules around them: who may
 * hurt whom, which items and blocks players may touch, and how kills become scores. onPlayerKilled
 * raises a team's SCORE stat by one per kill during the GAME phase. getWinningTeam compares those
 * two stats, and GamePhase4 reads both to decide when the match ends. Teams are looked up by the
 * fixed names "Axis" and "Allies", so these must match the names given to addTeam in the
 * constructor.
 */
package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import com.cyvovia.blockfront.common.player.PlayerState;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

public final class TeamBattleHandler extends TeamHandler<TeamDeathmatchMode> {

    public TeamBattleHandler(@Nonnull TeamDeathmatchMode match) {
        super(match);

        // With a capacity of 16, each team is listed with room for 8.
        final int listedTeamSize = this.getTeamCapacity() / 2;
        final Style alliesMainColor = Style.f_131099_.m_131148_(TextColor.m_131266_(7633224));
        final Style alliesSecondaryColor = Style.f_131099_.m_131148_(TextColor.m_131266_(14540755));
        final Style axisMainColor = Style.f_131099_.m_131148_(TextColor.m_131266_(8271921));
        final Style axisSecondaryColor = Style.f_131099_.m_131148_(TextColor.m_131266_(14996948));

        // Both teams must be added here, because getWinningTeam and GamePhase4 fetch them by name
        // and use the result without a null check.
        this.addTeam(new PlayerStats("Allies", listedTeamSize, alliesMainColor, alliesSecondaryColor));
        this.addTeam(new PlayerStats("Axis", listedTeamSize, axisMainColor, axisSecondaryColor));
    }

    @Override
    protected boolean allowsLateJoin(@Nonnull ServerPlayer player) {
        return true;
    }

    @Override
    public void announceTeam(@Nonnull ServerPlayer player, @Nonnull UUID uuid, @Nonnull PlayerStats team) {
        // Moves the player to their team's spawn first, then sends a chat line such as "Axis Team"
        // in that team's style.
        MatchUtil.moveToSpawn(player, team.getSpawn(this.match));
        MatchUtil.sendMessage(player, Component.m_237113_(team.getName() + " Team").m_6270_(team.getStyle()));
    }

    @Override
    public void onPlayerLeave(@Nonnull ServerPlayer player) {

    }

    @Override
    public void onPlayerSpawned(@Nonnull ServerPlayer player, @Nonnull PlayerState playerState) {

    }

    @Override
    public void onPlayerKilled(@Nonnull ServerPlayer player, @Nonnull UUID playerUUID, @CheckForNull @Nullable ServerPlayer killer, @CheckForNull @Nullable UUID killerUUID, @Nonnull DamageSource damageSource, @Nonnull List<UUID> players) {
        // Nothing below runs when m_5776_ on the victim's level returns true.
        if (player.m_9236_().m_5776_()) {
            return;
        }

        // If the killer is not null, and their UUID is also not null...
        if (killer != null && killerUUID != null) {

            // Recharge firearm items.
            final Inventory killerInventory = killer.m_150109_();

            // Every non-empty stack in the killer's f_35974_ that holds a FirearmItem is
            // restocked. This happens in any phase, and even when killer and victim are the same
            // player.
            for (ItemStack itemStack : killerInventory.f_35974_) {

                if (itemStack.m_41619_()) {
                    continue;
                }

                final Item item = itemStack.m_41720_();

                if (item instanceof FirearmItem firearm) {
                    MatchUtil.restockFirearm(itemStack, firearm);
                }
            }

            // If we are in the game phase, we can modify player stats.
            if (this.match.hud() == MatchPhase.GAME) {
                // Increase the kill's score from the player and their team.
                if (!player.equals(killer)) {
                    // Returns null for a killer without a team; the team point is then skipped,
                    // but the personal score below is still added.
                    final PlayerStats killerTeam = this.getTeam(killerUUID);

                    if (killerTeam != null) {
                        int kills = killerTeam.getStat(TeamKey.SCORE);
                        // This single point is the team SCORE that GamePhase4 compares against 50.
                        // The longshot and streak bonuses below go only to the killer, through
                        // MatchUtil.addScore, and never to the team stat.
                        killerTeam.setStat(TeamKey.SCORE, ++kills);
                    }

                    MatchUtil.addScore(this.match, killerUUID, TeamKey.SCORE, 1);

                    // Announce the end of the victim's kill streak if it had reached at least five kills.
                    final int KILLSTREAK_MIN = 5;
                    // Read before the victim's streak is reset further down, so the broadcast
                    // reports the streak they had, for example "7 kill streak".
                    final int victimKS = MatchUtil.getScore(this.match, playerUUID, TeamKey.KILL_STREAK);

                    if (victimKS >= KILLSTREAK_MIN) {
                        MatchUtil.playSound(players, ModSounds.MATCH_GAMEMODE_TDM_STREAK_END);
                        MatchUtil.broadcast(players, ChatFormatting.DARK_RED + killer.m_6302_() + " ended " + player.m_6302_() + "'s " + victimKS + " kill streak!");
                    }

                    // Reward the killer for a long-distance kill.
                    final double lastLife = player.m_20270_(killer);
                    final int LONGSHOT_DISTANCE = 40;

                    // A kill from 40 or more away adds 3 to the killer's personal score, on top of
                    // the 1 added above.
                    if (lastLife >= LONGSHOT_DISTANCE) {
                        MatchUtil.showNotice(killer, new FadingNotice(Component.m_237110_("bf.popup.message.longshot", new Object[]{(int) lastLife + "m"}).m_130940_(ChatFormatting.YELLOW), 40));
                        MatchUtil.addScore(this.match, killerUUID, TeamKey.SCORE, 3);
                    }

                    // Reset the victim's kill streak.
                    MatchUtil.setScore(this.match, playerUUID, TeamKey.KILL_STREAK, 0);

                    // Check if the killer's kill streak is one of the milestone values.
                    final int killstreak = MatchUtil.getScore(this.match, killerUUID, TeamKey.KILL_STREAK);

                    // Fires only on nonzero multiples of 5, such as 5, 10 or 35; a streak of 7 or
                    // 0 gets nothing. The killer's stored streak is only read here, not changed.
                    if (killstreak != 0 && killstreak % KILLSTREAK_MIN == 0) {
                        // Get the format and sound used for this kill streak.
                        final ChatFormatting KILLSTREAK_FORMAT;
                        final RegistryObject<SoundEvent> KILLSTREAK_SOUND;

                        // Milestones 5 and 10 are green, 15 is aqua, 20 is red, and 25 and 30 are
                        // dark red, each with its own sound. Any higher multiple, such as 35 or
                        // 40, falls to default and uses the MAX sound.
                        switch (killstreak) {
                            case 5 -> {
                                KILLSTREAK_FORMAT = ChatFormatting.GREEN;
                                KILLSTREAK_SOUND = ModSounds.MATCH_GAMEMODE_TDM_STREAK_5;
                            }
                            case 10 -> {
                                KILLSTREAK_FORMAT = ChatFormatting.GREEN;
                                KILLSTREAK_SOUND = ModSounds.MATCH_GAMEMODE_TDM_STREAK_10;
                            }
                            case 15 -> {
                                KILLSTREAK_FORMAT = ChatFormatting.AQUA;
                                KILLSTREAK_SOUND = ModSounds.MATCH_GAMEMODE_TDM_STREAK_15;
                            }
                            case 20 -> {
                                KILLSTREAK_FORMAT = ChatFormatting.RED;
                                KILLSTREAK_SOUND = ModSounds.MATCH_GAMEMODE_TDM_STREAK_20;
                            }
                            case 25 -> {
                                KILLSTREAK_FORMAT = ChatFormatting.DARK_RED;
                                KILLSTREAK_SOUND = ModSounds.MATCH_GAMEMODE_TDM_STREAK_25;
                            }
                            case 30 -> {
                                KILLSTREAK_FORMAT = ChatFormatting.DARK_RED;
                                KILLSTREAK_SOUND = ModSounds.MATCH_GAMEMODE_TDM_STREAK_30;
                            }
                            default -> {
                                KILLSTREAK_FORMAT = ChatFormatting.DARK_RED;
                                KILLSTREAK_SOUND = ModSounds.MATCH_GAMEMODE_TDM_STREAK_MAX;
                            }
                        }

                        // Create the killstreak message-string using parsed data.
                        final String killstreakMessage = String.valueOf(ChatFormatting.BOLD) + KILLSTREAK_FORMAT + killstreak + " kill streak!";

                        MatchUtil.playSound(players, KILLSTREAK_SOUND);
                        // The bonus equals the streak itself, so reaching 15 adds 15 points to the
                        // killer's personal score.
                        MatchUtil.addScore(this.match, killerUUID, TeamKey.SCORE, killstreak);
                        MatchUtil.broadcast(players, killer.m_6302_() + " has a " + killstreakMessage);
                    }
                }
            }
        }
    }

    @Override
    public void onPlayerRespawn(@Nonnull ServerPlayer player, @Nonnull UUID uuid) {
        // Runs before the team check, so even a player without a team gets m_21153_ called with
        // the result of m_21233_.
        player.m_21153_(player.m_21233_());

        final PlayerStats playerTeam = this.getTeam(uuid);

        if (playerTeam == null) {
            return;
        }

        // For a player with a team, this teleports, then resets, then spawns through MatchUtil, in
        // that order.
        MatchUtil.moveToSpawn(player, playerTeam.getSpawn(this.match));
        MatchUtil.resetPlayer(player);
        MatchUtil.spawnPlayer(this.match, player, playerTeam);
    }

    @Override
    public boolean canAttack(@Nonnull Player player, @Nonnull UUID uuid, @Nonnull DamageSource damageSource, Entity victim) {
        // Any non-player target, including a null victim, can always be attacked.
        if (victim instanceof Player otherPlayer) {
            final UUID otherPlayerUUID = otherPlayer.m_20148_();

            // Names compared ignoring case identify self-damage, which is allowed only for sources
            // carrying either of the two DamageTypeTags checked.
            if (player.m_6302_().equalsIgnoreCase(otherPlayer.m_6302_())) {
                return damageSource.m_269533_(DamageTypeTags.f_268415_) || damageSource.m_269533_(DamageTypeTags.f_268745_);
            }

            final PlayerStats playerTeam = this.getTeam(uuid);
            final PlayerStats otherPlayerTeam = this.getTeam(otherPlayerUUID);

            // Friendly fire is blocked only when both players have a team and the team names match
            // ignoring case; if either has no team, the hit is allowed.
            return playerTeam == null || otherPlayerTeam == null || !playerTeam.getName().equalsIgnoreCase(otherPlayerTeam.getName());
        }

        return true;
    }

    @Override
    public boolean canTakeDamage(@Nonnull LivingEntity entity, @Nonnull DamageSource damageSource) {
        return true;
    }

    @Override
    public int getTeamCapacity() {
        // Used by the constructor to size both teams.
        return 16;
    }

    @Nullable
    @Override
    public List<ItemEntity> filterDroppedItems(@Nonnull Player player, @Nonnull List<ItemEntity> itemEntities) {
        return null;
    }

    @Override
    public boolean tryPickupItem(@Nonnull Player player, @Nonnull ItemStack itemStack) {
        // Hands the stack to the inventory's m_36054_ and syncs the inventory, yet always returns
        // false.
        final Inventory inventory = player.m_150109_();

        inventory.m_36054_(itemStack);
        MatchUtil.syncInventory(player);
        return false;
    }

    @Override
    public boolean canPickupItem(@Nonnull Player player, @Nonnull ItemEntity itemEntity, @Nonnull ItemStack itemStack) {
        // Refuses every item entity, while tryPickupItem above still adds stacks directly.
        return false;
    }

    @Override
    public boolean allowsItemDrop(@Nonnull Player player) {
        return true;
    }

    /**
     * Players can interact with blocks but can never break or place them.
     */
    @Override
    public boolean canBreakBlock(@Nonnull Player player, @Nonnull Block block) {
        return false;
    }

    @Override
    public boolean canPlaceBlock(@Nonnull Player player, @Nonnull Block block) {
        return false;
    }

    @Override
    public boolean canInteractBlock(@Nonnull Player player, @Nonnull Block block, @Nonnull BlockPos blockPos) {
        return true;
    }

    /**
     * Gets the winning team.
     * @return A {@link PlayerStats team}, {@code null} means that the teams tied.
     */
    @Nullable
    public PlayerStats getWinningTeam() {
        final PlayerStats axisStats = this.getTeam("Axis");
        final PlayerStats alliesStats = this.getTeam("Allies");
        // Example: Axis 31 against Allies 30 returns Axis, while 30 against 30 returns null.
        final int axisPoints = axisStats.getStat(TeamKey.SCORE);
        final int alliesPoints = alliesStats.getStat(TeamKey.SCORE);

        // Both teams tie.
        if (axisPoints == alliesPoints) {
            return null;
        }

        // One team wins.
        return axisPoints > alliesPoints ? axisStats : alliesStats;
    }

    @Override
    public boolean hasTeams() {
        return true;
    }
}
