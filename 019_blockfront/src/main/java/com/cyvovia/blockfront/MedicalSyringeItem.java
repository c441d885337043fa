package com.cyvovia.blockfront;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The {@link NamedItem} implementation for medical syringes. This will attempt to resolve the current game, and add
 * the ability to heal teammates.
 */
public class MedicalSyringeItem extends NamedItem {

    /**
     * Main constructor method for the item.
     *
     * @param name The display name.
     */
    public MedicalSyringeItem(String name) {
        super(name);
    }

    /**
     * Static boolean used to check if the player should be able to heal another player.
     *
     * @param healer The {@link Player} caring for the patient.
     * @param patient The {@link Player} receiving care.
     * @param game The current {@link Game} instance.
     * @param players The {@link Game} player list.
     * @return Returns true if the players are able to be healed.
     */
    public static boolean canHeal(Player healer, Player patient, Game<?, ?, ?, ?> game, List<UUID> players) {
        // Precondition: the healer's team must not be null, because equals is called on it.
        TeamGameMode teamMode = game.getTeamMode();
        UUID healerId = healer.m_20148_();
        UUID patientId = patient.m_20148_();
        // All three must hold: the patient is in the list, both are on one team, and the patient
        // is below max health. Nothing here excludes the healer from being the patient.
        return players.contains(patientId) && teamMode.getTeam(healerId).equals(teamMode.getTeam(patientId)) && patient.m_21223_() < patient.m_21233_();
    }

    /**
     * Override function handling the ability to heal other team players using the item. This will check whether the
     * receiving {@link Player} is on the healer's team and hurt, and assuming that that is the case, it will heal them
     * before shrinking the {@link ItemStack}. Additionally, it will make a notice to both players involved in the
     * heal.
     *
     * @param itemStack The {@link ItemStack} being used.
     * @param player The {@link Player} performing the heal.
     * @param entity The {@link LivingEntity} receiving the heal.
     * @param hand The {@link InteractionHand} the caring hand is being used.
     * @return A {@link InteractionResult} flag if the function succeeds.
     */
    @Override
    public @Nonnull InteractionResult m_6880_(@Nonnull ItemStack itemStack, @Nonnull Player player, LivingEntity entity, @Nonnull InteractionHand hand) {
        Level level = entity.m_9236_();
        // The client passes, so healing, stack use and scoring happen only on the server.
        if (level.m_5776_()) return InteractionResult.PASS;

        UUID uuid = player.m_20148_();
        Game game = GameManager.getInstance().getGame(uuid);
        if (game != null) {
            if (entity instanceof Player targetEntity) {
                List<UUID> players = game.getTeamMode().getPlayers();

                if (canHeal(player, targetEntity, game, players)) {
                    // The patient is restored to full health however little was missing, and
                    // exactly one syringe is used.
                    targetEntity.m_21153_(targetEntity.m_21233_());
                    itemStack.m_41774_(1);
                    // Each successful heal is worth 2 points.
                    GameUtil.addPlayerScore(game, uuid, ScoreType.HEAL, 2);

                    // 20 ticks times 2.0 gives 40 ticks, so the notice lasts two seconds.
                    float noticeDuration = 20 * 2.0F;
                    Component healedMessage = Component.m_237115_("bf.popup.message.medicalbag.playerhealed").m_130940_(ChatFormatting.GREEN);
                    FadingNotice notice = new FadingNotice(healedMessage, (int) noticeDuration);

                    GameUtil.sendNotice(player, notice);

                    String playerName = player.m_6302_();
                    Team team = game.getTeamMode().getTeam(uuid);
                    MutableComponent nameComponent = Component.m_237113_(playerName);
                    // Without a team, the healer's name keeps the default style.
                    if (team != null) nameComponent = nameComponent.m_6881_().m_130948_(team.getStyle());
                    Component healMessage = Component.m_237110_("bf.message.gamemode.medicalsyringe.heal", new Object[]{nameComponent})
                            .m_130940_(ChatFormatting.GRAY);

                    // The healer gets the popup notice and the patient gets a chat message naming
                    // the healer.
                    GameUtil.sendMessage(targetEntity, healMessage);
                    return InteractionResult.SUCCESS;
                }
            }
        }
        return InteractionResult.PASS;
    }
}
