package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.packet.common.*;
import com.cyvovia.bflib.cloud.packet.common.clan.*;
import com.cyvovia.bflib.cloud.packet.common.discord.*;
import com.cyvovia.bflib.cloud.packet.common.friend.*;
import com.cyvovia.bflib.cloud.packet.common.inventory.*;
import com.cyvovia.bflib.cloud.packet.common.mm.*;
import com.cyvovia.bflib.cloud.packet.common.news.PacketNewsListRequest;
import com.cyvovia.bflib.cloud.packet.common.party.*;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketCheckPrestige;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketEditMood;
import com.cyvovia.bflib.cloud.packet.common.requests.*;
import com.cyvovia.bflib.cloud.packet.common.server.*;
import com.cyvovia.bflib.cloud.packet.primitives.*;

import io.netty.buffer.ByteBuf;
import io.netty.handler.codec.DecoderException;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectMaps;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.io.IOException;
import java.util.UUID;

import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jetbrains.annotations.NotNull;

/**
 * Maps each packet identifier hash to the constructor that reads the packet back from a buffer.
 *
 * <p>Wire form of one packet (the payload of one frame, see {@link PacketCodec}): the 4-byte hash of
 * its {@link PacketIdentifier}, then what its writePacketToBuffer writes.
 */
public final class PacketRegistry {

    private static final @NotNull Logger LOGGER = LogManager.getLogger("PacketRegistry");

    public static final @NotNull UUID EMPTY_UUID = new UUID(0L, 0L);

    private static final @NotNull Int2ObjectMap<Registration> PACKETS = Int2ObjectMaps.synchronize(new Int2ObjectOpenHashMap<>());

    /**
     * Reads a packet's fields from the buffer (usually the packet's ByteBuf constructor).
     */
    @FunctionalInterface
    public interface PacketFactory {
        @NotNull IPacket read(@NotNull ByteBuf byteBuffer) throws IOException;
    }

    private record Registration(@NotNull PacketIdentifier identifier, @NotNull PacketFactory factory) {
    }

    static {
        register(ClientLoginPacket.ID, ClientLoginPacket::new);
        register(ClientHeartBeatPacket.ID, ClientHeartBeatPacket::new);
        register(ClientLogoutPacket.ID, ClientLogoutPacket::new);
        register(CloudHeartBeatPacket.ID, CloudHeartBeatPacket::new);
        register(CloudDisconnectedPacket.ID, CloudDisconnectedPacket::new);
        register(CloudConnectionStatusPacket.ID, CloudConnectionStatusPacket::new);
        register(EncryptionKeyExchangePacket.ID, EncryptionKeyExchangePacket::new);
        register(EncryptionReadyPacket.ID, EncryptionReadyPacket::new);

        register(PacketChatMessageFromCloud.ID, PacketChatMessageFromCloud::new);
        register(PacketClientMessagePopup.ID, PacketClientMessagePopup::new);
        register(PacketClientRequest.ID, PacketClientRequest::new);
        register(PacketClientSound.ID, PacketClientSound::new);
        register(PacketClientUpdateStatus.ID, PacketClientUpdateStatus::new);
        register(PacketDailyReward.ID, PacketDailyReward::new);
        register(PacketFeatureFlags.ID, PacketFeatureFlags::new);
        register(PacketKickedPlayer.ID, PacketKickedPlayer::new);
        register(PacketNotificationFromCloud.ID, PacketNotificationFromCloud::new);
        register(PacketNotificationResponse.ID, PacketNotificationResponse::new);
        register(PacketNotificationUpdate.ID, PacketNotificationUpdate::new);
        register(PacketOfficialCampaignPacks.ID, PacketOfficialCampaignPacks::new);
        register(PacketPlayerRandomDrop.ID, PacketPlayerRandomDrop::new);
        register(PacketProfanity.ID, PacketProfanity::new);
        register(PacketProfanitySync.ID, PacketProfanitySync::new);
        register(PacketPunishPlayer.ID, PacketPunishPlayer::new);
        register(PacketScreenshotRequest.ID, PacketScreenshotRequest::new);
        register(PacketScreenshotResponse.ID, PacketScreenshotResponse::new);
        register(PacketTriggerNewRank.ID, PacketTriggerNewRank::new);
        register(PacketTriggerNewSkillRank.ID, PacketTriggerNewSkillRank::new);
        register(PacketNewsListRequest.ID, PacketNewsListRequest::new);

        register(PacketClanCreate.ID, PacketClanCreate::new);
        register(PacketClanDelete.ID, PacketClanDelete::new);
        register(PacketClanInvite.ID, PacketClanInvite::new);
        register(PacketClanKick.ID, PacketClanKick::new);
        register(PacketClanLeave.ID, PacketClanLeave::new);
        register(PacketClanRename.ID, PacketClanRename::new);
        register(PacketClanResponse.ID, PacketClanResponse::new);
        register(PacketClanSetOfficer.ID, PacketClanSetOfficer::new);
        register(PacketClanTransfer.ID, PacketClanTransfer::new);

        register(PacketDiscordLinkRequest.ID, PacketDiscordLinkRequest::new);
        register(PacketDiscordLinkResponse.ID, PacketDiscordLinkResponse::new);
        register(PacketDiscordUnlinkRequest.ID, PacketDiscordUnlinkRequest::new);
        register(PacketDiscordVCPlayers.ID, PacketDiscordVCPlayers::new);

        register(PacketFriendJoinGame.ID, PacketFriendJoinGame::new);
        register(PacketFriendMatchInvite.ID, PacketFriendMatchInvite::new);
        register(PacketFriendPoke.ID, PacketFriendPoke::new);
        register(PacketFriendRemove.ID, PacketFriendRemove::new);
        register(PacketFriendRequest.ID, PacketFriendRequest::new);
        register(PacketFriendRequestAccept.ID, PacketFriendRequestAccept::new);

        register(PacketInventoryActivateItem.ID, PacketInventoryActivateItem::new);
        register(PacketInventoryCaseResults.ID, PacketInventoryCaseResults::new);
        register(PacketInventoryItemAdded.ID, PacketInventoryItemAdded::new);
        register(PacketInventoryItemClearName.ID, PacketInventoryItemClearName::new);
        register(PacketInventoryItemDeleteRequest.ID, PacketInventoryItemDeleteRequest::new);
        register(PacketInventoryItemRemoved.ID, PacketInventoryItemRemoved::new);
        register(PacketInventoryItemRename.ID, PacketInventoryItemRename::new);
        register(PacketInventoryItemShowcase.ID, PacketInventoryItemShowcase::new);
        register(PacketInventoryItemStickerAdd.ID, PacketInventoryItemStickerAdd::new);
        register(PacketInventoryItemStickerRemove.ID, PacketInventoryItemStickerRemove::new);
        register(PacketInventoryOpenCase.ID, PacketInventoryOpenCase::new);
        register(PacketInventorySetItemDefault.ID, PacketInventorySetItemDefault::new);

        register(PacketMMBattleReport.ID, PacketMMBattleReport::new);
        register(PacketMMJoinGameFromSecret.ID, PacketMMJoinGameFromSecret::new);
        register(PacketMMJoinServer.ID, PacketMMJoinServer::new);
        register(PacketMMMapRating.ID, PacketMMMapRating::new);
        register(PacketMMMatchAccept.ID, PacketMMMatchAccept::new);
        register(PacketMMMatchReady.ID, PacketMMMatchReady::new);
        register(PacketMMMatchReadyUpdate.ID, PacketMMMatchReadyUpdate::new);
        register(PacketMMMatchReport.ID, PacketMMMatchReport::new);
        register(PacketMMMatchRoster.ID, PacketMMMatchRoster::new);
        register(PacketMMMatchRosterResult.ID, PacketMMMatchRosterResult::new);
        register(PacketMMPlayerAbandon.ID, PacketMMPlayerAbandon::new);
        register(PacketMMPlayerLeft.ID, PacketMMPlayerLeft::new);
        register(PacketMMPlayerSuspicious.ID, PacketMMPlayerSuspicious::new);
        register(PacketMMReconnectChoice.ID, PacketMMReconnectChoice::new);
        register(PacketMMReconnectState.ID, PacketMMReconnectState::new);
        register(PacketMMSchedulePlayer.ID, PacketMMSchedulePlayer::new);
        register(PacketMMSearch.ID, PacketMMSearch::new);
        register(PacketMMSearchCloudCanceled.ID, PacketMMSearchCloudCanceled::new);
        register(PacketMMSearchHostCanceled.ID, PacketMMSearchHostCanceled::new);
        register(PacketMMSearchResumed.ID, PacketMMSearchResumed::new);

        register(PacketPartyCreate.ID, PacketPartyCreate::new);
        register(PacketPartyEditSettings.ID, PacketPartyEditSettings::new);
        register(PacketPartyInvite.ID, PacketPartyInvite::new);
        register(PacketPartyJoin.ID, PacketPartyJoin::new);
        register(PacketPartyJoined.ID, PacketPartyJoined::new);
        register(PacketPartyKick.ID, PacketPartyKick::new);
        register(PacketPartyLeave.ID, PacketPartyLeave::new);

        register(PacketCheckPrestige.ID, PacketCheckPrestige::new);
        register(PacketEditMood.ID, PacketEditMood::new);

        register(PacketRequestedChallenges.ID, PacketRequestedChallenges::new);
        register(PacketRequestedClanData.ID, PacketRequestedClanData::new);
        register(PacketRequestedCloudData.ID, PacketRequestedCloudData::new);
        register(PacketRequestedEvents.ID, PacketRequestedEvents::new);
        register(PacketRequestedFriends.ID, PacketRequestedFriends::new);
        register(PacketRequestedInventory.ID, PacketRequestedInventory::new);
        register(PacketRequestedInventoryMinimal.ID, PacketRequestedInventoryMinimal::new);
        register(PacketRequestedItemDefault.ID, PacketRequestedItemDefault::new);
        register(PacketRequestedItemShowcase.ID, PacketRequestedItemShowcase::new);
        register(PacketRequestedMatches.ID, PacketRequestedMatches::new);
        register(PacketRequestedPlayerData.ID, PacketRequestedPlayerData::new);
        register(PacketRequestedPlayerDataSet.ID, PacketRequestedPlayerDataSet::new);
        register(PacketRequestedPlayerStatusSet.ID, PacketRequestedPlayerStatusSet::new);

        register(PacketPlayerDataIncreaseValue.ID, PacketPlayerDataIncreaseValue::new);
        register(PacketPlayerDataSetValue.ID, PacketPlayerDataSetValue::new);
        register(PacketServerGameStatus.ID, PacketServerGameStatus::new);
        register(PacketServerNotification.ID, PacketServerNotification::new);
    }

    private PacketRegistry() {
        throw new UnsupportedOperationException("Utility class");
    }

    /**
     * Registers a packet type. A second identifier with the same hash is refused, since the reader
     * could not tell the two apart.
     */
    public static void register(@NotNull PacketIdentifier identifier, @NotNull PacketFactory factory) {
        final Registration existing = PACKETS.get(identifier.hash());
        if (existing != null && !existing.identifier().identifier().equals(identifier.identifier())) {
            LOGGER.error("Collision detected! Hash '{}' is already assigned to '{}' and cannot be reassigned to '{}'.",
                identifier.hash(), existing.identifier().identifier(), identifier.identifier());
            throw new IllegalStateException("Hash collision detected for packet identifier: " + identifier);
        }
        PACKETS.put(identifier.hash(), new Registration(identifier, factory));
    }

    public static boolean isRegistered(@NotNull PacketIdentifier identifier) {
        final Registration registration = PACKETS.get(identifier.hash());
        return registration != null && registration.identifier().equals(identifier);
    }

    /**
     * Writes the packet's hash and then its fields.
     *
     * @throws IOException if the packet type is not registered or its fields cannot be written
     */
    public static void writePacket(@NotNull IPacket packet, @NotNull ByteBuf byteBuffer) throws IOException {
        final PacketIdentifier identifier = packet.getPacketIdentifier();
        if (!isRegistered(identifier)) {
            throw new IOException("Unregistered packet " + identifier.identifier() + " (" + packet.getClass().getName() + ")");
        }
        byteBuffer.writeInt(identifier.hash());
        packet.writePacketToBuffer(byteBuffer);
    }

    /**
     * Reads one packet from the buffer.
     *
     * @return the packet, or null if the buffer is shorter than a hash or the hash is unknown
     * @throws DecoderException if the packet's fields are malformed or cut short
     */
    @Nullable
    public static IPacket readPacket(@NotNull ByteBuf byteBuffer) {
        if (byteBuffer.readableBytes() < Integer.BYTES) {
            return null;
        }
        final int hash = byteBuffer.readInt();
        final Registration registration = PACKETS.get(hash);
        if (registration == null) {
            LOGGER.warn("Unrecognized packet hash {}", hash);
            return null;
        }
        try {
            return registration.factory().read(byteBuffer);
        } catch (IOException | IndexOutOfBoundsException | IllegalArgumentException e) {
            throw new DecoderException("Malformed packet " + registration.identifier().identifier(), e);
        }
    }
}
