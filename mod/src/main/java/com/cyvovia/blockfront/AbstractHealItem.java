/*
 * Base for items that heal another player on right-click, with subclasses deciding eligibility,
 * scoring, messages and the heal itself. interactLivingEntity does its work on the server. Inside
 * a game it first checks the target's restriction, then the healer's cooldown, then the subclass's
 * canHeal. Only after all three pass does it award score, count the heal, send the popup and chat
 * message, consume one item and possibly start a cooldown. Outside any game a player target is
 * healed directly with none of these checks. The target's PlayerData holds the cooldown that both
 * the check and setHealCooldown use.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerData;

import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractHealItem extends ModItem implements ExtendedItem {

    public static final int MAX_HEALS = 8;

    public AbstractHealItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    /**
     * Returns whether a heal from {@code source} to {@code target} is permitted under the current
     * game and game state.
     */
    abstract boolean canHeal(@NotNull MatchContext<?, ?, ?> matchContext, @NotNull Player source, @NotNull Player target, @NotNull Game<?, ?, ?> game, @NotNull MapProvider<?> gameState, @NotNull Set<UUID> healedPlayers);

    /** Returns whether healing {@code target} awards score to {@code source}. */
    abstract boolean canHealTarget(@NotNull Player source, @NotNull Player target);

    /** Whether a heal applied through this item starts the target's heal cooldown. */
    protected boolean usesCooldown() {
        return false;
    }

    /**
     * Called only from consumeAndApply after the stack has already shrunk, so a stack of one
     * arrives here with count zero.
     */
    abstract void applyHeal(@NotNull ItemStack itemStack, @NotNull Player source, @NotNull Player target);

    @NotNull
    abstract Component getHealMessage(@NotNull Player source);

    @NotNull
    abstract Component getHealedText(@NotNull Component sourceName);

    /** Consumes one item and routes the heal through this item's effect. */
    public void consumeAndApply(@NotNull ItemStack itemStack, @NotNull Player source, @NotNull Player target) {
        // Shrinking before applyHeal means subclasses see the post-use count; the in-game and
        // out-of-game paths each call this once, so each heal costs one item.
        itemStack.shrink(1);
        source.swing(InteractionHand.MAIN_HAND);
        applyHeal(itemStack, source, target);
    }

    @Override
    @NotNull
    public InteractionResult interactLivingEntity(@NotNull ItemStack itemStack, @NotNull Player player, LivingEntity livingEntity, @NotNull InteractionHand interactionHand) {
        // On the client only the swing and fail sound happen and PASS is returned; score, messages
        // and healing are handled on the server side.
        if (livingEntity.level().isClientSide()) {
            player.swing(InteractionHand.MAIN_HAND);
            ClientSounds.play(FireSoundKind.FAIL);
            return InteractionResult.PASS;
        }

        final UUID playerUUID = player.getUUID();
        final MatchContext<?, ?, ?> matchContext = BlockFrontMod.getInstance().getMatchContext();
        assert matchContext != null : "Mod manager is null!";

        final Game<?, ?, ?> game = matchContext.getGameByPlayer(playerUUID);

        if (game != null) {
            final MapProvider<?> gameState = game.getState();

            if (livingEntity instanceof Player target) {
                final PlayerData playerData = matchContext.getHost().getPlayerData(target);
                final boolean isTargetInvincible = InteractionRules.isRestricted(target, playerData);
                final Set<UUID> healedPlayers = gameState.getHealedPlayers();

                // Protected targets, and targets this healer healed within the heal cooldown, are never
                // healed, whatever canHeal returns.
                if (!isTargetInvincible && !playerData.isOnCooldown(playerUUID, target.level().getGameTime()) && canHeal(matchContext, player, target, game, gameState, healedPlayers)) {
                    final String playerName = player.getScoreboardName();
                    final Team playerTeam = gameState.getTeam(playerUUID);
                    MutableComponent textComponent = Component.literal(playerName);

                    if (playerTeam != null) {
                        // The healer's name takes the team style so the target's message shows it;
                        // with no team it stays unstyled.
                        textComponent = textComponent.copy().withStyle(playerTeam.getStyle());
                    }

                    // Score depends on the subclass, but heals_given below is counted for every
                    // allowed heal.
                    if (canHealTarget(player, target)) {
                        GameUtils.addScore(matchContext, game, playerUUID, 2, ScoreReason.HEAL);
                    }

                    game.getStats().incrementStat(playerUUID, "heals_given", 1);

                    if (player instanceof ServerPlayer serverPlayer) {
                        final Component healMessage = getHealMessage(player);
                        GameUtils.sendPopup(serverPlayer, new PopupMessage(healMessage, 40));
                    }

                    if (target instanceof ServerPlayer serverPlayer) {
                        GameUtils.sendMessage(serverPlayer, getHealedText(textComponent));
                    }

                    consumeAndApply(itemStack, player, target);

                    if (usesCooldown()) {
                        // The stored value is an absolute game time: healing at game time 1000
                        // with a 100-tick cooldown stores 1100, keyed by the healer's UUID. A
                        // cooldown of zero or less stores nothing.
                        int cooldownTicks = game.getHealCooldownTicks();
                        if (cooldownTicks > 0) {
                            playerData.setHealCooldown(playerUUID, target.level().getGameTime() + cooldownTicks);
                        }
                    }

                    return InteractionResult.SUCCESS;
                }
            }
        } else if (livingEntity instanceof Player target) {
            // Outside a game: heal directly
            consumeAndApply(itemStack, player, target);
        }

        // Reached when the target is not a player, when any in-game check fails, and after an
        // out-of-game heal, so that heal also reports PASS.
        return InteractionResult.PASS;
    }
}
