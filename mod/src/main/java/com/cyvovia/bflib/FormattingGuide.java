package com.cyvovia.bflib;

import java.util.Map;
import java.util.UUID;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * This class is a formatting guide for the bf-lib repository!
 */
public class FormattingGuide {
    private static final int INT_VALUE = 0;
    private static final float REFRESH_TIME_S = 0.1f;
    private static final float TIME_STAMP = 0f;

    /**
     * Map.of() is immutable, so any put throws UnsupportedOperationException.
     */
    @Nonnull
    private static final Map<UUID, Object> OBJECTS = Map.of();

    public static class UsefulUtils {
        private static final boolean STATIC_VALUE = true;

        /**
         * This method performs a static operation and returns a result.
         */
        public static String performUtilityFunction(@Nonnull String input) {
            return "Processed: " + input;
        }

        /**
         * Another static utility function that checks if a condition is met.
         */
        public static boolean isValidInput(@Nullable String input) {
            // Both null and the empty string fail. A string of only spaces passes.
            return input != null && !input.isEmpty();
        }

        /**
         * Static method that returns a static value.
         */
        public static boolean getStaticValue() {
            return STATIC_VALUE;
        }

        public static void onProcessVoidMethod(@Nonnull String value) {
            // This is a void method, which does not return a value
            int count = 0;
            // Adds 0, 1 and 2, so count is always 3 when printed.
            for (int i = 0; i < 3; i++) {
                count += i; // Example operation
            }
            System.out.println("Total count: " + count);

            // Example conditional and braces usage
            if (count > 0) {
                System.out.println("Count is greater than 0");
            } else {
                System.out.println("Count is 0 or less");
            }

            // Example of a method that uses braces for clarity
            boolean isValid = isValidInput(value);
            if (isValid) {
                System.out.println("Input is valid");
            } else {
                System.out.println("Input is not valid");
            }

            // Example of a method that does not use if statement braces
            if (!isValid) return;

            // Example of a method that uses braces
            {
                // Reached only for valid input, because invalid input returned just before.
                System.out.println("It's valid!");
            }
        }

        /**
         * Method with lots of parameters, demonstrating how to handle multiple arguments.
         */
        public static void onMethodLotsOfParameters(@Nonnull String param1,
                                                    @Nonnull String param2,
                                                    @Nonnull String param3,
                                                    @Nonnull String param4,
                                                    @Nonnull String param5) {
            // Prints every received parameter
            System.out.println("Parameters received: " + param1 + ", " + param2 + ", " + param3 + ", " + param4 + ", " + param5);
        }

        /**
         * Another example method.
         */
        public static void onAnotherMethod(@Nonnull Object guiGraphics) {
            // Example method that takes a GuiGraphics parameter
            Object[] elements = new Object[0];
            for (Object element : elements) {}
        }
    }

    public static class ExampleObject {
        private final UUID id;

        /**
         * Each call draws a new random UUID, so two default-built objects never share an id.
         */
        public ExampleObject() {
            this(UUID.randomUUID());
        }

        public ExampleObject(@Nonnull UUID id) {
            this.id = id;
        }

        public UUID getId() {
            return this.id;
        }

        /**
         * Compares by value with equals, not by reference.
         */
        public boolean isId(@Nonnull UUID id) {
            return this.id.equals(id);
        }
    }
}
