package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.player.AbstractCloudInventory;

import java.util.Collection;

import javax.annotation.Nonnull;

/**
 * The cloud inventory of one {@link PlayerProfile}: the stacks the cloud sent for that player.
 */
public final class CloudInventory extends PlayerInventory {
   public CloudInventory(@Nonnull PlayerProfile profile) {
      super(profile);
   }

   @Nonnull
   public Collection<CloudItemStack> getItems() {
      return this.getListed();
   }
}
