package com.cyvovia.blockfront;

/**
 * Registers one ClassDefinition per SoldierClass, in the enum's order (so a class's index equals
 * its ordinal); the rifleman is the default class.
 */
public final class ClassBootstrap {

    private ClassBootstrap() {
    }

    public static void init() {
        for (SoldierClass soldierClass : SoldierClass.values()) {
            new ClassDefinition(soldierClass.getKey(), soldierClass.getDisplayTitle(), soldierClass.getDescription(), true,
                    soldierClass.getIcon(), soldierClass == SoldierClass.CLASS_RIFLEMAN, false, false, true);
        }
    }
}
