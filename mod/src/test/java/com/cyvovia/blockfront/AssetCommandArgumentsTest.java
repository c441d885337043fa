package com.cyvovia.blockfront;

import com.mojang.brigadier.context.CommandContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Chained argument sets of an asset sub-command must all accept the words before its action runs.
 */
class AssetCommandArgumentsTest {

    private final List<Component> replies = new ArrayList<>();

    private CommandContext<CommandSourceStack> context() {
        CommandSource source = new CommandSource() {
            @Override
            public void sendSystemMessage(Component message) {
                replies.add(message);
            }

            @Override
            public boolean acceptsSuccess() {
                return true;
            }

            @Override
            public boolean acceptsFailure() {
                return true;
            }

            @Override
            public boolean shouldInformAdmins() {
                return false;
            }
        };
        CommandSourceStack stack = new CommandSourceStack(source, Vec3.ZERO, Vec2.ZERO, null, 4, "test", Component.literal("test"), null, null);
        return new CommandContext<>(stack, "", Map.of(), null, List.of(), null);
    }

    @Test
    void everyChainedSetMustAccept() {
        List<String> ran = new ArrayList<>();
        AssetCommand tree = new AssetCommand().subCommand("spawn", new AssetCommand()
                .subCommand("add", new AssetCommand((ctx, args) -> ran.add(args[0]))
                        .withArguments(CommandArguments.of("team"))
                        .withArguments(CommandArguments.of())));

        // The empty set alone would let this through; the team set must hold too.
        assertFalse(tree.execute(context(), new String[]{"spawn", "add"}));
        assertTrue(ran.isEmpty());
        assertEquals(1, replies.size());
        assertEquals("Usage: <team>", replies.get(0).getString());

        assertTrue(tree.execute(context(), new String[]{"spawn", "add", "Axis"}));
        assertEquals(List.of("Axis"), ran);
    }
}
