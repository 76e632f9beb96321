// Stand-in for Mojang's Brigadier (not served by any registry reachable here): holds the command
// tree and runs a typed line against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, source -> true, null);

    public void register(LiteralArgumentBuilder<S> command) {
        root.addChild(command.build());
    }

    /**
     * Walks the tree word by word, through the nodes that the source may use, and runs the command
     * of the node reached. An unknown or incomplete line, or a bad argument, throws and runs
     * nothing.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            if (node != root) {
                reader.skip();
            }
            node = parseChild(node, reader, source, arguments);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> parseChild(CommandNode<S> node, StringReader reader, S source,
                                      Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command");
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.getRequirement().test(source)) {
                continue;
            }
            try {
                Object value = child.parse(reader);
                if (child.isArgument()) {
                    arguments.put(child.getName(), value);
                }
                return child;
            } catch (CommandSyntaxException e) {
                if (child.isArgument()) {
                    error = e;
                }
                reader.setCursor(start);
            }
        }
        throw error;
    }
}
