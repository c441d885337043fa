// Stand-in for the host's net.minecraft.world.item.component.Tool.
package net.minecraft.world.item.component;

import java.util.List;
import java.util.Optional;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public record Tool(List<Rule> rules, float defaultMiningSpeed, int damagePerBlock) {
    public float getMiningSpeed(BlockState state) {
        for (Rule rule : rules)
            if (rule.speed().isPresent() && rule.blocks().contains(state.getBlock())) return rule.speed().get();
        return defaultMiningSpeed;
    }

    public boolean isCorrectForDrops(BlockState state) {
        for (Rule rule : rules)
            if (rule.correctForDrops().isPresent() && rule.blocks().contains(state.getBlock())) return rule.correctForDrops().get();
        return false;
    }

    public record Rule(List<Block> blocks, Optional<Float> speed, Optional<Boolean> correctForDrops) {
        public static Rule minesAndDrops(List<Block> blocks, float speed) {
            return new Rule(blocks, Optional.of(speed), Optional.of(true));
        }

        public static Rule deniesDrops(List<Block> blocks) {
            return new Rule(blocks, Optional.empty(), Optional.of(false));
        }
    }
}
