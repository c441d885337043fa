/*
 * Builds one row in a player list: a background outline and a name label that sets the row width,
 * plus a coin badge, a party-leader label, and a rank badge above the row that can be widened by a
 * skill-rank icon. The constructor attaches the child widgets once and then refreshes them
 * immediately and on every update. refresh rebuilds the name and visibility each time, but only
 * swaps rank and skill-rank textures when their values change, using the cached fields.
 * setHighlighted triggers an extra refresh only when the flag actually flips.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.types.AbstractCloudItemCoin;
import com.cyvovia.bflib.cloud.common.player.PlayerDataType;
import com.cyvovia.bflib.cloud.common.player.SkillRank;
import com.cyvovia.bflib.common.ColorReferences;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerCardElement extends LayoutNode<PlayerCardElement> {

    public static final float ROW_HEIGHT = 10.0F;
    private static final float PADDING = 3.0F;
    private static final float BADGE_SIZE = 9.0F;
    private static final float NO_OFFSET = 0.0F;
    private static final float AVATAR_SIZE = 16.0F;
    private static final float NAME_OFFSET = 15.0F;
    private static final float SMALL_OFFSET = 5.0F;
    private static final float WIDE_SIZE = 32.0F;
    private static final float INSET = 4.0F;
    private static final float PARTY_OFFSET = 12.0F;
    private static final float HALF_SCALE = 0.5F;
    /**
     * Translated text built once per class and reused by every card.
     */
    private static final Component LEADER_TEXT =
        Component.translatable("bf.message.party.leader").withStyle(ChatFormatting.AQUA);
    private static final ColorStyle BACKGROUND_COLOR = ColorStyle.of(Theme.getBackgroundColor());
    private static final ColorStyle WHITE_COLOR = ColorStyle.of(ColorReferences.COLOR_WHITE_SOLID);

    private final @NotNull PlayerEntry playerInfo;
    private final @NotNull TextElement nameLabel;
    private final @NotNull ItemDisplay coinBadge;
    private final @NotNull TextElement leaderLabel;
    private final @NotNull SpacerWidget rankBadge;
    private final @NotNull BackgroundElement rankIcon;
    private final @NotNull SpacerWidget skillRankBadge;
    private final @NotNull BackgroundElement skillRankIcon;
    private boolean highlighted;

    /**
     * Cache of the last rank texture code, so refresh only rebuilds the ResourceLocation when the
     * code changes.
     */
    @Nullable private String currentRankTexture;
    @Nullable private SkillRank currentSkillRank;
    /**
     * Needed because currentSkillRank starts as null; without the flag, a player with no skill
     * rank would never have the badge set up on the first refresh.
     */
    private boolean skillRankSet;

    public PlayerCardElement(@NotNull PlayerEntry playerInfo) {
        this.playerInfo = playerInfo;

        nameLabel = new TextElement(Component.empty())
            .setTextScale(1.0F)
            .setColor(WHITE_COLOR)
            .setX(PADDING)
            .setY(1.5F);

        // The width follows the name label plus padding on both sides, so a name 60 units wide
        // gives a 66-unit row.
        this.setHeight(ROW_HEIGHT)
            .anchorWidth(Anchor.widthOf(nameLabel).plus(PADDING * 2));

        new OutlineWidget(BACKGROUND_COLOR)
            .fillParent()
            .attachTo(this);

        nameLabel.attachTo(this);

        leaderLabel = (TextElement) new TextElement(LEADER_TEXT)
            .setTextScale(HALF_SCALE)
            .setColor(WHITE_COLOR)
            .anchorX(Anchor.center())
            .setY(PARTY_OFFSET)
            .setVisible(false)
            .attachTo(this);

        // Placed 21 units above the row and centred. The centring uses this badge's own width,
        // which refresh changes between 16 and 52.
        rankBadge = (SpacerWidget) new SpacerWidget()
                .anchorX(Anchor.center())
                .setY(-21.0F)
                .setSize(AVATAR_SIZE, AVATAR_SIZE)
                .setVisible(false)
                .attachTo(this);

        // Drop shadow
        new BackgroundElement(Textures.BACKSHADOW)
                .setX(-7.5F)
                .setY(-7.5F)
                .setSize(31.0F, 31.0F)
                .attachTo(rankBadge);

        // Rank icon
        new BackgroundElement(Textures.BG_US)
                .setSize(AVATAR_SIZE, AVATAR_SIZE)
                .attachTo(rankBadge);

        rankIcon = new BackgroundElement(Textures.BG_US)
                .setSize(AVATAR_SIZE, AVATAR_SIZE)
                .setTooltip(() -> RankTooltips.rankLines(this.playerInfo))
                .attachTo(rankBadge);

        // Skill rank
        skillRankBadge = (SpacerWidget) new SpacerWidget()
                .setX(20.0F)
                .setSize(WIDE_SIZE, AVATAR_SIZE)
                .setVisible(false)
                .attachTo(rankBadge);

        // Skill drop shadow
        new BackgroundElement(Textures.BACKSHADOW)
                .setX(-7.5F)
                .setY(-7.5F)
                .setSize(47.0F, 31.0F)
                .attachTo(skillRankBadge);

        // Skill rank icon
        skillRankIcon = new BackgroundElement(Textures.BG_US)
                .fillParent()
                .setTooltip(() -> RankTooltips.skillLines(this.playerInfo))
                .attachTo(skillRankBadge);

        coinBadge = new ItemDisplay()
                .setX(NO_OFFSET)
                .setSize(BADGE_SIZE, BADGE_SIZE)
                .attachTo(this);

        // The first refresh fills the label and badges before the first frame; the update hook
        // keeps them current after that.
        this.refresh();
        this.onUpdate(this::refresh);
    }

    public @NotNull PlayerCardElement setHighlighted(boolean highlighted) {
        if (this.highlighted == highlighted) return this;
        this.highlighted = highlighted;
        this.refresh();
        return this;
    }

    private void refresh() {
        Minecraft minecraft = Minecraft.getInstance();
        ClientModManager clientMod = ClientModManager.getInstance();
        // Without a client mod instance, refresh returns before touching any child, so the card
        // keeps whatever it showed last.
        if (clientMod == null) return;
        CloudRegistry registry = clientMod.getCloudRegistry();

        PlayerEntry client = ((ClientPlayerDataHandler) clientMod.getPlayerDataHandler()).getPlayerData(minecraft);

        boolean isDisplay = this.playerInfo.getDataType() == PlayerDataType.DISPLAY;
        int prestigeLevel = this.playerInfo.getPrestigeLevel();
        // Prestige 3 gives "P3 ". Zero or below gives an empty literal, so nothing appears between
        // the clan tag and the name.
        MutableComponent prestigeComp = Component.literal(prestigeLevel > 0 ? "P" + prestigeLevel + " " : "")
                .withColor(ColorReferences.COLOR_THEME_PRESTIGE_SOLID);
        MutableComponent mutableComponent = ClanComponents.getClanTag(this.playerInfo)
                .append(prestigeComp)
                .append(this.playerInfo.getDisplayName());
        if (isDisplay) {
            mutableComponent.withStyle(ChatFormatting.GRAY);
        }

        // Applied after the gray style, so a highlighted display entry is drawn yellow rather than
        // gray.
        if (this.highlighted) {
            mutableComponent.withStyle(ChatFormatting.YELLOW);
        }

        nameLabel.setText(mutableComponent);

        // Coin badge: shown only when the stack holds a coin
        CloudItemStack coinStack = ((ClientCloudInventory) this.playerInfo.getInventory()).getStackOfType(CloudItemType.COIN);
        // A stack of type COIN whose item is not an AbstractCloudItemCoin in the registry clears
        // the badge, the same as having no stack.
        coinBadge.setStack(coinStack != null && coinStack.getCloudItem(registry) instanceof AbstractCloudItemCoin ? coinStack : null);

        UUID playerId = this.playerInfo.getUUID();
        // If the client is in no party, the Optional is empty and the label stays hidden.
        boolean isLeader = client.getParty()
            .map(party -> party.isHost(playerId))
            .orElse(false);
        leaderLabel.setVisible(isLeader);

        // DISPLAY entries hide the whole rank badge, including the skill rank attached to it, and
        // skip the texture updates below.
        rankBadge.setVisible(!isDisplay);

        if (!isDisplay) {
            final String code = this.playerInfo.getRank().getTexture();
            if (!code.equals(currentRankTexture)) {
                this.currentRankTexture = code;
                this.rankIcon.setTexture(ResourceHelper.bfLocation("textures/misc/ranks/" + code + ".png"));
            }

            final SkillRank skillRank = this.playerInfo.getSkillRank();
            if (!skillRankSet || skillRank != currentSkillRank) {
                this.skillRankSet = true;
                this.currentSkillRank = skillRank;
                this.skillRankBadge.setVisible(skillRank != null);
                // 52 covers the 16-unit rank icon plus the skill icon at x=20 with width 32.
                // Resizing also moves the badge, because it is centred on its own width.
                this.rankBadge.setWidth(skillRank != null ? 52.0F : AVATAR_SIZE);

                if (skillRank != null) {
                    this.skillRankIcon.setTexture(ResourceHelper.bfLocation("textures/misc/skill_ranks/" + skillRank.getTexture() + ".png"));
                }
            }
        }
    }
}
