// Stand-in for the game's BaseToggleAbility, written from this mod's calls: on until toggled off, applying its effect each frame.
package com.fs.starfarer.api.impl.campaign.abilities;

public abstract class BaseToggleAbility extends BaseAbilityPlugin {
    public void advance(float amount) {
        if (active) {
            applyEffect(amount, 1f);
        }
    }
}
