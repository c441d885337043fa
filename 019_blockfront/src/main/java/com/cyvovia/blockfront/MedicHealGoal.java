/*
 * Lets a medic-class bot find a nearby teammate, walk to it and call m_5634_ with 4.0F on it.
 * m_8036_ finds the patient through the match's team handler, and m_8045_ reruns that whole
 * search, so the patient can change from one tick to the next. m_8037_ steers the bot and runs the
 * heal timer, which calls healTarget. healTarget plays the medical bag sound and sends a player
 * patient a grey chat message styled with the bot's team. m_8041_ clears the patient and sets a
 * 100-call search cooldown.
 */
package com.cyvovia.blockfront;

import java.util.EnumSet;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class MedicHealGoal extends EntityGoal {

    /**
     * Counts only while the patient passes the 2f check; the post-decrement tests the old value,
     * so from 40 a heal fires on the 41st in-range tick.
     */
    private static final int HEAL_INTERVAL = 40;

    protected LivingEntity patient;

    /**
     * m_8041_ sets this to 100, and each call of m_8036_ that gets past the earlier checks lowers
     * it by one before a new search is allowed.
     */
    private int searchCooldown;
    private int healTimer = HEAL_INTERVAL;

    public MedicHealGoal(Bot mob) {
        super(mob);
        this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {

        final BlockPos blockPos = mob.m_20097_();
        final Level level = mob.m_9236_();

        // Not medic class, don't support.
        if (!mob.getBotClass().equalsIgnoreCase(SoldierClass.CLASS_MEDIC.getKey())) {
            // The class key comparison ignores case.
            return false;
        }

        // Got target, don't support teammates.
        if (this.patient == null && this.mob.m_5448_() != null) {
            // This only blocks a fresh search; once a patient is held, a non-null m_5448_ does not
            // end the goal here.
            return false;
        }

        final ActiveMatch match = ((MiniGameMob) mob).getMatch();
        if (match == null) {
            return false;
        }

        final TeamHandler teamHandler = match.getTeamHandler();

        // The cooldown sits after the class, target and match checks, so calls that return early
        // above do not count it down.
        if (searchCooldown > 0) {
            searchCooldown--;
            return false;
        }

        // Searches around the mob's block coordinates with 5 and the filter below; the result
        // replaces the previous patient, even when it is null.
        this.patient = level.m_5788_(blockPos.m_123341_(), blockPos.m_123342_(), blockPos.m_123343_(), 5, (entity) -> {
            if (entity instanceof final Player player) {

                final UUID uuid = player.m_20148_();

                // This entity is not from this team.
                if (!teamHandler.getPlayerUuids().contains(uuid)) {
                    // Players unknown to the team handler are dropped before getTeam is asked
                    // about their UUID.
                    return false;
                }

                // A player qualifies only on the bot's assigned team and while m_21223_ is below
                // m_21233_.
                return teamHandler.getTeam(uuid).equals(mob.getAssignedTeam()) && player.m_21223_() < player.m_21233_();
            } else if (entity instanceof final Bot bot) {
                // Bots qualify by team alone.
                return bot.getTeam().equals(mob.getTeam());
            }

            return false;
        });

        return this.patient != null;
    }

    @Override
    public boolean m_8045_() {
        // Because the search reruns, the goal ends as soon as no patient qualifies, and m_8041_
        // then starts the 100-call cooldown.
        return m_8036_();
    }

    @Override
    public void m_8041_() {
        super.m_8041_();
        // Clearing the patient lets the no-patient target check in m_8036_ apply again.
        this.patient = null;
        searchCooldown = 100;
    }

    @Override
    public void m_8037_() {
        super.m_8037_();
        mob.m_21563_().m_24960_(patient, mob.m_8085_() + 20.0F, mob.m_8132_());

        // Navigation stops below 3.25 and otherwise paths to the patient at speed 0.75.
        if (mob.m_20280_(this.patient) < 3.25) {
            mob.m_21573_().m_26573_();
        } else {
            mob.m_21573_().m_5624_(this.patient, 0.75f);
        }

        if (mob.m_20270_(this.patient) <= 2f) {
            if (healTimer-- <= 0) {
                healTimer = HEAL_INTERVAL;
                healTarget();
            }
        }
    }

    public void healTarget() {
        patient.m_5634_(4.0F);
        mob.m_5496_(ModSounds.ITEM_MEDICALBAG_HEAL.get(), 1.0F, 1.0F);

        if (this.patient instanceof final Player player) {
            // The bot's display name becomes the message argument, restyled with the assigned
            // team's style when one is set.
            MutableComponent component = Component.m_237113_(mob.getDisplayName());
            final PlayerStats playerStats = mob.getAssignedTeam();
            if (playerStats != null) {
                component = component.m_6881_().m_130948_(playerStats.getStyle());
            }

            MatchUtil.sendMessage(
                    player,
                    Component.m_237110_("bf.message.gamemode.medicalsyringe.heal", component).m_130940_(ChatFormatting.GRAY)
            );
        }
    }
}
