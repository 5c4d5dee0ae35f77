package com.lannoto.arejay.tester1;

/**
 * The character's class features, feats and special abilities: the Notes screen with its own
 * layout, kept in fileName + "Abilities.txt".
 */
public class Abilities extends Notes {

    public Abilities() {
        layout = R.layout.activity_abilities;
        fileSuffix = "Abilities.txt";
    }
}
