/*
 * Tests a player in a game against some rule, and is saved and loaded through the FDS tag format.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.IFDSObject;
import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import javax.annotation.Nonnull;

import net.minecraft.server.level.ServerPlayer;

public interface Condition extends IFDSObject<FDSTagCompound> {
   boolean matches(@Nonnull Game<?, ?, ?> game, @Nonnull ServerPlayer player);
}
