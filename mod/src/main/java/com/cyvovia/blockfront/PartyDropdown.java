/*
 * Draws the local player's party as a column of square slots: a create or leave button, one player
 * head per member with the host first, and a join button when another player hosts and is in a
 * game. Each frame, render rebuilds the member list, resizes the widget and stores the hovered
 * row. getTooltip reads those stored values, so it relies on render having run first. onClick
 * works out the layout again on its own, then sends party or join packets or opens a menu for one
 * member. The static helpers share one slot formula, and renderPartyList can also draw a
 * horizontal, half-transparent strip that cannot be clicked.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.common.player.status.PublicPlayerStatus;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendJoinGame;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchHostCanceled;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyCreate;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyLeave;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PartyDropdown extends DropdownWidget {
    @NotNull
    private static final ResourceLocation leaveIcon = ResourceLocations.bfLocation("textures/gui/menu/icons/party_leave.png");
    @NotNull
    private static final ResourceLocation createIcon = ResourceLocations.bfLocation("textures/gui/menu/icons/party_create.png");
    /**
     * Colour filled over whichever slot is hovered.
     */
    private static final int highlightColor = 0x33FFFFFF;
    /**
     * itemMargin pads the panel edges and itemOffset is both the first slot's inset and the gap
     * between slots. Because both are 1, three 16-pixel rows make a 52-pixel panel, with rows
     * starting at +1, +18 and +35.
     */
    public static final int itemMargin = 1;
    public static final int itemOffset = 1;
    public static final int rowSize = 16;
    @NotNull
    private static final Component createPartyText = Component.translatable("bf.menu.lobby.button.party.create");
    @NotNull
    private static final Component leavePartyText = Component.translatable("bf.menu.lobby.button.party.leave");
    @NotNull
    private static final Component leaderText = Component.translatable("bf.message.party.leader").withStyle(ChatFormatting.AQUA);
    private static final float alpha = 0.5f;
    @NotNull
    private static final ResourceLocation indicatorIcon = ResourceLocations.bfLocation("textures/gui/indicator.png");
    @NotNull
    private static final ResourceLocation playIcon = ResourceLocations.bfLocation("textures/gui/menu/icons/play.png");
    @NotNull
    private static final Component joinGameText = Component.translatable("bf.dropdown.text.game.join");

    /**
     * These three fields and memberIds are refreshed by render each frame, and getTooltip reads
     * them without recomputing anything.
     */
    private boolean showJoinRow = false;
    private int hoveredIndex = -1;
    private int lastHoveredIndex = -1;
    @NotNull
    private List<UUID> memberIds = new ObjectArrayList<>();

    public PartyDropdown(int x, int y) {
        // Sized for a single row, the create button, until the first render sets the real size.
        super(x, y, getDefaultWidth(), getHeightFor(1), Component.empty());
    }

    @Override
    protected void render(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull ClientPlayerDataCache playerData, @NotNull PlayerProfile playerProfile,
        @NotNull GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick, float deltaSeconds) {
        PoseStack poseStack = guiGraphics.pose();
        MatchParty party = playerProfile.getParty().orElse(null);
        this.memberIds = getPartyMembers(party);
        this.showJoinRow = isHostInGame(minecraft, playerData, party);
        this.setWidth(getDefaultWidth());
        // The height counts the button, every member and the optional join row. For example, a
        // host plus two members with the host in a game gives 5 rows, so 2 + 80 + 4 = 86 pixels.
        this.setHeight(getHeightFor(this.memberIds.size() + 1 + (this.showJoinRow ? 1 : 0)));
        this.hoveredIndex = this.isHovered() ? this.getHoveredRow(party, mouseX, mouseY, this.showJoinRow) : -1;

        // The hover sound plays only when the pointer enters a different real row, so moving
        // within one row or through the gaps stays silent. The pitch is picked at random between
        // 0.9 and 1.0.
        if (this.hoveredIndex >= 0 && this.hoveredIndex != this.lastHoveredIndex) {
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(BlockfrontSounds.guiButtonHover.get(), (float) (0.9f + 0.1f * Math.random())));
        }

        this.lastHoveredIndex = this.hoveredIndex;
        renderPartyList(minecraft, clientModManager, poseStack, guiGraphics, party, this.getX(), this.getY(), this.hoveredIndex, false, false, rowSize, this.showJoinRow);
    }

    @Override
    @NotNull
    protected List<Component> getTooltip(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull PlayerProfile playerProfile) {
        if (this.hoveredIndex < 0) {
            return List.of();
        }
        ClientPlayerDataCache playerData = clientModManager.getPlayerDataCache();
        List<Component> tooltip = new ObjectArrayList<>();

        // Row 0 is the button and row k is memberIds entry k - 1. The join row has to be checked
        // before the member lookup, because its index, size + 1, is past the end of the list.
        if (this.hoveredIndex == 0) {
            tooltip.add(playerProfile.getParty().isPresent() ? leavePartyText : createPartyText);
        } else if (this.showJoinRow && this.hoveredIndex == this.memberIds.size() + 1) {
            tooltip.add(joinGameText);
        } else {
            MatchParty party = playerProfile.getParty().orElse(null);
            UUID memberId = this.memberIds.get(this.hoveredIndex - 1);
            PlayerProfile memberProfile = playerData.getProfile(memberId);

            tooltip.add(Component.literal(memberProfile.getUsername()));
            tooltip.add(memberProfile.getStatusText());

            // The extra leader line is added only for the party host.
            if (party != null && party.isHost(memberId)) {
                tooltip.add(leaderText);
            }
        }
        return tooltip;
    }

    @Override
    protected boolean isClickable() {
        return true;
    }

    @Override
    public void onClick(double mouseX, double mouseY) {
        Minecraft minecraft = Minecraft.getInstance();
        ClientModManager clientModManager = ClientModManager.getInstance();
        // Without a mod manager there is no cloud connection to send through, so the click is
        // ignored.
        if (clientModManager == null) return;
        ClientPlayerDataCache playerData = clientModManager.getPlayerDataCache();
        PlayerProfile profile = playerData.getLocalStats(minecraft);
        MatchParty party = profile.getParty().orElse(null);
        // The party and the row are read fresh here rather than taken from render's stored fields.
        // A miss gives -1, and -1 matches none of the branches below, so nothing happens.
        boolean showJoinRow = isHostInGame(minecraft, playerData, party);
        int clickedRow = this.getHoveredRow(party, mouseX, mouseY, showJoinRow);

        if (clickedRow == 0) {
            PlayerCloudConnection conn = clientModManager.getCloudConnection();
            if (party != null) {
                conn.sendPacket(new PacketPartyLeave());
            } else {
                conn.sendPacket(new PacketPartyCreate());
            }
            // Creating or leaving a party also cancels any host search and clears the local
            // searching flag.
            conn.sendPacket(new PacketMMSearchHostCanceled());
            clientModManager.getMatchmaking().setSearching(false);
            minecraft.getSoundManager().play(SimpleSoundInstance.forUI(BlockfrontSounds.guiButtonPress.get(), 1f));
        } else {
            List<UUID> memberIds = getPartyMembers(party);
            if (showJoinRow && clickedRow == memberIds.size() + 1) {
                // party is non-null here, because showJoinRow is only true when a party exists.
                UUID hostId = party.getHost();
                PlayerProfile hostProfile = playerData.getProfile(hostId);
                // The host's name is stored as the join target before the join request is sent.
                clientModManager.getMatchmaking().setJoinTarget(hostProfile.getUsername());
                clientModManager.getCloudConnection().sendPacket(new PacketFriendJoinGame(hostId));
                minecraft.getSoundManager().play(SimpleSoundInstance.forUI(BlockfrontSounds.guiButtonPress.get(), 1f));
            } else if (clickedRow > 0 && clickedRow <= memberIds.size()) {
                UUID memberId = memberIds.get(clickedRow - 1);
                PlayerProfile memberProfile = playerData.getProfile(memberId);
                UUID selfId = minecraft.getUser().getProfileId();
                boolean memberIsHost = party != null && party.isHost(memberId);
                // The kick option appears only when the local player hosts and clicked someone
                // else. The join option appears only when the clicked member is the in-game host
                // and is not the local player.
                boolean showKicker = party != null && party.isHost(selfId) && !memberId.equals(selfId);
                boolean showJoiner = memberIsHost && !memberId.equals(selfId) && memberProfile.getStatus().isInGame();
                // The member menu opens 2 pixels below and to the right of the cursor, on top of
                // the current screen.
                minecraft.setScreen(new PlayerDropdownEntry(minecraft.screen, (int) (mouseX + 2), (int) (mouseY + 2), memberProfile, showJoiner, showKicker));
            }
        }
    }

    private static boolean isHostInGame(@NotNull Minecraft minecraft, @NotNull ClientPlayerDataCache playerData, @Nullable MatchParty party) {
        if (party == null) {
            return false;
        }
        UUID hostId = party.getHost();
        // When the local player is the host, no join row is ever offered.
        if (hostId.equals(minecraft.getUser().getProfileId())) {
            return false;
        }
        return playerData.getProfile(hostId).getStatus().isInGame();
    }

    // Row 0 is the create/leave button, then one row per member, then the optional join row.
    private int getHoveredRow(@Nullable MatchParty party, double mouseX, double mouseY, boolean showJoinRow) {
        // The hit test assumes the vertical layout that render uses. It checks one column of
        // rowSize pixels, then finds the row whose span contains mouseY.
        int entries = getPartyMembers(party).size() + 1 + (showJoinRow ? 1 : 0);
        int contentX = this.getX() + itemOffset;

        if (mouseX < contentX || mouseX >= contentX + rowSize) {
            return -1;
        }

        for (int i = 0; i < entries; i++) {
            int rowY = getRowPosition(this.getY(), i, rowSize);
            // With getY() = 0, mouseY = 20 falls in row 1 (18 to 33), while mouseY = 17 is in the
            // gap between rows and returns -1.
            if (mouseY >= rowY && mouseY < rowY + rowSize) {
                return i;
            }
        }

        return -1;
    }

    public static void renderPartyList(@NotNull Minecraft minecraft, @NotNull ClientModManager clientModManager, @NotNull PoseStack poseStack, @NotNull GuiGraphics guiGraphics,
        @Nullable MatchParty party, int x, int y, int hoveredIndex, boolean disabled, boolean horizontal, int inputRowSize, boolean showJoinRow) {
        List<UUID> memberIds = getPartyMembers(party);
        // A disabled list shows only members, so with no party it has zero entries and draws
        // nothing. An enabled list always has at least the button.
        int entries = disabled ? memberIds.size() : memberIds.size() + 1 + (showJoinRow ? 1 : 0);
        if (entries <= 0) {
            return;
        }

        // Horizontal mode swaps the axes: the list length becomes the width and a single slot
        // frame becomes the height.
        int totalWidth = horizontal ? getListSize(entries, inputRowSize) : getFrameSize(inputRowSize);
        int totalHeight = horizontal ? getFrameSize(inputRowSize) : getListSize(entries, inputRowSize);

        RenderUtil2.renderPanel(guiGraphics, x, y, totalWidth, totalHeight, RenderUtil2.getPanelColor(), alpha);

        // When disabled, the create/leave button is hidden and members start at slot 0.
        int contentOffset = disabled ? 0 : 1;

        if (!disabled) {
            int buttonX = horizontal ? getRowPosition(x, 0, inputRowSize) : x + itemOffset;
            int buttonY = horizontal ? y + itemOffset : getRowPosition(y, 0, inputRowSize);
            ResourceLocation buttonIcon = party == null ? createIcon : leaveIcon;
            RenderUtil2.renderIcon(poseStack, guiGraphics, buttonIcon, buttonX, buttonY, inputRowSize);

            if (hoveredIndex == 0) {
                RenderUtil2.fillRect(guiGraphics, buttonX, buttonY, inputRowSize, inputRowSize, highlightColor);
            }
        }

        ClientPlayerDataCache playerData = clientModManager.getPlayerDataCache();

        for (int i = 0; i < memberIds.size(); i++) {
            UUID memberId = memberIds.get(i);
            // slot is the position along the list, and this is also the value that hoveredIndex is
            // compared against.
            int slot = i + contentOffset;
            int memberX = horizontal ? getRowPosition(x, slot, inputRowSize) : x + itemOffset;
            int memberY = horizontal ? y + itemOffset : getRowPosition(y, slot, inputRowSize);
            GameProfile profile = playerData.getProfile(memberId).getGameProfile();

            if (disabled) {
                RenderSystem.enableBlend();
                // The half-alpha tint is set again for every member and is only restored at the
                // end of the method. That makes it cover the heads, the host markers and the
                // search label.
                RenderSystem.setShaderColor(1f, 1f, 1f, 0.5f);
            }

            RenderUtil2.renderPlayerHead(minecraft, clientModManager, poseStack, guiGraphics, profile, memberX, memberY, inputRowSize);

            boolean isHost = party != null && party.isHost(memberId);
            if (isHost) {
                // The host gets a 3 by 3 aqua marker that overlaps the top-left corner of its head
                // by one pixel.
                RenderUtil2.renderTintedTexture(poseStack, guiGraphics, indicatorIcon, memberX - 1, memberY - 1, 3, 3, 0f, 1f, ChatFormatting.AQUA.getColor());
            }

            if (!disabled && hoveredIndex == slot) {
                RenderUtil2.fillRect(guiGraphics, memberX, memberY, inputRowSize, inputRowSize, highlightColor);
            }

        }

        if (!disabled && showJoinRow) {
            // The join slot comes directly after the last member.
            int joinSlot = memberIds.size() + contentOffset;
            int joinX = horizontal ? getRowPosition(x, joinSlot, inputRowSize) : x + itemOffset;
            int joinY = horizontal ? y + itemOffset : getRowPosition(y, joinSlot, inputRowSize);
            RenderUtil2.renderIcon(poseStack, guiGraphics, playIcon, joinX, joinY, inputRowSize);

            if (hoveredIndex == joinSlot) {
                RenderUtil2.fillRect(guiGraphics, joinX, joinY, inputRowSize, inputRowSize, highlightColor);
            }
        }

        // The searching label is drawn only on a disabled horizontal strip whose party is
        // searching. It sits 2 pixels to the right of the panel.
        if (disabled && horizontal && party != null && party.isSearching()) {
            MutableComponent region = Component.literal(" " + clientModManager.getMatchmaking().getRegion().toString().toUpperCase(Locale.ROOT));
            MutableComponent searchText = Component.translatable("bf.menu.lobby.searching");

            MutableComponent searchingText = searchText.copy()
                .append(region)
                .append(LoadingDotsText.getDots(RenderUtil2.getAnimationTick()))
                .withStyle(ChatFormatting.AQUA);

            // The box width measures only the base text and adds a fixed 32 pixels. The region and
            // the dots added after it are not measured.
            int boxWidth = minecraft.font.width(searchText) + 32;
            int labelX = x + totalWidth + 2;
            // This centres the text line on the panel's height, then lifts it 2 pixels so it sits
            // inside the box.
            int labelY = y + totalHeight / 2 - minecraft.font.lineHeight / 2 - 2;

            RenderUtil2.renderBox(guiGraphics, labelX, labelY, boxWidth, totalHeight, RenderUtil2.getPanelColor());
            RenderUtil2.renderCenteredText(poseStack, minecraft.font, guiGraphics, searchingText, labelX + boxWidth / 2, labelY + 3);
        }

        if (disabled) {
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            RenderSystem.disableBlend();
        }

    }

    @NotNull
    public static List<UUID> getPartyMembers(@Nullable MatchParty party) {
        // A new list is built on every call. It is empty without a party, and when a party exists
        // the host always comes first, followed by the members in the party's order.
        List<UUID> memberIds = new ObjectArrayList<>();
        if (party == null) {
            return memberIds;
        }

        memberIds.add(party.getHost());
        memberIds.addAll(party.getMembers());
        return memberIds;
    }

    public static int getDefaultWidth() {
        return getFrameSize(rowSize);
    }

    public static int getHeightFor(int rowCount) {
        return getListSize(rowCount, rowSize);
    }

    /**
     * Only members are counted, with no button or join row, which matches the size of the disabled
     * list that renderPartyList draws.
     */
    public static int getPartyWidth(@Nullable MatchParty party, boolean horizontal, int inputRowSize) {
        int entries = getPartyMembers(party).size();
        return horizontal ? getListSize(entries, inputRowSize) : getFrameSize(inputRowSize);
    }

    public static int getPartyHeight(@Nullable MatchParty party, boolean horizontal, int inputRowSize) {
        int entries = getPartyMembers(party).size();
        return horizontal ? getFrameSize(inputRowSize) : getListSize(entries, inputRowSize);
    }

    /**
     * Removes the margin from both sides, so the default 18-pixel frame gives a 16-pixel interior.
     */
    public static int getInnerSize(int frameSize) {
        return frameSize - (itemMargin * 2);
    }

    private static int getListSize(int rowCount, int inputRowSize) {
        // n slots plus n - 1 gaps plus two margins. A count of 1 gives 1 + 16 + 1 = 18.
        return itemMargin * 2 + (rowCount * inputRowSize) + ((rowCount - 1) * itemOffset);
    }

    private static int getFrameSize(int inputRowSize) {
        return inputRowSize + (itemMargin * 2);
    }

    private static int getRowPosition(int origin, int rowIndex, int inputRowSize) {
        // Example with a 16-pixel slot: index 2 from origin 0 lands at 1 + 2 * 17 = 35.
        return origin + itemOffset + rowIndex * (inputRowSize + itemOffset);
    }
}
