/*
 * Rules for a two-team defusal match: the constructor sets up the Allies and Axis teams, and the
 * mode calls the overridden hooks to decide damage, item drops and pickups, block edits, respawns
 * and class changes. onKill refills the killer's guns, then during the GAME phase it awards score
 * for kills, long shots and kill streaks. Bomb drops and pickups go through the two private notify
 * methods, which message the Axis team. Most hooks return fixed answers; the others read and write
 * the team data and per-player stats held by the shared mode object.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerState;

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
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

public final class DefusalGameLogic extends TeamGameMode<DefusalMode> {
    /**
     * Shared prefix sent with every bomb pickup and drop message to the Axis team.
     */
    public static final MutableComponent bombPrefix = Component.m_237113_("Bomb ");

    public DefusalGameLogic(DefusalMode defusalMode) {
        super(defusalMode);

        // getTeamSize returns 10, so each of the two teams is created with a size of 5.
        int size = this.getTeamSize() / 2;
        // Four fixed styles; two are passed to each Team below together with its name and size.
        Style axisColor = Style.f_131099_.m_131148_(TextColor.m_131266_(7633224));
        Style alliedColor = Style.f_131099_.m_131148_(TextColor.m_131266_(14540755));
        Style axisHUDColor = Style.f_131099_.m_131148_(TextColor.m_131266_(8271921));
        Style alliedHUDColor = Style.f_131099_.m_131148_(TextColor.m_131266_(14996948));

        // Teams are registered by name, and every getTeam("Axis") and getTeam("Allies") lookup
        // depends on these exact strings.
        this.addTeam(new Team("Allies", size, axisColor, alliedColor));
        this.addTeam(new Team("Axis", size, axisHUDColor, alliedHUDColor));
    }

    @Override
    protected boolean isTeamSwitchAllowed(@Nonnull ServerPlayer serverPlayer) {
        return false;
    }

    @Override
    public void assignTeam(@Nonnull ServerPlayer serverPlayer, @Nonnull UUID uuid, @Nonnull Team team) {
        // Moves the player to the chosen team's spawn for the current mode and shows a title such
        // as "Axis Team" in the team's style; the uuid argument is not used.
        GameUtil.teleportToSpawn(serverPlayer, team.getSpawnPoint(this.mode));
        GameUtil.showTitle((Player) serverPlayer, Component.m_237113_(team.getName() + " Team").m_6270_(team.getStyle()));
    }

    @Override
    public void onPlayerRespawn(@Nonnull ServerPlayer serverPlayer) {

    }

    @Override
    public void onPlayerRemoved(@Nonnull ServerPlayer serverPlayer, @Nonnull PlayerState playerState) {

    }

    /**
     * Order matters: ammo is refilled before the phase and self-kill checks, so it also happens
     * outside the GAME phase and on self-kills, while score and streaks are only handled for a
     * kill by another player during GAME. Example: a killer on a 15 streak who kills from 45 away
     * gets the increment, 3 for the long shot and 15 for the streak.
     */
    @Override
    public void onKill(@Nonnull ServerPlayer deadPlayer, @Nonnull UUID deadUUID, @CheckForNull @Nullable ServerPlayer killer, @Nullable UUID killerUUID, @Nonnull DamageSource damageSource, @Nonnull List<UUID> playerUUIDs) {
        if (deadPlayer.m_9236_().m_5776_()) return;
        // Kills with no killer player or no killer UUID stop here and earn nothing, not even the
        // refill.
        if (killer == null || killerUUID == null) return;

        // Each non-empty stack in the killer's item list that holds a GunItem is refilled by
        // GameUtil.refillAmmo.
        for (final ItemStack stack : killer.m_150109_().f_35974_) {
            if (stack.m_41619_()) continue;

            if (stack.m_41720_() instanceof GunItem gunItem) {
                GameUtil.refillAmmo(stack, gunItem);
            }
        }

        if (this.mode.getPhase() != GameState.GAME) return;
        if (deadPlayer.equals(killer)) return;

        GameUtil.incrementStat(this.mode, killerUUID, ScoreType.SCORE);

        // The victim's streak is read before it is reset below; a victim with 5 or more kills,
        // e.g. 7, triggers the streak-ended sound and message.
        int deadUUIDStreak = GameUtil.getStat(this.mode, deadUUID, ScoreType.KILL_STREAK);
        int streakEndRequirement = 5;
        boolean endedStreak = deadUUIDStreak >= streakEndRequirement;

        if (endedStreak) {
            GameUtil.playSound(playerUUIDs, Sounds.MATCH_GAMEMODE_TDM_STREAK_END);
            GameUtil.broadcastMessage(playerUUIDs, ChatFormatting.DARK_RED + killer.m_6302_() + " ended " + deadPlayer.m_6302_() + "'s " + deadUUIDStreak + " kill streak!");
        }

        double distance = deadPlayer.m_20270_(killer);
        // Kills from 40 or more away show a popup with the distance cut to a whole number (47.8
        // shows as "47m") and add 3 score.
        if (distance >= 40.0F) {
            GameUtil.sendPopup(killer, new FadingNotice(Component.m_237110_("bf.popup.message.longshot", (int) distance + "m").m_130940_(ChatFormatting.YELLOW), 40));
            GameUtil.addStat(this.mode, killerUUID, ScoreType.SCORE, 3);
        }

        // The reset has to come after the streak-ended check, which needs the old value.
        GameUtil.setStat(this.mode, deadUUID, ScoreType.KILL_STREAK, 0);

        // The killer's streak is only read here, never raised; only nonzero multiples of 5 reach
        // the bonus, e.g. 10 continues and 12 returns.
        final int streak = GameUtil.getStat(this.mode, killerUUID, ScoreType.KILL_STREAK);
        if (streak == 0 || streak % 5 != 0) return;

        ChatFormatting color;
        RegistryObject sound;
        // Streaks 5 to 30 each have their own sound; 35 and above all share the MAX sound and dark
        // red.
        switch(streak) {
            case 5:
                color = ChatFormatting.GREEN;
                sound = Sounds.MATCH_GAMEMODE_TDM_STREAK_5;
                break;
            case 10:
                color = ChatFormatting.GREEN;
                sound = Sounds.MATCH_GAMEMODE_TDM_STREAK_10;
                break;
            case 15:
                color = ChatFormatting.AQUA;
                sound = Sounds.MATCH_GAMEMODE_TDM_STREAK_15;
                break;
            case 20:
                color = ChatFormatting.RED;
                sound = Sounds.MATCH_GAMEMODE_TDM_STREAK_20;
                break;
            case 25:
                color = ChatFormatting.DARK_RED;
                sound = Sounds.MATCH_GAMEMODE_TDM_STREAK_25;
                break;
            case 30:
                color = ChatFormatting.DARK_RED;
                sound = Sounds.MATCH_GAMEMODE_TDM_STREAK_30;
                break;
            default:
                color = ChatFormatting.DARK_RED;
                sound = Sounds.MATCH_GAMEMODE_TDM_STREAK_MAX;
                break;
        }

        final String suffix = ChatFormatting.BOLD + "" + color + streak + " kill streak!";

        GameUtil.playSound(playerUUIDs, sound);
        // The bonus score equals the streak itself, so a 20 streak adds 20.
        GameUtil.addStat(this.mode, killerUUID, ScoreType.SCORE, streak);
        GameUtil.broadcastMessage(playerUUIDs, killer.m_6302_() + " has a " + suffix);
    }

    @Override
    public void respawnPlayer(@Nonnull ServerPlayer serverPlayer, @Nonnull UUID uuid) {
        // Calls m_21153_ with the player's own m_21233_ before moving it; the player must already
        // belong to a team, since its spawn point is read straight from the lookup result.
        serverPlayer.m_21153_(serverPlayer.m_21233_());

        Team team = this.getPlayerTeam(uuid);

        GameUtil.teleportToSpawn(serverPlayer, team.getSpawnPoint(this.mode));
        GameUtil.resetPlayer(serverPlayer);
        GameUtil.giveLoadout(this.mode, serverPlayer, team);
    }

    /**
     * Self-inflicted damage passes only for sources in either of the two DamageTypeTags checked.
     * Damage between two players is blocked only when both have teams with the same name, compared
     * case-insensitively. Any non-player instigator, including null, is always allowed.
     */
    @Override
    public boolean canDamagePlayer(@Nonnull Player player, @Nonnull UUID uuid, @Nonnull DamageSource damageSource, Entity instigator) {
        if (instigator instanceof Player instigatorPlayer) {
            UUID instigatorId = instigatorPlayer.m_20148_();
            if (uuid.equals(instigatorId)) {
                return damageSource.m_269533_(DamageTypeTags.f_268415_) || damageSource.m_269533_(DamageTypeTags.f_268745_);
            }

            Team team = this.getPlayerTeam(uuid);
            Team instigatorTeam = this.getPlayerTeam(instigatorId);
            return team == null || instigatorTeam == null || !team.getName().equalsIgnoreCase(instigatorTeam.getName());
        }

        return true;
    }

    @Override
    public boolean canDamageEntity(@Nonnull LivingEntity livingEntity, @Nonnull DamageSource damageSource) {
        return true;
    }

    @Override
    public int getTeamSize() {
        return 10;
    }

    @Override
    public List<ItemEntity> filterDroppedItems(@Nonnull Player player, @Nonnull List<ItemEntity> droppedItems) {
        // Filters the given list in place and returns that same list: bombs are removed and
        // announced to the Axis team, guns and ability items are removed silently, and everything
        // else stays.
        droppedItems.removeIf(droppedItem -> {
            ItemStack stack = droppedItem.m_32055_();
            Item item = stack.m_41720_();

            // Check if the item is a bomb
            boolean bombs = item == BlockfrontItems.equipmentBomb.get();
            if (bombs) {
                this.notifyBombDropped(player);
                return true;
            }

            return item instanceof GunItem || item instanceof AbilityItem;
        });

        return droppedItems;
    }

    @Override
    public boolean canPickupStack(@Nonnull Player player, @Nonnull ItemStack stack) {
        Item item = stack.m_41720_();

        // Bombs are always accepted here with a pickup message; any item that is neither a gun nor
        // an ability item is passed to the inventory's m_36054_, the inventory is synced, and the
        // pickup is refused.
        if (item == BlockfrontItems.equipmentBomb.get()) {
            this.notifyBombPickedUp(player);
            return true;
        }

        if (!(item instanceof GunItem) && !(item instanceof AbilityItem)) {
            player.m_150109_().m_36054_(stack);
            GameUtil.syncInventory(player);
            return false;
        }

        return true;
    }

    @Override
    public boolean canPickupBomb(@Nonnull Player player, @Nonnull ItemEntity itemEntity, @Nonnull ItemStack stack) {
        // Non-bomb stacks are not limited by this check; a bomb goes only to a player on a team
        // whose isAttacking is true, and a player with no team is refused.
        if (stack.m_41720_() != BlockfrontItems.equipmentBomb.get()) return true;

        Team team = this.getPlayerTeam(player.m_20148_());
        if (team == null) return false;

        if (!team.isAttacking()) return false;

        this.notifyBombPickedUp(player);
        return true;
    }

    @Override
    public boolean allowsRespawn(@Nonnull Player player) {
        return true;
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
    public boolean canInteractBlock(@Nonnull Player player, @Nonnull Block block, @Nonnull BlockPos blockPos) {
        return true;
    }

    @Override
    public boolean isTeamBased() {
        return true;
    }

    @Override
    public void changeClass(@Nonnull Player player, @Nonnull UUID uuid, @Nonnull PlayerClass playerClass, int index) {
        // Class changes reach the base class only while the mode reports betweenRounds; mid-round
        // requests get a chat message and leave the class unchanged.
        if (this.mode.betweenRounds) {
            super.changeClass(player, uuid, playerClass, index);
            return;
        }

        GameUtil.sendMessage(player, Component.m_237113_("Unable to change classes during a round!"));
    }

    /**
     * Both notices go to the team named "Axis", whichever team the player is on.
     */
    private void notifyBombPickedUp(@Nonnull Player player) {
        GameUtil.sendTeamMessage(this.getTeam("Axis"), bombPrefix, Component.m_237113_(player.m_6302_() + " has picked up the bomb!"));
    }

    private void notifyBombDropped(@Nonnull Player player) {
        GameUtil.sendTeamMessage(this.getTeam("Axis"), bombPrefix, Component.m_237113_(player.m_6302_() + " has dropped the bomb!"));
    }
}
