/*
 * Shows one player's row in a player list: per-column text labels, a calling-card background, team
 * tint, rank and prestige, head or death icon, clan tag and name, an optional enchant badge, skill
 * rank and coin. The constructor builds every child once at the column offsets and widths that
 * PlayerCardData gives, adding a hidden highlight fill to each column slot. The caller then calls
 * update repeatedly with fresh context. Update caches the last line text, card suffix, rank
 * texture, skill rank, death state and enchant, and changes a child only when its value differs.
 * Tooltips and the name click look the profile up again through the current manager when they
 * fire.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.types.AbstractCloudItemCoin;
import com.cyvovia.bflib.cloud.common.player.SkillRank;
import com.cyvovia.bflib.common.ColorReferences;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.UUID;
import java.util.function.BiConsumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class PlayerCardWidget extends LayoutNode<PlayerCardWidget> {

    @NotNull
    private static final String DEFAULT_CARD = "default";
    static final float PADDING_SMALL = 8F;
    static final float BORDER_WIDTH = 1F;
    static final float ROW_HEIGHT = 9F;
    private static final float PADDING_MEDIUM = 8F;
    private static final float LINE_WIDTH = 1F;
    private static final float LABEL_OFFSET = 10F;
    private static final float NAME_WIDTH = 19F;
    private static final float NAME_OFFSET = 0.5F;
    private static final float RANK_WIDTH = 26F;
    private static final float HEAD_SIZE = 16F;
    private static final float STAT_MARGIN = 5F;
    private static final float STAT_WIDTH = 1F;
    private static final float STAT_OFFSET = 10F;
    /**
     * Enchant id used when there is no team or the stat is missing.
     */
    private static final int NO_ENCHANT_ID = -1;
    private static final float CARD_WIDTH = 220F;
    private static final float CARD_HEIGHT = 50F;
    private static final float CARD_BORDER = 1F;
    private static final float CARD_ALPHA = 0.1F;
    @NotNull
    private static final ResourceLocation DEAD_TEXTURE = ModResources.location("textures/gui/dead.png");
    @NotNull
    private static final ColorValue DEAD_COLOR = ColorValue.ofArgb(0x1AFFFFFF);
    private static final float HALF_SCALE = 0.5F;
    private static final float ICON_OFFSET = 0.5F;
    private static final float ICON_MARGIN = 5F;

    @NotNull
    private static ResourceLocation getCardTexture(@NotNull String suffix) {
        return ModResources.location("textures/gui/callingcard/" + suffix + ".png");
    }

    @NotNull
    final UUID playerId;
    @NotNull
    private final PlayerCardData data;
    @NotNull
    private final List<TextElement> lineLabels = new ObjectArrayList<>();
    @NotNull
    private final List<FillWidget> highlightWidgets = new ObjectArrayList<>();
    /**
     * One entry per line label, compared in update so unchanged text is not rebuilt; starts as
     * nulls so the first update writes all lines.
     */
    @NotNull
    private final String[] lastLines;
    @NotNull
    private final TextureWidget cardTexture;
    @NotNull
    private final TextureWidget tintLayer;
    @NotNull
    private final TextureWidget rankIcon;
    @NotNull
    private final TextElement prestigeLabel;
    @NotNull
    private final PlayerHeadElement headIcon;
    @NotNull
    private final TextureWidget deadIcon;
    @NotNull
    private final TextElement nameLabel;
    @NotNull
    private final TextElement titleLabel;
    @NotNull
    private final TextureWidget skillRankIcon;
    @NotNull
    private final ItemDisplay coinWidget;
    @Nullable
    private final TextureWidget enchantIcon;
    @Nullable
    private final TextElement enchantLabel;
    @Nullable
    private Style style;
    @Nullable
    private String rankTexture;
    @Nullable
    private String cardSuffix;
    @Nullable
    private SkillRank lastSkillRank;
    /**
     * Separate flag because a null skill rank would otherwise match the initial null lastSkillRank
     * and the first texture would never be applied.
     */
    private boolean skillRankSet;
    private boolean showingCard;
    /**
     * MIN_VALUE matches no real id and not NO_ENCHANT_ID, so the first updateEnchant call always
     * applies its result.
     */
    private int lastEnchantId = Integer.MIN_VALUE;
    private int lastEnchantLevel;

    PlayerCardWidget(@NotNull UUID playerId, @NotNull PlayerCardData data, @Nullable BiConsumer<UUID, MouseEvent> onClick) {
        this.playerId = playerId;
        this.data = data;
        // Sized from the line count, which matches the number of labels the loop below creates.
        this.lastLines = new String[data.getLineCount()];

        this.size(334.0F, PADDING_MEDIUM);

        // Each label sits in its own column slot, centred at half the column width.
        for (int i = 0; i < data.getLineCount(); i++) {
            int lineIndex = data.getLineIndex(i);
            this.lineLabels.add(HudStyles
                .label(Component.empty())
                .anchorX(Insets.centerAt(getHalfWidth(lineIndex)))
                .y(HALF_SCALE)
                .addTo(this.createLineRow(lineIndex)));
        }
        // createLineRow makes a new slot on each call, so the selected column gets an extra slot,
        // and its own highlight fill, stacked over any label slot with the same index.
        SpacerWidget selectedRow = this.createLineRow(data.getSelectedIndex());

        // Two pixels are taken from the column width, one per side. For example a column of 100
        // gives innerWidth 98.
        float innerWidth = data.getWidths()[data.getSelectedIndex()] - LINE_WIDTH * 2;

        // The UV width tracks innerWidth, so the card is cropped, not stretched. With innerWidth
        // 98 u runs from 1/220 to 99/220, about 0.45.
        this.cardTexture = new TextureWidget(getCardTexture(DEFAULT_CARD))
            .uv(CARD_BORDER / CARD_WIDTH, 0.5F, (CARD_BORDER + innerWidth) / CARD_WIDTH, 0.66F)
            .x(1F).y(0F).size(innerWidth, PADDING_MEDIUM)
            .alpha(CARD_ALPHA)
            .passThrough()
            .addTo(selectedRow);

        this.tintLayer = new TextureWidget(ThemeColors.PLAIN_TEXTURE)
            .x(1F).y(0F).size(PADDING_MEDIUM, PADDING_MEDIUM)
            .addTo(selectedRow);

        this.rankIcon = new TextureWidget(ThemeColors.PLAIN_TEXTURE)
            .x(1F).y(0F).size(PADDING_MEDIUM, PADDING_MEDIUM)
            .tooltip(this::getStatsTooltip)
            .addTo(selectedRow);

        this.prestigeLabel = (TextElement) HudStyles
            .label(Component.empty())
            .scale(HALF_SCALE)
            .styled(HudStyles.ACCENT)
            .anchorX(Insets.centerAt(STAT_MARGIN))
            .y(STAT_MARGIN)
            .visible(false)
            .addTo(selectedRow);

        this.headIcon = new PlayerHeadElement(Minecraft.getInstance().getGameProfile())
            .x(LABEL_OFFSET).y(0F).squareSize(PADDING_MEDIUM)
            .addTo(selectedRow);

        this.deadIcon = new TextureWidget(DEAD_TEXTURE)
            .x(LABEL_OFFSET).y(0F).size(PADDING_MEDIUM, PADDING_MEDIUM)
            .visible(false)
            .addTo(selectedRow);

        RowLayout nameRow = new RowLayout()
            .x(NAME_WIDTH)
            .y(NAME_OFFSET)
            .addTo(selectedRow);

        this.nameLabel = HudStyles
            .label(Component.empty())
            .tooltip(this::getNameTooltip)
            .clickable()
            .onClick(this::onNameClick)
            .addTo(nameRow);

        // Hovering the clan tag dims it to half alpha as a click cue; leaving restores it to 1.
        nameLabel.onHover(() -> this.nameLabel.alpha(NAME_OFFSET));
        nameLabel.onHoverEnd(() -> this.nameLabel.alpha(1F));

        this.titleLabel = HudStyles
            .label(Component.empty())
            .addTo(nameRow);

        this.skillRankIcon = new TextureWidget(Textures.skillRank(null))
            .anchorX(Insets.percent(LINE_WIDTH).offset(RANK_WIDTH))
            .y(0F).size(HEAD_SIZE, PADDING_MEDIUM)
            .tooltip(this::getDetailsTooltip)
            .addTo(selectedRow);

        this.coinWidget = new ItemDisplay()
            .noBackground()
            .anchorX(Insets.percent(LINE_WIDTH).offset(STAT_MARGIN))
            .y(STAT_OFFSET / 2F - LINE_WIDTH)
            .size(PADDING_MEDIUM, PADDING_MEDIUM)
            .tooltip(this::getCoinTooltip)
            .addTo(selectedRow);

        // The enchant badge is only built when the data has a badge column; otherwise both fields
        // stay null and updateEnchant does nothing.
        if (data.getBadgeIndex() >= 0) {
            SpacerWidget badgeSlot = this.createLineRow(data.getBadgeIndex());
            this.enchantIcon = new TextureWidget(ThemeColors.PLAIN_TEXTURE)
                .x(1F).y(0F).size(8F, 8F)
                .visible(false)
                .addTo(badgeSlot);
            this.enchantLabel = HudStyles
                .label(Component.empty())
                .x(LABEL_OFFSET)
                .y(0.5F)
                .addTo(badgeSlot);
        } else {
            this.enchantIcon = null;
            this.enchantLabel = null;
        }

        // Without a click handler the row has neither hover highlight nor click behaviour.
        if (onClick != null) {
            ((PlayerCardWidget) this.onHover(() -> this.highlightWidgets.forEach(highlight -> highlight.visible(true))))
                .onHoverEnd(() -> this.highlightWidgets.forEach(highlight -> highlight.visible(false)));

            // The event is forwarded with this row's player id, so one handler can serve every
            // row.
            this.onClick(event -> onClick.accept(playerId, event));
        }
    }

    @NotNull
    private SpacerWidget createLineRow(int index) {
        SpacerWidget slot = new SpacerWidget()
            .x(this.data.getOffsets()[index])
            .y(0F)
            .size(this.data.getWidths()[index], PADDING_MEDIUM)
            .addTo(this);

        // Each slot gets a hidden fill; hovering the whole card shows all of them at once.
        this.highlightWidgets.add(new FillWidget(DEAD_COLOR).fillParent().visible(false).passThrough().addTo(slot));

        return slot;
    }

    private float getHalfWidth(int index) {
        // Rounds up, so an odd width of 25 centres labels at 13.
        return (float) Math.ceil(this.data.getWidths()[index] / 2F);
    }

    @NotNull
    private List<Component> getStatsTooltip() {
        // No current manager yields an empty tooltip.
        ClientModManager manager = ClientModManager.current();
        if (manager == null) {
            return List.of();
        }
        return RankTooltips.rankLines(((ClientProvider) manager.getProvider()).getPlayer(this.playerId));
    }

    @NotNull
    private List<Component> getDetailsTooltip() {
        ClientModManager manager = ClientModManager.current();
        if (manager == null) {
            return List.of();
        }

        return RankTooltips.skillLines(((ClientProvider) manager.getProvider()).getPlayer(this.playerId));
    }

    private void onNameClick(@NotNull MouseEvent event) {
        ClientModManager manager = ClientModManager.current();
        if (manager == null) {
            return;
        }
        UUID clanId = ((ClientProvider) manager.getProvider()).getPlayer(this.playerId).getClanId();
        // Players without a clan leave the event unhandled and no screen opens.
        if (clanId == null) {
            return;
        }
        event.markHandled();
        UiSounds.playDefaultClick();
        ClanInfoScreen.open(clanId);
    }

    @NotNull
    private List<Component> getNameTooltip() {
        ClientModManager manager = ClientModManager.current();
        if (manager == null) {
            return List.of();
        }
        return ClanComponents.getClanTooltipLines(((ClientProvider) manager.getProvider()).getPlayer(this.playerId));
    }

    @NotNull
    private List<Component> getCoinTooltip() {
        ClientModManager manager = ClientModManager.current();
        if (manager == null) {
            return List.of();
        }

        CloudItemStack stack = ((PlayerInventory) ((ClientProvider) manager.getProvider()).getPlayer(this.playerId).getInventory()).getStack(CloudItemType.COIN);
        // A missing coin stack gives an empty tooltip.
        return stack != null
            ? List.of(Component.literal(stack.getDisplayName(manager.getRegistry(), true)))
            : List.of();
    }

    void update(@NotNull PlayerListWidget.Context context, @Nullable DefusalTeam team, @NotNull Style newStyle, @NotNull List<String> list) {
        ClientProvider provider = (ClientProvider) context.getModManager().getProvider();
        CloudRegistry registry = context.getModManager().getRegistry();

        PlayerProfile profile = provider.getPlayer(this.playerId);
        ClientState state = provider.getState(this.playerId);

        // On the first call style is null, so this is true and every line label gets written.
        boolean styleChanged = !newStyle.equals(this.style);
        this.style = newStyle;

        for (int i = 0; i < this.lineLabels.size(); i++) {
            // Lines missing from the list are shown as empty strings, which clears labels left
            // over from a longer list.
            String line = i < list.size()
                ? list.get(i)
                : "";
            if (!styleChanged && line.equals(this.lastLines[i])) {
                continue;
            }
            this.lastLines[i] = line;
            this.lineLabels.get(i).text(Component.literal(line).withStyle(newStyle));
        }

        CloudItemStack stack = ((PlayerInventory) profile.getInventory()).getStack(CloudItemType.CARD);
        CloudItem item = stack != null
            ? stack.getCloudItem(registry)
            : null;
        // Falls back to the default card when there is no card stack or the stack does not resolve
        // in the registry.
        String suffix = item != null
            ? item.getSuffixForDisplay()
            : DEFAULT_CARD;
        // The texture is replaced only when the suffix changes, not on every update.
        if (!suffix.equals(this.cardSuffix)) {
            this.cardSuffix = suffix;
            this.cardTexture.texture(getCardTexture(suffix));
        }

        // Without a team the tint uses the plain fallback colour.
        int color = team != null
            ? team.getColor()
            : 0xFFFFFF;
        this.tintLayer.color(HudStyles.colorOf(color));

        String texture = profile.getRank().getTexture();
        if (!texture.equals(this.rankTexture)) {
            this.rankTexture = texture;
            this.rankIcon.texture(ModResources.location("textures/misc/ranks/" + texture + ".png"));
        }

        int prestigeLevel = profile.getPrestigeLevel();
        // The number is drawn only for prestige above 0.
        this.prestigeLabel.visible(prestigeLevel > 0);
        if (prestigeLevel > 0) {
            this.prestigeLabel.text(Component.literal(String.valueOf(prestigeLevel)));
        }

        // Profile and icon layer are set on every update, with no change check.
        this.headIcon.profile(profile.getGameProfile()).iconLayer(state::getIconLayer);

        // The death icon replaces the head only for players with a team who are dead or have a
        // killer, and only if the death-visibility setting allows it for allied or enemy players,
        // judged against the local team.
        boolean showCard = team != null && (state.isDead() || state.getKiller() != null)
            && context.getSettings().getDeathVisibility().shouldShow(team.equals(context.getLocalTeam()));
        // Visibility is touched only on a change; showingCard starts false, which matches the head
        // visible and the death icon hidden.
        if (showCard != this.showingCard) {
            this.showingCard = showCard;
            this.headIcon.visible(!showCard);
            this.deadIcon.visible(showCard);
        }

        this.nameLabel.text(Component.empty().withStyle(newStyle).append(ClanComponents.getClanTag(profile)));
        this.titleLabel.text(Component.empty().withStyle(newStyle).append(profile.getDisplayName()));

        this.updateEnchant(context, team);

        SkillRank skillRank = profile.getSkillRank();
        if (!this.skillRankSet || skillRank != this.lastSkillRank) {
            this.skillRankSet = true;
            this.lastSkillRank = skillRank;
            this.skillRankIcon.texture(Textures.skillRank(skillRank));
        }

        CloudItemStack coinStack = ((PlayerInventory) profile.getInventory()).getStack(CloudItemType.COIN);
        // The coin shows only when its stack resolves to a coin item; otherwise the display is
        // cleared.
        this.coinWidget.stack(coinStack != null && coinStack.getCloudItem(registry) instanceof AbstractCloudItemCoin
            ? coinStack
            : null);
    }

    private void updateEnchant(@NotNull PlayerListWidget.Context context, @Nullable DefusalTeam team) {
        if (this.enchantIcon == null || this.enchantLabel == null) {
            return;
        }

        PlayerStats stats = context.getSettings().getPlayerStats(this.playerId);
        // Players without a team always get NO_ENCHANT_ID, whatever their stats say.
        int enchantId = team != null
            ? stats.getInt(EndReason.ENCHANT_ID.getKey(), NO_ENCHANT_ID)
            : NO_ENCHANT_ID;
        int enchantLevel = stats.getInt(EndReason.ENCHANT_LEVEL.getKey(), 0);

        // Identical id and level skip all texture and text work.
        if (enchantId == this.lastEnchantId && enchantLevel == this.lastEnchantLevel) {
            return;
        }

        this.lastEnchantId = enchantId;
        this.lastEnchantLevel = enchantLevel;

        ClassDefinition enchant = ClassDefinition.fromIndex(enchantId);
        this.enchantIcon.visible(enchant != null);
        // An id with no matching definition hides the icon and clears the label.
        if (enchant == null) {
            this.enchantLabel.text(Component.empty());
            return;
        }

        // Enabled enchants are drawn in theme yellow, others in white, and the same colour tints
        // both the icon and the name.
        int color = enchant.isEnabled()
            ? ColorReferences.COLOR_THEME_YELLOW_SOLID
            : ColorReferences.COLOR_WHITE_SOLID;
        this.enchantIcon.texture(enchant.getIcon()).color(HudStyles.colorOf(color));

        String key = enchant.getShortTranslationKey();
        // The short key is preferred if it has a translation; otherwise the full key is used.
        MutableComponent nameComponent = Component.translatable(I18n.exists(key) ? key : enchant.getTranslationKey()).withColor(color);
        // The stored level counts from zero and is floored at zero. For example level 0 gives key
        // "enchantment.level.1" and level 2 gives "enchantment.level.3".
        MutableComponent levelComponent = Component.translatable("enchantment.level." + (Math.max(enchantLevel, 0) + 1));
        // Levels above zero are drawn in yellow, while the base level, shown as level 1, is grey.
        this.enchantLabel.text(nameComponent
            .append(" ")
            .append(enchantLevel > 0
                ? levelComponent.withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID)
                : levelComponent.withStyle(ChatFormatting.GRAY)));
    }
}
