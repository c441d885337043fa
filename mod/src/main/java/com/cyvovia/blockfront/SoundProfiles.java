package com.cyvovia.blockfront;

public class SoundProfiles {
    public static final SoundProfile DEFAULT_PROFILE = new SoundProfile();
}
