// Stand-in for the game's CharacterCreationData, written from this mod's calls.
package com.fs.starfarer.api.characters;

public class CharacterCreationData {
    public PersonAPI getPerson() { return null; }
}
