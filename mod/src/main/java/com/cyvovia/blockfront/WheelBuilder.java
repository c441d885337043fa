package com.cyvovia.blockfront;

import net.minecraft.world.phys.Vec3;

/** DustEmitter under its 016 name. */
public class WheelBuilder extends DustEmitter {
    public WheelBuilder(Vec3 position) {
        super(position);
    }

    public WheelBuilder setOffset(Vec3 velocity) {
        this.withVelocity(velocity);
        return this;
    }
}
