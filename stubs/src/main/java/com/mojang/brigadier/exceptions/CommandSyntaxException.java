// Stand-in for the outside com.mojang.brigadier.exceptions.CommandSyntaxException.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
    private static final int CONTEXT_AMOUNT = 10;

    public static final SimpleCommandExceptionType UNKNOWN_COMMAND = simple("Unknown command");
    public static final SimpleCommandExceptionType UNKNOWN_ARGUMENT = simple("Incorrect argument for command");
    public static final DynamicCommandExceptionType LITERAL_INCORRECT = new DynamicCommandExceptionType(s -> new LiteralMessage("Expected literal " + s));
    public static final SimpleCommandExceptionType EXPECTED_SEPARATOR = simple("Expected whitespace to end one argument, but found trailing data");
    public static final DynamicCommandExceptionType EXPECTED_SYMBOL = new DynamicCommandExceptionType(s -> new LiteralMessage("Expected '" + s + "'"));
    public static final SimpleCommandExceptionType EXPECTED_INT = simple("Expected integer");
    public static final DynamicCommandExceptionType INVALID_INT = new DynamicCommandExceptionType(s -> new LiteralMessage("Invalid integer '" + s + "'"));
    public static final SimpleCommandExceptionType EXPECTED_DOUBLE = simple("Expected double");
    public static final DynamicCommandExceptionType INVALID_DOUBLE = new DynamicCommandExceptionType(s -> new LiteralMessage("Invalid double '" + s + "'"));
    public static final SimpleCommandExceptionType EXPECTED_BOOL = simple("Expected bool");
    public static final DynamicCommandExceptionType INVALID_BOOL = new DynamicCommandExceptionType(s -> new LiteralMessage("Invalid bool, expected true or false but found '" + s + "'"));
    public static final SimpleCommandExceptionType EXPECTED_START_OF_QUOTE = simple("Expected quote to start a string");
    public static final SimpleCommandExceptionType EXPECTED_END_OF_QUOTE = simple("Unclosed quoted string");
    public static final DynamicCommandExceptionType INVALID_ESCAPE = new DynamicCommandExceptionType(s -> new LiteralMessage("Invalid escape sequence '" + s + "' in quoted string"));

    private final CommandExceptionType type;
    private final Message message;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(CommandExceptionType type, Message message) {
        this(type, message, null, -1);
    }

    public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
        super(message.getString(), null, false, false);
        this.type = type;
        this.message = message;
        this.input = input;
        this.cursor = cursor;
    }

    private static SimpleCommandExceptionType simple(String text) {
        return new SimpleCommandExceptionType(new LiteralMessage(text));
    }

    /** The message followed by the input up to the failing position, e.g. "Unknown command at position 4: foo <--[HERE]". */
    @Override
    public String getMessage() {
        String context = getContext();
        return context == null ? message.getString() : message.getString() + " at position " + cursor + ": " + context;
    }

    public String getContext() {
        if (input == null || cursor < 0) return null;
        int end = Math.min(input.length(), cursor);
        return (cursor > CONTEXT_AMOUNT ? "..." : "") + input.substring(Math.max(0, end - CONTEXT_AMOUNT), end) + "<--[HERE]";
    }

    public Message getRawMessage() {
        return message;
    }

    public CommandExceptionType getType() {
        return type;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }
}
