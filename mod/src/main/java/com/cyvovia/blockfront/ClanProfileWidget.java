/*
 * Builds a clan profile panel with two tabs, a content area and a bottom row of actions that
 * depend on the viewing player's role. build creates the fixed widgets once, then runs refresh
 * immediately and again on every panel tick. refresh hashes the displayed clan fields together
 * with the player id and the current tab, and calls populate only when that hash changes or a
 * rebuild has been forced. populate clears and refills the content area and the action row,
 * showing either the overview header with top members or a sorted member list. Action buttons open
 * rename or invite prompts, or send delete and leave packets after a yes/no confirmation.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.types.AbstractCloudItemCoin;
import com.cyvovia.bflib.cloud.common.player.SkillRank;
import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanDelete;
import com.cyvovia.bflib.cloud.packet.common.clan.PacketClanLeave;
import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;

final class ClanProfileWidget {
    private static final Component INVITE_LABEL = Component.translatable("bf.profile.clan.action.invite");
    private static final Component INVITE_TIP = Component.translatable("bf.message.prompt.clan.invite.tip");
    private static final Component RENAME_LABEL = Component.translatable("bf.profile.clan.action.rename");
    private static final Component RENAME_TIP = Component.translatable("bf.profile.clan.action.rename.tip");
    private static final Component TAG_LABEL = Component.translatable("bf.profile.clan.action.tag");
    private static final Component TAG_TIP = Component.translatable("bf.profile.clan.action.tag.tip");
    private static final Component DISBAND_LABEL = Component.translatable("bf.profile.clan.action.disband")
        .withStyle(ChatFormatting.RED);
    private static final Component DELETE_TIP = Component.translatable("bf.message.prompt.clan.delete.tip");
    private static final Component DELETE_TITLE = Component.translatable("bf.message.prompt.clan.delete.title");
    private static final Component DELETE_PROMPT = Component.translatable("bf.message.prompt.clan.delete");
    private static final Component LEAVE_LABEL = Component.translatable("bf.profile.clan.action.leave")
        .withStyle(ChatFormatting.RED);
    private static final Component LEAVE_TIP = Component.translatable("bf.message.prompt.clan.leave.tip");
    private static final Component LEAVE_TITLE = Component.translatable("bf.message.prompt.clan.leave.title");
    private static final Component LEAVE_PROMPT = Component.translatable("bf.message.prompt.clan.leave");
    private static final Component OVERVIEW_TAB_LABEL = Component.translatable("bf.profile.clan.tab.overview");
    private static final Component TOP_TITLE = Component.translatable("bf.profile.clan.top");
    private static final Component TOP_NONE_TEXT = Component.translatable("bf.profile.clan.top.none").withStyle(ChatFormatting.GRAY);
    private static final Component RANK_NONE_TEXT = Component.translatable("bf.profile.clan.rank.none").withStyle(ChatFormatting.GRAY);
    private static final Component RANK_TIP = Component.translatable("bf.profile.clan.rank.tip", 5);
    private static final Component LEADER_ROLE_TEXT = Component
        .translatable("bf.profile.clan.role.leader")
        .withColor(ColorReferences.COLOR_THEME_CLANS_SOLID);
    private static final Component OFFICER_ROLE_TEXT = Component.translatable("bf.profile.clan.role.officer");
    private static final Component LOCKED_TIP = Component.translatable("bf.profile.clan.locked.tip",
        30, 60);

    private static final ColorValue WHITE_BACKGROUND = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
    /**
     * The primary theme colour is read once, when the class initialises.
     */
    private static final ColorValue THEME_BACKGROUND = ColorValue.of(ThemeColors.getPrimaryColor());
    /**
     * Used for the one-unit divider under each member row.
     */
    private static final ColorValue SHADE_BACKGROUND = ColorValue.of(0x40FFFFFF);

    private static final float TAB_WIDTH = 134.0f;
    private static final float TAB_OFFSET_Y = 1.0f;

    private static final float ACTION_ROW_BOTTOM = 43.0f;
    private static final float PANEL_PADDING = 16.0f;

    private static final float SECTION_GAP = 4.0f;
    private static final float LINE_OFFSET = 1.0f;

    private static final float BUTTON_WIDTH = 65.0f;

    private static final float SECONDARY_WIDTH = 63.0f;
    private static final float INFO_HEIGHT = 34.0f;
    private static final float RANK_ICON_WIDTH = 32.0f;
    private static final float SMALL_PADDING = 16.0f;

    private static final float HEADER_GAP = 6.0f;
    private static final float NAME_X = 44.0f;

    private static final float DETAIL_GAP = 7.0f;

    private static final float RANK_WIDTH = 20.0f;
    private static final float LABEL_GAP = 6.0f;

    private static final float HALF_SCALE = 0.5f;

    private static final float LOCKED_Y = 38.0f;
    private static final float LOCK_SHIFT = 10.0f;

    private static final float TOP_Y = 40.0f;
    private static final float TOP_GAP = 11.0f;
    private static final float TOP_SPACING = 4.0f;

    /**
     * The selected tab is part of refresh's hash, so switching tabs also changes the hash.
     */
    private enum ClanTab {
        OVERVIEW,
        MEMBERS,
    }

    @NotNull private final Screen screen;
    @NotNull private final Supplier<AbstractClanData> dataSupplier;
    @NotNull private final Minecraft minecraft = Minecraft.getInstance();
    @NotNull private final ClientModManager modManager;
    @NotNull private final ClientContext clientContext;

    @NotNull private ClanTab currentTab = ClanTab.OVERVIEW;

    /**
     * These four are created in build and used by populate, so build must run before any refresh.
     */
    private SpacerWidget contentLayout;
    private RowLayout actionRow;
    private LabelButton overviewTab;
    private LabelButton membersTab;

    private int lastHash;
    /**
     * While built is false, the next refresh repopulates whatever the hash is; this also covers an
     * initial lastHash of 0 that happens to match.
     */
    private boolean built;

    /**
     * requireNonNull throws with the given message if no client mod manager exists; the client
     * context is captured once here and reused for top-member lookups.
     */
    ClanProfileWidget(@NotNull Screen screen, @NotNull Supplier<AbstractClanData> dataSupplier) {
        this.screen = screen;
        this.dataSupplier = dataSupplier;
        this.modManager = Objects.requireNonNull(ClientModManager.getInstance(), "Client mod manager is null!");
        this.clientContext = this.modManager.getProvider();
    }

    /**
     * The overview tab's left edge is TAB_WIDTH + 2 = 136 left of centre and the members tab
     * starts 2 right of centre, leaving a 4-unit gap; the content area starts at the same left
     * edge and is 272 wide, spanning both tabs exactly.
     */
    void build(@NotNull SpacerWidget panel) {
        this.overviewTab = this.createTab(OVERVIEW_TAB_LABEL, ClanTab.OVERVIEW)
            .setX(Insets.fromCenter(-(TAB_WIDTH + 2.0f)))
            .addTo(panel);
        // The members label is left empty here because populate sets it to include the current
        // member count.
        this.membersTab = this.createTab(Component.empty(), ClanTab.MEMBERS)
            .setX(Insets.fromCenter(2.0f))
            .addTo(panel);

        this.contentLayout = new SpacerWidget()
            .setX(Insets.fromCenter(-(TAB_WIDTH + 2.0f)))
            .setY(76.0f)
            .setWidth(272.0f)
            .setHeight(Insets.fraction(TAB_OFFSET_Y).minus(139.0f))
            .addTo(panel);

        this.actionRow = new RowLayout()
            .setSpacing(SECTION_GAP)
            .setY(Insets.offset(ACTION_ROW_BOTTOM).fromEnd())
            .addTo(panel);

        // Set before refresh so the first call always populates, whatever lastHash holds.
        this.built = false;
        this.refresh();
        // refresh runs on every tick; the hash check keeps that from rebuilding the children each
        // time.
        panel.onTick(this::refresh);
    }

    /**
     * Each tab's press handler calls setTab with the tab it was created for.
     */
    @NotNull
    private LabelButton createTab(@NotNull Component label, @NotNull ClanTab tab) {
        return new LabelButton(label, TAB_WIDTH, 12.0f, LabelButton.ShadowStyle.SHADOW, () -> this.setTab(tab))
            .setOffset(0.0f, TAB_OFFSET_Y)
            .setY(60.0f);
    }

    /**
     * Pressing the tab that is already selected does nothing; otherwise the flag reset forces an
     * immediate rebuild.
     */
    private void setTab(@NotNull ClanTab tab) {
        if (this.currentTab == tab) {
            return;
        }

        this.currentTab = tab;
        this.built = false;

        this.refresh();
    }

    /**
     * The supplier is called on every refresh, so a supplier that reads shared state picks up new
     * data. The returned data is dereferenced right away, so it must not be null.
     */
    private void refresh() {
        final AbstractClanData data = this.dataSupplier.get();
        final UUID playerId = this.minecraft.getUser().getProfileId();

        // Rebuild only when the shown data changes.
        final int hash = Objects.hash(
            data.getClanId(),
            data.getTag(),
            data.getName(),
            data.getOwner(),
            data.getMemberEntries(),
            data.getTopMembers(),
            data.getSkillRank(),
            data.isLocked(),
            data.isLocked() ? data.getDaysUntilDisband() : 0,
            playerId,
            this.currentTab
        );

        if (this.built && hash == this.lastHash) {
            return;
        }

        this.built = true;
        this.lastHash = hash;

        this.populate(data, playerId);
    }

    /**
     * Both containers are cleared first so a rebuild never stacks new children on top of old ones.
     * For empty clan data, both tabs are hidden and the content and action row stay empty.
     */
    private void populate(@NotNull AbstractClanData data, @NotNull UUID playerId) {
        final boolean inClan = !data.isEmpty();

        this.contentLayout.clearChildren();
        this.actionRow.clearChildren();

        this.overviewTab.setVisible(inClan);
        this.membersTab.setVisible(inClan);

        if (!inClan) {
            return;
        }

        // The active tab is disabled so only the other tab can be pressed.
        this.overviewTab.setEnabled(this.currentTab != ClanTab.OVERVIEW);
        this.membersTab.setEnabled(this.currentTab != ClanTab.MEMBERS);
        // 128 is the same bound that disables the invite button in addActions.
        this.membersTab.setText(Component.translatable("bf.profile.clan.tab.members", data.getMemberCount(), 128));

        if (this.currentTab == ClanTab.OVERVIEW) {
            this.addOverview(data);
        } else {
            this.addMembers(data);
        }

        // Actions must be added before the child count is read below, because that count drives
        // the row's centring.
        this.addActions(data, playerId);

        final int actionCount = this.actionRow.getChildren().size();
        // For example, an owner with invite rights gets 4 buttons: 4 * 65 + 3 * 4 = 272, half is
        // 136, so the row starts 136 left of centre and lines up with the content area. With no
        // buttons, the width is 0.
        final float width = totalWidth(actionCount, BUTTON_WIDTH, SECTION_GAP) / 2.0f;

        this.actionRow.setX(Insets.fromCenter(-width));
    }

    /**
     * The gap count is elementCount - 1, clamped at zero so an empty row gives 0 rather than a
     * negative width; for example, 3 elements of 50 with a spacing of 4 give 150 + 8 = 158.
     */
    private static float totalWidth(int elementCount, float elementWidth, float spaceWidth) {
        return elementCount * elementWidth + spaceWidth * Math.max(0, elementCount - 1);
    }

    /**
     * Fills the content area with the header card, an optional lock notice, and the top-members
     * section below them.
     */
    private void addOverview(@NotNull AbstractClanData data) {
        final SkillRank rank = data.getSkillRank();
        // The owner may have no member entry, in which case the detail line shows "?" for the
        // owner's name.
        final AbstractClanData.Member owner = data.getMember(data.getOwner());
        final boolean locked = data.isLocked();

        final SpacerWidget info = new SpacerWidget()
            .setWidth(Insets.fraction(1.0f))
            .setHeight(INFO_HEIGHT)
            .addTo(this.contentLayout);

        new FillWidget(THEME_BACKGROUND).fillParent()
            .addEffect(new BackgroundFill())
            .build()
            .addTo(info);

        new TextureWidget(Textures.getSkillRankTexture(rank))
            .setX(6.0f).setY(9.0f)
            .setSize(RANK_ICON_WIDTH, SMALL_PADDING)
            .setTooltip(RANK_TIP)
            .addTo(info);

        new TextElement(Component.literal(data.getName()).withColor(ColorReferences.COLOR_THEME_CLANS_SOLID))
            .setScale(1.0f).setShadow(true)
            .setColor(WHITE_BACKGROUND)
            .setX(NAME_X)
            .setY(7.0f)
            .build()
            .addTo(info);

        final MutableComponent accentTag = Component.literal("[" + data.getTag() + "]").withColor(ColorReferences.COLOR_THEME_CLANS_SOLID);
        final MutableComponent ownerName = Component.literal(owner != null ? owner.username() : "?").withStyle(ChatFormatting.WHITE);

        new TextElement(Component.translatable("bf.profile.clan.detail", accentTag, ownerName).withStyle(ChatFormatting.GRAY))
            .setScale(HALF_SCALE)
            .setShadow(true)
            .setColor(WHITE_BACKGROUND)
            .setX(NAME_X)
            .setY(7.0f + HEADER_GAP + DETAIL_GAP)
            .build()
            .addTo(info);

        new TextElement(
            rank != null ? Component.literal(rank.getTitle()).withColor(rank.getColor()) : RANK_NONE_TEXT
        )
            .setScale(1.0f).setShadow(true)
            .setColor(WHITE_BACKGROUND)
            .setX(Insets.offset(HALF_SCALE + 5.5f).fromEnd())
            .setY(7.0f)
            .build()
            .addTo(info);

        new TextElement(Component.translatable("bf.profile.clan.size", data.getMemberCount(), 128).withStyle(ChatFormatting.GRAY))
            .setScale(HALF_SCALE)
            .setShadow(true)
            .setColor(WHITE_BACKGROUND)
            .setX(Insets.offset(DETAIL_GAP - 1.0f).fromEnd())
            .setY(7.0f + HEADER_GAP + DETAIL_GAP)
            .build()
            .addTo(info);

        // The lock notice takes space above the top-members title, which is why membersTitleTop
        // moves down by LOCK_SHIFT when locked (40 becomes 50).
        if (locked) {
            new TextElement(Component.translatable("bf.profile.clan.locked", data.getDaysUntilDisband()).withStyle(ChatFormatting.RED))
                .setScale(1.0f).setShadow(true)
                .setColor(WHITE_BACKGROUND)
                .setX(Insets.center())
                .setY(LOCKED_Y)
                .setTooltip(LOCKED_TIP)
                .addTo(this.contentLayout);
        }

        final float membersTitleTop = TOP_Y + (locked ? LOCK_SHIFT : 0.0f);

        new TextElement(TOP_TITLE)
            .setScale(1.0f).setColor(WHITE_BACKGROUND)
            .setX(Insets.center())
            .setY(membersTitleTop)
            .build()
            .addTo(this.contentLayout);

        final List<UUID> topMembers = data.getTopMembers();

        // With no top members, a placeholder appears at title + 11 + 25 - 4, for example 72 when
        // unlocked, and the method returns before building the avatar row.
        if (topMembers.isEmpty()) {
            new TextElement(TOP_NONE_TEXT)
                .setScale(1.0f).setColor(WHITE_BACKGROUND)
                .setX(Insets.center())
                .setY(membersTitleTop + TOP_GAP + 25.0f - TOP_SPACING)
                .build()
                .addTo(this.contentLayout);

            return;
        }

        // The row is centred using the avatar width; for example, 3 members give 3 * 50 + 2 * 4 =
        // 158, so the row starts 79 left of centre.
        final RowLayout top = new RowLayout()
            .setSpacing(TOP_SPACING)
            .setX(Insets.fromCenter(-totalWidth(topMembers.size(), TopMemberWidget.AVATAR_SIZE, TOP_SPACING) / 2.0f))
            .setY(membersTitleTop + TOP_GAP)
            .addTo(this.contentLayout);

        for (final UUID uuid : topMembers) {
            // The owner's card gets the clan-coloured frame instead of the white one.
            new TopMemberWidget(this.clientContext.getPlayer(uuid), data.getOwner().equals(uuid)).addTo(top);
        }
    }

    /**
     * Lists every member as a clickable row inside a column that fills the content area.
     */
    private void addMembers(@NotNull AbstractClanData data) {
        final ColumnLayout list = new ColumnLayout()
            .fillParent()
            .addTo(this.contentLayout);

        final UUID owner = data.getOwner();
        // The entries are copied into a new list so sorting never reorders the clan data's own
        // collection.
        final List<AbstractClanData.Member> members = new ObjectArrayList<>(data.getMemberEntries());

        // Each key negates a flag, and false sorts before true, so the order is: owner first, then
        // officers, then online players, then names ignoring case. For example, an online officer
        // "bob", an offline officer "Al" and an online member "Cy" sort as bob, Al, Cy.
        members.sort(
            Comparator.<AbstractClanData.Member, Boolean>comparing(it -> !it.uuid().equals(owner))
                .thenComparing(it -> !it.officer())
                .thenComparing(it -> !it.online())
                .thenComparing(AbstractClanData.Member::username, String.CASE_INSENSITIVE_ORDER)
        );

        for (final AbstractClanData.Member member : members) {
            new MemberRowWidget(this.screen, member, member.uuid().equals(owner)).addTo(list);
        }
    }

    /**
     * Players who are not members of this clan get no action buttons at all.
     */
    private void addActions(@NotNull AbstractClanData data, @NotNull UUID playerId) {
        if (!data.isMember(playerId)) {
            return;
        }

        final boolean owner = data.getOwner().equals(playerId);
        final boolean canInvite = !data.isLocked();

        // Only players who can manage members see invite; it is disabled while the clan is locked
        // or already holds 128 members.
        if (data.canManageMembers(playerId)) {
            this.createActionButton(
                INVITE_LABEL, INVITE_TIP,
                () -> this.minecraft.setScreen(new ClanInvitePrompt(this.screen))
            ).setEnabled(canInvite && data.getMemberCount() < 128);
        }

        // The owner gets rename, tag and disband; every other member gets only leave.
        // ClanRenamePrompt receives false with the current name, or true with the current tag.
        if (owner) {
            this.createActionButton(
                RENAME_LABEL, RENAME_TIP,
                () -> this.minecraft.setScreen(new ClanRenamePrompt(this.screen, false, data.getName()))
            );

            this.createActionButton(
                TAG_LABEL, TAG_TIP,
                () -> this.minecraft.setScreen(new ClanRenamePrompt(this.screen, true, data.getTag()))
            );

            this.createActionButton(
                DISBAND_LABEL, DELETE_TIP,
                () -> {
                    // The delete packet is sent only when the player confirms; declining just
                    // closes the prompt without sending anything.
                    final YesNoPrompt prompt = new YesNoPrompt(
                        this.screen, DELETE_TITLE,
                        confirmed -> {
                            if (confirmed) {
                                BFLog.log("Attempting to send clan delete request to cloud...");
                                this.modManager.getCloudConnection().sendPacket(new PacketClanDelete());
                            }
                        }
                    );

                    prompt.addLine(DELETE_PROMPT);

                    this.minecraft.setScreen(prompt);
                }
            );
        } else {
            this.createActionButton(
                LEAVE_LABEL, LEAVE_TIP,
                () -> {
                    // Same confirmation flow as disband, but it sends a leave packet instead.
                    final YesNoPrompt prompt = new YesNoPrompt(
                        this.screen, LEAVE_TITLE,
                        confirmed -> {
                            if (confirmed) {
                                BFLog.log("Attempting to send clan leave request to cloud...");
                                this.modManager.getCloudConnection().sendPacket(new PacketClanLeave());
                            }
                        }
                    );

                    prompt.addLine(LEAVE_PROMPT);

                    this.minecraft.setScreen(prompt);
                }
            );
        }
    }

    /**
     * Buttons go into actionRow, whose child count populate uses to centre the row. So every
     * action must be added through here before that count is read.
     */
    @NotNull
    private LabelButton createActionButton(@NotNull Component label, @NotNull Component tooltip, @NotNull Runnable action) {
        return new LabelButton(label, BUTTON_WIDTH, PANEL_PADDING, LabelButton.ShadowStyle.SHADOW, action)
            .setOffset(0.0f, TAB_OFFSET_Y)
            .setTooltip(tooltip)
            .addTo(this.actionRow);
    }

    /**
     * One member row: a hidden highlight fill, a bottom divider, head, name, and an optional role
     * label. Pressing it shows the highlight and plays a click, the highlight hides when hover
     * ends, and clicking opens a ClanScreen popup anchored at the row's position.
     */
    private static final class MemberRowWidget extends Widget<MemberRowWidget> {
        private static final float ROW_HEIGHT = PANEL_PADDING;
        private static final float HEAD_SIZE = 12.0f;
        private static final float HEAD_X = 3.0f;
        private static final float TEXT_X = 20.0f;
        private static final float TEXT_Y = 4.0f;
        private static final float ROLE_END_OFFSET = 6.0f;
        private static final float SHADE_ALPHA = 0.12f;
        private static final int POPUP_WIDTH = 100;
        private static final int POPUP_HEIGHT = 15;

        MemberRowWidget(@NotNull Screen screen, @NotNull AbstractClanData.Member member, boolean owner) {
            this.setWidth(Insets.fraction(LINE_OFFSET)).setHeight(ROW_HEIGHT);

            // Starts hidden; only the press handler shows it, and only onHoverEnd hides it again.
            final FillWidget hover = new FillWidget(WHITE_BACKGROUND).fillParent()
                .setAlpha(SHADE_ALPHA)
                .setVisible(false)
                .build()
                .addTo(this);

            // ROW_HEIGHT - 1 = 15, so the one-unit divider occupies the row's last line.
            new FillWidget(SHADE_BACKGROUND).setY(ROW_HEIGHT - 1.0f).setWidth(Insets.fraction(LINE_OFFSET)).setHeight(LINE_OFFSET).build().addTo(this);

            new PlayerHeadElement(new GameProfile(member.uuid(), member.username()))
                .setX(HEAD_X).setY(HEAD_X - 1.0f)
                .setWidth(HEAD_SIZE)
                .build()
                .addTo(this);

            // Offline members' names are grey, and online members' names are white.
            new TextElement(Component.literal(member.username()).withStyle(member.online() ? ChatFormatting.WHITE : ChatFormatting.GRAY))
                .setScale(1.0f).setColor(WHITE_BACKGROUND)
                .setX(TEXT_X)
                .setY(TEXT_Y)
                .build()
                .addTo(this);

            // The owner check comes first, so an owner who is also flagged as an officer shows the
            // leader label.
            if (owner || member.officer()) {
                new TextElement(owner ? LEADER_ROLE_TEXT : OFFICER_ROLE_TEXT)
                    .setScale(1.0f).setColor(WHITE_BACKGROUND)
                    .setX(Insets.offset(ROLE_END_OFFSET).fromEnd())
                    .setY(TEXT_Y)
                    .build()
                    .addTo(this);
            }

            this.setTooltip(Component.translatable(member.online() ? "bf.profile.clan.member.online" : "bf.profile.clan.member.offline"));

            this.setOnPress(() -> {
                UiSounds.playAltClick(1.0f);

                hover.setVisible(true);
            });
            this.onHoverEnd(() -> hover.setVisible(false));
            // The manager is fetched again at click time, and the click is ignored if it is
            // unavailable. The absolute position is rounded to whole pixels for the popup's 100 by
            // 15 box.
            this.onClick(event -> {
                final ClientModManager manager = ClientModManager.getInstance();
                if (manager == null) {
                    return;
                }

                final ClientContext clientContext = manager.getProvider();

                final PlayerProfile playerProfile = clientContext.getPlayer(member.uuid());
                final int posX = Math.round(this.getAbsoluteX());
                final int posY = Math.round(this.getAbsoluteY());

                Minecraft.getInstance().setScreen(new ClanScreen(screen, posX, posY, POPUP_WIDTH, POPUP_HEIGHT, playerProfile));
            });
        }
    }

    /**
     * A 50 by 50 card for one top member with a frame, head, coin icon and name. The name and coin
     * icon are refreshed on every tick from the player profile.
     */
    private static final class TopMemberWidget extends Widget<TopMemberWidget> {
        private static final float AVATAR_SIZE = 50.0f;
        /**
         * 63 / 2.25 = 28, so a head drawn at x = 11 leaves a one-unit border on each side inside
         * the 30-wide frame drawn at x = 10.
         */
        private static final float HEAD_SIZE = SECONDARY_WIDTH / 2.25f;
        private static final float HEAD_OFFSET = 11.0f;
        private static final float HEAD_INSET = 6.0f;
        private static final float ICON_SIZE = SMALL_PADDING;
        private static final float NAME_Y = 40.0f;
        private static final float TEXT_SCALE = 0.5f;

        TopMemberWidget(@NotNull PlayerProfile profile, boolean owner) {
            this.setSize(AVATAR_SIZE, AVATAR_SIZE).build();

            new FillWidget(THEME_BACKGROUND).fillParent().addEffect(new BackgroundFill()).build().addTo(this);

            new FillWidget(ColorValue.of(owner ? ColorReferences.COLOR_THEME_CLANS_SOLID : ColorReferences.COLOR_WHITE_SOLID))
                .setX(10.0f).setY(5.0f)
                .setSize(30.0f, 30.0f)
                .build()
                .addTo(this);

            new PlayerHeadElement(profile.getProfile())
                .setX(HEAD_OFFSET).setY(HEAD_INSET)
                .setWidth(HEAD_SIZE)
                .build()
                .addTo(this);

            // Uses the same corner as the head and is 16 by 16, so the coin icon overlaps the
            // head's top-left area.
            final ItemDisplay stackDisplay = new ItemDisplay()
                .setX(HEAD_OFFSET).setY(HEAD_INSET)
                .setSize(ICON_SIZE, ICON_SIZE)
                .build()
                .addTo(this);

            final TextElement nameLabel = new TextElement(profile.getName())
                .setScale(TEXT_SCALE).setShadow(true).setColor(WHITE_BACKGROUND)
                .setX(Insets.center())
                .setY(NAME_Y)
                .build()
                .addTo(this);

            // The inventory cast assumes the profile's inventory is a PlayerInventory. The coin
            // stack is shown only if it resolves through the cloud registry to a coin item;
            // otherwise the display is cleared with null.
            final Runnable update = () -> {
                final ClientModManager manager = ClientModManager.getInstance();
                if (manager == null) {
                    return;
                }

                nameLabel.setText(profile.getName());

                final PlayerInventory inventory = (PlayerInventory) profile.getInventory();
                final CloudItemStack coins = inventory.getStack(CloudItemType.COIN);

                stackDisplay.setStack(coins != null && coins.getCloudItem(manager.getCloudRegistry()) instanceof AbstractCloudItemCoin ? coins : null);
            };
            // Run once immediately so the card is filled before the first tick.
            update.run();

            this.onTick(update);
        }
    }
}
