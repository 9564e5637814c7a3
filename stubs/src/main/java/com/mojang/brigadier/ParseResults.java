// Stand-in for the host class com.mojang.brigadier.ParseResults (brigadier): the outcome of parsing a line.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.Map;

/** How far a line was parsed: the values read, the command reached, what is left and why parsing stopped. */
public class ParseResults<S> {
    private final S source;
    private final Map<String, Object> arguments;
    private final Command<S> command;
    private final boolean matchedAny;
    private final StringReader reader;
    private final Map<CommandNode<S>, CommandSyntaxException> exceptions;

    public ParseResults(S source, Map<String, Object> arguments, Command<S> command, boolean matchedAny,
            StringReader reader, Map<CommandNode<S>, CommandSyntaxException> exceptions) {
        this.source = source;
        this.arguments = arguments;
        this.command = command;
        this.matchedAny = matchedAny;
        this.reader = reader;
        this.exceptions = exceptions;
    }

    public S getSource() {
        return source;
    }

    public Map<String, Object> getArguments() {
        return arguments;
    }

    /** The command of the last node reached (null if that node runs nothing). */
    public Command<S> getCommand() {
        return command;
    }

    /** Whether at least one node (the command's first word) matched. */
    public boolean matchedAny() {
        return matchedAny;
    }

    public StringReader getReader() {
        return reader;
    }

    public Map<CommandNode<S>, CommandSyntaxException> getExceptions() {
        return exceptions;
    }
}
