/*
 * Builds the dropdown for a party member and turns a clicked entry into an action. The profile
 * entry is always added, a join entry only for the selected member, and a kick entry only when the
 * local player leads. The constructor records where the optional entries landed, and
 * onOptionClicked compares the clicked index with those records.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendJoinGame;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyKick;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public final class PartyMemberContextMenu extends SelectionScreen {

    private static final Component PROFILE_TEXT = Component.translatable("bf.dropdown.text.profile");
    private static final Component JOIN_GAME_TEXT = Component.translatable("bf.dropdown.text.game.join");
    private static final Component JOIN_GAME_TIP = Component.translatable("bf.dropdown.text.game.join.tip");
    private static final Component KICK_PARTY_TEXT = Component.translatable("bf.dropdown.text.party.kick").withStyle(ChatFormatting.RED);

    @NotNull
    private final PlayerProfile playerData;
    /**
     * Holds -1 when the join entry was not added, which marks it as absent.
     */
    private final int joinOptionIndex;
    private final int kickOptionIndex;

    public PartyMemberContextMenu(@NotNull Screen parent, int screenMouseX, int screenMouseY, @NotNull PlayerProfile playerData, boolean isSelectedMember, boolean playerIsLeader) {
        super(parent, screenMouseX, screenMouseY, 100, 15, Component.literal(playerData.getUsername()));
        this.playerData = playerData;

        final MutableComponent usernameText = Component.literal(playerData.getUsername());
        this.addOption(PROFILE_TEXT, Component.translatable("bf.dropdown.text.profile.tip", usernameText));
        if (isSelectedMember) {
            this.addOption(JOIN_GAME_TEXT, JOIN_GAME_TIP);
            // The index is read right after the entry is added, so it uses the same numbering as
            // onOptionClicked, where profile is 1. A leader opening the selected member gets
            // profile 1, join 2 and kick 3. A leader opening another member gets profile 1 and
            // kick 2.
            this.joinOptionIndex = this.labels.size();
        } else {
            this.joinOptionIndex = -1;
        }

        if (playerIsLeader) {
            this.addOption(KICK_PARTY_TEXT, Component.translatable("bf.dropdown.text.party.kick.tip", usernameText));
            this.kickOptionIndex = this.labels.size();
        } else {
            this.kickOptionIndex = -1;
        }
    }

    @Override
    public void onOptionClicked(int optionIndex) {
        if (optionIndex == 1) {
            this.minecraft.setScreen(new ProfileMainScreen(this.parentScreen, this.playerData));

        } else if (optionIndex == this.joinOptionIndex) {
            // Stores the member's name as the join target before the request goes out, then asks
            // the cloud by UUID to join that member's game. The menu stays open afterwards, and
            // the kick branch below also leaves it open.
            ClientModManager.getInstance().getMatchmaking().setJoinTarget(this.playerData.getUsername());
            ClientModManager.getInstance().getCloudConnection().sendPacket(new PacketFriendJoinGame(this.playerData.getUUID()));

        } else if (optionIndex == this.kickOptionIndex) {
            ClientModManager.getInstance().getCloudConnection().sendPacket(new PacketPartyKick(this.playerData.getUUID()));
        }
    }
}
