/*
 * Plays a vehicle sound that moves to the AbstractVehicle's position every tick and can be heard
 * only while the vehicle is active. It is built to loop with both fade flags off, and this tick
 * replaces the superclass tick without calling it.
 */
package com.cyvovia.blockfront;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;

public class ActorSoundInstance extends TrackedSoundInstance<AbstractVehicle> {
    public ActorSoundInstance(AbstractVehicle actor, SoundEvent event, float volume, float pitch, Vec3 pos) {
        super(actor, false, false, true, event, pos, volume, pitch);
    }

    @Override
    public void tick() {
        Vec3 actorPos = this.entity.getPosition(1f);
        this.x = actorPos.x;
        this.y = actorPos.y;
        this.z = actorPos.z;
        // volume switches hard between 1 and 0 with no ramp.
        this.volume = this.entity.isActive() ? 1 : 0;
    }
}
