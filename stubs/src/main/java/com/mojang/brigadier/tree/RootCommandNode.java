// Stand-in for the host class com.mojang.brigadier.tree.RootCommandNode (brigadier): the root of the command tree.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;
import java.util.Map;

/** The nameless root holding every registered command. */
public class RootCommandNode<S> extends CommandNode<S> {
    /**
     * Has no toString; brigadier's prints <root>.
     */
    public RootCommandNode() {
        super(null, s -> true);
    }

    @Override
    public String getName() {
        return "";
    }

    @Override
    public void parse(StringReader reader, Map<String, Object> parsedArguments) {
    }
}
