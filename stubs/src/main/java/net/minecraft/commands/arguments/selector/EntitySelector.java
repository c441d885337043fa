// Stand-in for the host's net.minecraft.commands.arguments.selector.EntitySelector: a
// player name, or @a (all players), @p (nearest player), @r (a random player), @s (the source's own player).
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String playerName;
    private final char kind;

    public EntitySelector(String playerName, char kind) {
        this.playerName = playerName;
        this.kind = kind;
    }

    public List<ServerPlayer> findPlayers(CommandSourceStack source) {
        List<ServerPlayer> all = new ArrayList<>(source.getServer().getPlayerList().getPlayers());
        if (this.playerName != null) {
            ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(this.playerName);
            return p == null ? List.of() : List.of(p);
        }
        return switch (this.kind) {
            case 'a' -> all;
            case 's' -> source.getPlayer() == null ? List.of() : List.of(source.getPlayer());
            case 'r' -> all.isEmpty() ? List.of() : List.of(all.get(source.getServer().overworld().random.nextInt(all.size())));
            default -> all.stream().min(Comparator.comparingDouble(p -> p.position().distanceToSqr(source.getPosition()))).map(List::of).orElse(List.of());
        };
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        List<ServerPlayer> players = findPlayers(source);
        if (players.size() != 1) throw EntityArgument.NO_PLAYERS_FOUND.create();
        return players.get(0);
    }
}
