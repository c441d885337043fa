// Stand-in for the host's net.minecraft.server.commands.GiveCommand: "/give TARGETS ITEM" puts one of the item in each
// player's inventory; one of the host's own commands (permission level 2).
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class GiveCommand {
    private static final DynamicCommandExceptionType ERROR_UNKNOWN_ITEM = new DynamicCommandExceptionType(id -> Component.translatable("argument.item.id.invalid", id));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("give").requires(source -> source.hasPermission(2))
                .then(Commands.argument("targets", EntityArgument.players())
                        .then(Commands.argument("item", ResourceLocationArgument.id()).executes(GiveCommand::give))));
    }

    private static int give(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocationArgument.getId(context, "item");
        Item item = BuiltInRegistries.ITEM.getOptional(id).orElseThrow(() -> ERROR_UNKNOWN_ITEM.create(id));
        int given = 0;
        for (ServerPlayer player : EntityArgument.getPlayers(context, "targets")) {
            Component name = new ItemStack(item).getDisplayName();
            player.getInventory().add(new ItemStack(item));
            context.getSource().sendSuccess(() -> Component.translatable("commands.give.success.single", 1, name, player.getDisplayName()), true);
            given++;
        }
        return given;
    }
}
