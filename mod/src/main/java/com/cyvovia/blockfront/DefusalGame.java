/*
 * Server-side rules for a defusal match, covering teams, loadouts, kill scoring, damage, item
 * drops and pickups, block edits and class changes. The match's player manager base class calls
 * these hooks; most give fixed answers. onKill awards score, long-shot and kill-streak bonuses,
 * and the item hooks keep the bomb out of death drops and announce its moves to the Axis team.
 * Teams are compared by name, and the announcement methods assume the "Axis" team that the
 * constructor adds.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerData;

import java.util.List;
import java.util.UUID;

import javax.annotation.CheckForNull;
import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.jetbrains.annotations.NotNull;

public final class DefusalGame extends GamePlayerManager<DefusalMatch> {
    /**
     * Shared prefix for the bomb messages sent to the Axis team.
     */
    public static final MutableComponent bombLabel = Component.literal("Bomb ");

    public DefusalGame(DefusalMatch bfMatch) {
        super(bfMatch);

        // getTeamSize returns 10, so each team gets n = 5.
        int n = this.getTeamSize() / 2;

        // Each team gets a primary and a secondary style, built from packed RGB integers.
        final Style alliedStylePrimary = Style.EMPTY.withColor(TextColor.fromRgb(7633224));
        final Style alliedStyleSecondary = Style.EMPTY.withColor(TextColor.fromRgb(14540755));
        final Style axisStulePrimary = Style.EMPTY.withColor(TextColor.fromRgb(8271921));
        final Style axisStyleSecondary = Style.EMPTY.withColor(TextColor.fromRgb(14996948));

        // Allies is added before Axis; other code finds both teams by these exact names.
        this.addTeam(new GameTeam("Allies", n, alliedStylePrimary, alliedStyleSecondary));
        this.addTeam(new GameTeam("Axis", n, axisStulePrimary, axisStyleSecondary));
    }

    @Override
    protected boolean isSpawnLocked(@Nonnull ServerPlayer serverPlayer) {
        return false;
    }

    @Override
    public void giveLoadout(@Nonnull ServerLevel serverLevel, @Nonnull ServerPlayer serverPlayer, @Nonnull UUID uuid, @Nonnull GameTeam team) {
        // Loadout comes from the given team for the current game.
        GameUtils.giveLoadout(serverPlayer, team.getLoadout(game));
    }

    @Override
    public void onPlayerRemoved(@Nonnull ServerPlayer serverPlayer) {
    }

    @Override
    public void onPlayerDataUpdate(@Nonnull ServerPlayer serverPlayer, @Nonnull PlayerData playerData) {
    }

    @Override
    public void onKill(@Nonnull ServerLevel serverLevel, @Nonnull ServerPlayer killedPlayer, @Nonnull UUID uuidKilled, @CheckForNull @Nullable ServerPlayer killerPlayer, @Nullable UUID uuidKiller, @Nonnull DamageSource damageSource, @Nonnull List<UUID> deadList) {
        // Without a killer, the method returns at once, before even the gun handling.
        if (killerPlayer == null || uuidKiller == null) {
            return;
        }

        // Handle each gun the killer is carrying.
        for (ItemStack stack : killerPlayer.getInventory().items) {
            if (!stack.isEmpty() && stack.getItem() instanceof GunItem gun) {
                GameUtils.onKillWithGun(stack, gun);
            }
        }

        // Everything below counts only kills of another player during the GAME stage.
        if (this.game.getStage() != GameStage.GAME || killedPlayer.equals(killerPlayer)) {
            return;
        }

        // Increment the killer's score.
        GameUtils.incrementStat(this.game, uuidKiller, StatKeys.SCORE);

        // Determine if a streak was ended.
        int killedPlayerStreak = GameUtils.getStat(this.game, uuidKilled, StatKeys.KILL_STREAK);

        // Notify players.
        if (killedPlayerStreak >= 5) {
            // Send end of kill streak message.
            GameUtils.playSound(deadList, ModSounds.KILL_STREAK_ENDED);

            // Send the explanation to chat.
            GameUtils.broadcastMessage(deadList, ChatFormatting.DARK_RED + killerPlayer.getScoreboardName() + " ended " + killedPlayer.getScoreboardName() + "'s " + killedPlayerStreak + " kill streak!");
        }

        // Determine if a long shot should be given to the player.
        final double distance = killedPlayer.distanceTo(killerPlayer);

        // Example: at 47.8 blocks the popup reads "47m" (the int cast truncates), and the killer
        // gets 3 score on top of the kill's increment.
        if (distance >= 40) {
            // Send the long shot banner.
            final PopupMessage bannerModel = new PopupMessage(Component.translatable("bf.popup.message.longshot", (int) distance + "m").withStyle(ChatFormatting.YELLOW), 40);
            GameUtils.sendPopup(killerPlayer, bannerModel);

            // Add score for a long shot.
            GameUtils.addStat(this.game, uuidKiller, StatKeys.SCORE, 3);
        }

        // Reset the killed player's kill streak.
        GameUtils.setStat(this.game, uuidKilled, StatKeys.KILL_STREAK, 0);

        // The killer's streak is read as stored; this method does not increase it.
        int killerSteak = GameUtils.getStat(this.game, uuidKiller, StatKeys.KILL_STREAK);

        // Handle any killer kill streaks.
        if (killerSteak != 0 && killerSteak % 5 == 0) {
            ChatFormatting color;

            // Determine the color.
            DeferredHolder deferredKillStreak = switch (killerSteak) {
                case 5 -> {
                    color = ChatFormatting.GREEN;
                    yield ModSounds.KILL_STREAK_5;
                }
                case 10 -> {
                    color = ChatFormatting.GREEN;
                    yield ModSounds.KILL_STREAK_10;
                }
                case 15 -> {
                    color = ChatFormatting.AQUA;
                    yield ModSounds.KILL_STREAK_15;
                }
                case 20 -> {
                    color = ChatFormatting.RED;
                    yield ModSounds.KILL_STREAK_20;
                }
                case 25 -> {
                    color = ChatFormatting.DARK_RED;
                    yield ModSounds.KILL_STREAK_25;
                }
                case 30 -> {
                    color = ChatFormatting.DARK_RED;
                    yield ModSounds.KILL_STREAK_30;
                }
                default -> {
                    color = ChatFormatting.DARK_RED;
                    yield ModSounds.KILL_STREAK_MAX;
                }
            };

            // Build the killer's announcement.
            final String announcement = ChatFormatting.BOLD + String.valueOf(color) + killerSteak + " kill streak!";

            // Play the kill streak sound.
            GameUtils.playSound(deadList, deferredKillStreak);

            // Add score for the kill streak.
            GameUtils.addStat(this.game, uuidKiller, StatKeys.SCORE, killerSteak);

            // Send the explanation to chat.
            GameUtils.broadcastMessage(deadList, killerPlayer.getScoreboardName() + " has a " + announcement);
        }
    }

    @Override
    public void spawnPlayer(@NotNull ServerLevel serverLevel, @Nonnull ServerPlayer serverPlayer, @Nonnull UUID uuid) {
        // Clear the player.
        GameUtils.clearPlayer(serverLevel, serverPlayer);

        // Get the player's team.
        GameTeam playerTeam = this.getPlayerTeam(uuid);
        // The assert runs only when Java is started with assertions enabled; otherwise a teamless
        // player fails at getLoadout.
        assert playerTeam != null;

        // Give the player a loadout.
        GameUtils.giveLoadout(serverPlayer, playerTeam.getLoadout(this.game));
        GameUtils.refreshPlayer(serverPlayer);

        // Teleport the player based on their team chosen.
        GameUtils.teleportToTeamSpawn(serverLevel, serverPlayer, this.game, playerTeam);
    }

    @Override
    public boolean canDamage(@Nonnull Player player, @Nonnull UUID uuid, @Nonnull DamageSource damageSource, Entity entity) {
        // Damage from anything other than a player is always allowed.
        if (entity instanceof Player playerAttacker) {
            UUID uuidAttacker = playerAttacker.getUUID();

            if (uuid.equals(uuidAttacker)) {
                // A player may hurt themself only through explosion or fire damage.
                return damageSource.is(DamageTypeTags.IS_EXPLOSION) || damageSource.is(DamageTypeTags.IS_FIRE);
            }

            GameTeam teamPlayer = this.getPlayerTeam(uuid);
            GameTeam teamAttacker = this.getPlayerTeam(uuidAttacker);

            // Allowed when either side is teamless or the team names differ ignoring case, so
            // teammates cannot hurt each other.
            return teamPlayer == null || teamAttacker == null || !teamPlayer.getName().equalsIgnoreCase(teamAttacker.getName());
        }

        return true;
    }

    @Override
    public boolean canTakeDamage(@Nonnull LivingEntity livingEntity, @Nonnull DamageSource damageSource) {
        return true;
    }

    @Override
    public int getTeamSize() {
        return 10;
    }

    @Override
    public List<ItemEntity> filterDroppedItems(@Nonnull Player player, @Nonnull List<ItemEntity> list) {
        // Filters the given list in place and returns it: each bomb entity is removed with its own
        // announcement, guns and weapons are removed too, and other items stay.
        list.removeIf(itemEntity -> {
            Item item = itemEntity.getItem().getItem();
            if (item == ModItems.BOMB.get()) {
                this.announceBombDrop(player);
                return true;
            }
            return item instanceof GunItem || item instanceof WeaponItem;
        });
        return list;
    }

    @Override
    public boolean canPickUp(@Nonnull Player player, @Nonnull ItemStack itemStack) {
        Item item = itemStack.getItem();
        // The bomb is allowed and announced here without a team check; canPickUpBomb is where the
        // team check lives.
        if (item == ModItems.BOMB.get()) {
            this.announceBombPickup(player);
            return true;
        }
        if (item instanceof GunItem || item instanceof WeaponItem) {
            return true;
        }
        // Any other item is added straight to the inventory and synced to the client, and the
        // method answers false.
        player.getInventory().add(itemStack);
        GameUtils.syncInventory(player);
        return false;
    }

    @Override
    public boolean canPickUpBomb(@Nonnull Player player, @Nonnull ItemEntity itemEntity, @Nonnull ItemStack itemStack) {
        if (itemStack.getItem() == ModItems.BOMB.get()) {
            GameTeam team = this.getPlayerTeam(player.getUUID());
            // Only a team that may carry the bomb can pick it up; a teamless player cannot.
            if (team != null && team.canCarryBomb()) {
                this.announceBombPickup(player);
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public boolean allowsItemDrop(@Nonnull Player player) {
        return true;
    }

    /**
     * Blocks can be neither broken nor placed, though block interaction is allowed.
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
    public boolean canInteractWithBlock(@Nonnull Level level, @Nonnull Player player, @Nonnull Block block, @Nonnull BlockPos blockPos) {
        return true;
    }

    @Override
    public boolean allowsBuilding() {
        return true;
    }

    @Override
    public void onClassChange(@NotNull ServerLevel serverLevel, @Nonnull ServerPlayer serverPlayer, @Nonnull UUID uuid, @Nonnull PlayerClass classData, int classId) {
        // Only allow switching outside of a running round.
        if (((DefusalMatch) this.game).preRound) {
            super.onClassChange(serverLevel, serverPlayer, uuid, classData, classId);
            return;
        }

        GameUtils.sendPlayerMessage((Player) serverPlayer, (Component) Component.literal("Unable to change classes during a round!"));
    }

    /**
     * Pickup and drop messages go only to the Axis team; the assert assumes that team exists.
     */
    private void announceBombPickup(@Nonnull Player player) {
        // Get axis team.
        GameTeam team = this.getTeamByName("Axis");
        assert team != null;

        // Send the announcement.
        GameUtils.sendTeamMessage(team, bombLabel, Component.literal(player.getScoreboardName() + " has picked up the bomb!"));
    }

    private void announceBombDrop(@Nonnull Player player) {
        // Get axis team.
        GameTeam team = this.getTeamByName("Axis");
        assert team != null;

        // Send the announcement.
        GameUtils.sendTeamMessage(team, bombLabel, Component.literal(player.getScoreboardName() + " has dropped the bomb!"));
    }

}
