// Stand-in for the host class net.minecraft.server.commands.LocateCommand (Minecraft 1.21.1): only "locate structure".
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.ResourceLocationArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;

/** /locate structure <id>: the nearest start of that structure around the caller, in the caller's level. */
public class LocateCommand {
    /** How far, in chunks, the placement regions are searched around the caller. */
    private static final int SEARCH_RADIUS = 100;

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("locate").requires(source -> source.hasPermission(Commands.LEVEL_GAMEMASTERS))
            .then(Commands.literal("structure").then(Commands.argument("structure", ResourceLocationArgument.id())
                .executes(context -> locateStructure(context.getSource(), ResourceLocationArgument.getId(context, "structure"))))));
    }

    /** Tells the start's X and Z and its distance from the caller, which is also the result; 0 when none is found. */
    private static int locateStructure(CommandSourceStack source, ResourceLocation id) {
        ServerLevel level = source.getLevel();
        BlockPos from = BlockPos.containing(source.getPosition());
        BlockPos found = level.getChunkSource().getGenerator().findNearestMapStructure(level, id, from, SEARCH_RADIUS);
        if (found == null) {
            source.sendFailure(Component.literal("Could not find a structure of type \"" + id + "\" nearby"));
            return 0;
        }
        int distance = Mth.floor(Math.hypot(found.getX() - from.getX(), found.getZ() - from.getZ()));
        source.sendSuccess(() -> Component.literal("The nearest " + id + " is at [" + found.getX() + ", ~, " + found.getZ()
            + "] (" + distance + " blocks away)"), false);
        return distance;
    }
}
