package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.packet.IPacket;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;

import java.io.IOException;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;

import org.jetbrains.annotations.NotNull;

/**
 * A cutscene made of a list of shots and its playback settings.
 */
public class CutsceneData {
    /**
     * "showPlayer" and "freezePlayers" are optional and default to false, so data without them
     * still decodes. Every other field is required.
     */
    @NotNull
    public static final Codec<CutsceneData> CODEC = RecordCodecBuilder.create(inst -> inst
            .group(
                    CutsceneShot.CODEC.listOf().fieldOf("shots").forGetter(CutsceneData::getShots),
                    Codec.BOOL.fieldOf("loop").forGetter(CutsceneData::isLoop),
                    Codec.BOOL.fieldOf("showUI").forGetter(CutsceneData::isShowUI),
                    Codec.BOOL.fieldOf("allowSkip").forGetter(CutsceneData::isAllowSkip),
                    Codec.BOOL.fieldOf("fadeWhenFinished").forGetter(CutsceneData::isFadeWhenFinished),
                    Codec.BOOL.optionalFieldOf("showPlayer", false).forGetter(CutsceneData::isShowPlayer),
                    Codec.BOOL.optionalFieldOf("freezePlayers", false).forGetter(CutsceneData::isFreezePlayers)
            )
            .apply(inst, (shots, loop, showUI, allowSkip, fadeWhenFinished, showPlayer, freezePlayers) -> {
                // The shots field is final, so the decoded list is copied into the new instance
                // rather than assigned.
                final CutsceneData data = new CutsceneData();
                data.shots.addAll(shots);
                data.loop = loop;
                data.showUI = showUI;
                data.allowSkip = allowSkip;
                data.fadeWhenFinished = fadeWhenFinished;
                data.showPlayer = showPlayer;
                data.freezePlayers = freezePlayers;
                return data;
            })
    );

    private final ObjectList<CutsceneShot> shots;
    private boolean loop;
    private boolean showUI;
    private boolean allowSkip;
    private boolean fadeWhenFinished;
    private boolean showPlayer;
    /** Whether the game holds its players in place while this cutscene plays (a server-side setting). */
    private boolean freezePlayers;

    public CutsceneData() {
        this.shots = new ObjectArrayList<>();
        this.loop = false;
        this.showUI = false;
        this.allowSkip = false;
        this.fadeWhenFinished = false;
        this.showPlayer = false;
    }

    /**
     * The checked IOException is rethrown unchecked so callers need no throws clause.
     */
    public static @NotNull CutsceneData fromBuffer(@NotNull final RegistryFriendlyByteBuf buf) {
        try {
            final CutsceneData cutsceneData = new CutsceneData();
            cutsceneData.readFromBuffer(buf);
            return cutsceneData;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Generates a new instance of {@link Builder}
     *
     * @return {@link Builder}
     */
    public static @NotNull Builder builder() {
        return new Builder();
    }

    /**
     * Retrieves the list of shots in this cutscene.
     *
     * @return the list of {@link CutsceneShot} instances representing the shots in this cutscene;
     * never null.
     */
    public @NotNull List<CutsceneShot> getShots() {
        // This returns the live list, not a copy. Changes to it alter this cutscene and what gets
        // encoded.
        return this.shots;
    }

    /**
     * Checks if the UI is set to be displayed.
     *
     * @return true if the UI is displayed, false otherwise.
     */
    public boolean isShowUI() {
        return this.showUI;
    }

    /**
     * Checks if the loop setting is enabled.
     *
     * @return true if looping is enabled, false otherwise.
     */
    public boolean isLoop() {
        return this.loop;
    }

    /**
     * Checks if the skip functionality is allowed.
     *
     * @return true if skipping is permitted, false otherwise.
     */
    public boolean isAllowSkip() {
        return this.allowSkip;
    }

    /**
     * Indicates whether the fade effect should be applied when the cutscene finishes.
     *
     * @return true if the fade effect should be applied, false otherwise.
     */
    public boolean isFadeWhenFinished() {
        return this.fadeWhenFinished;
    }

    /**
     * Checks if the player's entity should be rendered.
     *
     * @return true if the player is shown, false otherwise.
     */
    public boolean isShowPlayer() {
        return this.showPlayer;
    }

    public boolean isFreezePlayers() {
        return this.freezePlayers;
    }

    /**
     * This format uses a fixed 4-byte count and IPacket booleans. A RegistryFriendlyByteBuf
     * argument always selects the VarInt overload instead, so reads and writes must go through the
     * same overload.
     */
    public void readFromBuffer(@NotNull final ByteBuf buf) throws IOException {
        // read all of the shots present
        final int shotCount = buf.readInt();
        // Shots are appended, so reading into a non-empty instance keeps the old ones. A negative
        // count reads nothing.
        for (int i = 0; i < shotCount; i++) {
            final CutsceneShot shot = new CutsceneShot();
            shot.readFromBuffer(buf);
            this.shots.add(shot);
        }

        // read all of the boolean properties
        this.loop = IPacket.readBoolean(buf);
        // The field order must mirror writeToBuffer: loop, showUI, allowSkip, fadeWhenFinished,
        // showPlayer.
        this.showUI = IPacket.readBoolean(buf);
        this.allowSkip = IPacket.readBoolean(buf);
        this.fadeWhenFinished = IPacket.readBoolean(buf);
        this.showPlayer = IPacket.readBoolean(buf);
    }

    /**
     * Must stay in step with the ByteBuf readFromBuffer. The count goes first, then each shot,
     * then the five booleans.
     */
    public void writeToBuffer(@NotNull final ByteBuf buf) throws IOException {
        // write all of the shots
        buf.writeInt(this.shots.size());
        for (final CutsceneShot shot : this.shots) {
            shot.writeToBuffer(buf);
        }

        // write all boolean properties
        IPacket.writeBoolean(buf, this.loop);
        IPacket.writeBoolean(buf, this.showUI);
        IPacket.writeBoolean(buf, this.allowSkip);
        IPacket.writeBoolean(buf, this.fadeWhenFinished);
        IPacket.writeBoolean(buf, this.showPlayer);
    }

    public void readFromBuffer(@NotNull final RegistryFriendlyByteBuf buf) throws IOException {
        // read all of the shots present
        final int shotCount = buf.readVarInt();
        // The VarInt count takes 1 byte for up to 127 shots, where the ByteBuf format always uses
        // 4.
        for (int i = 0; i < shotCount; i++) {
            final CutsceneShot shot = new CutsceneShot();
            shot.readFromBuffer(buf);
            this.shots.add(shot);
        }

        // read all of the boolean properties
        this.loop = buf.readBoolean();
        this.showUI = buf.readBoolean();
        this.allowSkip = buf.readBoolean();
        this.fadeWhenFinished = buf.readBoolean();
        this.showPlayer = buf.readBoolean();
    }

    public void writeToBuffer(@NotNull final RegistryFriendlyByteBuf buf) throws IOException {
        // write all of the shots
        buf.writeVarInt(this.shots.size());
        for (final CutsceneShot shot : this.shots) {
            shot.writeToBuffer(buf);
        }

        // write all boolean properties
        buf.writeBoolean(this.loop);
        buf.writeBoolean(this.showUI);
        buf.writeBoolean(this.allowSkip);
        buf.writeBoolean(this.fadeWhenFinished);
        buf.writeBoolean(this.showPlayer);
    }

    public static class Builder {
        private final CutsceneData cutsceneData;

        public Builder() {
            this.cutsceneData = new CutsceneData();
        }

        public Builder addShot(final CutsceneShot shot) {
            this.cutsceneData.shots.add(shot);
            return this;
        }

        public Builder setShowUI(final boolean flag) {
            this.cutsceneData.showUI = flag;
            return this;
        }

        public Builder setAllowSkip(final boolean flag) {
            this.cutsceneData.allowSkip = flag;
            return this;
        }

        public Builder setLoop(final boolean flag) {
            this.cutsceneData.loop = flag;
            return this;
        }

        public Builder setFadeWhenFinished(final boolean flag) {
            this.cutsceneData.fadeWhenFinished = flag;
            return this;
        }

        public Builder setShowPlayer(final boolean flag) {
            this.cutsceneData.showPlayer = flag;
            return this;
        }

        public Builder setFreezePlayers(final boolean flag) {
            this.cutsceneData.freezePlayers = flag;
            return this;
        }

        /** Hiding the HUD is not showing the UI. */
        public Builder setHideHud(final boolean flag) {
            this.cutsceneData.showUI = !flag;
            return this;
        }

        /**
         * Every call returns the same instance, so later builder calls still change a cutscene
         * that has already been built.
         */
        public CutsceneData build() {
            return this.cutsceneData;
        }
    }
}
