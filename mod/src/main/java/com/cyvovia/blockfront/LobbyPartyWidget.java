/*
 * Lobby row showing the local player's party. It has a create-or-leave button, one head per member
 * with the host first, and a join-game button when another player hosts and is in a game. The
 * constructor runs refresh once, then on every tick. Refresh updates visibility each time but
 * rebuilds the children only when a hash of the member list, party presence and host in-game flag
 * changes. Clicks lead to cloud packets, matchmaking state changes or a member context menu.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendJoinGame;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchHostCanceled;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyCreate;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyLeave;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LobbyPartyWidget extends RowLayout {

    private static final @NotNull ResourceLocation ICON_PARTY_LEAVE = ResourceLocations.bfLocation("textures/gui/menu/icons/party_leave.png");
    private static final @NotNull ResourceLocation ICON_PARTY_CREATE = ResourceLocations.bfLocation("textures/gui/menu/icons/party_create.png");
    private static final @NotNull ResourceLocation ICON_PLAY = ResourceLocations.bfLocation("textures/gui/menu/icons/play.png");
    private static final @NotNull ResourceLocation ICON_INDICATOR = ResourceLocations.bfLocation("textures/gui/indicator.png");

    private static final @NotNull Component CREATE_PARTY_TEXT = Component.translatable("bf.menu.lobby.button.party.create");
    private static final @NotNull Component LEAVE_PARTY_TEXT = Component.translatable("bf.menu.lobby.button.party.leave");
    private static final @NotNull Component LEADER_TEXT = Component.translatable("bf.message.party.leader").withStyle(ChatFormatting.AQUA);
    private static final @NotNull Component JOIN_GAME_TEXT = Component.translatable("bf.dropdown.text.game.join");

    private static final @NotNull ColorValue SHADOW_COLOR = ColorValue.of(0x7F000000);
    private static final @NotNull ColorValue SELECTION_COLOR = ColorValue.of(0x33FFFFFF);
    private static final @NotNull ColorValue HOST_COLOR = ColorValue.of(0xFF000000 | ChatFormatting.AQUA.getColor());

    /**
     * Despite the name, this is used as the spacing between entries; SCALE_Y is used as the
     * padding.
     */
    private static final float SCALE_X = 1F;
    private static final float SCALE_Y = 1F;
    private static final float ICON_SIZE = 16F;
    private static final float INDICATOR_SIZE = 3F;

    /**
     * Starts at 0. With no party the hash is 31 * (31 * 1 + 0) + 0 = 961, because an empty list's
     * hashCode is 1. So the first refresh always builds the children.
     */
    private int lastStateHash;

    public LobbyPartyWidget() {

        this.setSpacing(SCALE_X)
                .setUniformPadding(SCALE_Y)
                .addEffect(new BackgroundFill());

        this.refresh();
        this.onTick(this::refresh);
    }

    @Override
    protected void renderContents(@NotNull UiCanvas gui) {

        gui.fillRect(this.getX(), this.getY(), this.getWidth(), this.getHeight(), gui.toPixelColor(SHADOW_COLOR));
    }

    private void refresh() {

        Minecraft inst = Minecraft.getInstance();
        ClientModManager cmm = ClientModManager.getInstance();
        // Without a manager the widget keeps its current visibility and children until a later
        // tick finds one.
        if (cmm == null) {
            return;
        }

        // Set before the hash check, so verification changes take effect even when nothing is
        // rebuilt.
        this.setVisible(cmm.getCloudConnection().getLocalAccount().isVerified());

        ClientContext provider = cmm.getProvider();
        MatchParty party = provider.getPlayerState(inst).getParty().orElse(null);
        List<UUID> entries  = getPartyMembers(party);
        boolean gameInfoPresent = isHostInGame(inst, party, provider);
        int stateHash = party != null ? 1 : 0;
        // Member status other than the host's in-game flag is not part of the hash. Tooltips still
        // stay current because they are built from a supplier each time they are shown.
        stateHash = 31 * (31 * entries.hashCode() + stateHash) + (gameInfoPresent ? 1 : 0);
        if (stateHash == this.lastStateHash) {
            return;
        }

        this.lastStateHash = stateHash;
        this.clearChildren();

        boolean hasParty = party != null;
        Widget<?> button = new TextureWidget(hasParty ? ICON_PARTY_LEAVE : ICON_PARTY_CREATE);
        // The icon, tooltip and action are fixed when the row is built. A change in party presence
        // changes the hash and rebuilds them.
        PartyMemberEntry buttonEntry = new PartyMemberEntry(button, false, ()-> List.of(hasParty ? LEAVE_PARTY_TEXT : CREATE_PARTY_TEXT), (e)-> this.createOrLeaveParty(cmm, hasParty));
        buttonEntry.addTo(this);

        // entries is empty whenever party is null, so party is never null inside this loop.
        for (UUID uuid : entries) {
            PlayerProfile profile = provider.getEntry(uuid);
            boolean isHost = party.isHost(uuid);
            PartyMemberEntry entry = new PartyMemberEntry(new PlayerHeadElement(profile.getGameProfile()), isHost, ()-> getMemberTooltip(profile, isHost), (e)-> this.openMemberMenu(inst, party, profile, e));
            entry.addTo(this);
        }

        if (gameInfoPresent) {
            // Only added when isHostInGame is true, which excludes the local player hosting their
            // own party.
            PartyMemberEntry gameJoinButton = new PartyMemberEntry(new TextureWidget(ICON_PLAY), false, ()-> List.of(JOIN_GAME_TEXT), (e)-> this.joinHostGame(cmm, party, provider));
            gameJoinButton.addTo(this);
        }
    }

    @NotNull
    private static List<Component> getMemberTooltip(@NotNull PlayerProfile profile, boolean isHost) {

        // Capacity 3 covers username, status and the optional leader line.
        List<Component> list = new ObjectArrayList<>(3);
        list.add(Component.literal(profile.getUsername()));
        list.add(profile.getStatusText());
        if (isHost) {
            list.add(LEADER_TEXT);
        }
        return list;
    }

    private void createOrLeaveParty(@NotNull ClientModManager cmm, boolean hasParty) {

        PlayerCloudConnection requests = cmm.getCloudConnection();
        // Leaving or creating a party also cancels any host search, both on the server through a
        // packet and locally through the matchmaking flag.
        requests.sendPacket(hasParty ? (IPacket) new PacketPartyLeave() : (IPacket) new PacketPartyCreate());
        requests.sendPacket(new PacketMMSearchHostCanceled());
        cmm.getMatchmaking().setSearching(false);
        UiSounds.playDefaultClick();
    }

    private void openMemberMenu(@NotNull Minecraft inst, @NotNull MatchParty party, @NotNull PlayerProfile profile, @NotNull MouseEvent e) {

        UUID memberId = profile.getUUID();
        UUID userId = inst.getUser().getProfileId();
        boolean isMemberHost = party.isHost(memberId);
        // Only the host may kick, and never themselves.
        boolean canKickMember = party.isHost(userId) && !memberId.equals(userId);
        // Joining is offered only for the host's game, only when the host is not the local player
        // and only while the host is in a game.
        boolean canJoinMemberGame = isMemberHost && !memberId.equals(userId) && profile.getStatus().isInGame();
        // The menu opens 2 pixels right of and below the cursor, with the current screen as its
        // parent.
        inst.setScreen(new PartyMemberContextMenu(inst.screen, (int) (e.getMouseX() + 2.0), (int) (e.getMouseY() + 2.0), profile, canJoinMemberGame, canKickMember));
    }

    private void joinHostGame(@NotNull ClientModManager cmm, @NotNull MatchParty party, @NotNull ClientContext provider) {

        UUID hostId = party.getHost();
        PlayerProfile host = provider.getEntry(hostId);

        ClientMatchmakingManager matchmaking = cmm.getMatchmaking();
        // The host's username is stored as the matchmaking target before the join request is sent.
        matchmaking.setTargetName(host.getUsername());

        PlayerCloudConnection requests = cmm.getCloudConnection();
        requests.sendPacket(new PacketFriendJoinGame(hostId));
        UiSounds.playDefaultClick();
    }

    @NotNull
    private static List<UUID> getPartyMembers(@Nullable MatchParty party) {

        // The host goes first, so the host's head sits right after the create/leave button. A
        // fresh list is returned each time, so its hashCode reflects the current order.
        List<UUID> list = new ObjectArrayList<>();
        if (party == null) {
            return list;
        }

        list.add(party.getHost());
        list.addAll(party.getMembers());
        return list;
    }

    private static boolean isHostInGame(@NotNull Minecraft minecraft, @Nullable MatchParty party, @NotNull ClientContext provider) {

        if (party == null) {
            return false;
        }

        UUID hostId = party.getHost();
        // Returns false when the local player is the host, which hides the join button for one's
        // own game.
        if (hostId.equals(minecraft.getUser().getProfileId())) {
            return false;
        }

        PlayerProfile host = provider.getEntry(hostId);
        return host.getStatus().isInGame();
    }

    /**
     * A 16x16 cell that wraps any widget. It adds a host dot when needed, plus a translucent
     * selection fill shown only while hovered. Only left clicks run the action.
     */
    private static final class PartyMemberEntry extends Widget<PartyMemberEntry> {

        PartyMemberEntry(@NotNull Widget<?> element, boolean isHost, @NotNull Supplier<List<Component>> lines, @NotNull Consumer<MouseEvent> action) {

            this.setSize(ICON_SIZE, ICON_SIZE);

            element.setWidth(ICON_SIZE)
                    .setHeight(ICON_SIZE)
                    .build()
                    .addTo(this);

            if (isHost) {
                // -INDICATOR_SIZE / 3 = -1, so the 3x3 dot overhangs the cell's top-left corner by
                // one unit and is tinted aqua.
                new TextureWidget(ICON_INDICATOR)
                        .setX(-INDICATOR_SIZE / 3F)
                        .setY(-INDICATOR_SIZE / 3F)
                        .setSize(INDICATOR_SIZE, INDICATOR_SIZE)
                        .setColor(HOST_COLOR)
                        .build()
                        .addTo(this);
            }

            FillWidget selection = new FillWidget(SELECTION_COLOR)
                    .fillParent()
                    .setVisible(false)
                    .build()
                    .addTo(this);

            this.self()
                    .setTooltip(lines);

            this.setOnHoverEnter(()->selection.setVisible(true));
            this.setOnHoverExit(()->selection.setVisible(false));
            this.onClick(e->{
                if (e.isLeftButton()) {
                    action.accept(e);
                }
            });
        }
    }
}
