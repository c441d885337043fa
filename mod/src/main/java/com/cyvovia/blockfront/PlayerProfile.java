/*
 * Holds one player's cloud profile: stats, group, clan, daily challenges, punishments, item
 * defaults and inventory, plus client-side extras such as status text and voice mute. load fills
 * the profile held by PlayerDataManager from one FDS compound in a fixed order: base fields,
 * friend limit, group, challenges, punishments, then status text. tickRefresh asks the cloud for
 * fresh data. Default-item lookups turn a type and tag into a stack UUID through itemDefaults,
 * then into a stack through the inventory. Name formatting reads the current game to color the
 * username by team.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.AbstractClanData;
import com.cyvovia.bflib.cloud.common.GroupRecord;
import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemNation;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.CloudItems;
import com.cyvovia.bflib.cloud.common.item.defaults.ArmorDefaultItem;
import com.cyvovia.bflib.cloud.common.mm.report.MatchSummary;
import com.cyvovia.bflib.cloud.common.item.defaults.DefaultItem;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemArmor;
import com.cyvovia.bflib.cloud.common.player.AbstractCloudInventory;
import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;
import com.cyvovia.bflib.cloud.common.player.PlayerGroup;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.common.player.PunishmentType;
import com.cyvovia.bflib.cloud.common.player.status.PublicPlayerStatus;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class PlayerProfile extends AbstractPlayerCloudData<CloudInventory, PublicPlayerStatus> {
   /**
    * Rebuilt from scratch by each readChallenges, and entries whose type the factory does not know
    * are left out.
    */
   public final List<DailyChallengeEntry> challenges = new ObjectArrayList();
   public MutableComponent statusText = Component.empty();
   /**
    * Counter for tickRefresh that counts calls, not time.
    */
   public int refreshTicks = 0;
   public int syncTicks = 0;
   private int maxFriends = 0;
   private boolean dirty = false;
   @Nullable
   private PlayerGroup group = null;
   @Nonnull
   public EnumMap<PunishmentType, Integer> punishmentCounts = new EnumMap(PunishmentType.class);
   @Nonnull
   public EnumMap<PunishmentType, Integer> activePunishmentCounts = new EnumMap(PunishmentType.class);
   /** Item defaults per type, keyed as the cloud sends them. */
   @Nonnull
   protected final Map<CloudItemType, DefaultItem> itemDefaults = new EnumMap<>(CloudItemType.class);
   @Nonnull
   protected final UUID uuid;
   @Nonnull
   private final CloudInventory inventory;
   @Nullable
   private ObjectList<MatchSummary> matchSummaries;
   /** Skin address set by staff (/skinurl); empty when none. */
   @Nonnull
   private String skinUrl = "";

   /**
    * inventory is read only after super(id) has run, so it holds whatever the base class's
    * getInventory returns at that point.
    */
   public PlayerProfile(@Nonnull UUID id) {
      super(id);
      this.uuid = id;
      this.inventory = this.getInventory();
   }

   /**
    * Loads into the shared profile for uuid in place and assumes PlayerDataManager.getProfile
    * returns one, because the result is not null-checked. The status text comes last, from the
    * loaded status: offline gives bf.status.offline, online in a game gives bf.status.game, and
    * online otherwise gives bf.status.default.
    */
   public static void load(@Nonnull PlayerDataContext context, @Nonnull UUID uuid, @Nonnull FDSTagCompound fds) {
      PlayerProfile profile = PlayerDataManager.getProfile(uuid);
      profile.readFromFDS(context, fds);
      profile.setMaxFriends(fds.getInteger("maxFriends"));
      profile.readGroup(fds);
      profile.readChallenges(fds);
      profile.readPunishments(fds);
      if (profile.isOnline()) {
         profile.statusText = Component.translatable(profile.getStatus().isInGame() ? "bf.status.game" : "bf.status.default");
      } else {
         profile.statusText = Component.translatable("bf.status.offline");
      }
   }

   private void readPunishments(@Nonnull FDSTagCompound tag) {
      // Each PunishmentType gets an entry in both maps below, so afterwards getOrDefault never
      // falls back to 0 for lack of a key.
      this.punishmentCounts.clear();

      for(PunishmentType type : PunishmentType.values()) {
         // Keys are a prefix followed by the enum constant's string form, e.g. a constant whose
         // string is X reads "punCountX" and "punCountActiveX".
         this.punishmentCounts.put(type, tag.getInteger("punCount" + type));
         this.activePunishmentCounts.put(type, tag.getInteger("punCountActive" + type));
      }

   }

   private void readChallenges(@Nonnull FDSTagCompound tag) {
      // Challenges are stored as "challenge0" up to one less than the "challengeSize" count. A
      // missing count gives 0 and so an empty list.
      this.challenges.clear();
      int challengeCount = tag.getInteger("challengeSize", 0);

      for(int it = 0; it < challengeCount; ++it) {
         FDSTagCompound challengeTag = tag.getTagCompound("challenge" + it);
         // A missing entry, a missing type name or an unknown type is skipped silently, so the
         // list can be shorter than challengeSize.
         if (challengeTag != null) {
            String challengeTypeName = challengeTag.getString("challengeType");
            if (challengeTypeName != null) {
               DailyChallengeEntry challenge = DailyChallengeFactory.createChallenge(challengeTypeName);
               if (challenge != null) {
                  // readFromFDS casts to a compound, which challengeTag already is.
                  challenge.readFromFDS(challengeTag);
                  this.challenges.add(challenge);
               }
            }
         }
      }

   }

   private void readGroup(@Nonnull FDSTagCompound fds) {
      // With no "group" compound the group is cleared. Otherwise the existing PlayerGroup is
      // updated, after first creating a placeholder with the fallback values readGroupFromFDS also
      // uses when none exists.
      FDSTagCompound groupCompound = fds.getTagCompound("group");
      if (groupCompound != null) {
         if (this.group == null) {
            this.group = new PlayerGroup(new GroupRecord("Unknown", "UKNWN", "", -1L));
         }

         readGroupFromFDS(this.group, groupCompound);
      } else {
         this.group = null;
      }

   }

   // Re-requests this player's data, inventory and defaults once every 120 calls.
   public void tickRefresh() {
      // The post-increment compares the old value, so the requests go out on the 121st call. After
      // the reset, calls see 0 to 120 and the one that sees 120 fires, so it repeats every 121
      // calls.
      if (this.refreshTicks++ >= 120) {
         this.refreshTicks = 0;
         // Three separate requests, for data, inventory and defaults, all keyed by this player's
         // uuid.
         CloudRequests.sendRequest(RequestType.PLAYER_DATA, this.uuid);
         CloudRequests.sendRequest(RequestType.PLAYER_INVENTORY, this.uuid);
         CloudRequests.sendRequest(RequestType.PLAYER_INVENTORY_DEFAULTS, this.uuid);
      }
   }

   @Nonnull
   protected CloudInventory newInventory() {
      return new CloudInventory(this);
   }

   public Optional<PlayerGroup> getGroup() {
      return Optional.ofNullable(this.group);
   }

   /** The name as shown in lists and cards: the same as {@link #getFormattedName()}. */
   @Nonnull
   public MutableComponent getDisplayName() {
      return this.getFormattedName();
   }

   @Nonnull
   public MutableComponent getFormattedName() {
      String username = this.getUsername();
      boolean inGame = false;
      // The formatted group tag plus a space comes first when there is a group. Otherwise the name
      // stands alone.
      MutableComponent formattedTag = this.group != null ? PlayerGroupFormatter.format(this.group).append(" ") : Component.empty();
      MutableComponent formattedUsername = Component.literal(username);
      Game<?, ?, ?> game = null;
      // On the client this is the game the client is in. Elsewhere it is the match the player is
      // in, looked up by uuid.
      if (EnvironmentHelper.isClient()) {
         game = ClientModManager.getInstance().getGame();
      } else {
         game = BlockFrontMod.getInstance().getMatchContext().getGame(this.uuid);
      }

      if (game != null) {
         // A player without a team in that game is treated as not in game.
         Team team = game.getMap().getPlayerTeam(this.uuid);
         if (team != null) {
            inGame = true;
            formattedUsername = formattedUsername.withStyle(team.getStyle());
         }
      }

      if (!inGame) {
         // The name is rebuilt rather than restyled, so it is plain grey with no team style.
         formattedUsername = Component.literal(username).withStyle(ChatFormatting.GRAY);
      }

      return formattedTag.append(formattedUsername);
   }

   public boolean isDefaultStack(@Nonnull CloudItemStack stack) {
      // The stack's item is mapped to its Minecraft item id string, and the default stack found
      // for that id is compared with equals. No default gives false.
      CloudItemStack defaultStack = this.getDefaultStackById(CloudItems.getCloudItem(stack.getItemId()).getMinecraftItem().toString());
      if (defaultStack != null) {
         return defaultStack.equals(stack);
      } else {
         return false;
      }
   }

   @Nullable
   public CloudItemStack getArmorStackByTag(@Nonnull CloudItemNation team) {
      // The cast assumes the ARMOR entry is an ArmorDefaultItem. Armor defaults are keyed by
      // nation tag, so this picks the stack set for that nation.
      ArmorDefaultItem item = (ArmorDefaultItem)this.itemDefaults.get(CloudItemType.ARMOR);
      if (item != null) {
         UUID uuid = item.getCloudStackUUID(team.getTag());
         return this.inventory
            .getStackFromUUID(uuid)
            .orElse(null);
      } else {
         return null;
      }
   }

   @Nullable
   public CloudItemStack getFirstArmorStack() {
      ArmorDefaultItem item = (ArmorDefaultItem)this.itemDefaults.get(CloudItemType.ARMOR);
      if (item != null && !item.armorDefaults.isEmpty()) {
         // Takes whichever value the map's iteration yields first, which depends on the map type.
         UUID uuid = item.armorDefaults.values().stream().findFirst().get();
         return this.inventory
            .getStackFromUUID(uuid)
            .orElse(null);
      } else {
         return null;
      }
   }

   @Nullable
   public CloudItemStack getDefaultStack(@Nonnull CloudItemType itemType, @Nonnull String itemTag) {
      // A type with no defaults gives null, and so does a UUID with no matching stack in the
      // inventory.
      if (this.itemDefaults.containsKey(itemType)) {
         UUID uuid = this.itemDefaults.get(itemType).getCloudStackUUID(itemTag);
         return this.inventory
            .getStackFromUUID(uuid)
            .orElse(null);
      } else {
         return null;
      }
   }

   @Nullable
   public CloudItemStack getDefaultStackById(@Nonnull String mcItemId) {
      CloudItem defaultItem = null;

      // A linear scan where the first match wins, so items sharing a Minecraft id resolve to the
      // earliest in registry order.
      for(CloudItem item : BlockFrontMod.getInstance().getMatchContext().getCloudRegistry().getItems()) {
         if (item != null && item.getMinecraftItem().toString().equals(mcItemId)) {
            defaultItem = item;
            break;
         }
      }

      if (defaultItem != null) {
         CloudItemType itemType = defaultItem.getItemType();
         if (this.itemDefaults.containsKey(itemType)) {
            UUID uuid = this.itemDefaults.get(itemType).getCloudStackUUID(mcItemId);
            // Armor defaults are keyed by nation tag rather than item id, so for armor the first
            // lookup is replaced.
            if (defaultItem instanceof CloudItemArmor armor) {
               uuid = this.itemDefaults.get(itemType).getCloudStackUUID(armor.getNation().getTag());
            }

            // With no default for this key the uuid is null, and the method ends with null.
            if (uuid != null) {
               return this.inventory
                  .getStackFromUUID(uuid)
                  .orElse(null);
            }
         }
      }

      return null;
   }

   public boolean hasGroupPermission(@Nonnull String perm) {
      // An empty permission is always granted, even without a group. Otherwise the group needs the
      // permission itself or the "*" wildcard.
      if (perm.isEmpty()) {
         return true;
      } else {
         return this.group == null ? false : this.group.hasPermission(perm) || this.group.hasPermission("*");
      }
   }

   public MutableComponent getStatusText() {
      return this.statusText;
   }

   /**
    * right adds a trailing space for placing the tag before a name, e.g. "ABC" gives "[ABC] " in
    * yellow. Null or empty clan data, or an empty tag, gives an empty component.
    */
   public MutableComponent formatClanTag(boolean right) {
      return this.getClanData() != null && !this.getClanData().isEmpty() && !this.getClanData().getTag().isEmpty()
         ? Component.literal("[" + this.getClanData().getTag() + "]").withStyle(ChatFormatting.YELLOW).append(right ? " " : "")
         : Component.empty();
   }

   /** The player's tooltip in the friends list: his name and his status. */
   public List<Component> getTooltipLines() {
      return List.of(Component.literal(this.getUsername()), this.getStatusText());
   }

   public MutableComponent getClanTagComponent() {
      return this.formatClanTag(false);
   }

   public GameProfile getGameProfile() {
      // Built from the uuid and the username (a game profile's name may not be null).
      return new GameProfile(this.uuid, this.getUsername());
   }

   /** The profile whose head the profile card shows. */
   public GameProfile getHeadOwner() {
      return this.getGameProfile();
   }

   public GameProfile getProfile() {
      return this.getGameProfile();
   }

   /** The username as a text component (clan member tiles). */
   public MutableComponent getName() {
      return Component.literal(this.getUsername());
   }

   /** The clan's name, or empty when the player is in no clan. */
   public MutableComponent getClanName() {
      final AbstractClanData clan = this.getClanData();
      return clan != null ? Component.literal(clan.getName()) : Component.empty();
   }

   /** The player's recent matches as last received, or null until they are (the matches screen then asks). */
   @Nullable
   public ObjectList<MatchSummary> getMatchSummaries() {
      return this.matchSummaries;
   }

   public void setMatchSummaries(@Nullable ObjectList<MatchSummary> matchSummaries) {
      this.matchSummaries = matchSummaries;
   }

   /** Forgets the received matches, so the next look asks for them again. */
   public void clearMatchSummaries() {
      this.matchSummaries = null;
   }

   public int getMaxFriends() {
      return this.maxFriends;
   }

   public void setMaxFriends(int maxFriends) {
      this.maxFriends = maxFriends;
   }

   /**
    * Returns a new list each call, so callers can change it without touching challenges.
    */
   public List<DailyChallengeEntry> getIncompleteDailyChallenges() {
      List<DailyChallengeEntry> list = new ObjectArrayList();

      for(DailyChallengeEntry entry : this.challenges) {
         if (!entry.isComplete()) {
            list.add(entry);
         }
      }

      return list;
   }

   public void markDirty() {
      this.dirty = true;
   }

   public boolean isDirty() {
      return this.dirty;
   }

   public int getPunishmentCount(@Nonnull PunishmentType type) {
      // The larger of the loaded count and the base class's count, so neither source can lower the
      // other, e.g. loaded 2 and base 5 give 5.
      return Math.max(this.punishmentCounts.getOrDefault(type, 0), super.getPunishmentCount(type));
   }

   public boolean hasActivePunishment(@Nonnull PunishmentType type) {
      // True when either the loaded active count is positive or the base class reports an active
      // punishment.
      return this.activePunishmentCounts.getOrDefault(type, 0) > 0 || super.hasActivePunishment(type);
   }

   @Nonnull
   @Override
   protected CloudInventory createInventory() {
      // The base class calls this to build its inventory, and it hands off to newInventory.
      return this.newInventory();
   }

   @Nonnull
   @Override
   protected PublicPlayerStatus createStatus() {
      return new PublicPlayerStatus();
   }

   @Override
   public void setGroup(@Nullable PlayerGroup group) {
      this.group = group;
   }

   /** The clan this player is in, from the client's clan cache (null outside a client or without a clan). */
   @Nullable
   @Override
   public AbstractClanData getClanData() {
      ClientModManager manager = ClientModManager.getInstance();
      // When getInstance gives null the result is null. Otherwise the clan is looked up by this
      // player's clan id in the host's cache.
      return manager == null ? null : manager.getHost().getClan(this.getClanId());
   }

   public boolean isOnline() {
      return this.getStatus().getOnlineStatus().isOnline();
   }

   /** Whether this client muted the player's voice (kept on the client only). */
   private boolean voiceMuted;

   public boolean isVoiceMuted() {
      return this.voiceMuted;
   }

   public void setVoiceMuted(boolean voiceMuted) {
      this.voiceMuted = voiceMuted;
   }

   /** Reads the base fields from their FDS form (the keys of the cloud's FDS profile). */
   public void readFromFDS(@Nonnull PlayerDataContext context, @Nonnull FDSTagCompound tag) {
      // A missing name falls back to DEFAULT_USERNAME and a missing prestige level to 1. Several
      // keys differ from their setters, e.g. "games", "time", "cases", "staths", "statfb" and
      // "statfk".
      this.setUsername(tag.getString("username", DEFAULT_USERNAME));
      this.setExp(tag.getInteger("exp"));
      this.setTrophies(tag.getInteger("trophies"));
      this.setPrestigeLevel(tag.getInteger("prestigeLevel", 1));
      this.setMatchKarma(tag.getInteger("matchKarma"));
      this.setTotalGames(tag.getInteger("games"));
      this.setTimePlayed(tag.getInteger("time"));
      this.setCompletedBootcamp(tag.getBoolean("completedBootcamp"));
      this.setKills(tag.getInteger("kills"));
      this.setAssists(tag.getInteger("assists"));
      this.setDeaths(tag.getInteger("deaths"));
      this.setBackStabs(tag.getInteger("backstabs"));
      this.setCasesOpened(tag.getInteger("cases"));
      this.setKillStreak(tag.getInteger("kills_streak"));
      this.setDeathStreak(tag.getInteger("deaths_streak"));
      this.setBotKills(tag.getInteger("kills_bots"));
      this.setInfectedKills(tag.getInteger("kills_infected"));
      this.setVehicleKills(tag.getInteger("kills_vehicles"));
      this.setHeadShots(tag.getInteger("staths"));
      this.setFirstBloods(tag.getInteger("statfb"));
      this.setFireKills(tag.getInteger("statfk"));
   }

   private static void readGroupFromFDS(@Nonnull PlayerGroup group, @Nonnull FDSTagCompound tag) {
      // Missing keys fall back to "Unknown", "UKNWN", 0xFFFF0000 and -1. The color and role id are
      // turned into strings for process, e.g. 0xFFFF0000 becomes "ffff0000" through toHexString.
      group.setName(tag.getString("name", "Unknown"));
      group.process("tag", tag.getString("tag", "UKNWN"));
      group.process("color", Integer.toHexString(tag.getInteger("color", 0xFFFF0000)));
      group.process("discord_role_id", Long.toString(tag.getLong("discordRoleId", -1)));
      group.setPermissions(tag.getStringArrayList("permissions"));
   }

   public void setSkinUrl(@Nonnull String url) {
      this.skinUrl = url;
   }

   @Nonnull
   public String getSkinUrl() {
      return this.skinUrl;
   }

   /** The icon of the player's rank, e.g. for notifications about them. */
   @Nonnull
   public net.minecraft.resources.ResourceLocation getIcon() {
      // The path is built from the rank's texture name, e.g. a texture name x gives
      // textures/misc/ranks/x.png.
      return ResourceLocations.bfLocation("textures/misc/ranks/" + this.getRank().getTexture() + ".png");
   }
}
