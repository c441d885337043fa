package com.cyvovia.blockfront;

import com.cyvovia.bflib.fds.tag.FDSTagCompound;

import java.io.IOException;
import java.io.UncheckedIOException;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.neoforge.network.handling.IPayloadContext;

/**
 * Syncs the match state to the client. It creates, updates or clears the client's match depending
 * on the flag and any match already present.
 */
public class GameStatePacket implements CustomPacketPayload {

    public static final Type<GameStatePacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_game"));
    public static final StreamCodec<FriendlyByteBuf, GameStatePacket> CODEC = CustomPacketPayload.codec(GameStatePacket::write, GameStatePacket::new);

    private final FDSTagCompound data;
    private final boolean hasMatch;
    private UUID matchId;
    private String gameName;
    /** The game's map profile with its effects, sent with the map part (includeData). */
    @Nullable private MapProfile profile;
    /** The map's settings (MapConfig's buffer form) and its fog asset (FogSettings' FDS form), sent with the profile. */
    @Nullable private byte[] settings;
    @Nullable private byte[] fog;

    /**
     * includeData adds the map type under "mapType" in the tag data, the game's map profile, and the
     * settings of its map asset and the fog asset of the profile's name. The match id is never stored
     * here; write supplies it.
     */
    public GameStatePacket(@Nullable final Game<?, ?, ?> match, final boolean includeData) {
        this(match, includeData, null);
    }

    /** Sends the game's state to each of its members, his own copy (with what only he may learn). */
    public static void sendToEach(@Nonnull final Game<?, ?, ?> game) {
        for (UUID uuid : game.getMap().getAllMembers()) {
            final ServerPlayer member = InteractionRules.getPlayer(uuid);
            if (member != null) PacketDispatcher.sendToPlayer(new GameStatePacket(game, false, uuid), member);
        }
    }

    /** With a viewer, the state also carries what only his client may learn (Game.writePrivateData). */
    public GameStatePacket(@Nullable final Game<?, ?, ?> match, final boolean includeData, @Nullable final UUID viewer) {
        this.hasMatch = match != null;
        this.data = new FDSTagCompound();
        if (match != null) {
            this.gameName = match.getName();
            match.writeData(this.data);
            if (viewer != null) match.writePrivateData(this.data, viewer);
            if (includeData) {
                final FDSTagCompound mapTag = new FDSTagCompound("mapType");
                match.getMap().writeMapType(mapTag);
                this.data.setTagCompound("mapType", mapTag);
                this.profile = match.getProfile();
                final DataWriter map = match.getDataWriter();
                final MapConfig settings = map != null ? map.getSettings() : MapConfig.registry.get(this.profile.getName());
                if (settings != null) this.settings = settingsBytes(settings);
                final FogSettings fog = FogSettings.byName(this.profile.getName());
                if (fog != FogSettings.DEFAULT) this.fog = fogBytes(fog);
            }
        }
    }

    /**
     * Carries no match data; with false, applying it clears the client's match.
     */
    public GameStatePacket(final boolean hasMatch) {
        this.data = new FDSTagCompound();
        this.hasMatch = hasMatch;
    }

    /**
     * Layout: the hasMatch flag, then the id, a name of up to 32767 chars, the tag data and the map
     * profile (a flag, then MapProfile's own layout), then the settings and the fog asset (each a
     * flag, then its bytes), present only when the flag is true.
     */
    public GameStatePacket(@Nonnull final FriendlyByteBuf buffer) {
        this.hasMatch = buffer.readBoolean();
        if (this.hasMatch) {
            this.matchId = buffer.readUUID();
            this.gameName = buffer.readUtf(FriendlyByteBuf.MAX_STRING_LENGTH);
            this.data = new FDSTagCompound();
            this.data.readData(buffer);
            try {
                this.profile = buffer.readBoolean() ? new MapProfile(buffer) : null;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            this.settings = buffer.readBoolean() ? buffer.readByteArray() : null;
            this.fog = buffer.readBoolean() ? buffer.readByteArray() : null;
        } else {
            this.data = new FDSTagCompound();
        }
    }

    public void write(@Nonnull final FriendlyByteBuf friendlyByteBuf) {
        friendlyByteBuf.writeBoolean(this.hasMatch);
        if (this.hasMatch) {
            // falls back to a random id when no cloud connection exists
            final CloudManager cloud = CloudManager.getInstance();
            friendlyByteBuf.writeUUID(cloud != null ? cloud.getId() : UUID.randomUUID());
            friendlyByteBuf.writeUtf(this.gameName);
            this.data.writeData(friendlyByteBuf);
            friendlyByteBuf.writeBoolean(this.profile != null);
            try {
                if (this.profile != null) this.profile.write(friendlyByteBuf);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            friendlyByteBuf.writeBoolean(this.settings != null);
            if (this.settings != null) friendlyByteBuf.writeByteArray(this.settings);
            friendlyByteBuf.writeBoolean(this.fog != null);
            if (this.fog != null) friendlyByteBuf.writeByteArray(this.fog);
        }
    }

    @Nonnull private static byte[] settingsBytes(@Nonnull MapConfig settings) {
        final ByteBuf buf = Unpooled.buffer();
        try {
            settings.writeToBuffer(buf);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes(buf);
    }

    @Nonnull private static byte[] fogBytes(@Nonnull FogSettings fog) {
        final FDSTagCompound tag = new FDSTagCompound("settings");
        fog.save(tag);
        final ByteBuf buf = Unpooled.buffer();
        tag.writeData(buf);
        return bytes(buf);
    }

    @Nonnull private static byte[] bytes(@Nonnull ByteBuf buf) {
        final byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);
        buf.release();
        return bytes;
    }

    @Nonnull
    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public void handle(final IPayloadContext context) {
        context.enqueueWork(this::applyGameState);
    }

    @OnlyIn(Dist.CLIENT)
    public void applyGameState() {
        final Minecraft minecraft = Minecraft.getInstance();
        final LocalPlayer player = minecraft.player;
        final ClientLevel level = minecraft.level;
        final MatchManager matchManager = MatchManager.getInstance();
        // The id is reset first, so a packet without a match, or without an id, leaves it null.
        matchManager.setMatchId(null);
        if (this.hasMatch) {
            if (this.matchId != null) {
                matchManager.setMatchId(this.matchId);
            }
            // With no client match yet, one is built by reflection from the game type's class.
            // That class needs an accessible constructor taking a match context (the client manager).
            if (matchManager.getMatch() == null) {
                final GameAssetType gameType = GameAssetType.fromName(this.data.getString("type", this.gameName));
                if (gameType == null) {
                    // A game of a type this client does not know cannot be shown.
                    ModLogger.log("Unknown game type for game %s", this.gameName);
                    return;
                }
                try {
                    final Game<?, ?, ?> newMatch = gameType.getAssetClass().getDeclaredConstructor(MatchContext.class).newInstance(ClientModManager.getInstance());
                    newMatch.readData(this.data);
                    if (this.profile != null) newMatch.setProfile(this.profile);
                    matchManager.setMatch(minecraft, player, level, newMatch);
                    if (this.profile != null && level != null) {
                        this.takeSettings();
                        this.setUpEffects(minecraft, level, newMatch);
                    }
                } catch (InstantiationException | IllegalAccessException |
                         InvocationTargetException | NoSuchMethodException e) {
                    // Reflection failures are rethrown unchecked on the main thread.
                    throw new RuntimeException(e);
                }
            } else {
                // An existing match is updated in place, and the game name is not consulted in
                // this branch.
                final Game<?, ?, ?> match = matchManager.getMatch();
                match.readData(this.data);
                // Map data the server changed (an editor's effect, a reloaded map) replaces the
                // client's; an effect the client holds unchanged keeps its running state.
                if (this.profile != null && level != null) {
                    final MapProfile held = match.getProfile();
                    boolean changed = this.takeSettings() | held.getActiveEffects().size() != this.profile.getActiveEffects().size();
                    for (MapEffect effect : List.copyOf(this.profile.getActiveEffects())) {
                        final MapEffect same = held.findEffect(effect.uniqueId);
                        if (same != null && Arrays.equals(MapEffectEditing.encodeEffect(same), MapEffectEditing.encodeEffect(effect))) {
                            this.profile.replaceEffect(same);
                        } else {
                            changed = true;
                        }
                    }
                    if (changed) {
                        match.setProfile(this.profile);
                        this.setUpEffects(minecraft, level, match);
                    }
                }
            }
        } else {
            // Clearing happens only if a match is present.
            if (matchManager.getMatch() != null) {
                matchManager.setMatch(minecraft, player, level, null);
            }
        }
    }

    /**
     * Client: the carried map settings and fog asset become the client's of the profile's name where
     * it holds other ones or none (a client in the server's JVM holds the server's); true when one
     * was taken.
     */
    @OnlyIn(Dist.CLIENT)
    private boolean takeSettings() {
        final String name = this.profile.getName();
        boolean taken = false;
        final MapConfig held = MapConfig.registry.get(name);
        if (this.settings != null && (held == null || !Arrays.equals(settingsBytes(held), this.settings))) {
            try {
                // The new settings put themselves in the registry under the name.
                new MapConfig(name, "Unknown").readFromBuffer(Unpooled.wrappedBuffer(this.settings));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            taken = true;
        }
        final FogSettings heldFog = FogSettings.byName(name);
        if (this.fog != null && (heldFog == FogSettings.DEFAULT || !Arrays.equals(fogBytes(heldFog), this.fog))) {
            final FDSTagCompound tag = new FDSTagCompound("settings");
            tag.readData(Unpooled.wrappedBuffer(this.fog));
            final FogSettings fog = new FogSettings();
            fog.load(tag);
            ContentRegistry.getInstance().getRegistry(FogSettings.class).put(name, fog);
            taken = true;
        }
        return taken;
    }

    /** The game's map effects are set up on its profile: the profile's own, then those of the map's settings and fog asset of the same name. */
    @OnlyIn(Dist.CLIENT)
    private void setUpEffects(@Nonnull Minecraft minecraft, @Nonnull ClientLevel level, @Nonnull Game<?, ?, ?> game) {
        final String gameUuid = game.getUUID().toString();
        this.profile.resetState(minecraft);
        final MapConfig settings = MapConfig.registry.get(this.profile.getName());
        if (settings != null) settings.updateClientEffects(minecraft, level, game, gameUuid);
        FogSettings.byName(this.profile.getName()).updateEffect(minecraft, level, game, gameUuid);
    }
}
