package com.cyvovia.blockfront;

import com.mojang.serialization.Codec;

/**
 * A gun's weapon sway (its definition's "sway"): the impulse each movement state adds (see
 * {@link WeaponSwayTracker#addSway}), how fast it recovers, and how far it turns each axis.
 */
public class SpreadConfig {
    public static final Codec<SpreadConfig> CODEC = ObjectCodecBuilder.of(SpreadConfig::new, c -> c)
            .field("recovery", Codec.FLOAT, SpreadConfig::getSwayRecovery, (c, v) -> c.swayRecovery = v)
            .field("pitch", Codec.FLOAT, SpreadConfig::getPitchSway, (c, v) -> c.pitchSway = v)
            .field("yaw", Codec.FLOAT, SpreadConfig::getYawSway, (c, v) -> c.yawSway = v)
            .field("roll", Codec.FLOAT, SpreadConfig::getRollSway, (c, v) -> c.rollSway = v)
            .field("idle", Codec.FLOAT, SpreadConfig::getIdleSway, (c, v) -> c.idleSway = v)
            .field("walking", Codec.FLOAT, SpreadConfig::getWalkingSway, (c, v) -> c.walkingSway = v)
            .field("sprinting", Codec.FLOAT, SpreadConfig::getSprintingSway, (c, v) -> c.sprintingSway = v)
            .field("crawling", Codec.FLOAT, SpreadConfig::getCrawlingSway, (c, v) -> c.crawlingSway = v)
            .field("jumping", Codec.FLOAT, SpreadConfig::getJumpingSway, (c, v) -> c.jumpingSway = v)
            .build().codec();

    private float swayRecovery = 0.2F;
    private float pitchSway = 1.0F;
    private float yawSway = 0.5F;
    private float rollSway = 0.5F;
    private float idleSway = 0.5F;
    private float walkingSway = 1.0F;
    private float sprintingSway = 2.0F;
    private float crawlingSway = 0.25F;
    private float jumpingSway = 3.0F;

    public float getSwayRecovery() {
        return this.swayRecovery;
    }

    public float getPitchSway() {
        return this.pitchSway;
    }

    public float getYawSway() {
        return this.yawSway;
    }

    public float getRollSway() {
        return this.rollSway;
    }

    public float getIdleSway() {
        return this.idleSway;
    }

    public float getWalkingSway() {
        return this.walkingSway;
    }

    public float getSprintingSway() {
        return this.sprintingSway;
    }

    public float getCrawlingSway() {
        return this.crawlingSway;
    }

    public float getJumpingSway() {
        return this.jumpingSway;
    }
}
