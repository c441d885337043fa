// Stand-in for the outside com.mojang.brigadier.Message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
