/*
 * Builds the dropdown for a player and dispatches clicks on it. Three entries are always added in
 * a fixed order: profile, add friend and spectate. Both of the last two are switched off for the
 * local player, add friend also for existing friends, and spectate also when
 * PlayerCloudConnection.canSpectate() is false. onOptionClicked maps the clicked index through the
 * ACTION constants.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendRequest;

import java.util.UUID;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

public final class PlayerContextMenu extends SelectionScreen {

    /**
     * These numbers start at 1 and follow the order of the addOption calls in the constructor.
     * Reordering those calls means renumbering these constants.
     */
    private static final int ACTION_PROFILE = 1;
    private static final int ACTION_ADD_FRIEND = 2;
    private static final int ACTION_SPECTATE = 3;

    @NotNull
    private static final Component PROFILE_TEXT = Component.translatable("bf.dropdown.text.profile");
    @NotNull
    private static final Component ADD_FRIEND_TEXT = Component.translatable("bf.dropdown.text.friend.add");
    @NotNull
    private static final Component ADD_FRIEND_TIP = Component.translatable("bf.dropdown.text.friend.add.tip");
    @NotNull
    private static final Component SPECTATE_TEXT = Component.translatable("bf.dropdown.text.spectate.player");
    @NotNull
    private static final Component SPECTATE_TIP = Component.translatable("bf.dropdown.text.spectate.player.tip");

    @NotNull
    private final PlayerProfile player;
    @NotNull
    private final UUID uuid;

    public PlayerContextMenu(@NotNull Screen parent, int screenMouseX, int screenMouseY, int width, int height, @NotNull PlayerProfile player) {
        super(parent, screenMouseX, screenMouseY, width, height,
                Component.translatable("bf.screen.dropdown.player", player.getUsername()));
        this.player = player;
        this.uuid = player.getUUID();

        // Compares the player's UUID with the signed-in user's profile id, so the menu never
        // offers friending or spectating yourself.
        boolean
                isLocalhost = this.uuid.equals(this.minecraft.getUser().getProfileId()),
                isFriend = ClientModManager.getInstance().getFriendCache().isFriend(this.uuid);

        final MutableComponent usernameText = Component.literal(player.getUsername());
        this.addOption(PROFILE_TEXT, Component.translatable("bf.dropdown.text.profile.tip", usernameText));
        this.addOption(ADD_FRIEND_TEXT, ADD_FRIEND_TIP, !isLocalhost && !isFriend);
        this.addOption(SPECTATE_TEXT, SPECTATE_TIP, !isLocalhost && PlayerCloudConnection.canSpectate());
    }

    // The player this menu acts on.
    @NotNull
    protected PlayerProfile getPlayer() {
        return this.player;
    }

    @Override
    public void onOptionClicked(int optionIndex) {
        switch (optionIndex) {
            case ACTION_PROFILE:
                // Passes this menu's parent, not the menu itself, as the profile screen's parent.
                this.minecraft.setScreen(new ProfileMainScreen(this.parentScreen, this.player));
                break;

            case ACTION_ADD_FRIEND:
                // The friend request goes to the cloud by username, while spectating below goes to
                // the game server by UUID. After sending it, the menu leaves through goBack.
                ClientModManager.getInstance().getCloudConnection().sendPacket(new PacketFriendRequest(this.player.getUsername()));
                this.goBack();
                break;

            case ACTION_SPECTATE:
                PacketSender.sendToServer(new SpectatePacket(this.uuid));
                // Closing every screen returns to the game view once the spectate request is sent.
                this.minecraft.setScreen(null);
                break;
        }
    }
}
