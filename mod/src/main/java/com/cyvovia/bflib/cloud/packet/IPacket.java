package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.MatchData;
import com.cyvovia.bflib.cloud.common.discord.DiscordEvent;
import com.cyvovia.bflib.cloud.common.item.CloudItemStack;
import com.cyvovia.bflib.cloud.common.player.PlayerDataContext;
import com.cyvovia.bflib.cloud.common.player.challenge.Challenge;
import com.cyvovia.bflib.cloud.common.player.challenge.ChallengeRegistry;
import com.cyvovia.bflib.cloud.common.player.status.PublicPlayerStatus;
import com.cyvovia.bflib.cloud.common.profanity.Profanity;
import com.cyvovia.bflib.exceptions.InvalidEnumReadException;

import io.netty.buffer.ByteBuf;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;
import it.unimi.dsi.fastutil.objects.Object2BooleanMap;
import it.unimi.dsi.fastutil.objects.Object2BooleanOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.ObjectArrayList;
import it.unimi.dsi.fastutil.objects.ObjectList;
import it.unimi.dsi.fastutil.objects.ObjectOpenHashSet;
import it.unimi.dsi.fastutil.objects.ObjectSet;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import javax.annotation.Nullable;

import org.jetbrains.annotations.NotNull;

/**
 * Interface for packet serialization and common packet utilities.
 *
 * <p>Implement this interface to create custom network packets with type-safe
 * serialization using Netty ByteBuf.
 *
 * <p>Packets implementing this interface should:
 * <ul>
 *   <li>Define a unique {@link PacketIdentifier} string</li>
 *   <li>Implement {@link #writePacketToBuffer(ByteBuf)} for serialization</li>
 *   <li>Create a constructor that reads from ByteBuf for deserialization</li>
 * </ul>
 *
 * <p>Built-in IO utilities provide safe, validated methods for:
 * <ul>
 *   <li>Primitives: boolean, int, string, byte array</li>
 *   <li>Common types: UUID, enums, collections</li>
 *   <li>Complex types: Challenge, MatchData, Profanity, CloudItemStack</li>
 * </ul>
 *
 * <p>Length prefixes and enum ordinals are validated to reject malformed packets.
 *
 * @see PacketIdentifier
 */
public interface IPacket {

    /**
     * Maximum allowed size for byte arrays to prevent memory exhaustion attacks (10MB).
     */
    int MAX_BYTE_ARRAY_SIZE = 10 * 1024 * 1024;

    /**
     * Reads a count followed by that many UUID and status pairs, in the order writeStatusMap
     * writes them. A repeated UUID replaces the earlier status, so the map can hold fewer entries
     * than the count.
     */
    @NotNull
    static Map<UUID, PublicPlayerStatus> readStatusMap(@NotNull ByteBuf byteBuffer) throws IOException {

        final int size = IPacket.readSize(byteBuffer);
        final Map<UUID, PublicPlayerStatus> statusMap = new Object2ObjectOpenHashMap<>(size);
        for (int i = 0; i < size; i++) {
            final UUID playerUUID = IPacket.readUUID(byteBuffer);
            final PublicPlayerStatus status = new PublicPlayerStatus(byteBuffer);
            statusMap.put(playerUUID, status);
        }

        return statusMap;
    }

    /**
     * The count is written as a plain int and is not checked here. Each UUID comes before its
     * encoded status, and readStatusMap relies on that order.
     */
    static void writeStatusMap(@NotNull ByteBuf byteBuffer, @NotNull Map<UUID, PublicPlayerStatus> statusMap) throws IOException {

        byteBuffer.writeInt(statusMap.size());
        for (Map.Entry<UUID, PublicPlayerStatus> entry : statusMap.entrySet()) {
            IPacket.writeUUID(byteBuffer, entry.getKey());
            entry.getValue().encode(byteBuffer);
        }
    }

    static void writeBoolean(@NotNull ByteBuf byteBuffer, boolean value) {

        byteBuffer.writeByte(value ? 1 : 0);
    }

    /**
     * Only a byte of exactly 1 reads as true. Any other value, such as 2 or -1, reads as false
     * instead of failing.
     */
    static boolean readBoolean(@NotNull ByteBuf byteBuffer) {

        return byteBuffer.readByte() == 1;
    }

    void writePacketToBuffer(@NotNull ByteBuf byteBuffer) throws IOException;

    @NotNull
    PacketIdentifier getPacketIdentifier();

    @NotNull
    static PlayerDataContext readPlayerDataContext(@NotNull ByteBuf byteBuffer) throws IOException {

        // The self flag is read before the type to match writePlayerDataContext, and the flag
        // follows the same exact-1 rule as readBoolean.
        return new PlayerDataContext(byteBuffer.readByte() == 1, IPacket.readEnum(byteBuffer, PlayerDataContext.PlayerDataContextType.class));
    }

    static void writePlayerDataContext(@NotNull ByteBuf byteBuffer, @NotNull PlayerDataContext context) throws IOException {

        byteBuffer.writeByte(context.isSelf() ? 1 : 0);
        IPacket.writeEnum(byteBuffer, context.type());
    }

    /**
     * Reads a size value with validation to prevent buffer overflows.
     *
     * @param byteBuffer the buffer to read from
     * @return the validated size value
     * @throws IllegalArgumentException if the size is negative or exceeds remaining bytes
     */
    static int readSize(@NotNull ByteBuf byteBuffer) {

        // The count is compared with the bytes left, not with the bytes its elements will need, so
        // it only bounds allocation to the current frame. For example, with 8 bytes left a count
        // of 8 passes here even for four-byte ints. The shortfall then surfaces as an
        // IndexOutOfBoundsException from Netty while the elements are read.
        int size = byteBuffer.readInt();

        // Validate size is non-negative and doesn't exceed remaining bytes
        if (size < 0 || size > byteBuffer.readableBytes()) {

            throw new IllegalArgumentException("Invalid length prefix " + size + " (readable bytes: " + byteBuffer.readableBytes() + ")");
        }

        return size;
    }

    /**
     * Reads a byte array from the buffer with size validation.
     *
     * <p>Validates that the size is non-negative and within bounds.
     *
     * @param byteBuffer the buffer to read from
     * @return the read byte array
     * @throws IllegalArgumentException if the size is negative, exceeds remaining bytes, or exceeds maximum
     */
    static byte[] readByteArray(@NotNull ByteBuf byteBuffer) {

        int length = byteBuffer.readInt();
        // A zero length is allowed and yields an empty array. The readable-bytes bound keeps
        // allocation within what this buffer actually holds.
        if (length < 0 || length > MAX_BYTE_ARRAY_SIZE || length > byteBuffer.readableBytes()) {

            throw new IllegalArgumentException("Invalid byte array length: " + length);
        }

        byte[] byteArray = new byte[length];
        byteBuffer.readBytes(byteArray);
        return byteArray;
    }

    /**
     * Writes a byte array to the buffer with size prefix.
     *
     * @param byteBuffer        the buffer to write to
     * @param byteArray the byte array to write
     */
    static void writeByteArray(@NotNull ByteBuf byteBuffer, byte @NotNull [] byteArray) {

        // The prefix counts only the array bytes, not itself. A 3-byte array therefore takes 7
        // bytes in total.
        byteBuffer.writeInt(byteArray.length);
        byteBuffer.writeBytes(byteArray);
    }

    /**
     * Reads a list of strings from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @return the deserialized string list
     */
    @NotNull
    static ObjectList<String> readStringList(@NotNull ByteBuf byteBuffer) {

        // Each string carries its own length prefix, so the list count alone says nothing about
        // how many bytes follow.
        int size = IPacket.readSize(byteBuffer);
        ObjectList<String> list = new ObjectArrayList<>(size);

        for (int i = 0; i < size; i++) {
            list.add(IPacket.readString(byteBuffer));
        }

        return list;
    }

    /**
     * Writes a list of strings to the buffer.
     *
     * @param byteBuffer the buffer to write to
     * @param stringList the string list to serialize
     */
    static void writeStringList(@NotNull ByteBuf byteBuffer, @NotNull ObjectList<String> stringList) {

        byteBuffer.writeInt(stringList.size());
        for (String string : stringList) {
            IPacket.writeString(byteBuffer, string);
        }
    }

    /**
     * Reads a map of feature flags from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @return the deserialized feature flags map
     */
    @NotNull
    static Map<String, Boolean> readFeatureFlags(@NotNull ByteBuf byteBuffer) {

        int size = IPacket.readSize(byteBuffer);
        Object2BooleanMap<String> map = new Object2BooleanOpenHashMap<>(size);

        for (int i = 0; i < size; i++) {
            String key = IPacket.readString(byteBuffer);
            // The key is read before the flag byte, matching writeFeatureFlags. A repeated key
            // keeps the last flag read.
            boolean value = byteBuffer.readByte() == 1;
            map.put(key, value);
        }

        return map;
    }

    /**
     * Writes a map of feature flags to the buffer.
     *
     * @param byteBuffer  the buffer to write to
     * @param featureFlags the feature flags map to serialize
     */
    static void writeFeatureFlags(@NotNull ByteBuf byteBuffer, @NotNull Map<String, Boolean> featureFlags) {

        byteBuffer.writeInt(featureFlags.size());
        for (Map.Entry<String, Boolean> entry : featureFlags.entrySet()) {
            IPacket.writeString(byteBuffer, entry.getKey());
            byteBuffer.writeByte(entry.getValue() ? 1 : 0);
        }
    }

    /**
     * Reads a list of profanity entries from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @return the deserialized profanity list
     */
    @NotNull
    static ObjectList<Profanity> readProfanityList(@NotNull ByteBuf byteBuffer) {

        int size = IPacket.readSize(byteBuffer);
        ObjectList<Profanity> list = new ObjectArrayList<>(size);

        for (int i = 0; i < size; i++) {
            // The Profanity constructor consumes its own bytes, so its layout must match
            // Profanity.write entry for entry.
            list.add(new Profanity(byteBuffer));
        }

        return list;
    }

    /**
     * Writes a list of profanity entries to the buffer.
     *
     * @param byteBuffer          the buffer to write to
     * @param profanities the profanity list to serialize
     */
    static void writeProfanityList(@NotNull ByteBuf byteBuffer, @NotNull List<Profanity> profanities) {

        byteBuffer.writeInt(profanities.size());
        for (Profanity profanity : profanities) {
            profanity.write(byteBuffer);
        }
    }

    /**
     * Reads an Optional UUID from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @return the deserialized Optional UUID
     * @throws IOException if deserialization fails
     */
    @NotNull
    static Optional<UUID> readUUIDOptional(@NotNull ByteBuf byteBuffer) throws IOException {

        // A presence byte comes first, and only a byte of 1 means a UUID follows. Any other value
        // consumes just that one byte.
        return byteBuffer.readByte() == 1 ? Optional.of(IPacket.readUUID(byteBuffer)) : Optional.empty();
    }

    /**
     * Writes an Optional UUID to the buffer.
     *
     * @param byteBuffer         the buffer to write to
     * @param uuid the UUID to serialize
     * @throws IOException if serialization fails
     */
    static void writeOptionalUUID(@NotNull ByteBuf byteBuffer, @Nullable UUID uuid) throws IOException {

        // A null value writes only the 0 marker byte. A present one takes 17 bytes: the marker
        // plus two longs.
        byteBuffer.writeByte(uuid != null ? 1 : 0);
        if (uuid != null) {
            IPacket.writeUUID(byteBuffer, uuid);
        }
    }

    /**
     * Reads a DiscordEvent from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @return the deserialized DiscordEvent
     */
    @NotNull
    static DiscordEvent readDiscordEvent(@NotNull ByteBuf byteBuffer) {

        // The event is filled in place by readData, which must consume exactly what writeData
        // produced.
        DiscordEvent event = new DiscordEvent();
        event.readData(byteBuffer);
        return event;
    }

    /**
     * Reads a list of Discord events from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @return the deserialized Discord event list
     */
    @NotNull
    static ObjectList<DiscordEvent> readDiscordEventList(@NotNull ByteBuf byteBuffer) {

        int size = IPacket.readSize(byteBuffer);
        ObjectList<DiscordEvent> list = new ObjectArrayList<>(size);

        for (int i = 0; i < size; i++) {
            list.add(IPacket.readDiscordEvent(byteBuffer));
        }

        return list;
    }

    /**
     * Writes a list of Discord events to the buffer.
     *
     * @param byteBuffer  the buffer to write to
     * @param eventList the Discord event list to serialize
     */
    static void writeDiscordEventList(@NotNull ByteBuf byteBuffer, @NotNull ObjectList<DiscordEvent> eventList) {

        byteBuffer.writeInt(eventList.size());
        for (DiscordEvent event : eventList) {
            event.writeData(byteBuffer);
        }
    }

    /**
     * Reads an InetSocketAddress (host string followed by port) from the buffer.
     *
     * @param buf the buffer to read from
     * @return the read InetSocketAddress
     * @throws IllegalArgumentException if the port is out of range
     */
    @NotNull
    static InetSocketAddress readInetSocketAddress(@NotNull ByteBuf buf) {

        // The host string comes before the port, mirroring writeInetSocketAddress.
        String hostname = IPacket.readString(buf);
        int port = buf.readInt();

        // This constructor tries to resolve the host name, and still returns an unresolved address
        // if resolution fails. A port outside 0 to 65535 throws IllegalArgumentException.
        return new InetSocketAddress(hostname, port);
    }

    /**
     * Writes an InetSocketAddress to the buffer.
     *
     * @param byteBuffer the buffer to write to
     * @param address the InetSocketAddress to serialize
     */
    static void writeInetSocketAddress(@NotNull ByteBuf byteBuffer, @NotNull InetSocketAddress address) {

        // getHostString sends the literal host or IP text without a reverse lookup.
        IPacket.writeString(byteBuffer, address.getHostString());
        byteBuffer.writeInt(address.getPort());
    }

    /**
     * Reads a list of integers from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @return the deserialized integer list
     */
    @NotNull
    static IntList readIntList(@NotNull ByteBuf byteBuffer) {

        // Each element is a 4-byte big-endian int. For example, [1, 2] travels as 12 bytes: the
        // count plus two values.
        int size = IPacket.readSize(byteBuffer);
        IntList list = new IntArrayList(size);

        for (int i = 0; i < size; i++) {
            list.add(byteBuffer.readInt());
        }

        return list;
    }

    /**
     * Writes a list of integers to the buffer.
     *
     * @param byteBuffer the buffer to write to
     * @param intList the integer list to serialize
     */
    static void writeIntList(@NotNull ByteBuf byteBuffer, @NotNull IntList intList) {

        byteBuffer.writeInt(intList.size());
        for (int i : intList) {
            byteBuffer.writeInt(i);
        }
    }

    /**
     * Reads an enum value from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @param enumClass  the enum class to deserialize
     * @return the deserialized enum constant
     * @throws IOException if deserialization fails
     */
    @NotNull
    static <T extends Enum<T>> T readEnum(@NotNull ByteBuf byteBuffer, @NotNull Class<T> enumClass) throws IOException {

        // Read ordinal value
        int ordinal = byteBuffer.readUnsignedByte();

        final T[] values = enumClass.getEnumConstants();

        // Validate ordinal is within valid range
        if (ordinal < 0 || ordinal >= values.length) {

            throw new InvalidEnumReadException(
                    "Invalid ordinal value for enum type " + enumClass.getName() + ": " + ordinal + " (valid range: 0 - " + (values.length - 1) + ")"
            );
        }

        return values[ordinal];
    }

    /**
     * Writes an enum value to the buffer using its ordinal.
     *
     * @param byteBuffer the buffer to write to
     * @param enumValue  the enum value to serialize
     * @throws IOException if serialization fails
     */
    static void writeEnum(@NotNull ByteBuf byteBuffer, @NotNull Enum<?> enumValue) throws IOException {

        // Ordinals travel as one byte, which readEnum reads unsigned. A round trip therefore holds
        // for enums of up to 256 constants.
        byteBuffer.writeByte(enumValue.ordinal());
    }

    /**
     * Reads a UUID from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @return the deserialized UUID
     * @throws IOException if deserialization fails
     */
    @NotNull
    static UUID readUUID(@NotNull ByteBuf byteBuffer) throws IOException {

        // Java evaluates the arguments left to right, so the first long becomes the most
        // significant bits, matching writeUUID.
        return new UUID(byteBuffer.readLong(), byteBuffer.readLong());
    }

    /**
     * Writes a UUID to the buffer.
     *
     * @param byteBuffer the buffer to write to
     * @param uuid       the UUID to serialize
     * @throws IOException if serialization fails
     */
    static void writeUUID(@NotNull ByteBuf byteBuffer, @NotNull UUID uuid) throws IOException {

        // A UUID always takes 16 bytes, most significant half first.
        byteBuffer.writeLong(uuid.getMostSignificantBits());
        byteBuffer.writeLong(uuid.getLeastSignificantBits());
    }

    /**
     * Reads a set of UUIDs from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @return the deserialized UUID set
     * @throws IOException if deserialization fails
     */
    @NotNull
    static ObjectSet<UUID> readUUIDSet(@NotNull ByteBuf byteBuffer) throws IOException {

        final int size = IPacket.readSize(byteBuffer);
        // Repeated UUIDs collapse, so the set can be smaller than the count read.
        final ObjectSet<UUID> uuidSet = new ObjectOpenHashSet<>(size);

        for (int i = 0; i < size; i++) {
            uuidSet.add(IPacket.readUUID(byteBuffer));
        }

        return uuidSet;
    }

    /**
     * Writes a set of UUIDs to the buffer.
     *
     * @param buf      the buffer to write to
     * @param uuidSet the UUID set to serialize
     * @throws IOException if serialization fails
     */
    static void writeUUIDSet(@NotNull ByteBuf buf, @NotNull ObjectSet<UUID> uuidSet) throws IOException {

        buf.writeInt(uuidSet.size());
        for (UUID uuid : uuidSet) {
            IPacket.writeUUID(buf, uuid);
        }
    }

    /**
     * Writes a UTF-8 string to the buffer with a length prefix.
     *
     * @param byteBuffer the buffer to write to
     */
    static void writeString(@NotNull ByteBuf byteBuffer, @NotNull String stringToWrite) {

        // The prefix counts UTF-8 bytes, not characters. For example, "é" is written with a prefix
        // of 2.
        byte[] bytes = stringToWrite.getBytes(StandardCharsets.UTF_8);
        byteBuffer.writeInt(bytes.length);
        byteBuffer.writeBytes(bytes);
    }

    @NotNull
    static String readString(@NotNull ByteBuf byteBuffer) {

        // Decoding goes through readByteArray, so the same length bounds apply. Malformed UTF-8
        // becomes replacement characters rather than an exception.
        return new String(IPacket.readByteArray(byteBuffer), StandardCharsets.UTF_8);
    }

    /**
     * A presence byte, then the string when present, like writeOptionalUUID.
     */
    static void writeOptionalString(@NotNull ByteBuf byteBuffer, @Nullable String string) {

        IPacket.writeBoolean(byteBuffer, string != null);
        if (string != null) {
            IPacket.writeString(byteBuffer, string);
        }
    }

    @Nullable
    static String readOptionalString(@NotNull ByteBuf byteBuffer) {

        return IPacket.readBoolean(byteBuffer) ? IPacket.readString(byteBuffer) : null;
    }

    /**
     * Bounds the initial capacity of a collection sized from a received count, so a forged count
     * cannot make the reader allocate more than a small table up front.
     */
    static int presize(int size) {

        return Math.max(0, Math.min(size, PRESIZE_LIMIT));
    }

    int PRESIZE_LIMIT = 1024;

    /**
     * Reads one value from a buffer.
     */
    @FunctionalInterface
    interface BufferReader<T> {
        T read(@NotNull ByteBuf byteBuffer) throws IOException;
    }

    /**
     * Writes one value to a buffer.
     */
    @FunctionalInterface
    interface BufferWriter<T> {
        void write(@NotNull ByteBuf byteBuffer, T value) throws IOException;
    }

    /**
     * A count followed by that many elements, as writeCollection writes them.
     */
    @NotNull
    static <T> ObjectList<T> readList(@NotNull ByteBuf byteBuffer, @NotNull BufferReader<T> reader) throws IOException {

        final int size = IPacket.readSize(byteBuffer);
        final ObjectList<T> list = new ObjectArrayList<>(IPacket.presize(size));
        for (int i = 0; i < size; i++) {
            list.add(reader.read(byteBuffer));
        }
        return list;
    }

    static <T> void writeCollection(@NotNull ByteBuf byteBuffer, @NotNull Collection<T> collection, @NotNull BufferWriter<T> writer) throws IOException {

        byteBuffer.writeInt(collection.size());
        for (T element : collection) {
            writer.write(byteBuffer, element);
        }
    }

    /**
     * A count followed by key/value pairs, as writeMap writes them. A repeated key keeps the last
     * value.
     */
    @NotNull
    static <K, V> Map<K, V> readMap(@NotNull ByteBuf byteBuffer, @NotNull BufferReader<K> keyReader, @NotNull BufferReader<V> valueReader) throws IOException {

        final int size = IPacket.readSize(byteBuffer);
        final Map<K, V> map = new Object2ObjectOpenHashMap<>(IPacket.presize(size));
        for (int i = 0; i < size; i++) {
            final K key = keyReader.read(byteBuffer);
            map.put(key, valueReader.read(byteBuffer));
        }
        return map;
    }

    static <K, V> void writeMap(@NotNull ByteBuf byteBuffer, @NotNull Map<K, V> map, @NotNull BufferWriter<K> keyWriter, @NotNull BufferWriter<V> valueWriter) throws IOException {

        byteBuffer.writeInt(map.size());
        for (Map.Entry<K, V> entry : map.entrySet()) {
            keyWriter.write(byteBuffer, entry.getKey());
            valueWriter.write(byteBuffer, entry.getValue());
        }
    }

    static void writeCloudItemStackList(@NotNull ByteBuf byteBuffer, @NotNull List<CloudItemStack> cloudItemStacks) throws IOException {

        // Each stack is written by CloudItemStack.write and must be readable by the
        // CloudItemStack(ByteBuf) constructor.
        byteBuffer.writeInt(cloudItemStacks.size());
        for (CloudItemStack cloudItemStack : cloudItemStacks) {
            cloudItemStack.write(byteBuffer);
        }
    }

    @NotNull
    static ObjectList<CloudItemStack> readCloudItemStackList(@NotNull ByteBuf buf) throws IOException {

        final int size = IPacket.readSize(buf);
        final ObjectList<CloudItemStack> cloudItemStacks = new ObjectArrayList<>(size);
        for (int i = 0; i < size; i++) {

            cloudItemStacks.add(new CloudItemStack(buf));
        }

        return cloudItemStacks;
    }

    /**
     * Writes a list of MatchData to the buffer.
     *
     * @param byteBuffer        the buffer to write to
     * @param matchDataList the MatchData list to serialize
     * @throws IOException if serialization fails
     */
    static void writeMatchDataList(@NotNull ByteBuf byteBuffer, @NotNull ObjectList<MatchData> matchDataList) throws IOException {

        byteBuffer.writeInt(matchDataList.size());
        for (MatchData matchData : matchDataList) {
            matchData.write(byteBuffer);
        }
    }

    /**
     * Reads a list of MatchData from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @return the deserialized MatchData list
     * @throws IOException if deserialization fails
     */
    @NotNull
    static ObjectList<MatchData> readMatchDataList(@NotNull ByteBuf byteBuffer) throws IOException {

        final int size = IPacket.readSize(byteBuffer);
        final ObjectList<MatchData> matchDataList = new ObjectArrayList<>(size);
        for (int i = 0; i < size; i++) {

            // Entries are rebuilt by MatchData.readInstanceFromStream, which has to consume
            // exactly what MatchData.write produced.
            matchDataList.add(MatchData.readInstanceFromStream(byteBuffer));
        }

        return matchDataList;
    }

    /**
     * Reads an EnumSet from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @param enumClass  the enum class to deserialize
     * @return the deserialized EnumSet
     * @throws IOException if deserialization fails
     */
    @NotNull
    static <T extends Enum<T>> EnumSet<T> readEnumSet(@NotNull ByteBuf byteBuffer, @NotNull Class<T> enumClass) throws IOException {

        int size = IPacket.readSize(byteBuffer);
        // Repeated ordinals collapse in the EnumSet, so the set can be smaller than the count
        // read.
        EnumSet<T> enumSet = EnumSet.noneOf(enumClass);

        for (int i = 0; i < size; i++) {
            enumSet.add(IPacket.readEnum(byteBuffer, enumClass));
        }

        return enumSet;
    }

    /**
     * Writes an EnumSet to the buffer.
     *
     * @param byteBuffer  the buffer to write to
     * @param enumSet the EnumSet to serialize
     * @throws IOException if serialization fails
     */
    static <T extends Enum<T>> void writeEnumSet(@NotNull ByteBuf byteBuffer, @NotNull EnumSet<T> enumSet) throws IOException {

        byteBuffer.writeInt(enumSet.size());
        for (T e : enumSet) {
            IPacket.writeEnum(byteBuffer, e);
        }
    }

    /**
     * Reads a map of UUID to EnumSet from the buffer.
     *
     * @param byteBuffer the buffer to read from
     * @param enumClass  the enum class for the EnumSet values
     * @return the deserialized map of UUID to EnumSet
     * @throws IOException if deserialization fails
     */
    @NotNull
    static <T extends Enum<T>> ObjectList<Map.Entry<UUID, EnumSet<T>>> readEnumSetMap(@NotNull ByteBuf byteBuffer, @NotNull Class<T> enumClass) throws IOException {

        int size = IPacket.readSize(byteBuffer);
        // A list of entries is returned rather than a map, so repeated UUIDs and their order are
        // kept as sent. Map.entry rejects null keys and values.
        ObjectList<Map.Entry<UUID, EnumSet<T>>> entries = new ObjectArrayList<>(size);

        for (int i = 0; i < size; i++) {
            UUID id = IPacket.readUUID(byteBuffer);
            EnumSet<T> enums = IPacket.readEnumSet(byteBuffer, enumClass);
            entries.add(Map.entry(id, enums));
        }

        return entries;
    }

    /**
     * Writes a map of UUID to EnumSet to the buffer.
     *
     * @param byteBuffer the buffer to write to
     * @param entries    the entries to serialize
     * @throws IOException if serialization fails
     */
    static <T extends Enum<T>> void writeEnumSetMap(@NotNull ByteBuf byteBuffer, @NotNull List<Map.Entry<UUID, EnumSet<T>>> entries) throws IOException {

        byteBuffer.writeInt(entries.size());

        // Entries go out in list order, each as a UUID followed by its own count-prefixed enum
        // set.
        for (Map.Entry<UUID, EnumSet<T>> entry : entries) {
            IPacket.writeUUID(byteBuffer, entry.getKey());
            IPacket.writeEnumSet(byteBuffer, entry.getValue());
        }
    }

    /**
     * Reads a Challenge from the buffer.
     *
     * @param byteBuffer The buffer to read from.
     * @return The deserialized Challenge.
     */
    @Nullable
    static Challenge readChallenge(@NotNull ByteBuf byteBuffer) throws IOException {

        // The registry may return null, and readChallengeList drops such entries.
        return ChallengeRegistry.readChallenge(byteBuffer);
    }

    /**
     * Writes a Challenge to the buffer.
     *
     * @param challenge  The Challenge to write.
     * @param byteBuffer The buffer to write to.
     */
    static void writeChallenge(@NotNull Challenge challenge, @NotNull ByteBuf byteBuffer) throws IOException {

        ChallengeRegistry.writeChallenge(challenge, byteBuffer);
    }

    /**
     * Reads a list of Challenges from the buffer.
     *
     * @param byteBuffer The buffer to read from.
     * @return The deserialized list of Challenges.
     * @throws IOException If deserialization fails.
     */
    @NotNull
    static ObjectList<Challenge> readChallengeList(@NotNull ByteBuf byteBuffer) throws IOException {

        final int size = IPacket.readSize(byteBuffer);
        final ObjectList<Challenge> challenges = new ObjectArrayList<>(size);
        for (int i = 0; i < size; i++) {
            final Challenge challenge = IPacket.readChallenge(byteBuffer);
            // The loop still runs size times, so each read must leave the buffer at the next entry
            // even when it yields null. The result can be shorter than the count.
            if (challenge != null) {
                challenges.add(challenge);
            }
        }

        return challenges;
    }

    /**
     * Writes a list of Challenges to the buffer.
     *
     * @param byteBuffer             The buffer to write to.
     * @param challenges The list of Challenges to write.
     * @throws IOException If serialization fails.
     */
    static void writeChallengeList(@NotNull ByteBuf byteBuffer, @NotNull List<Challenge> challenges) throws IOException {

        // The full list size is written, and every entry is written through the registry.
        byteBuffer.writeInt(challenges.size());
        for (Challenge challenge : challenges) {
            IPacket.writeChallenge(challenge, byteBuffer);
        }
    }
}
