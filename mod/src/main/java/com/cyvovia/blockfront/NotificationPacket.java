/*
 * Receive-only cloud packet that shows a notification. It reads a type, a title and a JSON text
 * component, then on the main thread displays them through NotificationManager unless the user's
 * setting for that type is off.
 */
package com.cyvovia.blockfront;

import com.cyvovia.bflib.cloud.common.ChannelType;
import com.cyvovia.bflib.cloud.connection.ConnectionHandler;
import com.cyvovia.bflib.cloud.packet.PacketCustomPayload;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.function.Supplier;

import javax.annotation.Nonnull;

import net.minecraft.core.RegistryAccess;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;

public final class NotificationPacket extends PacketCustomPayload {

    private NotificationType type;
    private String title = "bf";
    private Component message;

    @Override
    public void writePacketToStream(@Nonnull final DataOutputStream outputStream) {
        // ignore
    }

    @Override
    public void readPacketFromStream(@Nonnull final DataInputStream inputStream) throws IOException {
        // Fields must be read in this order: the type, then the UTF title, then the message as a
        // UTF JSON string parsed with an empty registry access.
        this.type = readEnum(inputStream, NotificationType.class);
        this.title = DataInputStream.readUTF(inputStream);
        this.message = Component.Serializer.fromJson(inputStream.readUTF(), RegistryAccess.EMPTY);
    }

    @Override
    public void processPacketOnMainThread(@Nonnull final ChannelType channelType, @Nonnull final ConnectionHandler connectionHandler) {
        // Display is skipped when the type's supplier returns false or the JSON parsed to null.
        // NONE always passes this check. If type was never read, this line throws.
        if (!this.type.getCheck().get() || this.message == null) {
            return;
        }

        final ClientModManager clientContext = ClientModManager.getInstance();
        // The title is shown as literal text rather than as a translation key.
        NotificationManager.show(Component.literal(this.title), this.message, true);
    }

    /**
     * Each type holds a supplier that is read at display time, so a changed config setting takes
     * effect for the next packet without anything being resent.
     */
    public enum NotificationType {
        NONE(() -> true),
        FRIEND_LOGINS(ClientConfig.friendLoginNotifications::getValue),
        FRIEND_REQUESTS(ClientConfig.friendRequestNotifications::getValue),
        FRIEND_POKE(ClientConfig.friendPokeNotifications::getValue),
        FRIEND_RANK_UPS(ClientConfig.friendRankUpNotifications::getValue),
        RANK_UPS(ClientConfig.rankUpNotifications::getValue),
        ACHIEVEMENTS(ClientConfig.achievementNotifications::getValue),
        DAILY_CHALLENGE(ClientConfig.dailyChallengeNotifications::getValue),
        PARTY_INVITES(ClientConfig.partyInviteNotifications::getValue);

        private final Supplier<Boolean> check;

        NotificationType(final Supplier<Boolean> check) {
            this.check = check;
        }

        public Supplier<Boolean> getCheck() {
            return this.check;
        }
    }
}
