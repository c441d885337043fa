/*
 * Mob with a synced skin name and a waypoint list that FollowWaypointsGoal walks through.
 * applySpawn copies the skin, position, rotation and head yaw from a SpawnData, then passes its
 * waypoints to MatchUtil.linkWaypoints. The skin string is written to and read from the tag under
 * "skin", and getSkinTexture builds a texture path from it. waypointIndex is public, and the goal
 * reads and changes it directly.
 */
package com.cyvovia.blockfront;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;
import java.util.Locale;

import javax.annotation.Nonnull;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class HumanoidEntityB extends MiniGameMob {

    private static final EntityDataAccessor<String> skin = SynchedEntityData.m_135353_(HumanoidEntityB.class, EntityDataSerializers.f_135030_);

    /**
     * FollowWaypointsGoal moves this by one each time a waypoint is reached, and it may sit at -1
     * or at the list size until that goal pulls it back into range.
     */
    public int waypointIndex = 0;

    /**
     * Starts empty, so m_8036_ of the goal returns false until waypoints are set.
     */
    private List<SpawnData.Waypoint> waypoints = new ObjectArrayList<>();

    public HumanoidEntityB(EntityType<? extends HumanoidEntityB> entityType, Level level) {
        super(entityType, level);
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.5)
                .m_22268_(Attributes.f_22276_, 20.0);
    }

    public void applySpawn(@Nonnull SpawnData spawnData) {
        this.setSkin(spawnData.skin);
        this.m_6034_(spawnData.x, spawnData.y, spawnData.z);
        this.m_19915_(spawnData.rotation.f_82471_, spawnData.rotation.f_82470_);
        this.m_5616_(spawnData.headYaw);
        MatchUtil.linkWaypoints(this, spawnData.waypoints);
    }

    @Override
    protected void m_8099_() {
        super.m_8099_();
        // Waypoint following is registered with 1, and looking at players within 8.0 is registered
        // with 2.
        this.f_21345_.m_25352_(1, new FollowWaypointsGoal(this));
        this.f_21345_.m_25352_(2, new LookAtPlayerGoal(this, Player.class, 8.0F));
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
        // Until setSkin is called, getSkinTexture resolves to
        // textures/models/entities/human/us_soldier_0.png.
        this.f_19804_.m_135372_(HumanoidEntityB.skin, "us_soldier_0");
    }

    @Nonnull
    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }


    @Override
    public void m_7380_(@Nonnull CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128359_("skin", this.getSkin());
    }

    @Override
    public void m_7378_(@Nonnull CompoundTag tag) {
        super.m_7378_(tag);
        // The skin is read back from the same "skin" key written above, so a saved mob keeps its
        // skin.
        this.setSkin(tag.m_128461_("skin"));
    }

    public String getSkin() {
        return this.f_19804_.m_135370_(skin);
    }

    public void setSkin(@Nonnull String value) {
        this.f_19804_.m_135381_(HumanoidEntityB.skin, value);
    }

    public List<SpawnData.Waypoint> getWaypoints() {
        return this.waypoints;
    }

    public void setWaypoints(@Nonnull List<SpawnData.Waypoint> waypoints) {
        // Keeps the caller's list itself, not a copy, so later changes to that list are seen by
        // the goal on its next call.
        this.waypoints = waypoints;
    }

    public ResourceLocation getSkinTexture() {
        // Lowercasing with Locale.ROOT keeps the path the same under any default locale, e.g.
        // "US_Soldier_0" gives .../human/us_soldier_0.png.
        return ResourceHelper.create("textures/models/entities/human/" + this.getSkin().toLowerCase(Locale.ROOT) + ".png");
    }
}
