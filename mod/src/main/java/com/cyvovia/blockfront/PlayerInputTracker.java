package com.cyvovia.blockfront;

import javax.annotation.Nonnull;
import net.neoforged.neoforge.network.PacketDistributor;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec2;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * Tracks player input for a vehicle.
 * <p>
 * This class provides methods to handle player input while controlling a vehicle,
 * including movement, look direction, and input processing.
 *
 * @param <V> the type of {@link VehicleEntity} being tracked
 */
public abstract class PlayerInputTracker<V extends VehicleEntity> {

    // Input states
    public int ticksSinceSend;
    /**
     * spinX is part of every input packet sent to the server; spinY is never sent from here.
     */
    public float spinX;
    public float spinY;
    /**
     * Overwritten from the local player's input on each sendInput call.
     */
    public boolean up, down, left, right, sneaking, jumping;

    // Logical movement and look input
    private float lookX, prevLookX;
    private float lookY, prevLookY;
    private float moveX, prevMoveX;
    private float moveY, prevMoveY;

    /**
     * Constructs a new PlayerInputTracker.
     */
    public PlayerInputTracker() {
        this.ticksSinceSend = 0;
        this.spinX = 0.0f;
        this.spinY = 0.0f;
        this.prevMoveX = 0.0f;
        this.prevMoveY = 0.0f;
        this.prevLookX = 0.0f;
        this.prevLookY = 0.0f;
    }

    // Movement and look input interpolation methods

    public float lerpMoveX(float partialTick) {
        return VectorUtil.lerpFloat(this.moveX, prevMoveX, partialTick);
    }

    public float lerpMoveY(float partialTick) {
        return VectorUtil.lerpFloat(this.moveY, prevMoveY, partialTick);
    }

    public float lerpLookX(float partialTick) {
        return VectorUtil.lerpFloat(this.lookX, prevLookX, partialTick);
    }

    public float lerpLookY(float partialTick) {
        return VectorUtil.lerpFloat(this.lookY, prevLookY, partialTick);
    }

    // Game tick logic

    /**
     * Updates movement and look input states for the vehicle.
     *
     * @param vehicle the vehicle being controlled
     */
    public void tick(@Nonnull V vehicle) {
        // Move and look state change only when isClientSide is true; tickInput runs regardless.
        if (vehicle.level().isClientSide()) {
            // Update movement input
            final Vec2 moveInput = this.getMoveInput(vehicle);
            // Previous values are captured before the update, so each lerp spans exactly the last
            // tick.
            this.prevMoveX = this.moveX;
            this.prevMoveY = this.moveY;
            // Movement accumulates across ticks, with X subtracted and Y added. Two ticks of x
            // input 0.5 leave moveX at -1.0. Look input, by contrast, is replaced outright.
            this.moveX -= moveInput.x;
            this.moveY += moveInput.y;

            // Update look input
            final Vec2 lookInput = this.getLookInput(vehicle);
            this.prevLookX = this.lookX;
            this.prevLookY = this.lookY;
            this.lookX = lookInput.x;
            this.lookY = lookInput.y;
        }

        // Delegate additional input handling to the subclass
        this.tickInput(vehicle);
    }

    public abstract void tickInput(@Nonnull V vehicle);

    // Local player input processing

    @OnlyIn(Dist.CLIENT)
    public void updateInput(@Nonnull LocalPlayer player, @Nonnull V vehicle, boolean active) {
        // Send and handle the local player's input only when active
        if (active) {
            this.sendInput(player);
            this.handleLocalInput(vehicle, player);
        }

        // Handle input locally for the vehicle
        this.handleInput(vehicle, active);
    }

    public abstract Vec2 getLookInput(@Nonnull V vehicle);

    public abstract Vec2 getMoveInput(@Nonnull V vehicle);

    // Input handling and sending

    @OnlyIn(Dist.CLIENT)
    public void sendInput(@Nonnull LocalPlayer player) {
        final Input input = player.input;
        this.left = input.left;
        this.right = input.right;
        this.up = input.up;
        this.down = input.down;
        //noinspection DataFlowIssue
        this.sneaking = Minecraft.getInstance().options.keyShift.isDown();
        this.jumping = input.jumping;

        // Send the input to the server every sixth call
        if (ticksSinceSend++ >= 5) {
            this.ticksSinceSend = 0;
            PacketDistributor.sendToServer(new VehicleSettingsPacket(this.up, this.down, this.left, this.right, this.sneaking, this.jumping, this.spinX));
        }
    }

    @OnlyIn(Dist.CLIENT)
    public abstract void handleInput(@Nonnull V vehicle, boolean active);

    @OnlyIn(Dist.CLIENT)
    public abstract void handleLocalInput(@Nonnull V vehicle, LocalPlayer player);

    // Utility methods

    public abstract float getInputSpeed(@Nonnull VehicleType<?> type);
}
