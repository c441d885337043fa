package com.cyvovia.blockfront;

import net.minecraft.network.chat.Component;

/**
 * Daily challenge that can also give a player-facing description as a chat Component.
 */
public abstract class DailyChallengeBase extends DailyChallengeEntry {

   /**
    * Gets the full description for the challenge.
    *
    * @return {@link Component}.
    */
   public abstract Component getDescription();
}
