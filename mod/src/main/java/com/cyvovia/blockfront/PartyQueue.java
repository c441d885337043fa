package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.mm.MatchParty;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketCheckPrestige;

import net.minecraft.client.Minecraft;

import org.jetbrains.annotations.NotNull;

/**
 * Click on the local player's rank: when the profile may prestige and its party is not searching for a
 * match, asks the cloud to check the prestige.
 */
public final class PartyQueue {
    private PartyQueue() {
    }

    /** True when the click was acted on (the prestige check was sent). */
    public static boolean handleClick(@NotNull Minecraft minecraft, @NotNull ClientModManager manager, @NotNull PlayerProfile profile) {
        if (!profile.canPrestige() || profile.getParty().map(MatchParty::isSearching).orElse(false)) {
            return false;
        }
        manager.getCloudConnection().sendPacket(new PacketCheckPrestige());
        return true;
    }
}
