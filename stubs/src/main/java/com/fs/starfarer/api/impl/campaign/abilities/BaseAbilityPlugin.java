// Stand-in for the game's BaseAbilityPlugin, written from this mod's calls.
package com.fs.starfarer.api.impl.campaign.abilities;

import com.fs.starfarer.api.characters.AbilityPlugin;
import com.fs.starfarer.api.loading.AbilitySpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

public abstract class BaseAbilityPlugin implements AbilityPlugin {
    protected AbilitySpecAPI spec;
    protected boolean active;

    /** The game makes an ability from its row in data/campaign/abilities.csv and hands it its spec. */
    public void init(AbilitySpecAPI spec) {
        this.spec = spec;
    }

    public void activate() {
        if (!active && isUsable()) {
            active = true;
            activateImpl();
        }
    }

    public void deactivate() {
        if (active) {
            active = false;
            deactivateImpl();
        }
    }

    public boolean isActive() {
        return active;
    }

    public boolean isUsable() {
        // Only activity decides here; this stub keeps no cooldown, unlike the game's abilities,
        // which also wait one out before reuse.
        return !active;
    }

    public boolean hasTooltip() {
        return false;
    }

    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded) {
    }

    protected String getActivationText() {
        return null;
    }

    protected abstract void activateImpl();

    protected abstract void applyEffect(float amount, float level);

    protected abstract void deactivateImpl();

    protected abstract void cleanupImpl();

    public void cleanup() {
        cleanupImpl();
    }
}
