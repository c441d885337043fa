package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.common.MatchData;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.connection.AbstractConnectionHandler;
import com.cyvovia.bflib.cloud.packet.common.PacketChatMessageFromCloud;
import com.cyvovia.bflib.cloud.packet.common.PacketClientMessagePopup;
import com.cyvovia.bflib.cloud.packet.common.PacketClientRequest;
import com.cyvovia.bflib.cloud.packet.common.PacketClientSound;
import com.cyvovia.bflib.cloud.packet.common.PacketClientUpdateStatus;
import com.cyvovia.bflib.cloud.packet.common.PacketConsoleCommand;
import com.cyvovia.bflib.cloud.packet.common.PacketConsoleMessage;
import com.cyvovia.bflib.cloud.packet.common.PacketFeatureFlags;
import com.cyvovia.bflib.cloud.packet.common.PacketKickedPlayer;
import com.cyvovia.bflib.cloud.packet.common.PacketNotificationFromCloud;
import com.cyvovia.bflib.cloud.packet.common.PacketPlayerDataRandomDrop;
import com.cyvovia.bflib.cloud.packet.common.PacketProfanity;
import com.cyvovia.bflib.cloud.packet.common.PacketPunishPlayer;
import com.cyvovia.bflib.cloud.packet.common.PacketTriggerNewRank;
import com.cyvovia.bflib.cloud.packet.common.clan.PacketCreateClan;
import com.cyvovia.bflib.cloud.packet.common.discord.PacketDiscordJoinParty;
import com.cyvovia.bflib.cloud.packet.common.discord.PacketDiscordLinkRequest;
import com.cyvovia.bflib.cloud.packet.common.discord.PacketDiscordLinkResponse;
import com.cyvovia.bflib.cloud.packet.common.discord.PacketDiscordUnlinkRequest;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendJoinGame;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendPoke;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendRemove;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendRequest;
import com.cyvovia.bflib.cloud.packet.common.friend.PacketFriendRequestAccept;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryActivateItem;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryCaseResults;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemAdded;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemClearName;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemDeleteRequest;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemRemoved;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemRename;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemShowcase;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemStickerAdd;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryItemStickerRemove;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventoryOpenCase;
import com.cyvovia.bflib.cloud.packet.common.inventory.PacketInventorySetItemDefault;
import com.cyvovia.bflib.cloud.packet.common.market.PacketStoreMakeOrder;
import com.cyvovia.bflib.cloud.packet.common.market.PacketStoreRequestItems;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMBattleReport;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMJoinGameFromSecret;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMJoinServer;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearch;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchCloudCanceled;
import com.cyvovia.bflib.cloud.packet.common.mm.PacketMMSearchHostCanceled;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyChatToClient;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyChatToCloud;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyCreate;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyEditSettings;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyInvite;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyJoin;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyJoined;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyKick;
import com.cyvovia.bflib.cloud.packet.common.party.PacketPartyLeave;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketCheckPrestige;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketEditClanTag;
import com.cyvovia.bflib.cloud.packet.common.profile.PacketEditMood;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedClanData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedCloudData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedEvents;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedFriends;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedInventory;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedItemDefault;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedItemShowcase;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerData;
import com.cyvovia.bflib.cloud.packet.common.requests.PacketRequestedPlayerDataSet;
import com.cyvovia.bflib.cloud.packet.common.server.PacketPlayerDataIncreaseValue;
import com.cyvovia.bflib.cloud.packet.common.server.PacketPlayerDataSetValue;
import com.cyvovia.bflib.cloud.packet.common.server.PacketServerGameStatus;
import com.cyvovia.bflib.cloud.packet.common.server.PacketServerNotification;
import com.cyvovia.bflib.cloud.packet.primitives.ClientHeartBeatPacket;
import com.cyvovia.bflib.cloud.packet.primitives.ClientLoginPacket;
import com.cyvovia.bflib.cloud.packet.primitives.ClientLogoutPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudConnectionStatusPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudDisconnectedPacket;
import com.cyvovia.bflib.cloud.packet.primitives.CloudHeartBeatPacket;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.StandardCharsets;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Abstract base class for all packets in the system. This class provides methods to manage
 * packet serialization and deserialization, along with the ability to register and process
 * packets and their respective handlers. It also includes utility methods for
 * writing and reading common data types from streams.
 */
public abstract class Packet {

    public static final Logger LOGGER = LogManager.getLogger("Packet");
    public static final UUID EMPTY_UUID = new UUID(0L, 0L);
    private static final Map<Integer, Class<? extends Packet>> PACKET_HASH_TO_CLASS_MAP = new ConcurrentHashMap<>();
    private static final Map<Class<? extends Packet>, PacketIdentifier> PACKET_CLASS_TO_IDENTIFIER_MAP = new ConcurrentHashMap<>();
    private static final Map<Class<? extends Packet>, PacketHandler<? extends Packet>> PACKET_HANDLER_MAP = new ConcurrentHashMap<>();
    public final PacketIdentifier identifier;
    public static boolean LOG_DEBUG = true;

    protected Packet() {
        Class<? extends Packet> packetClass = this.getClass();
        final PacketIdentifier pid = PACKET_CLASS_TO_IDENTIFIER_MAP.get(packetClass);
        if (pid == null) {
            throw new IllegalStateException("Packet not registered: " + packetClass.getName());
        }

        this.identifier = pid;
    }

    // Registers all built-in packets and their handlers
    static {
        Packet.registerPacket(ClientLoginPacket.ID, ClientLoginPacket.class);
        Packet.registerPacket(ClientHeartBeatPacket.ID, ClientHeartBeatPacket.class);
        Packet.registerPacket(ClientLogoutPacket.ID, ClientLogoutPacket.class);
        Packet.registerPacket(CloudHeartBeatPacket.ID, CloudHeartBeatPacket.class);
        Packet.registerPacket(CloudDisconnectedPacket.ID, CloudDisconnectedPacket.class);
        Packet.registerPacket(CloudConnectionStatusPacket.ID, CloudConnectionStatusPacket.class);
        Packet.registerPacketHandler(CloudDisconnectedPacket.class, CloudDisconnectedPacket::handle);
        Packet.registerPacketHandler(CloudConnectionStatusPacket.class, CloudConnectionStatusPacket::handle);
        Packet.registerPacket(PacketClientRequest.ID, PacketClientRequest.class);
        Packet.registerPacket(PacketClientUpdateStatus.ID, PacketClientUpdateStatus.class);
        Packet.registerPacket(PacketConsoleCommand.ID, PacketConsoleCommand.class);
        Packet.registerPacket(PacketConsoleMessage.ID, PacketConsoleMessage.class);
        Packet.registerPacket(PacketPunishPlayer.ID, PacketPunishPlayer.class);
        Packet.registerPacket(PacketNotificationFromCloud.ID, PacketNotificationFromCloud.class);
        Packet.registerPacket(PacketClientSound.ID, PacketClientSound.class);
        Packet.registerPacket(PacketTriggerNewRank.ID, PacketTriggerNewRank.class);
        Packet.registerPacket(PacketClientMessagePopup.ID, PacketClientMessagePopup.class);
        Packet.registerPacket(PacketInventoryItemAdded.ID, PacketInventoryItemAdded.class);
        Packet.registerPacket(PacketInventoryItemDeleteRequest.ID, PacketInventoryItemDeleteRequest.class);
        Packet.registerPacket(PacketInventoryItemRemoved.ID, PacketInventoryItemRemoved.class);
        Packet.registerPacket(PacketInventoryItemRename.ID, PacketInventoryItemRename.class);
        Packet.registerPacket(PacketInventorySetItemDefault.ID, PacketInventorySetItemDefault.class);
        Packet.registerPacket(PacketInventoryOpenCase.ID, PacketInventoryOpenCase.class);
        Packet.registerPacket(PacketInventoryCaseResults.ID, PacketInventoryCaseResults.class);
        Packet.registerPacket(PacketInventoryActivateItem.ID, PacketInventoryActivateItem.class);
        Packet.registerPacket(PacketInventoryItemClearName.ID, PacketInventoryItemClearName.class);
        Packet.registerPacket(PacketInventoryItemStickerAdd.ID, PacketInventoryItemStickerAdd.class);
        Packet.registerPacket(PacketInventoryItemStickerRemove.ID, PacketInventoryItemStickerRemove.class);
        Packet.registerPacket(PacketInventoryItemShowcase.ID, PacketInventoryItemShowcase.class);
        Packet.registerPacket(PacketRequestedPlayerData.ID, PacketRequestedPlayerData.class);
        Packet.registerPacket(PacketRequestedPlayerDataSet.ID, PacketRequestedPlayerDataSet.class);
        Packet.registerPacket(PacketRequestedInventory.ID, PacketRequestedInventory.class);
        Packet.registerPacket(PacketRequestedFriends.ID, PacketRequestedFriends.class);
        Packet.registerPacket(PacketRequestedCloudData.ID, PacketRequestedCloudData.class);
        Packet.registerPacket(PacketRequestedItemDefault.ID, PacketRequestedItemDefault.class);
        Packet.registerPacket(PacketRequestedEvents.ID, PacketRequestedEvents.class);
        Packet.registerPacket(PacketRequestedItemShowcase.ID, PacketRequestedItemShowcase.class);
        Packet.registerPacket(PacketRequestedClanData.ID, PacketRequestedClanData.class);
        Packet.registerPacket(PacketPartyCreate.ID, PacketPartyCreate.class);
        Packet.registerPacket(PacketPartyEditSettings.ID, PacketPartyEditSettings.class);
        Packet.registerPacket(PacketPartyLeave.ID, PacketPartyLeave.class);
        Packet.registerPacket(PacketPartyInvite.ID, PacketPartyInvite.class);
        Packet.registerPacket(PacketPartyJoin.ID, PacketPartyJoin.class);
        Packet.registerPacket(PacketPartyChatToCloud.ID, PacketPartyChatToCloud.class);
        Packet.registerPacket(PacketPartyChatToClient.ID, PacketPartyChatToClient.class);
        Packet.registerPacket(PacketPartyJoined.ID, PacketPartyJoined.class);
        Packet.registerPacket(PacketPartyKick.ID, PacketPartyKick.class);
        Packet.registerPacket(PacketFriendRequest.ID, PacketFriendRequest.class);
        Packet.registerPacket(PacketFriendRequestAccept.ID, PacketFriendRequestAccept.class);
        Packet.registerPacket(PacketFriendRemove.ID, PacketFriendRemove.class);
        Packet.registerPacket(PacketFriendPoke.ID, PacketFriendPoke.class);
        Packet.registerPacket(PacketFriendJoinGame.ID, PacketFriendJoinGame.class);
        Packet.registerPacket(PacketCheckPrestige.ID, PacketCheckPrestige.class);
        Packet.registerPacket(PacketEditClanTag.ID, PacketEditClanTag.class);
        Packet.registerPacket(PacketEditMood.ID, PacketEditMood.class);
        Packet.registerPacket(PacketMMJoinServer.ID, PacketMMJoinServer.class);
        Packet.registerPacket(PacketMMSearch.ID, PacketMMSearch.class);
        Packet.registerPacket(PacketMMSearchCloudCanceled.ID, PacketMMSearchCloudCanceled.class);
        Packet.registerPacket(PacketMMSearchHostCanceled.ID, PacketMMSearchHostCanceled.class);
        Packet.registerPacket(PacketMMBattleReport.ID, PacketMMBattleReport.class);
        Packet.registerPacket(PacketMMJoinGameFromSecret.ID, PacketMMJoinGameFromSecret.class);
        Packet.registerPacket(PacketDiscordJoinParty.ID, PacketDiscordJoinParty.class);
        Packet.registerPacket(PacketDiscordLinkRequest.ID, PacketDiscordLinkRequest.class);
        Packet.registerPacket(PacketDiscordLinkResponse.ID, PacketDiscordLinkResponse.class);
        Packet.registerPacket(PacketDiscordUnlinkRequest.ID, PacketDiscordUnlinkRequest.class);
        Packet.registerPacket(PacketStoreMakeOrder.ID, PacketStoreMakeOrder.class);
        Packet.registerPacket(PacketStoreRequestItems.ID, PacketStoreRequestItems.class);
        Packet.registerPacket(PacketPlayerDataIncreaseValue.ID, PacketPlayerDataIncreaseValue.class);
        Packet.registerPacket(PacketPlayerDataRandomDrop.ID, PacketPlayerDataRandomDrop.class);
        Packet.registerPacket(PacketServerGameStatus.ID, PacketServerGameStatus.class);
        Packet.registerPacket(PacketServerNotification.ID, PacketServerNotification.class);
        Packet.registerPacket(PacketKickedPlayer.ID, PacketKickedPlayer.class);
        Packet.registerPacket(PacketPlayerDataSetValue.ID, PacketPlayerDataSetValue.class);
        Packet.registerPacket(PacketProfanity.ID, PacketProfanity.class);
        Packet.registerPacket(PacketChatMessageFromCloud.ID, PacketChatMessageFromCloud.class);
        Packet.registerPacket(PacketFeatureFlags.ID, PacketFeatureFlags.class);
        Packet.registerPacket(PacketCreateClan.ID, PacketCreateClan.class);
    }

    /**
     * Registers a packet class under the given {@link PacketIdentifier}. The identifier's hash
     * is used to look up the packet class when reading packets from a stream.
     *
     * @param identifier  The {@link PacketIdentifier} to associate with the packet class.
     * @param packetClass The class of the packet to register.
     * @throws IllegalStateException If the identifier's hash is already assigned to another class.
     */
    public static void registerPacket(@Nonnull PacketIdentifier identifier, @Nonnull Class<? extends Packet> packetClass) {
        int hash = identifier.getHash();

        // Check if identifier hash is already registered
        if (PACKET_HASH_TO_CLASS_MAP.containsKey(hash)) {
            Class<? extends Packet> existing = PACKET_HASH_TO_CLASS_MAP.get(hash);
            if (!existing.equals(packetClass)) {
                // Log and throw failure if the same hash is reused with a different class
                LOGGER.error("[Packet] Collision detected! Hash '{}' is already assigned to '{}' and cannot be reassigned to '{}'.",
                        hash, existing.getName(), packetClass.getName());
                throw new IllegalStateException("Hash collision detected for packet identifier: " + identifier);
            }
        }

        // Log info for registration
        LOGGER.info("[Packet] Registering packet mapping for '{}' with Hash '{}'", packetClass.getName(), hash);

        // Register the mapping in both directions
        PACKET_HASH_TO_CLASS_MAP.put(hash, packetClass);
        PACKET_CLASS_TO_IDENTIFIER_MAP.put(packetClass, identifier);
    }

    public static <P extends Packet> void registerPacketHandler(Class<P> packetClass, PacketHandler<P> handler) {
        PACKET_HANDLER_MAP.put(packetClass, handler);
    }

    /**
     * Processes a packet by invoking the appropriate handler (if available) for its type.
     *
     * @param packet            The packet to process.
     * @param channelType       The connection type from which the packet was received.
     * @param connectionHandler The connection handler used for packet processing.
     * @param <T>               The packet type, which must extend {@link Packet}.
     * @throws IOException      If an I/O error occurs during handling.
     */
    public static <T extends Packet> void processPacket(T packet, ChannelType channelType, AbstractConnectionHandler connectionHandler) throws IOException {
        final PacketHandler<T> handler = (PacketHandler<T>) PACKET_HANDLER_MAP.get(packet.getClass());
        if (handler != null) {
            handler.handle(packet, channelType, connectionHandler);
        }
    }

    /**
     * Reads a packet from a data input stream. The method uses the packet hash code
     * to determine the correct packet class and instantiates the packet using a constructor
     * that takes a {@link DataInputStream}.
     *
     * @param dataInput The data input stream to read the packet from.
     * @return           The deserialized packet, or {@code null} if an error occurs.
     */
    @Nullable
    public static Packet readPacket(@Nonnull DataInput dataInput) {
        try {
            final int packetHash = dataInput.readInt();
            Class<? extends Packet> packetClass = PACKET_HASH_TO_CLASS_MAP.get(packetHash);

            if (packetClass == null) {
                throw new IOException("Unrecognized packet hash " + packetHash);
            }

            final Constructor<? extends Packet> constructor = packetClass.getConstructor(DataInputStream.class);
            return constructor.newInstance(dataInput);
        } catch (NoSuchMethodException | InstantiationException | IllegalAccessException |
                 InvocationTargetException e) {
            Packet.LOGGER.error("Failed to instantiate packet.", e);
        } catch (IOException e) {
            Packet.LOGGER.error("Failed to read packet data from stream.", e);
        }
        return null;
    }

    /**
     * Writes a packet to a {@link DataOutputStream}. The method writes the packet's hash code
     * followed by its serialized data.
     *
     * @param packet     The packet to serialize.
     * @param dataOutput The data output stream to write to.
     * @throws IOException If an error occurs during writing.
     */
    public static void writePacket(@Nonnull Packet packet, @Nonnull DataOutputStream dataOutput) throws IOException {
        try {
            dataOutput.writeInt(packet.identifier.getHash());
            packet.writePacketToStream(dataOutput);
        } catch (IOException e) {
            // Log the error for debugging purposes
            final PacketIdentifier pid = PACKET_CLASS_TO_IDENTIFIER_MAP.get(packet.getClass());
            final String identifierInfo = pid != null ? pid.toString() : "Unknown identifier";
            LOGGER.error("Failed to write packet {} (Hash: {})", identifierInfo, packet.identifier.getHash(), e);

            // Rethrow so the caller can handle the failure
            throw e;
        }
    }

    /**
     * Reads an enum value of the specified type from the data input stream.
     * The enum is expected to be represented by its ordinal byte value.
     *
     * @param inputStream The data input stream to read from.
     * @param enumClass   The class of the enum type.
     * @param <T>         The enum type.
     * @return            The enum constant associated with the ordinal value.
     * @throws IOException If an I/O error occurs or if the ordinal value is invalid.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Enum<T>> T readEnum(@Nonnull DataInputStream inputStream, @Nonnull Class<T> enumClass) throws IOException {
        final int ordinal = inputStream.readUnsignedByte();
        final T[] values = enumClass.getEnumConstants();
        if (ordinal < 0 || ordinal >= values.length) {
            throw new IOException("Invalid ordinal value for enum type " + enumClass.getName() + ": "
                    + ordinal + " (valid range: 0 - " + (values.length - 1) + ")");
        }
        return values[ordinal];
    }

    /**
     * Writes an enum value to the data output stream using its ordinal byte value.
     *
     * @param outputStream The data output stream to write to.
     * @param enumValue    The enum value to write.
     * @throws IOException If an I/O error occurs during writing.
     */
    public static void writeEnum(@Nonnull DataOutputStream outputStream, @Nonnull Enum<?> enumValue) throws IOException {
        outputStream.writeByte((byte) enumValue.ordinal());
    }

    /**
     * Reads a UUID from the data input stream.
     *
     * @param inputStream The data input stream from which to read the UUID.
     * @return The UUID read from the stream.
     * @throws IOException If an I/O error occurs while reading.
     */
    public static UUID readUUID(@Nonnull DataInputStream inputStream) throws IOException {
        final long mostSignificantBits = inputStream.readLong();
        final long leastSignificantBits = inputStream.readLong();
        return new UUID(mostSignificantBits, leastSignificantBits);
    }

    /**
     * Writes a UUID to the data output stream.
     *
     * @param outputStream The data output stream to write the UUID to.
     * @param uuid         The UUID to write.
     * @throws IOException If an I/O error occurs during writing.
     */
    public static void writeUUID(@Nonnull DataOutputStream outputStream, @Nonnull UUID uuid) throws IOException {
        outputStream.writeLong(uuid.getMostSignificantBits());
        outputStream.writeLong(uuid.getLeastSignificantBits());
    }

    /**
     * Serializes this packet into the provided {@link DataOutputStream}.
     *
     * @param dataOutputStream The output stream to write the packet data to.
     * @throws IOException If an I/O error occurs during serialization.
     */
    protected abstract void writePacketToStream(@Nonnull DataOutputStream dataOutputStream) throws IOException;

    /**
     * Reads a list of UUIDs from the data input stream.
     *
     * @param inputStream The data input stream from which to read the list.
     * @return A list of UUIDs read from the stream.
     * @throws IOException If an I/O error occurs while reading.
     */
    public static List<UUID> readUUIDList(@Nonnull DataInputStream inputStream) throws IOException {
        final int size = inputStream.readInt();
        List<UUID> uuids = new ObjectArrayList<>();
        for (int i = 0; i < size; i++) {
            uuids.add(Packet.readUUID(inputStream));
        }
        return uuids;
    }

    /**
     * Writes a list of UUIDs to the data output stream.
     *
     * @param outputStream The data output stream to write the list to.
     * @param uuids        The list of UUIDs to write.
     * @throws IOException If an I/O error occurs during writing.
     */
    public static void writeUUIDList(@Nonnull DataOutputStream outputStream, @Nonnull List<UUID> uuids) throws IOException {
        outputStream.writeInt(uuids.size());
        for (UUID uuid : uuids) {
            Packet.writeUUID(outputStream, uuid);
        }
    }

    /**
     * Writes a String to the given data output stream.
     *
     * @param dataOutputStream The {@link DataOutputStream} to which the string will be written.
     * @param str The string to write to the data output stream.
     * @throws IOException If an error occurs while writing to the data output stream.
     */
    public static void writeString(@Nonnull DataOutputStream dataOutputStream, String str) throws IOException {
        final byte[] bytes = str.getBytes(StandardCharsets.UTF_8);
        dataOutputStream.writeInt(bytes.length);
        dataOutputStream.write(bytes);
    }

    /**
     * Reads a String from the given data input stream.
     *
     * @param dataInputStream The {@link DataInputStream} from which the string will be read.
     * @return The string read from the data input stream, or an empty string if the length is not positive.
     * @throws IOException If an error occurs while reading from the data input stream.
     */
    public static String readString(@Nonnull DataInputStream dataInputStream) throws IOException {
        final int length = dataInputStream.readInt();
        if (length > 0) {
            final byte[] bytes = dataInputStream.readNBytes(length);
            if (bytes.length != length) {
                throw new EOFException("Expected " + length + " bytes but stream ended after " + bytes.length);
            }
            return new String(bytes, StandardCharsets.UTF_8);
        } else {
            return "";
        }
    }

    /**
     * Writes a list of {@link CloudItemStack} objects to the given {@link DataOutputStream}.
     * The list size is written first, followed by the serialized items.
     *
     * @param dataOutputStream The data output stream to write to.
     * @param cloudItemStacks  The list of cloud item stacks to serialize.
     * @throws IOException If an error occurs during writing.
     */
    public static void writeCloudItemStackList(@Nonnull DataOutputStream dataOutputStream,
                                               @Nonnull List<CloudItemStack> cloudItemStacks) throws IOException {
        dataOutputStream.writeInt(cloudItemStacks.size());
        for (CloudItemStack cloudItemStack : cloudItemStacks) {
            cloudItemStack.writeToDataOutputStream(dataOutputStream);
        }
    }

    /**
     * Reads a list of {@link CloudItemStack} objects from the given {@link DataInputStream}.
     * The size of the list is read first, followed by each item's deserialized data.
     *
     * @param dataInputStream The data input stream to read from.
     * @return The list of deserialized cloud item stacks.
     * @throws IOException If an error occurs during reading.
     */
    public static List<CloudItemStack> readCloudItemStackList(@Nonnull DataInputStream dataInputStream) throws IOException {
        final int size = dataInputStream.readInt();
        List<CloudItemStack> cloudItemStacks = new ObjectArrayList<>();
        for (int i = 0; i < size; i++) {
            cloudItemStacks.add(CloudItemStack.readFromDataInputStream(dataInputStream));
        }
        return cloudItemStacks;
    }

    /**
     * Writes a list of {@link MatchData} objects to the given {@link DataOutputStream}.
     * The size of the list is written first, followed by each entry's serialized data.
     *
     * @param dataOutputStream  The data output stream to write to.
     * @param matchDataList     The list of match data to serialize.
     * @throws IOException If an error occurs during writing.
     */
    public static void writeMatchDataList(@Nonnull DataOutputStream dataOutputStream,
                                          @Nonnull List<MatchData> matchDataList) throws IOException {
        dataOutputStream.writeInt(matchDataList.size());
        for (MatchData matchData : matchDataList) {
            matchData.writeToStream(dataOutputStream);
        }
    }

    /**
     * Reads a list of {@link MatchData} objects from the given {@link DataInputStream}.
     * The size of the list is read first, followed by each entry's deserialized data.
     *
     * @param dataInputStream The data input stream to read from.
     * @return The list of deserialized match data.
     * @throws IOException If an error occurs during reading.
     */
    public static List<MatchData> readMatchDataList(@Nonnull DataInputStream dataInputStream) throws IOException {
        final int size = dataInputStream.readInt();
        List<MatchData> matchDataList = new ObjectArrayList<>();
        for (int i = 0; i < size; i++) {
            matchDataList.add(MatchData.readInstanceFromStream(dataInputStream));
        }
        return matchDataList;
    }

    /**
     * Reads an EnumSet of the specified enum type from the data input stream.
     *
     * @param dataInputStream The data input stream to read from.
     * @param enumClass       The class of the enum type.
     * @param <T>             The enum type.
     * @return The EnumSet read from the stream.
     * @throws IOException If an I/O error occurs.
     */
    public static <T extends Enum<T>> EnumSet<T> readEnumSet(@Nonnull DataInputStream dataInputStream, @Nonnull Class<T> enumClass) throws IOException {
        final int size = dataInputStream.readInt();
        final EnumSet<T> enumSet = EnumSet.noneOf(enumClass);
        for (int i = 0; i < size; i++) {
            enumSet.add(Packet.readEnum(dataInputStream, enumClass));
        }
        return enumSet;
    }

    /**
     * Writes an EnumSet to the data output stream.
     *
     * @param dataOutputStream The data output stream to write to.
     * @param enumSet          The EnumSet to write.
     * @throws IOException If an I/O error occurs.
     */
    public static <T extends Enum<T>> void writeEnumSet(@Nonnull DataOutputStream dataOutputStream, @Nonnull EnumSet<T> enumSet) throws IOException {
        dataOutputStream.writeInt(enumSet.size());
        for (T enumValue : enumSet) {
            Packet.writeEnum(dataOutputStream, enumValue);
        }
    }

    /**
     * Reads a list of (UUID, EnumSet) pairs from the data input stream.
     *
     * @param dataInputStream The data input stream to read from.
     * @param enumClass       The class of the enum type.
     * @param <T>             The enum type.
     * @return The list of (UUID, EnumSet) pairs.
     * @throws IOException If an I/O error occurs.
     */
    public static <T extends Enum<T>> List<Map.Entry<UUID, EnumSet<T>>> readEnumSetMap(@Nonnull DataInputStream dataInputStream, @Nonnull Class<T> enumClass) throws IOException {
        final int size = dataInputStream.readInt();
        final List<Map.Entry<UUID, EnumSet<T>>> enumSetMap = new ObjectArrayList<>();
        for (int i = 0; i < size; i++) {
            final UUID uuid = Packet.readUUID(dataInputStream);
            final EnumSet<T> enumSet = Packet.readEnumSet(dataInputStream, enumClass);
            enumSetMap.add(Map.entry(uuid, enumSet));
        }
        return enumSetMap;
    }

    /**
     * Writes a list of (UUID, EnumSet) pairs to the data output stream.
     *
     * @param dataOutputStream The data output stream to write to.
     * @param enumSetMap       The list of (UUID, EnumSet) pairs.
     * @throws IOException If an I/O error occurs.
     */
    public static <T extends Enum<T>> void writeEnumSetMap(@Nonnull DataOutputStream dataOutputStream, @Nonnull List<Map.Entry<UUID, EnumSet<T>>> enumSetMap) throws IOException {
        dataOutputStream.writeInt(enumSetMap.size());
        for (Map.Entry<UUID, EnumSet<T>> entry : enumSetMap) {
            Packet.writeUUID(dataOutputStream, entry.getKey());
            Packet.writeEnumSet(dataOutputStream, entry.getValue());
        }
    }

}
