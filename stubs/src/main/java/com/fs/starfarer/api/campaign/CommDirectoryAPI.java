// Stand-in for the game's CommDirectoryAPI, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.characters.PersonAPI;

public interface CommDirectoryAPI {
    Object addPerson(PersonAPI person);
}
