/*
 * Turns driving keys into per-tick motion for a ground vehicle. The VehicleLike overrides cast to
 * Vehicle and forward to typed overloads. applyDriving keeps steering and speed between ticks,
 * rotates the vehicle's yaw and moves it flat along that heading. applyPhysics separately handles
 * vertical motion and moves the vehicle by its delta movement.
 */
package com.cyvovia.blockfront;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class GroundVehicleBehavior extends VehicleBehavior {

    private static final float STRAFE_OFFSET = 0.05f;

    public static final float SPEED_SCALE = 2.8f;

    @Override
    public void update(@NotNull VehicleLike vehicleLike) {
        // onInit is empty, so update currently has no effect.
        this.onInit(((Vehicle) vehicleLike));
    }

    public void onInit(@NotNull Vehicle vehicle) {

    }

    @Override
    public float getSteering(@NotNull VehicleConfig config) {
        // Returns the stored steering value and ignores the config.
        return this.steering;
    }

    @NotNull
    @Override
    public Vec2 getIdleInput(@NotNull VehicleLike vehicleLike) {
        return this.getIdleInput((Vehicle) vehicleLike);
    }

    /**
     * Обрабатывает ввод игрока, необходимый для простоя транспорта.
     *
     * @return Нулевой вектор.
     */
    public @NotNull Vec2 getIdleInput(@NotNull Vehicle vehicle) {
        return Vec2.ZERO;
    }

    @NotNull
    @Override
    public Vec2 getMoveInput(@NotNull VehicleLike vehicleLike) {
        return this.getMoveInput((Vehicle) vehicleLike);
    }

    /**
     * Обрабатывает ввод игрока, необходимый для передвижения транспорта.
     *
     * @return Вектор ввода игрока.
     */
    public @NotNull Vec2 getMoveInput(@NotNull Vehicle vehicle) {
        // Forward and sideways both start from the same scaled speed factor. The turn direction
        // then moves the 0.05 offset between them. For example, speed factor 1 turning left gives
        // (2.8 - 0.05, 2.8 + 0.05) = (2.75, 2.85).
        float forward = vehicle.getSpeedFactor() * SPEED_SCALE;
        float sideways = vehicle.getSpeedFactor() * SPEED_SCALE;
        float strafe = 0.0f;

        if (vehicle.isTurningLeft()) strafe = STRAFE_OFFSET;
        else if (vehicle.isTurningRight()) strafe = -STRAFE_OFFSET;

        return new Vec2(sideways - strafe, forward + strafe);
    }

    @Override
    public void applyPhysics(@NotNull VehicleLike vehicleLike, boolean preNull) {
        this.applyPhysics(((Vehicle) vehicleLike), preNull);
    }

    /**
     * Применяет гравитацию к транспорту и перемещает его в мире.
     */
    public void applyPhysics(@NotNull Vehicle vehicle, boolean preNull) {
        if (!vehicle.isNoGravity()) {
            // Adds a constant downward pull, then halves horizontal velocity every tick. The y
            // component is not damped.
            Vec3 delta = vehicle.getDeltaMovement().add(0, -0.03, 0).multiply(0.5f, 1, 0.5f);
            vehicle.setDeltaMovement(delta);

            // Upward velocity left after gravity is cancelled, so the vehicle cannot rise. For
            // example, y = 0.1 becomes 0.07, which is then set to 0.
            if (vehicle.getDeltaMovement().y > 0.0f) {
                vehicle.setDeltaMovement(vehicle.getDeltaMovement().multiply(1, 0, 1));
            }
        }

        vehicle.move(MoverType.SELF, vehicle.getDeltaMovement());
    }

    @Override
    public void applyDriving(@NotNull VehicleLike vehicleLike, @NotNull LocalPlayer localPlayer) {
        this.applyDriving(((Vehicle) vehicleLike), localPlayer);
    }

    /**
     * Обрабатывает управление транспортом: поворот, скорость и перемещение в мире.
     *
     * @param player Игрок, управляющий транспортом.
     */
    public void applyDriving(@NotNull Vehicle vehicle, @NotNull LocalPlayer player) {
        // Получаем конфигурацию транспорта.
        VehicleConfig config = vehicle.getConfig();

        // Обработка управления транспортом.
        if (left) {
            // Held keys change steering by a fixed rate each tick. With no key held, steering
            // decays toward zero. The clamp keeps it within [-1, 1].
            this.steering -= config.steerLeftRate;
        } else if (right) {
            this.steering += config.steerRightRate;
        } else {
            this.steering *= config.steerDecay;
        }
        this.steering = Mth.clamp(this.steering, -1, 1);

        // Обработка управления скоростью транспорта.
        if (forward) {
            this.speed += config.acceleration;
        } else if (backward) {
            this.speed -= config.deceleration;
        } else {
            this.speed *= config.speedDecay;
        }

        // Steering is clamped again to each side's maximum angle and added to yaw in degrees.
        float steeringAngle = Mth.clamp(getSteering(config), -config.maxSteerLeft, config.maxSteerRight);
        vehicle.setYRot(vehicle.getYRot() + steeringAngle);

        float finalSpeedMax = config.maxSpeed, finalReverseSpeedMax = config.maxReverseSpeed;

        // Turning and braking multipliers stack, so both caps shrink when either applies. Speed
        // itself keeps growing between ticks until it hits the cap.
        if (left || right) {
            finalSpeedMax *= config.turningSpeedMultiplier;
            finalReverseSpeedMax *= config.turningSpeedMultiplier;
        }

        if (braking) {
            finalSpeedMax *= config.brakingSpeedMultiplier;
            finalReverseSpeedMax *= config.brakingSpeedMultiplier;
        }

        if (this.speed > finalSpeedMax) {
            this.speed = finalSpeedMax;
        } else if (this.speed < -finalReverseSpeedMax) {
            this.speed = -finalReverseSpeedMax;
        }

        // Обработка 2D ускорения
        float newX = Mth.sin(-vehicle.getYRot() * ((float) Math.PI / 180F)) * this.speed;
        // The heading comes from the yaw just updated above. For example, yaw 90 gives x = -speed
        // and z ≈ 0. No vertical component is added here.
        float newZ = Mth.cos(vehicle.getYRot() * ((float) Math.PI / 180F)) * this.speed;
        vehicle.move(MoverType.SELF, new Vec3(newX, 0, newZ));
    }
}
