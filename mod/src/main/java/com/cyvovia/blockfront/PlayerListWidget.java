/*
 * Shows up to five player heads for one defusal team, with the first team on the left and the
 * second team mirrored on the right. update sorts the team's players, rebuilds the child entries
 * only when that sorted list changes, and then updates every entry's alive state, bomb-carrier
 * highlight and skin. Entries keep their own last alive flag, so the head and dead overlay are
 * toggled only on a change.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.common.ColorReferences;
import com.mojang.authlib.GameProfile;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlayerListWidget extends HudElement<DefusalGameState, ServerDefusalMode> {
    @NotNull
    private static final ResourceLocation deadIconTexture = ResourceLocations.bfLocation("textures/gui/dead.png");
    private static final int entryHeight = 10;
    private static final int entryWidth = 12;
    private static final int maxVisibleEntries = 2;
    private static final int entrySpacing = 1;
    private static final int listHeight = 62;
    private final boolean leftAligned;
    @NotNull
    private final List<PlayerEntry> entries = new ObjectArrayList<>();
    @NotNull
    private final List<UUID> lastUuids = new ObjectArrayList<>();

    public PlayerListWidget(boolean leftAligned) {
        super(listHeight);
        this.leftAligned = leftAligned;
    }

    @Override
    public void update(@NotNull Minecraft minecraft, @NotNull DefusalGameState game, @NotNull ServerDefusalMode state,
            @NotNull ClientGamemode<DefusalGameState, ServerDefusalMode> gamemode, @NotNull LocalPlayer localPlayer) {
        Team team = this.leftAligned ? game.getFirstTeam() : game.getSecondTeam();
        if (team == null) {
            return;
        }

        List<UUID> list = new ObjectArrayList<>(team.getPlayers());
        // Sorted by the game's player order, then by UUID to break ties, so equal orders still
        // give a stable list to compare.
        list.sort(Comparator.comparingInt(game::getPlayerOrder).thenComparing(Comparator.naturalOrder()));
        // Comparing against the last list avoids removing and re-adding children on every update.
        if (!list.equals(this.lastUuids)) {
            this.rebuildEntries(minecraft, list, team.getColor());
        }

        ClientModManager modManager = ClientModManager.getInstance();
        // Without a mod manager the entries are left as they are, though a rebuild above may
        // already have happened.
        if (modManager == null) {
            return;
        }

        ClientContext provider = modManager.getProvider();
        UUID uuid = localPlayer.getUUID();
        for (PlayerEntry entry : this.entries) {
            entry.update(game, uuid, avatarOf(minecraft, entry.playerUuid));
        }
    }

    private void rebuildEntries(@NotNull Minecraft minecraft, @NotNull List<UUID> list, int color) {
        for (PlayerEntry entry : this.entries) {
            this.removeChild(entry);
        }

        this.entries.clear();
        this.lastUuids.clear();
        this.lastUuids.addAll(list);
        ClientPacketListener connection = minecraft.getConnection();
        // At most five slots. Any further players get no entry.
        for (int i = 0; i < list.size() && i < 5; i++) {
            UUID uuid = list.get(i);
            PlayerInfo info = connection != null ? connection.getPlayerInfo(uuid) : null;
            // Falls back to a profile with the player's UUID and an empty name when no connection
            // or player-info entry exists.
            GameProfile profile = info != null ? info.getProfile() : new GameProfile(uuid, "");
            // The right-hand list fills from slot 4 inward. Right-aligned, i = 0 gives slot 4 and
            // x = 2 + 4·12 = 50, while left-aligned it gives x = 2.
            int slot = this.leftAligned ? i : 4 - i;
            PlayerEntry entry = new PlayerEntry(uuid, profile, color)
                    .setX(2 + slot * entryWidth).setY(2.0F)
                    .addTo(this);
            this.entries.add(entry);
        }
    }

    private static final class PlayerEntry extends Widget<PlayerEntry> {
        @NotNull
        private final UUID playerUuid;
        @NotNull
        private final FillWidget crownLabel;
        @NotNull
        private final PlayerHeadElement avatar;
        @NotNull
        private final TextureWidget deadOverlay;
        @Nullable
        private ResourceLocation avatarTexture;
        private boolean alive = true;

        /**
         * One 10-wide, 11-high cell: the head on top and a 1-pixel team-colour strip at y 10 below
         * it.
         */
        PlayerEntry(@NotNull UUID playerUuid, @NotNull GameProfile profile, int color) {
            this.playerUuid = playerUuid;
            this.setSize(entryHeight, 11.0F);
            // Hidden highlight that reaches 1 pixel past the 10×10 head on each side. update shows
            // it for the bomb carrier.
            this.crownLabel = new FillWidget(HudStyles.solidColor(ColorReferences.COLOR_THEME_YELLOW_SOLID))
                    .setX(-1.0F).setY(-1.0F).setSize(12.0F, 12.0F)
                    .setVisible(false)
                    .addTo(this);
            // The supplier reads avatarTexture at render time, so the head shows whatever skin the
            // latest update passed in.
            this.avatar = new PlayerHeadElement(profile)
                    .setOverlaySupplier(() -> this.avatarTexture)
                    .setWidth(10.0F)
                    .addTo(this);
            this.deadOverlay = new TextureWidget(deadIconTexture).setSize(10.0F, 10.0F).setVisible(false).addTo(this);
            new FillWidget(HudStyles.solidColor(color)).setY(10.0F).setSize(10.0F, 1.0F).addTo(this);
        }

        void update(@NotNull DefusalGameState game, @NotNull UUID uuid, @Nullable ResourceLocation avatarTexture) {
            this.avatarTexture = avatarTexture;
            boolean alive = game.isAlive(this.playerUuid);
            // Shown only for a living teammate carrying the bomb, and never on the local player's
            // own entry.
            this.crownLabel.setVisible(alive && !this.playerUuid.equals(uuid) && this.playerUuid.equals(game.getBomb().getCarrier()));
            // alive starts true to match the head shown and the overlay hidden, so the first
            // update of a dead player still swaps them.
            if (alive == this.alive) {
                return;
            }

            this.alive = alive;
            this.avatar.setVisible(alive);
            this.deadOverlay.setVisible(!alive);
        }
    }

    /** The skin of the player as the client sees it in the level, or null while it is not there. */
    @Nullable
    private static ResourceLocation avatarOf(@NotNull Minecraft minecraft, @NotNull UUID uuid) {
        return minecraft.level != null && minecraft.level.getPlayerByUUID(uuid) instanceof net.minecraft.client.player.AbstractClientPlayer player
                ? player.getSkin().texture() : null;
    }
}
