// Stand-in for the game's CharacterCreationData, written from this mod's calls: the new game's player person.
package com.fs.starfarer.api.characters;

public class CharacterCreationData {
    private PersonAPI person;

    public PersonAPI getPerson() {
        return person;
    }

    public void setPerson(PersonAPI person) {
        this.person = person;
    }
}
