// Stand-in for the outside com.mojang.brigadier.Message (written from its callers).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
