/*
 * Dropdown of actions for one player: viewing their profile is always offered, and joining their
 * game and kicking them from the party are added only when allowed. The constructor records the
 * index of each optional entry, and onOptionSelected compares the chosen index against those
 * values to decide which action to run. Profile opens a ProfileScreen over the parent screen. Join
 * sets the launcher's join target and sends a friend-join packet. Kick sends a party-kick packet.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendJoinGame;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyKick;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public final class PlayerDropdownEntry extends ButtonListScreen {

    private static final Component profileText = Component.translatable("bf.dropdown.text.profile");
    private static final Component joinGameText = Component.translatable("bf.dropdown.text.game.join");
    private static final Component joinGameTipText = Component.translatable("bf.dropdown.text.game.join.tip");
    private static final Component kickText = Component.translatable("bf.dropdown.text.party.kick").withStyle(ChatFormatting.RED);

    @NotNull
    private final PlayerProfile player;
    private final int joinButtonIndex;
    private final int kickButtonIndex;

    public PlayerDropdownEntry(@NotNull Screen screen, int x, int y, @NotNull PlayerProfile player, boolean canJoin, boolean canKick) {
        // Fixed at 100 by 15, with the player's username as the title.
        super(screen, x, y, 100, 15, Component.literal(player.getUsername()));

        this.player = player;

        MutableComponent playerName = Component.literal(player.getUsername());

        this.addOption(profileText, Component.translatable("bf.dropdown.text.profile.tip", playerName));

        if (canJoin) {
            this.addOption(joinGameText, joinGameTipText);
            // The index is read from the label count right after adding, so entries count from 1.
            // With both options allowed, profile is 1, join is 2 and kick is 3. Without join, kick
            // is 2.
            this.joinButtonIndex = this.labels.size();
        } else {
            // -1 marks an option that was not added.
            this.joinButtonIndex = -1;
        }

        if (canKick) {
            this.addOption(kickText, Component.translatable("bf.dropdown.text.party.kick.tip", playerName));
            this.kickButtonIndex = this.labels.size();
        } else {
            this.kickButtonIndex = -1;
        }
    }

    @Override
    public void onOptionSelected(int index) {
        // The profile option is always added first
        if (index == 1) {
            // The profile screen keeps the parent screen, not this dropdown, as its parent.
            this.minecraft.setScreen(new ProfileScreen(this.parentScreen, this.player));
        } else if (index == this.joinButtonIndex) {
            this.clientManager.getESELauncher().setJoinTarget(this.player.getUsername());
            this.clientManager.getCloudManager().sendPacket(new PacketFriendJoinGame(this.player.getUUID()));
        } else if (index == this.kickButtonIndex) {
            this.clientManager.getCloudManager().sendPacket(new PacketPartyKick(this.player.getUUID()));
        }
    }
}
