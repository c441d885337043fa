// ShootPacket under the name the vehicle gunner's client code gives it; it goes out as a ShootPacket.
package com.cyvovia.blockfront;

import java.util.List;

import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

public class ClientShootPacket extends ShootPacket {

    public ClientShootPacket(@NotNull Vec3 eyePos, @NotNull Vec2 headAim, float spread, float sway, long gameTime, @NotNull List<HitGroup> groups) {
        super(eyePos, headAim, spread, sway, gameTime, groups);
    }
}
