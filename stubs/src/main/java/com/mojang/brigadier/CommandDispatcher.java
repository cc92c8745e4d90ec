// Stand-in for Brigadier's CommandDispatcher: parses a command line against the registered tree.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
    }

    /**
     * Parses and runs in one pass over words split at spaces, with none of Brigadier's redirects,
     * forks or separate parse results.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        String rest = input.trim();
        while (!rest.isEmpty()) {
            int space = rest.indexOf(' ');
            String word = space < 0 ? rest : rest.substring(0, space);
            ArgumentBuilder<S, ?> next = null;
            for (ArgumentBuilder<S, ?> child : children) {
                if (child instanceof LiteralArgumentBuilder<?> literal && literal.literal.equals(word)) next = child;
            }
            if (next != null && !next.requirement.test(source)) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
            if (next == null) {
                for (ArgumentBuilder<S, ?> child : children) {
                    // Takes the first permitted argument child, where Brigadier tries each and
                    // keeps the best parse.
                    if (child instanceof RequiredArgumentBuilder<?, ?> && child.requirement.test(source)) { next = child; break; }
                }
                if (next == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
                RequiredArgumentBuilder<S, ?> argument = (RequiredArgumentBuilder<S, ?>) next;
                String text = argument.type.greedy() ? rest : word;
                args.put(argument.name, argument.type.parse(text));
                if (argument.type.greedy()) space = -1;
            }
            rest = space < 0 ? "" : rest.substring(space + 1).trim();
            node = next;
            children = node.children;
        }
        if (node == null || node.command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return node.command.run(new CommandContext<>(source, args));
    }
}
