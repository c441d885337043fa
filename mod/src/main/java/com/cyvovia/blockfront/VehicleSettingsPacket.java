/*
 * Lets a vehicle's driver send control states to the server. The packet holds six booleans and one
 * float, written and read in the same order. handle queues apply, which updates the vehicle only
 * when the sender is riding a VehicleEntity and is its driver.
 */
package com.cyvovia.blockfront;

import java.util.function.Supplier;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.network.codec.StreamCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public final class VehicleSettingsPacket implements CustomPacketPayload {
    public static final Type<VehicleSettingsPacket> TYPE = new Type<>(ResourceLocations.bfLocation("packet_vehicle_settings"));
    public static final StreamCodec<FriendlyByteBuf, VehicleSettingsPacket> CODEC = CustomPacketPayload.codec(VehicleSettingsPacket::encode, VehicleSettingsPacket::decode);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * In apply the six flags map, in order, to engine running, lights, horn, boosting, reversing
     * and braking. Reordering them here, in encode or in decode shifts every setting.
     */
    private final boolean flagOne;
    private final boolean flagTwo;
    private final boolean flagThree;
    private final boolean flagFour;
    private final boolean flagFive;
    private final boolean flagSix;
    /**
     * Passed to setThrottle exactly as received.
     */
    private final float value;

    public VehicleSettingsPacket(boolean flagOne, boolean flagTwo, boolean flagThree, boolean flagFour, boolean flagFive, boolean flagSix, float value) {
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.flagFour = flagFour;
        this.flagFive = flagFive;
        this.flagSix = flagSix;
        this.value = value;
    }

    public static void encode(VehicleSettingsPacket packet, FriendlyByteBuf buf) {
        buf.writeBoolean(packet.flagOne);
        buf.writeBoolean(packet.flagTwo);
        buf.writeBoolean(packet.flagThree);
        buf.writeBoolean(packet.flagFour);
        buf.writeBoolean(packet.flagFive);
        buf.writeBoolean(packet.flagSix);
        buf.writeFloat(packet.value);
    }

    public static VehicleSettingsPacket decode(FriendlyByteBuf payload) {
        // Reads must follow the order encode writes: six booleans, then the float.
        return new VehicleSettingsPacket(payload.readBoolean(), payload.readBoolean(), payload.readBoolean(), payload.readBoolean(), payload.readBoolean(), payload.readBoolean(), payload.readFloat());
    }

    public static void handle(final VehicleSettingsPacket packet, IPayloadContext context) {
        context.enqueueWork(() -> apply(packet, context));
    }

    public static void apply(VehicleSettingsPacket packet, IPayloadContext ctx) {
        ServerPlayer player = ((ServerPlayer) ctx.player());
        if (player == null) {
            return;
        }
        if (player.getVehicle() instanceof VehicleEntity vehicle) {
            // Riders who are not the driver are ignored silently, so only the driver's packets
            // change the vehicle.
            if (player.equals(vehicle.getDriver())) {
                // All seven values are applied together every time, so the client must send its
                // full current state. For example, a packet with only flagFour true also sets the
                // engine, lights, horn, reversing and braking to false.
                vehicle.setEngineRunning(packet.flagOne);
                vehicle.setLightsOn(packet.flagTwo);
                vehicle.setHornActive(packet.flagThree);
                vehicle.setBoosting(packet.flagFour);
                vehicle.setReversing(packet.flagFive);
                vehicle.setBraking(packet.flagSix);
                vehicle.setThrottle(packet.value);
            }
        }
    }
}
