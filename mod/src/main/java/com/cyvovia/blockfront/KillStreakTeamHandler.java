/*
 * Manages the single-team side of a DominationGameMode: one Allies team of up to 16 players, spawn
 * choice, and the rules for damage, items and blocks. Kills during GameState.GAME add team score
 * and per-player SCORE bonuses for long shots and for every fifth streak kill. A kill that ends a
 * streak of 5 or more is announced. Spawns all come from the spawns list. findSpawn spreads
 * players away from others on joining and respawn. assignRandomSpawns draws a random one for each
 * player and is called by PreGamePhase3 on its exit. Item pickup and block breaking and placing
 * are refused.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

public final class KillStreakTeamHandler extends TeamGameMode<DominationGameMode> {
    /**
     * Starts empty. findSpawn, randomSpawn and assignRandomSpawns all draw from it, so it must
     * hold at least one entry before any of them runs.
     */
    public final List<SpawnPoint> spawns;

    public KillStreakTeamHandler(DominationGameMode game) {
        super(game);
        this.spawns = new ObjectArrayList<>();
        Style style = Style.f_131099_.m_131148_(TextColor.m_131266_(7633224));
        Style highlightStyle = Style.f_131099_.m_131148_(TextColor.m_131266_(14540755));
        // Only one team is ever added here, so every player ends up on Allies, capped at
        // getMaxTeamSize (16).
        this.addTeam(new Team("Allies", this.getMaxTeamSize(), style, highlightStyle));
    }

    @Override
    protected boolean canJoin(@Nonnull ServerPlayer player) {
        return true;
    }

    @Override
    public void onTeamJoined(@Nonnull ServerPlayer player, @Nonnull UUID uuid, @Nonnull Team team) {
        // Joining puts the player at a spawn chosen by findSpawn, the same search respawns use.
        GameUtil.teleportToSpawn(player, this.findSpawn(player.m_9236_()));
        GameUtil.showTitle(player, Component.m_237113_(team.getName() + " Team").m_6270_(team.getStyle()));
    }

    @Override
    public Team getDefaultTeam() {
        // The lookup is by name, so this string must match the one used for the team in the
        // constructor.
        return this.getTeamByName("Allies");
    }

    @Override
    public boolean isPlayerEligible(@Nonnull Player player) {
        return true;
    }

    @Override
    public void onPlayerRemoved(@Nonnull ServerPlayer player) {
    }

    @Override
    public void onPlayerStateChanged(@Nonnull ServerPlayer player, @Nonnull PlayerState state) {
    }

    @Override
    public void onPlayerKilled(@Nonnull ServerPlayer victim, @Nonnull UUID victimId, @Nullable ServerPlayer killer, @Nullable UUID killerId, @Nonnull DamageSource source, @Nonnull List<UUID> players) {
        if (!victim.m_9236_().m_5776_()) {
            // Kills with no killer, or made outside GameState.GAME, change no stats. Kills by a
            // player with no team also change nothing.
            if (killer != null && killerId != null && this.game.getGameState() == GameState.GAME) {
                Team killerTeam = this.getPlayerTeam(killerId);
                // If killer and victim have the same m_6302_ value, ignoring case, no score,
                // streak or message follows.
                if (killerTeam != null && !killer.m_6302_().equalsIgnoreCase(victim.m_6302_())) {
                    int teamScore = killerTeam.getStat(ScoreType.SCORE);
                    killerTeam.setStat(ScoreType.SCORE, teamScore + 1);
                    int victimStreak = GameUtil.getPlayerStat(this.game, victimId, ScoreType.KILL_STREAK);
                    int streakStep = 5;
                    if (victimStreak >= streakStep) {
                        GameUtil.playSound(players, Sounds.MATCH_GAMEMODE_TDM_STREAK_END);
                        GameUtil.broadcast(players, ChatFormatting.DARK_RED + killer.m_6302_() + " ended " + victim.m_6302_() + "'s " + victimStreak + " kill streak!");
                    }

                    double distance = victim.m_20270_(killer);
                    // A kill from 40 blocks or more shows the distance, cut to whole metres (e.g.
                    // 52.8 shows "52m"), and adds 3 to the killer's SCORE.
                    if (distance >= 40.0) {
                        GameUtil.showNotice(killer, new FadingNotice(Component.m_237110_("bf.popup.message.longshot", new Object[]{(int)distance + "m"}).m_130940_(ChatFormatting.YELLOW), 40));
                        GameUtil.addPlayerStat(this.game, killerId, ScoreType.SCORE, 3);
                    }

                    // Zeroing the victim's streak happens on every scoring kill, whether or not it
                    // reached 5.
                    GameUtil.setPlayerStat(this.game, victimId, ScoreType.KILL_STREAK, 0);
                    // The killer's streak is read as stored. This method does not increment it, so
                    // the bonus depends on the stat's value when the kill is handled.
                    int killerStreak = GameUtil.getPlayerStat(this.game, killerId, ScoreType.KILL_STREAK);
                    // every fifth kill in a row is announced and rewarded
                    if (killerStreak != 0 && killerStreak % streakStep == 0) {
                        ChatFormatting streakColor;
                        RegistryObject streakSound;
                        // Each multiple of 5 up to 30 gets its own sound. For example, 15 gives
                        // aqua text and the STREAK_15 sound. Any larger multiple such as 35 or 40
                        // falls to default, with dark red text and the MAX sound.
                        switch (killerStreak) {
                            case 5:
                                streakColor = ChatFormatting.GREEN;
                                streakSound = Sounds.MATCH_GAMEMODE_TDM_STREAK_5;
                                break;
                            case 10:
                                streakColor = ChatFormatting.GREEN;
                                streakSound = Sounds.MATCH_GAMEMODE_TDM_STREAK_10;
                                break;
                            case 15:
                                streakColor = ChatFormatting.AQUA;
                                streakSound = Sounds.MATCH_GAMEMODE_TDM_STREAK_15;
                                break;
                            case 20:
                                streakColor = ChatFormatting.RED;
                                streakSound = Sounds.MATCH_GAMEMODE_TDM_STREAK_20;
                                break;
                            case 25:
                                streakColor = ChatFormatting.DARK_RED;
                                streakSound = Sounds.MATCH_GAMEMODE_TDM_STREAK_25;
                                break;
                            case 30:
                                streakColor = ChatFormatting.DARK_RED;
                                streakSound = Sounds.MATCH_GAMEMODE_TDM_STREAK_30;
                                break;
                            default:
                                streakColor = ChatFormatting.DARK_RED;
                                streakSound = Sounds.MATCH_GAMEMODE_TDM_STREAK_MAX;
                        }

                        String streakText = String.valueOf(ChatFormatting.BOLD) + streakColor + killerStreak + " kill streak!";
                        GameUtil.playSound(players, streakSound);
                        // The bonus equals the streak itself. A 10-kill streak adds 10 SCORE and a
                        // 25-kill streak adds 25.
                        GameUtil.addPlayerStat(this.game, killerId, ScoreType.SCORE, killerStreak);
                        GameUtil.broadcast(players, killer.m_6302_() + " has a " + streakText);
                    }

                }
            }
        }
    }

    @Override
    public void onPlayerRespawn(@Nonnull ServerPlayer player, @Nonnull UUID uuid) {
        // This runs before the teleport and state reset, so those steps act on the player after
        // this change.
        player.m_21153_(player.m_21233_());
        Team team = this.getPlayerTeam(uuid);
        GameUtil.teleportToSpawn(player, this.findSpawn(player.m_9236_()));
        GameUtil.resetPlayerState(player);
        // A player with no team is still moved and reset but gets no loadout.
        if (team != null) {
            GameUtil.giveTeamLoadout(this.game, player, team);
        }

    }

    @Override
    public boolean canPlayerBeHurt(@Nonnull Player player, @Nonnull UUID uuid, @Nonnull DamageSource source, Entity attacker) {
        if (attacker instanceof Player attackingPlayer) {
            // Damage from another player always goes through. Damage from an attacker with the
            // same m_6302_ value goes through only if the source carries one of the two checked
            // damage-type tags. Non-player attackers can always hurt.
            return !player.m_6302_().equalsIgnoreCase(attackingPlayer.m_6302_()) || source.m_269533_(DamageTypeTags.f_268415_) || source.m_269533_(DamageTypeTags.f_268745_);
        } else {
            return true;
        }
    }

    @Override
    public boolean canEntityBeHurt(@Nonnull LivingEntity entity, @Nonnull DamageSource source) {
        return true;
    }

    @Override
    public int getMaxTeamSize() {
        return 16;
    }

    @Override
    @Nullable
    public List<ItemEntity> getDeathDrops(@Nonnull Player player, @Nonnull List<ItemEntity> drops) {
        return null;
    }

    @Override
    public boolean onItemDropped(@Nonnull Player player, @Nonnull ItemStack stack) {
        // The stack is passed to m_36054_ on the m_150109_() container, then the inventory is
        // synced to the player, and false goes back to the caller.
        player.m_150109_().m_36054_(stack);
        GameUtil.syncInventory(player);
        return false;
    }

    @Override
    public boolean canPickUpItem(@Nonnull Player player, @Nonnull ItemEntity itemEntity, @Nonnull ItemStack stack) {
        return false;
    }

    @Override
    public boolean canBreakBlock(@Nonnull Player player, @Nonnull Block block) {
        return false;
    }

    @Override
    public boolean canPlaceBlock(@Nonnull Player player, @Nonnull Block block) {
        return false;
    }

    @Override
    public boolean canInteractWithBlock(@Nonnull Player player, @Nonnull Block block, @Nonnull BlockPos pos) {
        return true;
    }

    @Override
    public boolean allowsRespawning() {
        return true;
    }

    public SpawnPoint findSpawn(Level level) {
        SpawnPoint spawn = null;
        // The radius starts at 50 and drops by 5 per pass with no free spawn: 50, 45 and so on
        // down to 0. That makes eleven passes before the random fallback.
        int radius = 50;
        // Shuffling a copy leaves the shared spawns list in its order and varies which free spawn
        // is picked.
        List<SpawnPoint> candidates = new ObjectArrayList(this.spawns);
        Collections.shuffle(candidates);

        // shrink the search radius until a spawn without anyone nearby is found
        while(spawn == null) {
            // There is no break, so when several spawns are free the last one in shuffled order is
            // used, as a copy.
            for(SpawnPoint candidate : candidates) {
                if (candidate.findNearbyPlayer(level, radius) == null) {
                    spawn = candidate.copy();
                }
            }

            if (spawn == null) {
                if (radius > 0) {
                    radius -= 5;
                } else {
                    // After the radius-0 pass finds nothing, a random candidate is taken as is,
                    // not copied. This fallback needs candidates to be non-empty.
                    spawn = candidates.get(level.m_213780_().m_188503_(candidates.size()));
                }
            }
        }

        return spawn;
    }

    public SpawnPoint randomSpawn(Random random) {
        // Needs a non-empty spawns list, since nextInt(0) throws IllegalArgumentException.
        return this.spawns.get(random.nextInt(this.spawns.size()));
    }

    public void assignRandomSpawns() {
        List<UUID> players = this.getPlayers();
        ThreadLocalRandom random = ThreadLocalRandom.current();

        // Each player gets an independent draw, so two players may receive the same spawn point.
        for(UUID uuid : players) {
            GameUtil.setPlayerSpawn(uuid, this.randomSpawn(random));
        }

    }
}
