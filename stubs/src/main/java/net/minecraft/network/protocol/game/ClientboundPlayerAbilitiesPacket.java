// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket: the player's abilities
// (creative building, flight, invulnerability), which follow his game mode.
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Abilities;

public record ClientboundPlayerAbilitiesPacket(boolean invulnerable, boolean flying, boolean canFly, boolean instabuild, float flyingSpeed, float walkingSpeed)
        implements Packet<ClientGamePacketListener> {
    public ClientboundPlayerAbilitiesPacket(Abilities abilities) {
        this(abilities.invulnerable, abilities.flying, abilities.mayfly, abilities.instabuild, abilities.getFlyingSpeed(), abilities.getWalkingSpeed());
    }

    public ClientboundPlayerAbilitiesPacket(FriendlyByteBuf buf) {
        this(buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readBoolean(), buf.readFloat(), buf.readFloat());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeBoolean(this.invulnerable);
        buf.writeBoolean(this.flying);
        buf.writeBoolean(this.canFly);
        buf.writeBoolean(this.instabuild);
        buf.writeFloat(this.flyingSpeed);
        buf.writeFloat(this.walkingSpeed);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handlePlayerAbilities(this);
    }
}
