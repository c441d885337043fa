// Stand-in for the host's net.minecraft.world.level.pathfinder.Path.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;

/** A found route: block positions walked in order, and whether it reaches its target. */
public class Path {
    private final List<BlockPos> nodes;
    private final BlockPos target;
    private final boolean reached;
    private int nextNodeIndex;

    public Path(List<BlockPos> nodes, BlockPos target, boolean reached) {
        this.nodes = List.copyOf(nodes);
        this.target = target;
        this.reached = reached;
    }

    public int getNodeCount() {
        return this.nodes.size();
    }

    public BlockPos getNodePos(int index) {
        return this.nodes.get(index);
    }

    public int getNextNodeIndex() {
        return this.nextNodeIndex;
    }

    public BlockPos getNextNodePos() {
        return this.nodes.get(this.nextNodeIndex);
    }

    public void advance() {
        this.nextNodeIndex++;
    }

    public boolean isDone() {
        return this.nextNodeIndex >= this.nodes.size();
    }

    public BlockPos getTarget() {
        return this.target;
    }

    public boolean canReach() {
        return this.reached;
    }
}
