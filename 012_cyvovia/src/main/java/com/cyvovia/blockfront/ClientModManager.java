package com.cyvovia.blockfront;

public class ClientModManager {
    private static ClientModManager instance;

    public static ClientModManager getInstance() {
        return instance;
    }
}
