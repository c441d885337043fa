/*
 * Probes local ports by binding sockets and releasing them at once. findAvailablePortFrom walks
 * upward from a start port, 51945 by default, and returns the first port where both a TCP server
 * socket and a UDP socket bind. availablePortsInRange tests only TCP and collects each bindable
 * port into an ascending sorted set. findFreePort instead lets the system pick by binding port 0.
 * Because every probe closes its socket, another process can take a port before the caller binds
 * it.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.ints.IntAVLTreeSet;
import it.unimi.dsi.fastutil.ints.IntSet;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.ServerSocket;
import java.util.NoSuchElementException;

public class PortUtil {
   private static final int DEFAULT_PORT = 51945;
   private static final int MAX_PORT = 2147483647;

   public static int findAvailablePort() {
      return findAvailablePortFrom(DEFAULT_PORT);
   }

   public static int findAvailablePortFrom(int startingFrom) {
      if (startingFrom <= MAX_PORT) {
         for(int port = startingFrom; port <= Integer.MAX_VALUE; ++port) {
            if (isPortAvailable(port)) {
               ModLogger.log("Fetched available port %d from list", port);
               return port;
            }
         }

         throw new NoSuchElementException(String.format("Could not find an available port above '%s'", startingFrom));
      } else {
         throw new IllegalArgumentException(String.format("Invalid start port '%s'! (Above maximum port allowed!)", startingFrom));
      }
   }

   // A port counts as available only if both TCP and UDP can bind to it
   public static boolean isPortAvailable(int port) {
      if (port > MAX_PORT) {
         throw new IllegalArgumentException(String.format("Invalid start port: %s", port));
      } else {
         ServerSocket ss = null;
         DatagramSocket ds = null;

         boolean value;
         try {
            ss = new ServerSocket(port);
            ss.setReuseAddress(true);
            ds = new DatagramSocket(port);
            ds.setReuseAddress(true);
            value = true;
            // The finally block still runs after this return, so both sockets are closed before
            // true reaches the caller.
            return value;
         } catch (IOException e) {
            value = false;
         } finally {
            if (ds != null) {
               ds.close();
            }

            if (ss != null) {
               try {
                  ss.close();
               } catch (IOException ignored) {
               }
            }

         }

         return value;
      }
   }

   public static int findFreePort() {
      try (ServerSocket socket = new ServerSocket(0)) {
         return socket.getLocalPort();
      } catch (IOException e) {
         System.err.println("no available ports");
         // 0 tells the caller no port was found; a bound socket never reports port 0.
         return 0;
      }
   }

   public static IntSet availablePortsInRange(int lowPort, int hiPort) {
      if (hiPort <= MAX_PORT && lowPort <= hiPort) {
         IntAVLTreeSet availablePorts = new IntAVLTreeSet();

         for(int port = lowPort; port <= hiPort; ++port) {
            // try-with-resources closes each probe socket right away; a port held only by a UDP
            // socket still counts as available here.
            try (ServerSocket ss = new ServerSocket(port)) {
               availablePorts.add(port);
            } catch (IOException ignored) {
            }
         }

         return availablePorts;
      } else {
         throw new IllegalArgumentException("Invalid port range: " + lowPort + " ~ " + hiPort);
      }
   }
}
