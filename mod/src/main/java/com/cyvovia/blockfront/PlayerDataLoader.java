/*
 * Binds the generic player-data cache loader to PlayerClassData and the client-side ClientContext.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataCacheLoader;

import org.jetbrains.annotations.NotNull;

public class PlayerDataLoader extends PlayerDataCacheLoader<PlayerClassData, ClientContext> {

	public PlayerDataLoader(final @NotNull ClientContext cache) {
		super(cache);
	}

}
