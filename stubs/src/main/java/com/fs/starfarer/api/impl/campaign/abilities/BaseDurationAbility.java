// Stand-in for the game's BaseDurationAbility, written from this mod's calls: used once, its effect runs for a frame, then it ends.
package com.fs.starfarer.api.impl.campaign.abilities;

public abstract class BaseDurationAbility extends BaseAbilityPlugin {
    public void advance(float amount) {
        if (active) {
            applyEffect(amount, 1f);
            deactivate();
        }
    }
}
