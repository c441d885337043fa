/*
 * Base for the mod's daily challenges, adding to the library's challenge type an abstract text
 * description that each challenge fills with its own progress.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.dailychallenge.DailyChallenge;

import net.minecraft.network.chat.Component;

public abstract class DailyChallengeEntry extends DailyChallenge {
   public DailyChallengeEntry() {
   }

   public abstract Component getDescription();
}
