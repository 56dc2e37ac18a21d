// Stand-in for the game's InteractionDialogPlugin, written from this mod's calls.
package com.fs.starfarer.api.campaign;

public interface InteractionDialogPlugin {
}
