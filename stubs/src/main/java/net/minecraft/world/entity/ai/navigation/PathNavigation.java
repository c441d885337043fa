// Stand-in for the host's net.minecraft.world.entity.ai.navigation.PathNavigation.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;

/** Plans straight-line paths (one node per block along the line) and steers the mob along them. */
public abstract class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    protected Path path;
    protected double speedModifier;
    protected boolean canFloat;
    protected float maxVisitedNodesMultiplier = 1.0F;

    protected PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public Path createPath(double x, double y, double z, int accuracy) { return createPath(BlockPos.containing(x, y, z), accuracy); }

    public Path createPath(Entity entity, int accuracy) { return createPath(entity.blockPosition(), accuracy); }

    public Path createPath(BlockPos target, int accuracy) {
        BlockPos start = mob.blockPosition();
        int steps = Math.max(Math.abs(target.getX() - start.getX()), Math.max(Math.abs(target.getY() - start.getY()), Math.abs(target.getZ() - start.getZ())));
        List<BlockPos> nodes = new ArrayList<>();
        for (int i = 1; i <= steps; i++) {
            double t = (double) i / steps;
            nodes.add(BlockPos.containing(start.getX() + (target.getX() - start.getX()) * t, start.getY() + (target.getY() - start.getY()) * t,
                    start.getZ() + (target.getZ() - start.getZ()) * t));
        }
        if (nodes.isEmpty()) nodes.add(target);
        return new Path(nodes, target, true);
    }

    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(x, y, z, 1), speed); }
    public boolean moveTo(Entity entity, double speed) { return moveTo(createPath(entity, 1), speed); }

    public boolean moveTo(Path path, double speed) {
        this.path = path;
        this.speedModifier = speed;
        return path != null && !path.isDone();
    }

    public Path getPath() { return path; }
    public boolean isDone() { return path == null || path.isDone(); }
    public boolean isInProgress() { return !isDone(); }
    public void setSpeedModifier(double speed) { this.speedModifier = speed; }

    public void stop() { path = null; }
    public void setCanFloat(boolean canFloat) { this.canFloat = canFloat; }
    public void setMaxVisitedNodesMultiplier(float multiplier) { this.maxVisitedNodesMultiplier = multiplier; }

    public void tick() {
        if (isDone()) return;
        BlockPos next = path.getNextNodePos();
        double dx = next.getX() + 0.5 - mob.getX(), dz = next.getZ() + 0.5 - mob.getZ();
        if (dx * dx + dz * dz < 0.5 * 0.5) {
            path.advance();
            if (isDone()) return;
            next = path.getNextNodePos();
        }
        mob.getMoveControl().setWantedPosition(next.getX() + 0.5, next.getY(), next.getZ() + 0.5, speedModifier);
    }
}
