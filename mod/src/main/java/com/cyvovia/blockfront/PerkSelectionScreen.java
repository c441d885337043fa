/*
 * Lists one upgrade slot per soldier class that the current gamemode offers the team, and turns a
 * click on a slot into a class choice. On a click it finds the player's team and the loadout for
 * the slot's selected level, then lets the map validate it. A rejection shows the error, plays a
 * cancel sound and keeps the screen open. Otherwise it records the class and level in the player's
 * match data, sets short cooldowns, saves settings, sends a ClassSelectPacket and closes the
 * screen. With no running game, or a null loadout, validation and recording are skipped but the
 * packet is still sent.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import net.neoforged.neoforge.network.PacketDistributor;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.MutableComponent;

public final class PerkSelectionScreen extends PerkScreenBase {

    public PerkSelectionScreen(Screen screen, Team team, Game<?, ?, ?> match) {
        super(screen, match, team);

        setTutorial(TutorialMessages.classes);

        Map<SoldierClass, List<LoadOut>> map = ClientModManager.getInstance().getGamemode().getClassLoadouts(team);
        Set<SoldierClass> disabledTypes = match.getDisabledClasses();

        for (Map.Entry<SoldierClass, List<LoadOut>> entry : map.entrySet()) {
            List<LoadOut> list = entry.getValue();

            SoldierClass type = entry.getKey();
            // Null keys and classes the match has disabled get no slot.
            if (type == null || disabledTypes.contains(type)) continue;

            // The description has two lines: the team name in bold, then a white " - ", and the
            // localized class description; the last argument is the class limit the rules give
            // this class for this team.
            this.addSlot(type, list, new String[]{ChatFormatting.BOLD + team.getName() + ChatFormatting.WHITE + " - ", I18n.get(type.getDescription())}, InteractionRules.getClassLimit(match, type, team));
        }
    }

    @Override
    public void onSlotClicked(UpgradeSlot slot, int button) {
        // Every later step needs the client player's UUID, so nothing runs without a player.
        if (minecraft == null || this.minecraft.player == null) return;

        Game<?, ?, ?> match = ClientModManager.getInstance().getGame();
        if (match != null) {
            final MapProvider<?> map = match.getMap();
            final UUID uuid = this.minecraft.player.getUUID();
            final Team team = map.getPlayerTeam(uuid);
            if (team == null) return;

            final Appearance teamFaction = team.getTeamIcon(match);
            // The loadout is taken from the team's appearance by the slot's class key and the
            // level index chosen in the slot.
            final LoadOut loadout = teamFaction.getLoadoutAt(Faction.findByKey(slot.getType().getKey()), slot.getSelectedIndex());
            if (loadout != null) {
                final MutableComponent errorMessage = map.validateLoadout(uuid, team, slot.getType(), loadout);
                // A non-null message means the map rejected this loadout for this player and team.
                if (errorMessage != null) {
                    this.showError(errorMessage);
                    this.minecraft.getSoundManager().play(SimpleSoundInstance.forUI(Sounds.guiLobbyCancel.get(), 1.0F, 1.0F));
                    return;
                }

                // remember the chosen class and level locally
                FDSTagCompound dataTag = match.getPlayerData(this.minecraft.player.getUUID());
                if (dataTag != null) {
                    // Stored as the enum ordinal, so reordering SoldierClass changes what saved
                    // values mean.
                    dataTag.setInteger(ScoreType.SELECTED_CLASS.getKey(), slot.getType().ordinal());
                    dataTag.setInteger(ScoreType.SELECTED_CLASS_LEVEL.getKey(), slot.getSelectedIndex());
                }

                ClientGamemode<?, ?> gamemodeClient = ClientModManager.getInstance().getGamemode();
                // 20 ticks is one second at the standard tick rate.
                gamemodeClient.classSelectCooldown = 20;
            }
        }

        // The save, the packet and the screen close all run after the validation checks, so a
        // rejected loadout never reaches the server.
        SettingsFile.save();
        PacketDistributor.sendToServer(new ClassSelectPacket(slot.getType(), slot.getSelectedIndex()));
        this.minecraft.setScreen(null);
        // Holds off gun use for 20 ticks after the screen closes.
        GunItem.cooldownTicks = 20;
    }

}
