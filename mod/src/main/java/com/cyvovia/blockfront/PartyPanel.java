/*
 * Shows a lobby party strip. It has a boxed row of member heads, host first and marked, and, while
 * the party searches for a match, a second box saying it is searching, with the mode and animated
 * dots. update rebuilds the heads only when the ordered host-and-members list changes, and it
 * sizes the search box from the font. updateRegion, also reached through updateMembers, then
 * refreshes the search text, but only while update has left the search box visible.
 * setBottomOffset places the strip vertically.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchParty;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;

final class PartyPanel extends Widget<PartyPanel> {

    private static final int HOST_ICON_SIZE = 3;
    private static final int HOST_ICON_BORDER = 2;
    private static final int MEMBER_ICON_SIZE = 11;
    private static final float MEMBER_ICON_SCALE = 0.5F;
    private static final int ICON_OFFSET = 2;
    private static final int ICON_GAP = 1;
    private static final int SEARCH_PADDING = 32;

    @NotNull
    private static final ResourceLocation INDICATOR_TEXTURE = ResourceLocations.bfLocation("textures/gui/indicator.png");
    @NotNull
    private static final Component SEARCHING_TEXT = Component.translatable("bf.menu.lobby.searching");

    @NotNull
    private final RowLayout memberContainer;
    @NotNull
    private final Widget<?> searchIndicator;
    @NotNull
    private final TextElement regionLabel;
    /**
     * Host followed by members, as last shown; compared with List.equals to skip rebuilding the
     * heads.
     */
    @NotNull
    private final List<UUID> members = new ObjectArrayList<>();

    PartyPanel() {
        setHeight(15.0F)
                .setWidth(Insets.fraction(1F));

        OutlineWidget memberPanel = HudStyles.createBackground()
                .setX(0.0F)
                .setY(0.0F)
                .setHeight(15.0F)
                .addTo(this);
        this.memberContainer = new RowLayout()
                .setSpacing(ICON_GAP)
                .setX(ICON_OFFSET)
                .setY(ICON_OFFSET)
                .addTo(memberPanel);
        // The box is as wide as the head row plus ICON_OFFSET on both sides, so a row 23 wide
        // gives a box 27 wide.
        memberPanel.setWidth(Insets.of(this.memberContainer, LayoutAxis.WIDTH).plus(ICON_OFFSET * 2.0F));

        this.searchIndicator = HudStyles.createBackground()
                .setX(Insets.spacing(HOST_ICON_BORDER))
                .setY(0.0F)
                .setHeight(15.0F)
                .addTo(this);
        this.regionLabel = HudStyles.shadowedText(Component.empty())
                .setX(Insets.offset(0F))
                .setY(4.0F)
                .addTo(this.searchIndicator);
    }

    void update(@NotNull ClientModManager manager, @NotNull MatchParty party, @NotNull Font font) {
        List<UUID> desired = new ObjectArrayList<>();
        // The host goes first, so its head leads the row.
        desired.add(party.getHost());
        desired.addAll(party.getMembers());

        if (!desired.equals(this.members)) {
            this.members.clear();
            this.members.addAll(desired);
            this.memberContainer.clearChildren();

            ClientContext context = manager.getProvider();
            for (UUID member : desired) {
                PlayerHeadElement head = new PlayerHeadElement(context.getPlayerProfile(member).getGameProfile())
                        .setWidth(MEMBER_ICON_SIZE)
                        .setAlpha(MEMBER_ICON_SCALE)
                        .addTo(this.memberContainer);

                // Only the host's head gets the aqua indicator, drawn as an overlay at its
                // top-left corner.
                if (party.isHost(member)) {
                    new TextureWidget(INDICATOR_TEXTURE)
                            .setColor(HudStyles.solidColor(ChatFormatting.AQUA.getColor()))
                            .setX(-1.0F)
                            .setY(-1.0F)
                            .setSize(HOST_ICON_SIZE, HOST_ICON_SIZE)
                            .asOverlay()
                            .addTo(head);
                }
            }
        }

        this.searchIndicator.setVisible(party.isSearching());
        // When the party is not searching, the box is hidden and its width stays as last set.
        if (!party.isSearching()) {
            return;
        }

        // The width is measured from the searching text alone, plus SEARCH_PADDING (32).
        this.searchIndicator.setWidth(font.width(SEARCHING_TEXT) + SEARCH_PADDING);
    }

    /** Keeps the panel this many pixels above the bottom of the HUD. */
    void setBottomOffset(int offset) {
        this.setY(Insets.offset(offset).fromEnd());
    }

    void updateMembers(@NotNull ClientModManager manager) { this.updateRegion(manager); }

    void updateRegion(@NotNull ClientModManager manager) {
        if (!this.searchIndicator.isVisible()) {
            return;
        }

        // Locale.ROOT keeps the upper-casing of the mode name the same whatever the player's
        // language.
        MutableComponent region = Component.literal(" " + manager.getPartySettings().getMode().toString().toUpperCase(Locale.ROOT));
        this.regionLabel.setText(
                SEARCHING_TEXT.copy()
                        .append(region)
                        .append(LoadingDots.getDots(ThemeColors.getAnimationTime()))
                        .withStyle(ChatFormatting.AQUA)
        );
    }
}
