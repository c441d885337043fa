/*
 * Adds a player-facing text description to the library's daily challenge type.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.dailychallenge.DailyChallenge;

import net.minecraft.network.chat.Component;

public abstract class BaseDailyChallenge extends DailyChallenge {

    public abstract Component getDescription();

}
