// Stand-in for the game's OfficerDataAPI, written from this mod's calls.
package com.fs.starfarer.api.characters;

public interface OfficerDataAPI {
    PersonAPI getPerson();
}
