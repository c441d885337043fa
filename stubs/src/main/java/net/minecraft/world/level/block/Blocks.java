// Stand-in for the host's net.minecraft.world.level.block.Blocks.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.block.state.properties.BlockSetType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;

/** The host's own blocks that the parts name. */
public class Blocks {
    public static final Block AIR = new AirBlock(Properties.of().replaceable().noCollission().noLootTable());
    public static final Block OAK_PLANKS = new Block(Properties.of().mapColor(MapColor.WOOD).instrument(NoteBlockInstrument.BASS).strength(2.0F, 3.0F).sound(SoundType.WOOD).ignitedByLava());
    public static final Block IRON_DOOR = new DoorBlock(BlockSetType.IRON, Properties.of().mapColor(MapColor.NONE).strength(5.0F).noOcclusion().pushReaction(PushReaction.DESTROY).sound(SoundType.METAL));
    public static final Block WATER = new Block(Properties.of().mapColor(MapColor.NONE).replaceable().noCollission().noLootTable());
    public static final Block MELON = new Block(Properties.of().mapColor(MapColor.COLOR_YELLOW).strength(1.0F).sound(SoundType.WOOD).pushReaction(PushReaction.DESTROY));
}
