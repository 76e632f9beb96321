// Stand-in for Mojang's Brigadier (not served by any registry reachable here): a line that does not
// fit the command tree.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
