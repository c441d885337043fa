/*
 * Builds a column of player rows grouped into a friends section, a brigade section and an
 * offline-friends section, each under a clickable header, and rebuilds it periodically. refresh
 * reads the friend cache and the local profile's clan data and hashes everything that affects the
 * layout. It clears and repopulates the list only when that hash changes or a header toggle forces
 * a rebuild. addSection adds a SectionHeader and, unless that section is collapsed, one
 * PlayerEntry per UUID. Collapse state lives in a static set, so every instance shares it and it
 * persists while the class stays loaded.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.player.status.PublicPlayerStatus;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectLinkedOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;

import java.util.EnumSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

/**
 * A scrollable panel listing the local player's friends and brigade members,
 * grouped into collapsible sections.
 */
public final class SocialRail extends Widget<SocialRail> {

    /**
     * refresh runs on tick callbacks where the counter was a multiple of 21 before incrementing,
     * which means the first callback and every 21st one after it.
     */
    private static final int REFRESH_TICKS = 21;
    private static final float ROW_HEIGHT = 22f;
    private static final float HEADER_SCALE = 1f;
    private static final float ENTRY_SCALE = 1f;

    /**
     * Period of the clan data request. refresh checks the tick counter against it.
     */
    private static final int CLAN_DATA_TICKS = 420;

    private static final Component BRIGADE_TITLE = Component.translatable("bf.menu.social.rail.brigade");

    private enum SocialSection {
        FRIENDS,
        BRIGADE,
        OFFLINE,
    }

    @NotNull
    private static final Set<SocialSection> collapsedSections = EnumSet.noneOf(SocialSection.class);

    @NotNull
    private final Screen screen;

    @NotNull
    private final ColumnLayout list;

    /**
     * Counts tick callbacks. The tick handler increments it before calling refresh, but it is
     * still 0 during the constructor's call.
     */
    private int ticks;
    private int lastStateHash;
    /**
     * False until the first rebuild, and set back to false by a header toggle, so the next refresh
     * rebuilds even if the hash matches.
     */
    private boolean dirty;

    public SocialRail(@NotNull final Screen screen) {
        this.screen = screen;

        final FlexLayout scrollFrame = new ColumnLayout()
                .fillParent()
                .addTo(this);

        // Rows are 15 pixels narrower than the enclosing frame.
        this.list = new ColumnLayout()
                .setWidth(Insets.fraction(1f).minus(15f))
                .addTo(scrollFrame);

        // Populates the list immediately so the panel is not empty until the first tick.
        refresh();
        this.onTick(() -> {
            if (this.ticks++ % REFRESH_TICKS != 0) return;
            refresh();
        });
    }

    // -------------------------------------------------------------------------
    // Data & list management
    // -------------------------------------------------------------------------

    private void refresh() {
        final Minecraft mc                  = Minecraft.getInstance();
        final ClientModManager mm           = ClientModManager.getInstance();
        if (mm == null) return;

        final ClientContext clientProvider = mm.getProvider();
        final PlayerProfile localProfile    = clientProvider.getLocalProfile(mc);

        final Set<UUID> online              = new ObjectOpenHashSet<>();
        final Set<UUID> offline             = new ObjectOpenHashSet<>();
        final Set<UUID> allFriends          = mm.getFriendCache().getFriends();

        // Each friend goes into exactly one set, chosen by their current online status.
        // ObjectOpenHashSet does not keep insertion order, so row order within these sections
        // follows hash order.
        for (final UUID uuid : allFriends) {
            final PlayerProfile profile         = clientProvider.getPlayer(uuid);
            final PublicPlayerStatus status     = profile.getStatus();

            (status.getOnlineStatus().isOnline() ? online : offline).add(uuid);
        }

        // A linked set keeps brigade rows in the order of the clan's member entries.
        final Set<UUID> brigadeOnline = new ObjectLinkedOpenHashSet<>();
        final AbstractClanData clanData = localProfile.getClanData();
        final int brigadeTotal = clanData != null ? clanData.getMemberCount() : 0;

        if (clanData != null) {
            for (final AbstractClanData.Member member : clanData.getMemberEntries()) {
                if (member.online()) {
                    brigadeOnline.add(member.uuid());
                }
            }

            // From the tick handler the counter is 1, 22, 43 and so on, i.e. 21k + 1. That leaves
            // remainder 1 only when k is a multiple of 20, so clan data is requested on the first
            // tick callback and then every 420 ticks. The constructor's call at 0 never requests.
            if (this.ticks % CLAN_DATA_TICKS == 1) {
                mm.getCloudConnection().getPacketHandler().request(RequestType.CLAN_DATA, clanData.getClanId());
            }
        }

        final Component friendsCount = Component.translatable(
                "bf.menu.social.friends.count.friends",
                online.size(),
                allFriends.size(),
                localProfile.getMaxFriends()
        );

        final Component brigadeCount = Component.translatable(
                "bf.menu.social.friends.count.brigade",
                brigadeOnline.size(),
                brigadeTotal
        );

        final String clanName = clanData != null ? clanData.getName() : "";
        final String clanTag = clanData != null ? clanData.getTag() : "";

        // Combines every value the rebuilt list or its header tooltips depend on, in the 31 * h +
        // x style of List.hashCode. Missing clan data contributes empty strings and a zero total.
        int stateHash = online.hashCode();
        stateHash = 31 * stateHash + offline.hashCode();
        stateHash = 31 * stateHash + brigadeOnline.hashCode();
        stateHash = 31 * stateHash + allFriends.size();
        stateHash = 31 * stateHash + localProfile.getMaxFriends();
        stateHash = 31 * stateHash + brigadeTotal;
        stateHash = 31 * stateHash + clanName.hashCode();
        stateHash = 31 * stateHash + clanTag.hashCode();
        stateHash = 31 * stateHash + collapsedSections.hashCode();

        // If everything is the same as the last refresh, don't do anything.
        if (this.dirty && stateHash == this.lastStateHash) return;

        // Set before rebuilding, so later refreshes with the same hash return early.
        this.dirty = true;
        this.lastStateHash = stateHash;

        // Every header and row is recreated from scratch.
        this.list.clearChildren();
        addSection(
                SocialSection.FRIENDS,
                Component.translatable("bf.dropdown.text.my.friends"),
                online,
                SocialSlotType.FRIEND,
                friendsCount
        );

        // The brigade section appears only when clan data exists and is not empty. The friends
        // section is always shown, even with no friends online.
        if (clanData != null && !clanData.isEmpty()) {
            addSection(
                    SocialSection.BRIGADE,
                    BRIGADE_TITLE,
                    brigadeOnline,
                    SocialSlotType.CLAN_MEMBER,
                    ClanComponents.formatBrigadeTitle(clanData),
                    Component.empty(), // Blank line between title and subtitle.
                    brigadeCount
            );
        }

        // Offline friends use the FRIEND slot type, the same as online friends.
        if (!offline.isEmpty()) {
            addSection(
                    SocialSection.OFFLINE,
                    Component.translatable("bf.dropdown.text.offline"),
                    offline,
                    SocialSlotType.FRIEND,
                    Component.translatable("bf.menu.social.friends.count.offline", offline.size())
            );
        }
    }

    // -------------------------------------------------------------------------
    // Helpers
    // -------------------------------------------------------------------------

    private void addSection(@NotNull final SocialSection section, @NotNull final Component title, @NotNull final Set<UUID> uuids, @NotNull final SocialSlotType slotType, @NotNull final Component... subtitle) {
        // Read once here. The toggle below flips the shared set and refreshes, which recreates
        // this header with the new state.
        final boolean collapsed = collapsedSections.contains(section);
        new SectionHeader(
                title,
                subtitle,
                collapsed,
                () -> {
                    // remove returns false when the section was not collapsed, and then it is
                    // added, so each click flips the state.
                    if (!collapsedSections.remove(section)) {
                        collapsedSections.add(section);
                    }

                    // Clearing dirty forces refresh to rebuild regardless of the hash comparison.
                    this.dirty = false;
                    this.refresh();
                }
        ).addTo(this.list);

        // A collapsed section shows only its header.
        if (collapsed) return;

        for (final UUID uuid : uuids) {
            addPlayer(uuid, slotType);
        }
    }

    private void addPlayer(@NotNull final UUID uuid, @NotNull final SocialSlotType slotType) {
        new PlayerEntry(this.screen, uuid, slotType)
                .setWidth(Insets.fraction(1f))
                .addTo(this.list)
        ;
    }

    // -------------------------------------------------------------------------
    // Section header widget
    // -------------------------------------------------------------------------

    private static final class SectionHeader extends Widget<SectionHeader> {

        private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
        private static final float HEADER_HEIGHT    = 14f;
        private static final float PADDING         = 4f;
        private static final float ICON_SIZE        = 5f;
        private static final float GAP              = 3f;
        /**
         * Text starts after the arrow, at 4 + 5 + 3 = 12 pixels from the left.
         */
        private static final float TEXT_INSET       = PADDING + ICON_SIZE + GAP;
        private static final float TEXT_OFFSET      = 7f;
        private static final float BACKGROUND_ALPHA = 0.12f;

        SectionHeader(@NotNull final Component title, @NotNull final Component[] subtitle, final boolean collapsed, @NotNull final Runnable toggle) {
            // The header is 18 pixels tall: 4 pixels of top spacing above a 14-pixel strip.
            this.setWidth(Insets.fraction(1f)).setHeight(HEADER_HEIGHT + PADDING);

            // Hover highlight: a faint white strip behind the text, hidden until the pointer
            // enters.
            final FillWidget bg = new FillWidget(WHITE_COLOR)
                    .setY(PADDING)
                    .setWidth(Insets.fraction(1f))
                    .setHeight(HEADER_HEIGHT)
                    .setAlpha(BACKGROUND_ALPHA)
                    .setVisible(false)
                    .ignoreInput()
                    .addTo(this);

            // The arrow points right when collapsed and down when expanded.
            new BorderShape(
                    collapsed ? BorderShape.BorderType.RIGHT : BorderShape.BorderType.DOWN,
                    WHITE_COLOR
            )
                    .setX(3f)
                    .setY(8.5f)
                    .setSize(ICON_SIZE, ICON_SIZE)
                    .ignoreInput()
                    .addTo(this);

            new TextElement(title.copy().withStyle(ChatFormatting.BOLD))
                    .setScale(HEADER_SCALE)
                    .setColor(WHITE_COLOR)
                    .setX(TEXT_INSET)
                    .setY(TEXT_OFFSET)
                    .ignoreInput()
                    .addTo(this);

            // The subtitle lines become the header's tooltip, so counts and brigade details appear
            // on hover.
            this.setTooltip(subtitle);
            this.onHover(() -> {
                UiSounds.playAltClick(1f);
                bg.setVisible(true);
            });

            this.onHoverEnd(() -> bg.setVisible(false));
            // toggle flips the collapse state and rebuilds the whole list, replacing this header.
            this.onClick(s -> {
                UiSounds.playSound(Sounds.CLICK.get(), 1.5f);
                toggle.run();
            });
        }
    }

    // -------------------------------------------------------------------------
    // Player row widget
    // -------------------------------------------------------------------------

    private static final class PlayerEntry extends Widget<PlayerEntry> {

        PlayerEntry(@NotNull final Screen screen, @NotNull final UUID uuid, @NotNull final SocialSlotType socialSlotType) {
            final ClientModManager mm       = ClientModManager.getInstance();
            // Only checked when the JVM runs with assertions enabled.
            assert mm != null : "Client mod manager is null!";

            final ClientContext clientProvider     = mm.getProvider();
            final PlayerProfile profile             = clientProvider.getPlayer(uuid);

            // The row is 23 pixels tall. The head is 20 pixels at (1, 1), and the slot entry
            // starts at x = 21 and fills the remaining width.
            float headSize = ROW_HEIGHT;
            this.setHeight(headSize + 1f);

            headSize -= 2;
            new PlayerHeadElement(profile.getGameProfile())
                    .setX(1f)
                    .setY(1f)
                    .setWidth(headSize)
                    .ignoreInput()
                    .addTo(this)
            ;

            final PlayerSlotEntry entry = new PlayerSlotEntry(uuid, socialSlotType, ROW_HEIGHT)
                    .setX(ROW_HEIGHT - 1)
                    .setWidth(Insets.fraction(1f).minus(ROW_HEIGHT - 1))
                    .addTo(this)
            ;

            // The row's hover state is passed to the slot entry and cleared when the pointer
            // leaves.
            this.onHover(() -> {
                entry.setHighlighted(true);
            });

            this.onHoverEnd(() -> {
                entry.setHighlighted(false);
            });

            // Only friend rows get the profile tooltip. Brigade rows have none.
            if (socialSlotType == SocialSlotType.FRIEND) {
                this.addTooltip(profile::getTooltipLines);
            }

            this.onClick(event -> {
                final Minecraft mc = Minecraft.getInstance();
                // The opened menu is positioned at the row's rounded coordinates.
                final int sx = Math.round(this.getX());
                final int sy = Math.round(this.getY());
                // The switch expression must cover every SocialSlotType constant, so adding a
                // constant requires a case here.
                final SelectionScreen ss = switch (socialSlotType) {
                    case FRIEND -> new PlayerContextMenu(screen, sx, sy, 100, 15, profile);
                    case CLAN_MEMBER -> new ClanScreen(screen, sx, sy, 100, 15, profile);
                };

                mc.setScreen(ss);
            });
        }
    }
}
