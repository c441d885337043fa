/*
 * Receives voice datagrams from Netty and plays those meant for this client. A packet holds a type
 * byte, a two-byte short id and, after those, the encoded payload; the short id must resolve to a
 * known player through ShortIdRegistry. Only VOICE_TO_CLIENT is handled. It must pass a chain of
 * checks (voice chat enabled, speaker ready, sender not hidden, game scope allows hearing, sender
 * not muted) before the payload reaches the SpeakerHolder handler and the sender is marked as
 * talking.
 */
package com.cyvovia.blockfront;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.socket.DatagramPacket;

import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nonnull;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.social.PlayerSocialManager;

public final class VoiceChannelHandler extends SimpleChannelInboundHandler<DatagramPacket> {

    /**
     * With player null nothing counts as hidden; otherwise the uuid must be among the entries
     * the client has hidden.
     */
    private static boolean isHiddenPlayer(@Nonnull Minecraft minecraft, @Nonnull UUID uuid) {
        if (minecraft.player == null) {
            return false;
        }

        PlayerSocialManager playerSocialManager = minecraft.getPlayerSocialManager();
        // Only online players are tested, so a hidden uuid that is not in the online list counts
        // as not hidden.
        Set<UUID> hiddenPlayers = minecraft.player.connection.getOnlinePlayerIds().stream()
                .filter(playerSocialManager::isHidden)
                .collect(Collectors.toSet());

        return hiddenPlayers.contains(uuid);
    }

    protected void handlePacket(ChannelHandlerContext ctx, DatagramPacket packet) {
        var minecraft = Minecraft.getInstance();
        ByteBuf buf = packet.content();

        VoiceMessageType messageType = VoiceMessageType.getVoiceChatMessageType(buf);
        if (messageType == null) {
            return;
        }

        // readShort takes the next two bytes, big-endian, right after the type byte consumed
        // above.
        short scid = buf.readShort();
        UUID sender = ShortIdRegistry.getUuid(scid);

        if (sender == null) {
            return;
        }

        // Other known types, such as HANDSHAKE, are read up to the id and then ignored.
        if (messageType == VoiceMessageType.VOICE_TO_CLIENT) {
            this.handleVoiceToClient(minecraft, scid, sender, buf);
        }
    }

    private void handleVoiceToClient(@Nonnull Minecraft minecraft, short scid, @Nonnull UUID uuid, @Nonnull ByteBuf buf) {
        if (!ClientConfig.voiceChat.get()) {
            return;
        }

        if (!SpeakerHolder.isActive()) {
            return;
        }

        // Senders passing isHiddenPlayer are never played.
        if (isHiddenPlayer(minecraft, uuid)) {
            return;
        }

        Game<?, ?, ?> game = ClientModManager.getInstance().getGame();
        // A game that is not a RadioCommandTarget, or no game at all, plays nothing.
        if (!(game instanceof RadioCommandTarget rules) || !this.isAllowedToHear(minecraft, game, rules, uuid)) {
            return;
        }

        if (PlayerDataManager.getPlayerData(uuid).isVoiceMuted()) {
            return;
        }

        // The remaining bytes are copied out because SimpleChannelInboundHandler releases the
        // datagram once channelRead0 returns.
        byte[] bytes = new byte[buf.readableBytes()];
        buf.readBytes(bytes);

        // The short id widens to int with its sign, so 0xFFFF plays on line index -1.
        SpeakerHolder.getInstance().playAudio(scid, bytes);
        TalkingManager.markTalking(uuid, minecraft);
    }

    public boolean isAllowedToHear(@Nonnull Minecraft minecraft,
                                   @Nonnull Game<?, ?, ?> game,
                                   @Nonnull RadioCommandTarget rules,
                                   @Nonnull UUID soundGenerator)
    {
        // ALL hears everyone and NONE hears nobody. TEAM needs the sender and the getProfileId id to
        // both resolve to teams that are equal. Any other value, null included, hears nothing.
        VoiceScope scope = rules.getVoiceScope();

        if (scope == VoiceScope.ALL) {
            return true;
        }

        if (scope == VoiceScope.NONE) {
            return false;
        }

        if (scope == VoiceScope.TEAM) {
            MapProvider<?> map = game.getMap();
            Team team = map.getTeam(soundGenerator);
            Team localTeam = map.getTeam(minecraft.getUser().getProfileId());

            if (team == null || localTeam == null) {
                return false;
            }

            return team.equals(localTeam);
        }

        return false;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext channelHandlerContext, DatagramPacket packet) throws Exception {
        this.handlePacket(channelHandlerContext, packet);
    }

    public enum VoiceScope {
        ALL, TEAM, NONE
    }
}
