/*
 * Keeps any mob tagged with a "matchId" UUID in its persistent data from despawning by denying the
 * despawn check.
 */
package com.cyvovia.blockfront;

import net.neoforged.neoforge.event.entity.living.MobDespawnEvent;

import org.jetbrains.annotations.NotNull;

public class MobDespawnHandler {

   public static void onMobDespawn(@NotNull MobDespawnEvent event) {
      if (event.getEntity().getPersistentData().hasUUID("matchId"))
         event.setResult(MobDespawnEvent.Result.DENY);
   }
}
