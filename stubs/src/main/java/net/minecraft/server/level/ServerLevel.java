// Stand-in for the host's net.minecraft.server.level.ServerLevel: a level a server runs; its sounds reach the players near them,
// its changed blocks and its entities' changed synced data the players that see them.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.dimension.DimensionType;
import net.neoforged.neoforge.event.PlayLevelSoundEvent;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    public boolean noSave;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType) {
        super(dimension, dimensionType, false);
        this.server = server;
    }

    /** A level of the overworld's shape. */
    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public RegistryAccess registryAccess() {
        return this.server.registryAccess();
    }

    @Override
    public MinecraftServer getServer() {
        return this.server;
    }

    @Override
    public List<ServerPlayer> players() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Entity entity : getAllEntities()) {
            if (entity instanceof ServerPlayer player) out.add(player);
        }
        return out;
    }

    /**
     * The sound the event's handlers left (none when cancelled, at their volume): the host's sound packet goes to each player of the level within
     * its range of the place, but the one left out (his client played it).
     */
    @Override
    protected void playSound(Player except, double x, double y, double z, PlayLevelSoundEvent event) {
        if (event.isCanceled()) return;
        double range = event.getSound().value().getRange(event.getNewVolume());
        ClientboundSoundPacket packet = new ClientboundSoundPacket(event.getSound(), event.getSource(), x, y, z, event.getNewVolume(), event.getNewPitch(), this.random.nextLong());
        for (ServerPlayer player : players()) {
            if (player != except && player.connection != null && player.distanceToSqr(x, y, z) < range * range) player.connection.send(packet);
        }
    }

    /** The particles go to each player of the level; answers how many got them. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count, double xDist, double yDist, double zDist,
            double speed) {
        ClientboundLevelParticlesPacket packet = new ClientboundLevelParticlesPacket(particle, x, y, z, (float) xDist, (float) yDist, (float) zDist,
                (float) speed, count);
        int sent = 0;
        for (ServerPlayer player : players()) {
            if (player.connection == null) continue;
            player.connection.send(packet);
            sent++;
        }
        return sent;
    }

    /** A changed block (its block entity's data too) goes to the level's players whose clients have its blocks. */
    @Override
    public void sendBlockUpdated(BlockPos pos, net.minecraft.world.level.block.state.BlockState oldState, net.minecraft.world.level.block.state.BlockState newState,
            int flags) {
        for (ServerPlayer player : players()) {
            if (player.connection != null) player.connection.blockChanged(pos);
        }
    }

    public BlockPos getSharedSpawnPos() {
        return new BlockPos(getLevelData().getXSpawn(), getLevelData().getYSpawn(), getLevelData().getZSpawn());
    }

    public Entity getEntity(UUID uuid) {
        for (Entity entity : getAllEntities()) {
            if (entity.getUUID().equals(uuid)) return entity;
        }
        return null;
    }

    /**
     * One game tick: time advances and every entity still in the level ticks; then the synced values each entity's data
     * changed to since the last tick go to the level's players (their joined clients that see it).
     */
    public void tick() {
        this.gameTime++;
        this.dayTime++;
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) entity.tick();
        }
        for (Entity entity : getAllEntities()) {
            List<SynchedEntityData.DataValue<?>> changed = entity.getEntityData().packDirty();
            if (changed == null) continue;
            for (ServerPlayer player : players()) {
                if (player.connection != null) player.connection.sendEntityData(entity, changed);
            }
        }
    }
}
