// Stand-in for the game's ShipAIConfig, written from this mod's calls.
package com.fs.starfarer.api.combat;

public class ShipAIConfig {
    public boolean alwaysStrafeOffensively;
    public String personalityOverride;
    public boolean turnToFaceWithUndamagedArmor;
    public ShipAIConfig() {}
}
