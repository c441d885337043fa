/*
 * Defines the framing every packet type shares: one id byte followed by a body that the subclass
 * writes and reads. Ids are bound to classes in two static maps that registerPacket fills, and the
 * static block at the end registers ids 2 through 7 when the class initializes. readPacket turns
 * the id byte back into a fresh instance through getNewPacket and lets that instance parse its
 * body, while writePacket does the reverse. The static helpers give subclasses matching read and
 * write encodings for enums, UUIDs and byte arrays.
 */
package com.cyvovia.bflib.cloud.packet;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.Connection;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;
import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntOpenHashMap;

import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Класс-основа для создания пакета.
 */
public abstract class Packet {
   @Nonnull
   public static final Logger LOGGER = LogManager.getLogger("Packet");
   public static final UUID EMPTY_UUID = new UUID(0L, 0L);
   /**
    * Id-to-class lookup used by getNewPacket; a later registration for the same id replaces the
    * earlier class here.
    */
   public static final Int2ObjectMap<Class<? extends Packet>> PACKET_ID_TO_CLASS_MAP = new Int2ObjectOpenHashMap<>();
   /**
    * Reverse lookup read whenever a packet is constructed, to fill its id; it is private, so ids
    * change only through registerPacket.
    */
   private static final Object2IntMap<Class<? extends Packet>> PACKET_CLASS_TO_ID_MAP = new Object2IntOpenHashMap<>();
   /**
    * Gates the logging in readPacket's catch blocks and in writePacket; when it is false, failures
    * caught in readPacket are not logged there.
    */
   public static boolean LOG_DEBUG = false;
   /**
    * Set by getPacketId at construction, before any subclass constructor body runs; an instance of
    * a class that was never registered gets -1.
    */
   public final int id = getPacketId();

   /**
    * A duplicate id is logged as an error but still replaces the mapping, and the replaced class
    * keeps its reverse entry, so its instances still report the old id.
    */
   public static void registerPacket(int id, @Nonnull Class<? extends Packet> packet) {
      if (PACKET_ID_TO_CLASS_MAP.containsKey(id)) {
         LOGGER.error("[Packet] Packet Registry Error: Overriding Packet ID '" + id + "' with a new packet!");
      }

      LOGGER.info("[Packet] Registering packet mapping for '" + packet + "' with ID '" + id + "'");
      PACKET_ID_TO_CLASS_MAP.put(id, packet);
      PACKET_CLASS_TO_ID_MAP.put(packet, id);
   }

   public static boolean hasPacket(int id) {
      return PACKET_ID_TO_CLASS_MAP.containsKey(id);
   }

   /**
    * Returns null when the stream ends, the socket times out or a SocketException occurs, so
    * callers must treat null as the end of reading; an unknown id and every other failure are
    * thrown, and are logged first only if LOG_DEBUG is set.
    */
   @Nullable
   public static Packet readPacket(@Nonnull Connection<?> connection, @Nonnull DataInput dataIn, @Nonnull Socket clientSocket) throws IOException {
      Packet packet;
      try {
         // Read as a signed byte, so an id sent by writePacket round-trips only in the range -128
         // to 127; the registered ids 2 to 7 fit.
         byte packetId = dataIn.readByte();
         packet = getNewPacket(packetId);
         if (packet == null) {
            // Thrown inside the try, so it passes through the last catch and is rethrown
            // unchanged.
            throw new IOException("Bad packet id " + packetId + " from connection '" + connection.getUUID() + "' (" + connection.getUsername() + ")");
         }

         packet.readPacketData(dataIn);
      } catch (EOFException e) {
         if (LOG_DEBUG) {
            LOGGER.error("Reached end of stream for " + clientSocket.getInetAddress(), e);
         }

         return null;
      } catch (SocketTimeoutException e) {
         if (LOG_DEBUG) {
            LOGGER.error("Socket Timed Out for " + clientSocket.getInetAddress(), e);
         }

         return null;
      } catch (SocketException e) {
         if (LOG_DEBUG) {
            LOGGER.error("Unable to read packet from " + clientSocket.getInetAddress(), e);
         }

         return null;
      } catch (Exception e) {
         if (LOG_DEBUG) {
            LOGGER.error("Failed to read packet from " + clientSocket.getInetAddress(), e);
         }

         throw e;
      }

      // Reached only after a complete packet, so each successful read leaves a 30000 ms read
      // timeout on the socket; the null paths return without changing it.
      clientSocket.setSoTimeout(30000);
      return packet;
   }

   /**
    * Builds an empty instance through the class's no-argument constructor, which readPacketData
    * then fills; an unknown id or a failed constructor is logged and yields null.
    */
   @Nullable
   public static Packet getNewPacket(byte id) {
      Packet packet = null;
      Class<? extends Packet> packetClass = PACKET_ID_TO_CLASS_MAP.get(id);
      if (packetClass != null) {
         try {
            packet = packetClass.getDeclaredConstructor().newInstance();
         } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            LOGGER.warn("Failed to create new packet instance for packet id: " + id, e);
         }
      } else {
         LOGGER.warn("Unrecognized packet id: " + id);
      }

      return packet;
   }

   /**
    * Writes the id byte before the body, the same order readPacket reads them in; writeByte keeps
    * only the low 8 bits, so an id of -1 goes out as 0xFF.
    */
   public static void writePacket(@Nonnull Packet packet, @Nonnull DataOutput dataOut) throws IOException {
      if (LOG_DEBUG) {
         LOGGER.log(Level.DEBUG, "Writing packet " + packet.getClass().getSimpleName() + " (" + packet.id + ")");
      }

      dataOut.writeByte(packet.id);
      packet.writePacketData(dataOut);
   }

   /**
    * The ordinal is read as an unsigned value 0-255.
    */
   public static <T extends Enum<T>> T readEnum(@Nonnull DataInputStream dataInput, @Nonnull Class<T> enumClass) throws IOException {
      int code = dataInput.readUnsignedByte();
      T[] enumObjs = enumClass.getEnumConstants();
      // A code at or above the number of constants is rejected, for example 5 for an enum with 3
      // constants. Example: ordinal 200 sent as byte 0xC8 reads back here as 200.
      if (code < 0 || code >= enumObjs.length) {
         throw new IOException("Invalid ordinal value for enum type " + enumClass.getName() + ": "
                 + code + " (valid range: 0 - " + (enumObjs.length - 1) + ")");
      } else {
         return enumObjs[code];
      }
   }

   /**
    * An ordinal above 255 loses its high bits here, because readEnum reads back only 0 to 255.
    */
   public static void writeEnum(@Nonnull DataOutputStream dataOut, @Nonnull Enum<?> enumObj) throws IOException {
      dataOut.writeByte((byte) enumObj.ordinal());
   }

   /**
    * Reads the 16-byte form that writeUUID produces: the most significant long first, then the
    * least.
    */
   public static UUID readUUID(@Nonnull DataInputStream dataInput) throws IOException {
      long mostSignificantBits = dataInput.readLong();
      long leastSignificantBits = dataInput.readLong();
      return new UUID(mostSignificantBits, leastSignificantBits);
   }

   public static void writeUUID(@Nonnull DataOutputStream dataOut, @Nonnull UUID uuid) throws IOException {
      dataOut.writeLong(uuid.getMostSignificantBits());
      dataOut.writeLong(uuid.getLeastSignificantBits());
   }

   /**
    * Reads an int length prefix, then that many bytes, as writeByteArray writes them; a negative
    * length is rejected, and zero gives an empty array.
    */
   public static byte[] readByteArray(@Nonnull DataInputStream dataInput) throws IOException {
      int size = dataInput.readInt();
      if (size < 0) {
         throw new IOException("Invalid byte array length: " + size);
      }

      // The buffer starts at no more than 8192 bytes and grows only as data arrives, so a large
      // declared length is not allocated up front; a short stream ends in EOFException from
      // readFully.
      byte[] data = new byte[Math.min(size, 8192)];
      int read = 0;
      while (read < size) {
         if (read == data.length) {
            // Doubles the capacity, capped at size, using long arithmetic so the doubling cannot
            // overflow an int. Example: size 20000 reads 8192, grows to 16384 and reads 8192, then
            // grows to 20000 and reads the last 3616.
            data = Arrays.copyOf(data, (int) Math.min((long) size, (long) data.length * 2L));
         }

         int len = data.length - read;
         dataInput.readFully(data, read, len);
         read += len;
      }

      return data;
   }

   public static void writeByteArray(@Nonnull DataOutputStream dataOut, @Nonnull byte[] data) throws IOException {
      dataOut.writeInt(data.length);
      dataOut.write(data);
   }

   private int getPacketId() {
      return PACKET_CLASS_TO_ID_MAP.getOrDefault(this.getClass(), -1);
   }

   /**
    * readPacket and writePacket call these after the id byte, so a subclass must read its fields
    * in exactly the order it writes them.
    */
   protected abstract void writePacketData(@Nonnull DataOutput dataOut) throws IOException;

   protected abstract void readPacketData(@Nonnull DataInput dataIn) throws IOException;

   public abstract void processPacket(@Nonnull ChannelType channelType, @Nonnull ConnectionHandler handler);

   public abstract int getPacketSize();

   static {
      // Runs when the class initializes, after the map fields above, because static initializers
      // run in textual order; placed above them, it would find the maps null.
      registerPacket(2, PacketClientLogin.class);
      registerPacket(3, PacketClientHeartBeat.class);
      registerPacket(4, PacketClientLogout.class);
      registerPacket(5, PacketCloudHeartBeat.class);
      registerPacket(6, PacketCloudDisconnected.class);
      registerPacket(7, PacketCloudConnectionStatus.class);
   }
}
