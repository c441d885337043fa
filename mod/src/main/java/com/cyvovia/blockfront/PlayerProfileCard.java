/*
 * Builds a player profile card widget with three bands: a 34-high header, a rank row and a skill
 * row. The header shows the equipped calling card, the player head, the clan tag and clan name,
 * and the display name coloured by online status. The rank row shows rank, prestige and
 * experience. The constructor places every child once at fixed offsets and keeps fields only for
 * children whose content changes. refresh runs once at construction and then on every tick,
 * reading current values from the profile and its cloud inventory. Textures are swapped only when
 * a cached suffix, rank texture or skill rank differs from the new value.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.CloudRegistry;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.types.AbstractCloudItemCoin;
import com.cyvovia.bflib.cloud.common.player.PlayerRank;
import com.cyvovia.bflib.cloud.common.player.SkillRank;
import com.cyvovia.bflib.common.ColorReferences;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Height 72 holds the header (0–34), the rank row at y 37 and the skill row at y 56; each row is
 * 16 high, so 56 + 16 = 72.
 */
public final class PlayerProfileCard extends Widget<PlayerProfileCard> {
   public static final float CARD_WIDTH = 140.0F;
   public static final float ROW_HEIGHT = 34.0F;
   public static final float ICON_SIZE = 16.0F;
   public static final float PADDING = 3.0F;
   public static final float CARD_HEIGHT = 72.0F;
   private static final Component UNRANKED_TEXT = Component.translatable("bf.container.profile.skill.unranked").withStyle(ChatFormatting.GRAY);
   private static final ColorValue BACKGROUND_COLOR = ColorValue.of(ThemeColors.getPrimaryColor());
   private static final ColorValue SHADOW_COLOR = ColorValue.of(2130706432);
   private static final ColorValue WHITE_COLOR = ColorValue.of(ColorReferences.COLOR_WHITE_SOLID);
   private static final ColorValue PRESTIGE_COLOR = ColorValue.of(ColorReferences.COLOR_THEME_PRESTIGE_SOLID);
   private static final float TEXT_SCALE = 0.75F;
   private static final float CORNER_RADIUS = 2.0F;
   private static final float ICON_BOX_SIZE = 24.0F;
   private static final float BORDER_WIDTH = 3.0F;
   private static final float MARGIN = 5.0F;
   private static final float AVATAR_SIZE = 31.0F;
   private static final float SPACING = 7.0F;
   private static final float STAT_WIDTH = 17.0F;
   private static final float BAR_HEIGHT = 16.0F;
   private static final float BADGE_SIZE = 14.0F;
   private static final float LABEL_HEIGHT = 17.0F;
   private static final float INNER_PADDING = 3.0F;
   private static final float SKILL_ICON_WIDTH = 32.0F;
   private static final float SKILL_LABEL_WIDTH = 36.0F;
   private static final float SKILL_GAP = 4.0F;
   @NotNull
   private final PlayerProfile profile;
   @NotNull
   private final TextureWidget cardBackground;
   @NotNull
   private final TextElement nameLabel;
   @NotNull
   private final TextElement clanLabel;
   private static final float HALF_SCALE = 0.5F;
   @NotNull
   private final TextElement statusLabel;
   @NotNull
   private final ItemDisplay coinIcon;
   @NotNull
   private final FillWidget expBar;
   @NotNull
   private final TextureWidget rankIcon;
   @NotNull
   private final TextElement rankLabel;
   @NotNull
   private final TextElement prestigeLabel;
   @NotNull
   private final TextureWidget skillIcon;
   @NotNull
   private final TextElement skillLabel;
   @Nullable
   private String cardSuffix;
   @Nullable
   private String rankTexture;
   @Nullable
   private SkillRank lastSkillRank;
   /**
    * Needed because a null skill rank is a valid value meaning unranked, so lastSkillRank alone
    * cannot tell "never applied" from "applied null".
    */
   private boolean skillInitialized;

   public PlayerProfileCard(@NotNull PlayerProfile profile) {
      super();
      this.profile = profile;
      this.setSize(CARD_WIDTH, CARD_HEIGHT);
      (new FillWidget(BACKGROUND_COLOR)).setSize(CARD_WIDTH, 34.0F).addEffect(new BackgroundFill()).ignoreInput().addTo(this);
      // Starts on the default card; cardSuffix is still null here, so the first refresh always
      // compares unequal and sets the real texture.
      this.cardBackground = (new TextureWidget(callingCardTexture("default"))).setSize(CARD_WIDTH, 34.0F).setAlpha(0.75F).ignoreInput().addTo(this);
      (new FillWidget(SHADOW_COLOR)).setY(2.0F).setSize(CARD_WIDTH, 30.0F).ignoreInput().addTo(this);
      (new FillWidget(ColorValue.of(ColorReferences.COLOR_BLACK_SOLID))).setX(3.0F).setY(5.0F).setSize(ICON_BOX_SIZE, ICON_BOX_SIZE).addEffect(new BackgroundFill()).ignoreInput().addTo(this);
      (new PlayerHeadElement(profile.getHeadOwner())).setX(3.0F).setY(5.0F).setWidth(ICON_BOX_SIZE).ignoreInput().addTo(this);
      // x 31 places the row just past the head box, which spans x 3 to 27, leaving a 4 px gap.
      RowLayout headerRow = (new RowLayout()).setX(31.0F).setY(7.0F).addTo(this);
      // Shows the clan tag set in refresh; a click plays a sound and opens the clan screen only
      // when the profile has a clan id, otherwise nothing happens.
      this.nameLabel = (new TextElement(Component.empty())).setScale(1.0F).setShadow(true).setColor(WHITE_COLOR).setTooltip((Supplier<List<Component>>)(() -> ClanComponents.setTooltip(this.profile))).setActive(true).onClick((Consumer<MouseEvent>)((event) -> {
         UUID clanId = this.profile.getClanId();
         if(clanId != null) {
            UiSounds.playDefaultClick();
            ClanInfoScreen.open(clanId);
         }

      })).addTo(headerRow);
      // Halves the tag's alpha while hovered as click feedback, restoring full alpha when the
      // hover ends.
      this.nameLabel.onHover((Runnable)(() -> {
         this.nameLabel.setAlpha(0.5F);
      })).onHoverEnd(() -> {
         this.nameLabel.setAlpha(1.0F);
      });
      // Ignores input so only the tag beside it reacts to clicks and tooltips.
      this.clanLabel = (new TextElement(Component.empty())).setScale(1.0F).setShadow(true).setColor(WHITE_COLOR).ignoreInput().addTo(headerRow);
      // Sits at y 17, below the header row that starts at y 7.
      this.statusLabel = (new TextElement(Component.empty())).setScale(1.0F).setShadow(true).setColor(WHITE_COLOR).setX(31.0F).setY(17.0F).ignoreInput().addTo(this);
      this.coinIcon = (new ItemDisplay()).setSize(ICON_SIZE, ICON_SIZE).ignoreInput().addTo(this);
      // Starts 3 px below the 34-high header; its tooltip is built from the profile each time it
      // is shown.
      SpacerWidget rankRow = (new SpacerWidget()).setY(37.0F).setSize(CARD_WIDTH, 16.0F).setTooltip((Supplier<List<Component>>)(() -> {
         return ProfilePopup.createTooltip(this.profile);
      })).addTo(this);
      rankRow.onClick((Consumer<MouseEvent>)((event) -> {
         Minecraft minecraft = Minecraft.getInstance();
         ClientModManager manager = ClientModManager.getInstance();
         // Only reacts when the card shows the local player's own profile
         if(event.isLeftButton() && manager != null && this.profile.getUUID().equals(minecraft.getUser().getProfileId())) {
            // The click sound plays only when PartyQueue reports that it handled the click.
            boolean handled = PartyQueue.handleClick(minecraft, manager, this.profile);
            if(handled) {
               UiSounds.playDefaultClick();
            }
         }

      }));
      (new FillWidget(BACKGROUND_COLOR)).fillParent().addEffect(new BackgroundFill()).addTo(rankRow);
      // A 1-high line along the top of the row; it starts with zero width, and updateRank sets its
      // width from rank progress.
      this.expBar = (new FillWidget(WHITE_COLOR)).setSize(0.0F, 1.0F).addTo(rankRow);
      (new TextureWidget(Textures.BG_US)).setY(2.0F).setSize(14.0F, 14.0F).addTo(rankRow);
      this.rankIcon = (new TextureWidget(Textures.BG_US)).setY(2.0F).setSize(14.0F, 14.0F).addTo(rankRow);
      this.rankLabel = (new TextElement(Component.empty())).setScale(1.0F).setShadow(true).setColor(WHITE_COLOR).setX(17.0F).setY(5.0F).addTo(rankRow);
      // Right-aligned 3 px from the row's end, opposite the rank title.
      this.prestigeLabel = (new TextElement(Component.empty())).setScale(1.0F).setShadow(true).setColor(WHITE_COLOR).setX(Insets.offset(3.0F).fromEnd()).setY(5.0F).addTo(rankRow);
      SpacerWidget skillRow = (new SpacerWidget()).setY(56.0F).setSize(CARD_WIDTH, 16.0F).setTooltip((Supplier<List<Component>>)(() -> {
         return SkillRankWidget.createTooltip(this.profile.getSkillRank());
      })).addTo(this);
      (new FillWidget(BACKGROUND_COLOR)).fillParent().addEffect(new BackgroundFill()).addTo(skillRow);
      // Starts with the unranked texture and text, the same values updateSkillRank applies for a
      // null rank.
      this.skillIcon = (new TextureWidget(Textures.getSkillRankTexture(null))).setSize(SKILL_ICON_WIDTH, 16.0F).addTo(skillRow);
      this.skillLabel = (new TextElement(UNRANKED_TEXT)).setScale(1.0F).setShadow(true).setColor(WHITE_COLOR).setX(36.0F).setY(4.0F).addTo(skillRow);
      // Fills the card before the first tick so it never shows empty labels.
      this.refresh();
      this.onTick(this::refresh);
   }

   @NotNull
   private static ResourceLocation callingCardTexture(@NotNull String suffix) {
      return ResourceLocations.bfLocation("textures/gui/callingcard/" + suffix + ".png");
   }

   /**
    * When no manager exists, everything is skipped and every child keeps its previous content.
    */
   private void refresh() {
      ClientModManager manager = ClientModManager.getInstance();
      if(manager != null) {
         CloudRegistry registry = manager.getCloudRegistry();
         PlayerInventory inventory = (PlayerInventory)this.profile.getInventory();
         String suffix = "default";
         CloudItemStack cardStack = inventory.getStackOfType(CloudItemType.CARD);
         // Falls back to "default" when there is no card stack or when its item does not resolve
         // in the registry.
         if(cardStack != null && cardStack.getCloudItem(registry) != null) {
            suffix = cardStack.getCloudItem(registry).getSuffixForDisplay();
         }

         if(!suffix.equals(this.cardSuffix)) {
            this.cardSuffix = suffix;
            this.cardBackground.setTexture(callingCardTexture(suffix));
         }

         this.nameLabel.setText(ClanComponents.clanTag(this.profile));
         this.clanLabel.setText(this.profile.getClanName());
         // Styles a copy so the profile's own display name component is not restyled; green when
         // online, red otherwise.
         this.statusLabel.setText(this.profile.getDisplayName().copy().withStyle(this.profile.getStatus().getOnlineStatus().isOnline()?ChatFormatting.GREEN:ChatFormatting.RED));
         CloudItemStack coinStack = inventory.getStackOfType(CloudItemType.COIN);
         // Passing null clears the icon when there is no coin stack or its item is not a coin.
         this.coinIcon.setStack(coinStack != null && coinStack.getCloudItem(registry) instanceof AbstractCloudItemCoin?coinStack:null);
         this.updateRank();
         this.updateSkillRank();
      }
   }

   private void updateRank() {
      int exp = this.profile.getExp();
      PlayerRank rank = this.profile.getRank();
      PlayerRank nextRank = PlayerRank.getNextRank(rank.getID());
      boolean prestige = this.profile.canPrestige();
      int prestigeLevel = this.profile.getPrestigeLevel();
      this.rankLabel.setText(Component.literal(rank.getTitle()).withColor(prestige?ColorReferences.COLOR_THEME_PRESTIGE_SOLID:ColorReferences.COLOR_WHITE_SOLID));
      // Level 0 gives an empty label; level 3 gives "P3".
      this.prestigeLabel.setText(Component.literal(prestigeLevel > 0?"P" + prestigeLevel:"").withColor(ColorReferences.COLOR_THEME_PRESTIGE_SOLID));
      // Rebuilds the icon location only when the rank's texture name changes.
      if(!rank.getTexture().equals(this.rankTexture)) {
         this.rankTexture = rank.getTexture();
         this.rankIcon.setTexture(ResourceLocations.bfLocation("textures/misc/ranks/" + this.rankTexture + ".png"));
      }

      // Progress within the current rank, for example 1300 exp, 1000 required up to this rank and
      // 600 required for the next: (1300 − 1000) / 600 = 0.5. The clamp keeps values outside 0 to
      // 1 from over- or under-filling the bar.
      float progress = Mth.clamp((float)(exp - PlayerRank.getTotalRequiredEXPForRank(rank)) / nextRank.getEXPRequired(), 0.0F, 1.0F);
      // The width is truncated, so 0.5 gives 70 of 140 and 0.999 gives 139; the bar turns the
      // prestige colour when the player can prestige.
      this.expBar.setColor(prestige?PRESTIGE_COLOR:WHITE_COLOR).setWidth((int)(CARD_WIDTH * progress));
   }

   private void updateSkillRank() {
      SkillRank skillRank = this.profile.getSkillRank();
      // Skill ranks are compared by reference, and the icon and label are rewritten only on the
      // first call or after a change.
      if(!this.skillInitialized || skillRank != this.lastSkillRank) {
         this.skillInitialized = true;
         this.lastSkillRank = skillRank;
         this.skillIcon.setTexture(Textures.getSkillRankTexture(skillRank));
         this.skillLabel.setText(skillRank != null?Component.literal(skillRank.getTitle()).withColor(skillRank.getColor()):UNRANKED_TEXT);
      }
   }
}
