package data.scripts.campaign.ability;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.impl.campaign.abilities.BaseToggleAbility;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import data.scripts.utils.fobs.Constants;

/**
 * Toggle whose state lives in sector persistent data, so the static getters work without an
 * ability instance and the value survives saves.
 */
public class FOB_TOGToggleAbility extends BaseToggleAbility {
    public static final String TOG_TOGGLE_KEY = "FOB_tog_toggle";

    /**
     * Set the toggle.
     *
     * @param toggle If true, suppress the TOGs intervention.
     */
    public static void setSuppressSupport(boolean toggle) {
        Global.getSector().getPersistentData().put(TOG_TOGGLE_KEY, toggle);
    }

    /**
     * Determine whether to suppress the TOGs support.
     *
     * @return True if TOG support is suppressed.
     */
    public static boolean isSupportSuppressed() {
        // A missing key means the toggle was never set; it is stored as false so later reads find
        // an explicit value.
        Boolean toggle = (Boolean) Global.getSector().getPersistentData().get(TOG_TOGGLE_KEY);
        if (toggle == null) {
            toggle = false;
            setSuppressSupport(toggle);
        }
        return toggle;
    }

    @Override
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded) {
        tooltip.addTitle(spec.getName());
        tooltip.addPara(Constants.cam_i18n.get("tog_ability_desc"), 10f);
    }

    @Override
    public boolean hasTooltip() {
        return true;
    }

    @Override
    protected void activateImpl() {
        setSuppressSupport(true);
    }

    @Override
    protected void applyEffect(float amount, float level) {
        // Intentionally empty: this ability handles its own "effect".
    }

    @Override
    protected void deactivateImpl() {
        setSuppressSupport(false);
    }

    /**
     * Cleanup turns suppression off, so removing the ability does not leave TOG support
     * suppressed.
     */
    @Override
    protected void cleanupImpl() {
        setSuppressSupport(false);
    }
}
