/*
 * Holds one player's cloud profile: inventory and base fields from the parent class, plus group,
 * daily challenges, punishment counts, friend limit and a status text. load refills the instance
 * PlayerDataManager returns for an id from an FDS compound, base fields first and the status text
 * last. Default-stack lookups go through the parent's per-type DefaultItem records, which map an
 * item id, or for armor a nation tag, to a stack UUID the inventory then resolves. tickRefresh
 * sends requests for fresh player data, inventory and defaults at a fixed interval.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.RequestType;
import com.cyvovia.bflib.cloud.common.item.CloudItem;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.item.defaults.ArmorDefaultItem;
import com.cyvovia.bflib.cloud.common.item.defaults.DefaultItem;
import com.cyvovia.bflib.cloud.common.item.types.CloudItemArmor;
import com.cyvovia.bflib.cloud.common.player.AbstractCloudInventory;
import com.cyvovia.bflib.cloud.common.player.AbstractPlayerCloudData;
import com.cyvovia.bflib.cloud.common.player.PlayerGroup;
import com.cyvovia.bflib.cloud.common.player.PunishmentType;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;
import com.cyvovia.blockfront.common.player.PlayerDataManager;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.EnumMap;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class PlayerCloudData extends AbstractPlayerCloudData<PlayerCloudInventory> {

   /**
    * readChallenges replaces the whole list on each load; getIncompleteChallenges filters it.
    */
   public final List<BaseDailyChallenge> challenges = new ObjectArrayList<>();
   /**
    * Starts empty so it is non-null before the first load sets the online or offline text.
    */
   public MutableComponent statusComponent;
   public int refreshTicks = 0;
   public int counter = 0;




   
   /**
    * Total and active punishments per type, refilled by readPunishments; the getters treat a
    * missing type as 0.
    */
   @Nonnull
   public EnumMap<PunishmentType, Integer> punishmentCounts = new EnumMap<>(PunishmentType.class);
   @Nonnull
   public EnumMap<PunishmentType, Integer> activePunishmentCounts = new EnumMap<>(PunishmentType.class);
   private int maxFriends = 0;
   private boolean dirty = false;

   
   /**
    * Null when the loaded data has no group tag, in which case hasPermission allows only the empty
    * permission.
    */
   @Nullable
   private PlayerGroup group = null;

   public PlayerCloudData(@Nonnull UUID id) {
      super(id);
      this.statusComponent = Component.empty();
   }

   /**
    * Works on the existing instance rather than building a new one, so references already held see
    * the new values.
    */
   public static void load(@Nonnull PlayerDataContext context, @Nonnull UUID id, @Nonnull FDSTagCompound tag) {
      PlayerCloudData data = PlayerDataManager.getPlayerData(id);
      
      data.readFromFDS(context, tag);
      data.setMaxFriends(tag.getInteger("maxFriends"));
      data.readGroup(tag);
      data.readChallenges(tag);
      data.readPunishments(tag);

      if (data.isOnline()) {
         data.statusComponent = Component.translatable(data.getStatus().getLocal());
      } else {
         data.statusComponent = Component.translatable("bf.status.offline");
      }
   }

   private void readPunishments(@Nonnull FDSTagCompound tag) {
      // Only the totals are cleared; the active map needs no clear because the loop writes every
      // PunishmentType into both maps.
      this.punishmentCounts.clear();

      for (PunishmentType type : PunishmentType.values()) {
         this.punishmentCounts.put(type, tag.getInteger("punCount" + type));
         this.activePunishmentCounts.put(type, tag.getInteger("punCountActive" + type));
      }
   }

   private void readChallenges(@Nonnull FDSTagCompound tag) {
      this.challenges.clear();
      // Entries sit under challenge0 up to challenge(n-1), where n is challengeSize, taken as 0
      // when absent.
      int challengeSize = tag.getInteger("challengeSize", 0);

      for (int i = 0; i < challengeSize; i++) {
         FDSTagCompound tagCompound = tag.getTagCompound("challenge" + i);
         if (tagCompound != null) {
            String challengeType = tagCompound.getString("challengeType");

            if (challengeType != null) {
               // Entries lacking a compound or type, or with a type the factory does not know, are
               // skipped; a size of 3 with one unknown type leaves 2 challenges.
               BaseDailyChallenge challenge = ChallengeFactory.createChallenge(challengeType);
               if (challenge != null) {
                  challenge.readFromFDS(tagCompound);
                  this.challenges.add(challenge);
               }
            }
         }
      }
   }

   private void readGroup(@Nonnull FDSTagCompound tag) {
      FDSTagCompound groupTag = tag.getTagCompound("group");

      if (groupTag != null) {
         // The existing group object is reused and refilled, so a group obtained earlier through
         // getGroup reflects the new data.
         if (this.group == null) {
            this.group = new PlayerGroup();
         }

         this.group.readFromFDS(groupTag);
      } else {
         this.group = null;
      }
   }

   // Re-requests this player's data, inventory and defaults once every 120 calls
   public void tickRefresh() {
      UUID uuid = this.getId();
      // The post-increment compares the old value: calls seeing 0 to 119 return, so the first
      // batch goes out on the 121st call, and the counter then restarts at 0.
      if (this.refreshTicks++ < 120) return;

      this.refreshTicks = 0;
      RequestSender.sendRequest(RequestType.PLAYER_DATA, uuid);
      RequestSender.sendRequest(RequestType.PLAYER_INVENTORY, uuid);
      RequestSender.sendRequest(RequestType.PLAYER_INVENTORY_DEFAULTS, uuid);
   }

   @Nonnull
   protected PlayerCloudInventory newInventory() {
      return new PlayerCloudInventory(this);
   }

   public Optional<PlayerGroup> getGroup() {
      return Optional.ofNullable(this.group);
   }

   @Nonnull
   public MutableComponent getDisplayName() {
      UUID uuid = this.getId();
      String username = this.getUsername();
      // The space after the group prefix is added only when a group exists, so an ungrouped name
      // has no leading gap.
      MutableComponent groupComponent = this.group != null ? PlayerGroupFormatter.getGroupComponent(this.group).append(" ") : Component.empty();
      MutableComponent usernameComponent = Component.literal(username);
      
      MatchManager manager = MatchManager.getInstance();
      Match match;
      boolean hasTeamColor = false;

      // On the client the current match is used; on the server the match is looked up by this
      // player's id.
      if (ModUtil.isClient()) {
         match = manager.getCurrentMatch();
      } else {
         match = manager.getPlayerMatch(uuid);
      }

      if (match != null) {
         Team team = match.getTeams().getPlayerTeam(uuid);
         if (team != null) {
            hasTeamColor = true;
            usernameComponent = usernameComponent.withStyle(team.getColor());
         }
      }

      // Without a match or a team, the name is rebuilt in gray; otherwise it keeps the team color.
      if (!hasTeamColor) {
         usernameComponent = Component.literal(username).withStyle(ChatFormatting.GRAY);
      }

      return groupComponent.append(usernameComponent);
   }

   /**
    * A stack counts as equipped only when it equals the default stack found for its Minecraft item
    * id; a stack without a cloud item never does.
    */
   public boolean isEquipped(@Nonnull CloudItemStack stack) {
      CloudItem item = stack.getCloudItem();
      if (item == null) return false;

      CloudItemStack itemStack = this.getDefaultStackForItem(item.getMcItemId());
      return itemStack != null ? itemStack.equals(stack) : false;
   }

   @Nullable
   public CloudItemStack getArmorByTag(@Nonnull Nations.Nation tag) {
      // The cast requires the ARMOR default record to be an ArmorDefaultItem, whose entries are
      // keyed by nation tag.
      ArmorDefaultItem defaultItem = (ArmorDefaultItem)this.getDefaultItem(CloudItemType.ARMOR);
      UUID cloudStackUUID = defaultItem.getCloudStackUUID(tag.getTag());

      if (cloudStackUUID == null) {
         return null;
      }

      return (CloudItemStack)((PlayerCloudInventory)this.getInventory()).getStackFromUUID(cloudStackUUID).orElse(null);
   }

   @Nullable
   public CloudItemStack getFirstArmorDefault() {
      ArmorDefaultItem defaultItem = (ArmorDefaultItem)this.getDefaultItem(CloudItemType.ARMOR);
      if (defaultItem.armorDefaults.isEmpty()) return null;

      UUID uuid = defaultItem.armorDefaults.values().stream().findFirst().get();
      return (CloudItemStack)((PlayerCloudInventory)this.getInventory()).getStackFromUUID(uuid).orElse(null);
   }

   @Nullable
   public CloudItemStack getDefaultStack(@Nonnull CloudItemType type, @Nonnull String itemId) {
      DefaultItem defaultItem = this.getDefaultItem(type);
      // The caller supplies both type and key, so for armor the key is a nation tag, as in
      // getArmorByTag.
      return (CloudItemStack)((PlayerCloudInventory)this.getInventory()).getStackFromUUID(defaultItem.getCloudStackUUID(itemId)).orElse(null);
   }

   @Nullable
   public CloudItemStack getDefaultStackForItem(@Nonnull String itemId) {
      CloudItem matchedItem = null;

      // Linear scan over every cloud item; with two items sharing a Minecraft id, the first in
      // getCloudItems decides the type used.
      for (CloudItem item : CloudItem.getCloudItems()) {
         if (item != null && item.getMcItemId().equals(itemId)) {
            matchedItem = item;
            break;
         }
      }

      if (matchedItem != null) {
         DefaultItem defaultItem2 = this.getDefaultItem(matchedItem.getItemType());
         PlayerCloudInventory inventory2 = (PlayerCloudInventory)this.getInventory();
         UUID cloudStackUUID = defaultItem2.getCloudStackUUID(itemId);

         // Armor defaults are stored per nation rather than per item id
         if (matchedItem instanceof CloudItemArmor armor) {
            cloudStackUUID = defaultItem2.getCloudStackUUID(armor.getNation().getTag());
         }

         if (cloudStackUUID != null) {
            return (CloudItemStack)inventory2.getStackFromUUID(cloudStackUUID).orElse(null);
         }
      }

      return null;
   }

   public boolean hasPermission(@Nonnull String permission) {
      // The empty permission is always granted, even without a group; otherwise the group needs
      // the exact permission or the wildcard.
      if (permission.isEmpty()) return true;
      return this.group != null && (this.group.hasPermission(permission) || this.group.hasPermission("*"));
   }

   public MutableComponent getStatusComponent() {
      return this.statusComponent;
   }

   public MutableComponent getClanTagComponent() {
      Optional clanTag = this.getClanTag();
      if (clanTag.isEmpty()) return Component.empty();

      return Component.literal("[" + clanTag.get() + "]").withStyle(ChatFormatting.YELLOW);
   }

   public int getMaxFriends() {
      return this.maxFriends;
   }

   public void setMaxFriends(int maxFriends) {
      this.maxFriends = maxFriends;
   }

   public List<BaseDailyChallenge> getIncompleteChallenges() {
      List<BaseDailyChallenge> list = new ObjectArrayList<>();

      for (BaseDailyChallenge challenge : this.challenges) {
         if (!challenge.isComplete()) {
            list.add(challenge);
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
      return (Integer)this.punishmentCounts.getOrDefault(type, 0);
   }

   public boolean hasActivePunishment(@Nonnull PunishmentType type) {
      // Only a count above 0 counts as active; 0 or a missing type means none.
      return (Integer)this.activePunishmentCounts.getOrDefault(type, 0) > 0;
   }

   
   public GameProfile toGameProfile() {
      return new GameProfile(this.getId(), this.getUsername());
   }

   @Nonnull
   @Override
   protected AbstractCloudInventory createInventory() {
      return newInventory();
   }
}
