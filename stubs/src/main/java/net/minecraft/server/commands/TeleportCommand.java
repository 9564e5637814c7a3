// Stand-in for the host class net.minecraft.server.commands.TeleportCommand (Minecraft 1.21.1): only "tp <x> <y> <z>".
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** /tp <x> <y> <z>: the calling player to that block (its centre in X and Z), in the caller's level. */
public class TeleportCommand {
    private static final int LIMIT = 30000000;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Only whole, absolute coordinates are accepted here, while Minecraft also takes decimals
        // and ~ or ^ forms.
        dispatcher.register(Commands.literal("tp").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.argument("x", IntegerArgumentType.integer(-LIMIT, LIMIT))
                .then(Commands.argument("y", IntegerArgumentType.integer(-LIMIT, LIMIT))
                    .then(Commands.argument("z", IntegerArgumentType.integer(-LIMIT, LIMIT))
                        .executes(TeleportCommand::teleport)))));
    }

    private static int teleport(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        CommandSourceStack source = context.getSource();
        // Only a player caller can move here, while Minecraft moves whichever entity runs the
        // command.
        ServerPlayer player = source.getPlayerOrException();
        double x = IntegerArgumentType.getInteger(context, "x") + 0.5;
        double y = IntegerArgumentType.getInteger(context, "y");
        double z = IntegerArgumentType.getInteger(context, "z") + 0.5;
        player.teleportTo(source.getLevel(), x, y, z, player.getYRot(), player.getXRot());
        source.sendSuccess(() -> Component.literal("Teleported " + player.getName().getString() + " to " + x + ", " + y + ", " + z), true);
        return 1;
    }
}
