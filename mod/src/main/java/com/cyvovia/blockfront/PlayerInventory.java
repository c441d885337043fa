package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.item.CloudItemType;
import com.cyvovia.bflib.cloud.common.player.AbstractCloudInventory;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Collection;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * A player's cloud inventory as the profile and inventory screens read it: the stacks, plus the UUIDs of the
 * stacks the player showcases.
 */
public class PlayerInventory extends AbstractCloudInventory<PlayerProfile> {
   private final List<UUID> showcased = new ObjectArrayList<>();

   public PlayerInventory(@Nonnull PlayerProfile profile) {
      super(profile);
   }

   @Nonnull
   public List<UUID> getShowcasedItems() {
      return this.showcased;
   }

   /** Replaces the showcased UUIDs (as the cloud sends them with the minimal inventory). */
   public void setShowcasedItems(@Nonnull Collection<UUID> uuids) {
      this.showcased.clear();
      this.showcased.addAll(uuids);
   }

   /** The first stack listed under the type, or null when the player holds none. */
   @Nullable
   public CloudItemStack getStackOfType(@Nonnull CloudItemType type) {
      final List<CloudItemStack> stacks = this.getListed(type);
      return stacks.isEmpty() ? null : stacks.get(0);
   }

   @Nullable
   public CloudItemStack getStack(@Nonnull CloudItemType type) {
      return this.getStackOfType(type);
   }

   @Nonnull
   public Collection<CloudItemStack> getItems() {
      return this.getListed();
   }

   /** The UUIDs of every stack held, in listing order. */
   @Nonnull
   public List<UUID> getOwnedUuids() {
      final List<UUID> uuids = new ObjectArrayList<>();
      for (CloudItemStack stack : this.getListed()) {
         uuids.add(stack.getUUID());
      }
      return uuids;
   }

   /** Drops every stack whose UUID is not in the given collection. */
   public void retainItems(@Nonnull Collection<UUID> uuids) {
      for (UUID uuid : this.getOwnedUuids()) {
         if (!uuids.contains(uuid)) {
            this.removeItemStackLocal(uuid);
         }
      }
   }
}
