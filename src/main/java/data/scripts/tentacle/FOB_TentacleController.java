/*
 * Finds a ship's decorative tentacle slots, makes one FOB_Tentacle per slot, and drives them from
 * one shared state. Unless automatic adaptation is off, each advance picks a condition from the
 * ship's phase, shield, system and hull state. It then eases a single base opacity toward that
 * condition's target and passes both to every tentacle. render draws them while the ship lives,
 * and stopAdvance gives one last zero-opacity update before freezing.
 */
package data.scripts.tentacle;

import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;

import data.scripts.utils.fobs.FOB_Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public class FOB_TentacleController {

    /**
     * Ceiling for the base opacity; most condition targets are this times an effect level.
     */
    private static final float TENTACLE_MAX_OPACITY = 0.4F;
    private static final String WEAPONID = "FOB_tentacle";

    private boolean isInit = false;
    private boolean autoAdaptCondition = true;
    private boolean advanceStopped = false;
    private ShipAPI source;
    private List<FOB_Tentacle> tentacles;
    private FOB_Tentacle.Conditions curCondition;

    private float opacity = 0.0F;

    public FOB_TentacleController(ShipAPI source) {
        // Must precede init, which adds to the list setSource creates.
        setSource(source);
        init();

        this.curCondition = FOB_Tentacle.Conditions.NONE;
    }

    private void init() {
        this.isInit = true;

        // hull weapons
        for (WeaponAPI weapon : source.getAllWeapons()) {
            // Only decorative slots whose weapon id is exactly FOB_tentacle get a tentacle.
            if (weapon.getType() != WeaponAPI.WeaponType.DECORATIVE) {
                continue;
            }
            if (!weapon.getId().contentEquals(WEAPONID)) {
                continue;
            }
            this.tentacles.add(new FOB_Tentacle(this, weapon));
        }

        // Tints only the tentacles already created; setColor reaches no later ones.
        if (source.getHullSpec().getBaseHullId().contains("boss")) {
            setColor(new Color(255, 50, 50));
        }
    }

    public void advance(float amount) {
        if (!this.isInit) return;
        if (this.advanceStopped) return;

        // Checks run in order: phase, any shield, system, phase cloak, hull below half. A ship
        // with a shield always lands on a shield state, and if nothing matches the previous
        // condition stays.
        if (this.autoAdaptCondition) {
            if (this.source.isPhased()) {
                this.curCondition = FOB_Tentacle.Conditions.PHASED;
            } else if (this.source.getShield() != null) {
                if (this.source.getShield().isOn()) {
                    this.curCondition = FOB_Tentacle.Conditions.SHIELD_ON;
                } else {
                    this.curCondition = FOB_Tentacle.Conditions.SHIELD_OFF;
                }
            } else if (this.source.getSystem() != null && this.source.getSystem().isActive()) {
                this.curCondition = FOB_Tentacle.Conditions.USING_SYSTEM;
            } else if (this.source.getPhaseCloak() != null && this.source.getPhaseCloak().isActive()) {
                this.curCondition = FOB_Tentacle.Conditions.USING_SYSTEM;
            } else if (this.source.getHitpoints() / this.source.getMaxHitpoints() < 0.5F) {
                this.curCondition = FOB_Tentacle.Conditions.LOW_HITPOINTS;
            }
        }

        calculateBaseOpacity(amount);
        for (FOB_Tentacle tentacle : this.tentacles) {
            tentacle.advance(amount, this.curCondition, this.opacity);
        }
    }

    public void setCondition(FOB_Tentacle.Conditions condition) {
        this.curCondition = condition;
    }

    public void setAutoConditionAdaptation(boolean adapted) {
        this.autoAdaptCondition = adapted;
    }

    public void setColor(Color color) {
        for (FOB_Tentacle tentacle : this.tentacles) {
            tentacle.setColor(color);
        }
    }

    /**
     * NONE has no case, so its target is 0 and the tentacles fade out.
     */
    private void calculateBaseOpacity(float amount) {
        float targetOpactiy = 0.0F;
        if (this.source != null && this.source.isAlive()) {
            switch (this.curCondition) {
                case PHASED:
                    if (this.source.getPhaseCloak() != null && this.source.getPhaseCloak().isActive()) {
                        targetOpactiy = TENTACLE_MAX_OPACITY * this.source.getPhaseCloak().getEffectLevel();
                    } else if (this.source.getSystem() != null && this.source.getSystem().isActive()) {
                        targetOpactiy = TENTACLE_MAX_OPACITY * this.source.getSystem().getEffectLevel();
                    }
                    break;
                case SHIELD_ON:
                    // A 12-degree active arc gives 0.2; 24 degrees or more reaches the 0.4 cap.
                    targetOpactiy = Math.min(TENTACLE_MAX_OPACITY, this.source.getShield().getActiveArc() / 60.0F);
                    break;
                case SHIELD_OFF:
                    if (this.opacity > 0.0F) {
                        targetOpactiy = Math.max(0.0F, this.opacity - amount);
                    } else {
                        targetOpactiy = 0.0F;
                    }
                    break;
                case USING_SYSTEM:
                    if (this.source.getPhaseCloak() != null && this.source.getPhaseCloak().isActive()) {
                        // Phase-cloak use peaks at 0.32 and ship-system use at 0.2.
                        targetOpactiy = 0.8F * (TENTACLE_MAX_OPACITY * this.source.getPhaseCloak().getEffectLevel());
                    } else if (this.source.getSystem() != null) {
                        // The state may also come from setCondition, or outlast the phase cloak on
                        // a ship with no ship system; then the target stays 0.
                        targetOpactiy = 0.5F * (TENTACLE_MAX_OPACITY * this.source.getSystem().getEffectLevel());
                    }
                    break;
                case LOW_HITPOINTS:
                    float hitPointsLevel = this.source.getHitpoints() / this.source.getMaxHitpoints();
                    // Hull at a quarter gives 0.1; taking the max with the current opacity means
                    // this state never lowers it.
                    targetOpactiy = Math.max(this.opacity, (0.5F - hitPointsLevel) * TENTACLE_MAX_OPACITY);
                    break;
            }
            // Ten times the frame time is passed to FOB_Misc.lerp with the current and target
            // opacity.
            this.opacity = FOB_Misc.lerp(amount * 10.0F, this.opacity, targetOpactiy);
        } else {
            this.opacity = 0.0F;
        }
    }

    public void stopAdvance(float amount) {
        // Runs once: each tentacle gets base opacity 0 so render skips it, and later advance calls
        // return early.
        if (!this.advanceStopped) {
            for (FOB_Tentacle tentacle : this.tentacles) {
                tentacle.advance(amount, this.curCondition, 0.0F);
            }
            this.advanceStopped = true;
        }
    }

    public void render() {
        if (!this.isInit) return;

        if (!this.source.isAlive()) return;

        for (FOB_Tentacle tentacle : this.tentacles) {
            tentacle.render();
        }
    }

    public ShipAPI getSource() {
        return this.source;
    }

    public void setSource(ShipAPI source) {
        // Also replaces the list with an empty one, dropping tentacles built earlier; init is not
        // run again here.
        this.source = source;
        this.tentacles = new ArrayList<>();
    }
}
