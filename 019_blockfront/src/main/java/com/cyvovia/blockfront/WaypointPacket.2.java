/*
 * Carries an optional PathPoint and applies it on the receiving client. encode writes a presence
 * flag and, when a point is set, three doubles and two floats. decode reads them back in that
 * order, so the two methods must change together. handle queues handleClient on the network
 * context. handleClient sets the waypoint-active flag, moves the local player to the point, and
 * stores the point when the player's m_21223_ value is above zero.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;

import com.cyvovia.blockfront.common.player.PlayerDataManager;

public final class WaypointPacket {

    /**
     * Null means no point: only a false flag is written, and handleClient stops after the
     * active-flag step.
     */
    private final PathPoint state;

    public WaypointPacket(PathPoint state) {
        this.state = state;
    }

    public static void encode(@Nonnull final WaypointPacket packet, @Nonnull final FriendlyByteBuf buf) {
        buf.writeBoolean(packet.state != null);
        if (packet.state != null) {
            buf.writeDouble(packet.state.x);
            buf.writeDouble(packet.state.y);
            buf.writeDouble(packet.state.z);
            // The two rotation floats follow the coordinates, with f_82470_ first. decode passes
            // them to PathPoint as the fourth and fifth arguments in that same order.
            buf.writeFloat(packet.state.rotation.f_82470_);
            buf.writeFloat(packet.state.rotation.f_82471_);
        }
    }

    public static WaypointPacket decode(@Nonnull final FriendlyByteBuf buf) {
        final boolean hasData = buf.readBoolean();
        PathPoint state = null;

        if (hasData) {
            // Java evaluates constructor arguments left to right, so the five reads run in exactly
            // the order encode wrote the values.
            state = new PathPoint(
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readDouble(),
                    buf.readFloat(),
                    buf.readFloat()
            );
        }

        return new WaypointPacket(state);
    }

    public static void handle(@Nonnull final WaypointPacket packet, @Nonnull final Supplier<NetworkEvent.Context> contextSupplier) {
        final NetworkEvent.Context ctx = contextSupplier.get();
        // enqueueWork defers handleClient to the main thread instead of running it on the network
        // thread. setPacketHandled is called at once, before that work runs.
        ctx.enqueueWork(() -> handleClient(packet, ctx));
        ctx.setPacketHandled(true);
    }

    @OnlyIn(Dist.CLIENT)
    public static void handleClient(@Nonnull final WaypointPacket packet, @Nonnull final NetworkEvent.Context ctx) {
        final Minecraft mc = Minecraft.m_91087_();
        @Nullable final LocalPlayer player = mc.f_91074_;
        // Without a local player the packet is dropped, and PlayerDataManager is never touched.
        if (player == null) return;

        final boolean active = packet.state != null;

        // The active flag follows packet presence and is only updated on a client without an
        // integrated server.
        if (player.m_9236_().m_5776_() && !mc.m_91091_()) {
            PlayerDataManager.getInstance().setWaypointActive(active);
        }

        // A packet without a point ends here, so it causes no move and no waypoint change.
        if (!active) return;

        // The player is moved to the point even when the m_21223_ check below fails.
        player.m_6021_(packet.state.x, packet.state.y, packet.state.z);

        // Only living players take over the received point
        if (player.m_21223_() > 0f) PlayerDataManager.getInstance().setWaypoint(packet.state);
    }
}
