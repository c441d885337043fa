/*
 * Runs a cloud session for a game-manager host by pairing a ModConnection with a CloudManager2
 * that the subclass supplies. The connection is ticked on every onUpdate call, but the manager is
 * ticked only while the connection status reports verified. Shutdown disconnects with a disconnect
 * packet before shutting the connection down.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.connection.ConnectionStatus;
import com.cyvovia.bflib.cloud.packet.IPacket;
import com.cyvovia.blockfront.cloud.connection.ModConnection;

import javax.annotation.OverridingMethodsMustInvokeSuper;

import org.jetbrains.annotations.NotNull;

public abstract class CloudSession<M extends GameManager<?, ?, ?>> implements CloudListener {
   @NotNull
   private final ModConnection connection;
   @NotNull
   private final CloudManager2<M> manager;
   @NotNull
   protected final M host;

   public CloudSession(@NotNull M host) {
      this.host = host;
      // createManager is called here, before the subclass's own field initializers and constructor
      // body run, so overrides should depend only on the host argument.
      this.manager = this.createManager(host);
      this.connection = new ModConnection(this, host);
   }

   @OverridingMethodsMustInvokeSuper
   public void onUpdate() {
      this.connection.onUpdateCore();
      // Until verification succeeds, only the connection core advances.
      if (this.connection.getStatus().isVerified()) {
         this.manager.onUpdate();
      }
   }

   @NotNull
   protected abstract CloudManager2<M> createManager(M host);

   public abstract void sendPacket(@NotNull IPacket packet);

   @NotNull
   public ModConnection getConnection() {
      return this.connection;
   }

   @NotNull
   public CloudManager2<M> getManager() {
      return this.manager;
   }

   public void shutdown() {
      // The disconnect, with its packet requested, is issued before the connection itself is shut
      // down.
      this.disconnect("Shutting down.", true);
      this.connection.shutdown();
   }

   public void disconnect(@NotNull String reason, boolean sendDisconnectPacket) {
      this.connection.disconnect(reason, sendDisconnectPacket);
   }

   @NotNull
   public ConnectionStatus getStatus() {
      return this.connection.getStatus();
   }

   @Override
   @OverridingMethodsMustInvokeSuper
   public void onDisconnected(@NotNull String reason) {
      Log.log("Disconnected from Cloud. (%s)", reason);
   }
}
