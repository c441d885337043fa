// Stand-in for the outside com.mojang.brigadier.exceptions.CommandExceptionType (written from its callers).
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
