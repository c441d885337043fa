// Stand-in for the host's net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket: particles a server level
// sends to its players' clients (a server level draws none itself). Carried between the two ends in one JVM only.
package net.minecraft.network.protocol.game;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.Packet;

public record ClientboundLevelParticlesPacket(ParticleOptions particle, double x, double y, double z, float xDist, float yDist, float zDist,
        float maxSpeed, int count) implements Packet<ClientGamePacketListener> {
    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.handleParticleEvent(this);
    }
}
