// Stand-in for the game's HullModEffect, written from this mod's calls.
package com.fs.starfarer.api.combat;

public interface HullModEffect {
}
