/*
 * Pairs each kind of social list row with the SlotInfo that names and colours it. FRIEND colours
 * by online status and turns yellow on hover. CLAN_MEMBER uses the clan theme palette, with
 * hovered, online and muted offline shades. Every method looks the profile up by UUID on each call
 * rather than caching it.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.player.status.PublicPlayerStatus;
import com.cyvovia.bflib.common.ColorReferences;

import java.util.UUID;

import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;

public enum SocialSlotType {

    FRIEND(new SlotInfo() {

        @Override
        public Component getName(@NotNull final ClientContext clientProvider, @NotNull final UUID uuid) {
            // Returns the plain username, unlike getHighlightedName, which uses the display name.
            return Component.literal(clientProvider.getPlayer(uuid).getUsername());
        }

        @Override
        public Component getHighlightedName(@NotNull final ClientContext clientProvider, @NotNull final UUID uuid, final boolean highlighted) {
            final PlayerProfile profile = clientProvider.getPlayer(uuid);

            if (highlighted) {
                // Copies first, so the recolour leaves the profile's own display name component
                // unchanged.
                return profile.getDisplayName().copy().withColor(ColorReferences.COLOR_THEME_YELLOW_SOLID);
            }

            return profile.getDisplayName();
        }

        @Override
        public int getColor(@NotNull final ClientContext clientProvider, @NotNull final UUID uuid, final boolean highlighted) {
            final PlayerProfile profile = clientProvider.getPlayer(uuid);
            final PublicPlayerStatus status = profile.getStatus();
            final int online = status.getOnlineStatus().getColor();
            // Hover overrides with yellow. Otherwise the colour comes from the player's online
            // status.
            return highlighted
                    ? ColorReferences.COLOR_THEME_YELLOW_SOLID
                    : online - 0x1000000;
        }
    }),

    CLAN_MEMBER(new SlotInfo() {

        @Override
        public Component getName(@NotNull final ClientContext clientProvider, @NotNull final UUID uuid) {
            return Component.literal(clientProvider.getPlayer(uuid).getUsername());
        }

        @Override
        public Component getHighlightedName(@NotNull final ClientContext clientProvider, @NotNull final UUID uuid, final boolean highlighted) {
            final PlayerProfile profile = clientProvider.getPlayer(uuid);
            final PublicPlayerStatus status = profile.getStatus();

            // Makes the same three-way choice as getColor below, so the name colour and the row
            // colour match.
            final int color = highlighted
                    ? ColorReferences.COLOR_THEME_CLANS_HOVERED_SOLID
                    : status.getOnlineStatus().isOnline()
                        ? ColorReferences.COLOR_THEME_CLANS_SOLID
                        : ColorReferences.COLOR_THEME_CLANS_MUTED_SOLID;

            return profile.getDisplayName().copy().withColor(color);
        }

        @Override
        public int getColor(@NotNull final ClientContext clientProvider, @NotNull final UUID uuid, final boolean highlighted) {
            final PlayerProfile profile = clientProvider.getPlayer(uuid);
            final PublicPlayerStatus status = profile.getStatus();

            return highlighted
                    ? ColorReferences.COLOR_THEME_CLANS_HOVERED_SOLID
                    : status.getOnlineStatus().isOnline()
                        ? ColorReferences.COLOR_THEME_CLANS_SOLID
                        : ColorReferences.COLOR_THEME_CLANS_MUTED_SOLID;
        }
    }),;

    private final SlotInfo slotInfo;

    SocialSlotType(@NotNull final SlotInfo slotInfo) {
        this.slotInfo = slotInfo;
    }

    public SlotInfo getSlotInfo() {
        return this.slotInfo;
    }
}
