/*
 * Handles using an item on another player, with subclasses supplying the target checks, the effect
 * and the message text. On the client it only swings the arm and plays a sway shake. On the
 * server, if the attacker is in a game and the target is a player, the target must not be
 * restricted and must pass canAffect. Then the attacker's name is coloured by team, a stat may be
 * awarded, the attacker gets a popup and the victim a message. After that one item is consumed,
 * the effect is applied and an optional cooldown is stored on the victim's data.
 */
package com.cyvovia.blockfront;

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

import com.cyvovia.blockfront.common.player.PlayerData;

public abstract class AbstractPlayerInteractItem extends RegisteredToolItem implements ArmSwayable {
    public static final int HIT_LIMIT = 8;

    public AbstractPlayerInteractItem(@NotNull String name, @NotNull Item.Properties properties) {
        super(name, properties);
    }

    /**
     * Checked only after InteractionRules.isRestricted has cleared the target; receives the player
     * UUID set from the current map provider.
     */
    abstract boolean canAffect(@NotNull MatchContext<?, ?, ?> context, @NotNull Player player, @NotNull Player target, @NotNull Game<?, ?, ?> game, @NotNull MapProvider<?> mapProvider, @NotNull Set<UUID> players);

    abstract boolean isValidTarget(@NotNull Player player, @NotNull Player target);

    /**
     * With the default false, the cooldown step after the interaction is skipped entirely.
     */
    protected boolean hasCooldown() {
        return false;
    }

    abstract void applyEffect(@NotNull ItemStack stack, @NotNull Player player, @NotNull Player target);

    @NotNull
    abstract Component createPlayerMessage(@NotNull Player player);

    @NotNull
    abstract Component formatMessage(@NotNull Component attackerName);

    /**
     * The stack is shrunk before applyEffect runs, so the effect sees the reduced count; the main
     * hand swings whichever hand was actually used.
     */
    public void performInteraction(@NotNull ItemStack stack, @NotNull Player attacker, @NotNull Player target) {
        stack.shrink(1);
        attacker.swing(InteractionHand.MAIN_HAND);
        this.applyEffect(stack, attacker, target);
    }

    public @NotNull InteractionResult interactLivingEntity(@NotNull ItemStack stack, @NotNull Player player, LivingEntity interactionTarget, @NotNull InteractionHand usedHand) {
        // Client side only gives visual feedback; all game logic below runs on the server.
        if (interactionTarget.level().isClientSide()) {
            player.swing(InteractionHand.MAIN_HAND);
            ScreenShakeManager.playShake(ShakePresets.SWAY);
            return InteractionResult.PASS;
        }

        UUID attackerUUID = player.getUUID();
        MatchContext ctx = BlockFrontMod.getInstance().getMatchContext();
        assert ctx != null : "Mod manager is null!";
        Game<?, ?, ?> game = ctx.getGame(attackerUUID);
        if (game != null) {
            MapProvider<?> mapProvider = game.getMap();
            if (interactionTarget instanceof Player target) {
                PlayerData victimData = ctx.getHost().getPlayerData(target);
                // A restricted target, or one rejected by canAffect, skips every step below and
                // the method returns PASS.
                boolean exempt = InteractionRules.isRestricted(target, victimData);
                Set<UUID> players = mapProvider.getPlayers();
                if (!exempt && this.canAffect(ctx, player, target, game, mapProvider, players)) {

                    String attackerName = player.getScoreboardName();
                    Team attackerTeam = mapProvider.getTeam(attackerUUID);
                    MutableComponent coloredAttackerName = Component.literal(attackerName);
                    // Attackers without a team are shown with an unstyled name.
                    if (attackerTeam != null) {
                        coloredAttackerName = coloredAttackerName.copy().withStyle(attackerTeam.getStyle());
                    }

                    if (this.isValidTarget(player, target)) {
                        // Awards 2 to the attacker's stat under MessageKind.KILL only when
                        // isValidTarget agrees; messages and the effect happen either way.
                        InteractionRules.addStat(ctx, game, attackerUUID, MessageKind.KILL, 2);
                    }

                    if (player instanceof ServerPlayer attackerPlayer) {
                        Component message = this.createPlayerMessage(player);
                        InteractionRules.sendPopup(attackerPlayer, new PopupMessage(message, 40));
                    }

                    if (target instanceof ServerPlayer serverVictim) {
                        InteractionRules.sendMessage(serverVictim, this.formatMessage(coloredAttackerName));
                    }

                    this.performInteraction(stack, player, target);
                    // The victim's data stores the attacker with an expiry game time, e.g. game
                    // time 1000 plus 100 cooldown ticks stores 1100; a non-positive cooldown
                    // stores nothing.
                    if (this.hasCooldown()) {
                        int cooldownTicks = game.getCooldownTicks();
                        if (cooldownTicks > 0) {
                            victimData.setAttacker(attackerUUID, target.level().getGameTime() + (long) cooldownTicks);
                        }
                    }

                    return InteractionResult.SUCCESS;
                }
            }
        } else if (interactionTarget instanceof Player target) {
            this.performInteraction(stack, player, target);
        }

        return InteractionResult.PASS;
    }
}
