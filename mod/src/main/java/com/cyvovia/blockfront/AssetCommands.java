package com.cyvovia.blockfront;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The asset command root {@code /assets}: it makes, edits and reloads the host's game assets
 * (registry folders "games", "maps", "templates") and hands each asset its own command tree.
 * <ul>
 *     <li>{@code assets create <folder> <name> <type>}: a new asset of that type, saved to its file</li>
 *     <li>{@code assets edit <folder> <name>}: the asset tells what it is ({@link CommandProvider#execute})</li>
 *     <li>{@code assets edit <folder> <name> <words...>}: the words run the asset's tree; the asset is saved</li>
 *     <li>{@code assets reload <folder> <name>}: the asset is read again from its file</li>
 * </ul>
 */
public final class AssetCommands {
    private AssetCommands() {
    }

    public static void register(@NotNull CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("assets").requires(source -> source.hasPermission(3))
                .then(Commands.literal("create")
                        .then(Commands.argument("folder", StringArgumentType.word())
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .then(Commands.argument("type", StringArgumentType.word())
                                                .executes(AssetCommands::create)))))
                .then(Commands.literal("edit")
                        .then(Commands.argument("folder", StringArgumentType.word())
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .executes(context -> edit(context, ""))
                                        .then(Commands.argument("words", StringArgumentType.greedyString())
                                                .executes(context -> edit(context, StringArgumentType.getString(context, "words")))))))
                .then(Commands.literal("reload")
                        .then(Commands.argument("folder", StringArgumentType.word())
                                .then(Commands.argument("name", StringArgumentType.word())
                                        .executes(AssetCommands::reload)))));
    }

    private static int create(@NotNull CommandContext<CommandSourceStack> context) {
        final MatchContext<?, ?, ?> host = BlockFrontMod.getInstance().getMatchContext();
        final String folder = StringArgumentType.getString(context, "folder");
        final String name = StringArgumentType.getString(context, "name");
        final DefinitionRegistry<?> registry = host != null ? host.getContentRegistry().getRegistry(folder) : null;
        if (registry == null || registry.get(name) != null
                || registry.create(false, host, name, StringArgumentType.getString(context, "type")) == null) {
            context.getSource().sendFailure(Component.literal("Cannot create " + folder + " asset '" + name + "'."));
            return 0;
        }
        return save(context, host, folder, name, "Created");
    }

    private static int edit(@NotNull CommandContext<CommandSourceStack> context, @NotNull String words) {
        final MatchContext<?, ?, ?> host = BlockFrontMod.getInstance().getMatchContext();
        final String folder = StringArgumentType.getString(context, "folder");
        final String name = StringArgumentType.getString(context, "name");
        final CommandProvider asset = find(context, host, folder, name);
        if (asset == null) {
            return 0;
        }
        if (words.isBlank()) {
            asset.execute(context.getSource().source);
            return Command.SINGLE_SUCCESS;
        }
        return asset.getCommand().execute(context, words.strip().split("\\s+")) ? save(context, host, folder, name, "Saved") : 0;
    }

    private static int reload(@NotNull CommandContext<CommandSourceStack> context) {
        final MatchContext<?, ?, ?> host = BlockFrontMod.getInstance().getMatchContext();
        final String folder = StringArgumentType.getString(context, "folder");
        final String name = StringArgumentType.getString(context, "name");
        if (find(context, host, folder, name) == null) {
            return 0;
        }
        if (folder.equals(AssetReloader.GAMES_KEY)) {
            // The players leave the old game once the file's game is read and takes its place.
            final Game<?, ?, ?> before = host.getGameByName(name);
            AssetReloader.reloadGame(name);
            // A file that does not read leaves the old game in its place.
            if (host.getGameByName(name) == before) {
                context.getSource().sendFailure(Component.literal("Cannot read " + folder + " asset '" + name + "'."));
                return 0;
            }
        } else {
            try {
                if (!host.getContentRegistry().reload(host, folder, name)) {
                    context.getSource().sendFailure(Component.literal("Cannot read " + folder + " asset '" + name + "'."));
                    return 0;
                }
            } catch (IOException e) {
                context.getSource().sendFailure(Component.literal("Cannot read " + folder + " asset '" + name + "': " + e.getMessage()));
                return 0;
            }
            AssetReloader.dispatchReload(folder, name);
        }
        final CommandProvider asset = find(context, host, folder, name);
        if (asset != null) {
            asset.onReload();
        }
        context.getSource().sendSuccess(() -> Component.literal("Reloaded " + folder + " asset '" + name + "'."), true);
        return Command.SINGLE_SUCCESS;
    }

    @Nullable
    private static CommandProvider find(@NotNull CommandContext<CommandSourceStack> context, @Nullable MatchContext<?, ?, ?> host,
                                        @NotNull String folder, @NotNull String name) {
        final DefinitionRegistry<?> registry = host != null ? host.getContentRegistry().getRegistry(folder) : null;
        if (registry != null && registry.get(name) instanceof CommandProvider asset) {
            return asset;
        }
        context.getSource().sendFailure(Component.literal("No " + folder + " asset '" + name + "'."));
        return null;
    }

    private static int save(@NotNull CommandContext<CommandSourceStack> context, @NotNull MatchContext<?, ?, ?> host,
                            @NotNull String folder, @NotNull String name, @NotNull String done) {
        try {
            final java.nio.file.Path file = host.getContentRegistry().save(host, folder, name);
            ModLogger.log("%s %s asset '%s' in %s", done, folder, name, file);
            context.getSource().sendSuccess(() -> Component.literal(done + " " + folder + " asset '" + name + "' (" + file.getFileName() + ")."), true);
            return Command.SINGLE_SUCCESS;
        } catch (IOException e) {
            context.getSource().sendFailure(Component.literal("Cannot save " + folder + " asset '" + name + "': " + e.getMessage()));
            return 0;
        }
    }
}
