/*
 * A ship system for a hull with four child modules, which are found by station slot id on the
 * first unpaused apply. During IN and ACTIVE it raises mobility stats and speeds up the ship's own
 * time, up to 2x. The top modules slide back, and the bottom modules slide and rotate their slots
 * while their firing is blocked. Sounds play once at the start of IN and once at OUT. On COOLDOWN
 * or IDLE, unapply runs once to remove the modifiers and return the modules to rest. For the
 * player's ship, engine time is slowed by the inverse factor.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.loading.WeaponSlotAPI;

import data.scripts.util.MagicAnim;
import data.scripts.utils.fobs.Constants;

import java.awt.Color;

import org.lwjgl.util.vector.Vector2f;

public class FOB_ChaosLatencyStats extends BaseShipSystemScript {

    public static final Color JITTER_COLOR = new Color(255, 175, 255, 255);
    public static final float MAX_TIME_MULT = 2f;

    /**
     * Per-activation flags: isUnapplied stops unapply from repeating every idle frame, and isIn
     * and isOut make each sound play once. All of them are reset when the system reaches cooldown
     * or idle.
     */
    private boolean isUnapplied = false;
    private boolean isIn = false;
    private boolean isOut = false;
    private boolean isInit = false;

    private ShipAPI leftTopModule;
    private ShipAPI rightTopModule;
    private ShipAPI leftBotModule;
    private ShipAPI rightBotModule;

    private WeaponSlotAPI leftBotSlot;
    private WeaponSlotAPI rightBotSlot;

    /**
     * Modules with any other slot id are ignored, and a missing module leaves its field null;
     * every later use checks for that. Only the bottom modules keep their slot, because only those
     * slots get their angle changed.
     */
    private void init(ShipAPI ship) {
        if (ship.getSystem() != null) {
        }
        for (ShipAPI module : ship.getChildModulesCopy()) {
            module.ensureClonedStationSlotSpec();
            WeaponSlotAPI slot = module.getStationSlot();
            switch (slot.getId()) {
                case "MODULE_LT":
                    leftTopModule = module;
                    break;
                case "MODULE_LB":
                    leftBotModule = module;
                    leftBotSlot = slot;
                    break;
                case "MODULE_RT":
                    rightTopModule = module;
                    break;
                case "MODULE_RB":
                    rightBotModule = module;
                    rightBotSlot = slot;
                    break;
            }
        }

    }

    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        if (!(stats.getEntity() instanceof ShipAPI)) {
            return;
        }
        ShipAPI ship = (ShipAPI) stats.getEntity();
        boolean isPlayer = ship == Global.getCombatEngine().getPlayerShip();
        // The ship id is appended so that modifiers placed on the shared engine time multiplier by
        // different ships using this system keep separate keys.
        id = id + "_" + ship.getId();

        if (ship.getOriginalOwner() == -1 ) {
            return;
        }

        // While the game is paused nothing changes, so no flag flips and no sound fires.
        if (Global.getCombatEngine().isPaused()) {
            return;
        }

        // Modules must be found before the first unapply, so that it can also put them at their
        // rest offsets.
        if (!isInit) {
            init(ship);
            unapply(stats, id);
            isInit = true;
        }

        if ((state == State.COOLDOWN) || (state == State.IDLE)) {
            if (!isUnapplied) {
                unapply(stats, id);
                isUnapplied = true;
                isOut = false;
                isIn = false;
            }
            return;
        }

        if (state == State.IN) {
            // The shield or phase toggle is blocked on every frame of IN, not only the first.
            ship.blockCommandForOneFrame(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK);

            if (!isIn) {
                isIn = true;
                if (isPlayer) {
                    Global.getSoundPlayer().playSound("FOB_chaoslatency_player_activate", 1.0f, 1.0f, ship.getLocation(), ship.getVelocity());
                } else {
                    Global.getSoundPlayer().playSound("FOB_chaoslatency_activate", 1.0f, 1.0f, ship.getLocation(), ship.getVelocity());
                }
            }

        }

        if (state == State.OUT) {
            if (!isOut) {
                isOut = true;
                if (isPlayer) {
                    Global.getSoundPlayer().playSound("FOB_chaoslatency_player_reset", 1.0f, 1.0f, ship.getLocation(), ship.getVelocity());
                } else {
                    Global.getSoundPlayer().playSound("FOB_chaoslatency_reset", 1.0f, 1.0f, ship.getLocation(), ship.getVelocity());
                }
            }
        }

        if ((state == State.ACTIVE) || (state == State.IN)) {
            ship.getEngineController().extendFlame(id, 1.25f, 1.5f, 1.5f);
            ship.getEngineController().fadeToOtherColor(id, Color.MAGENTA, Color.MAGENTA, effectLevel, 0.4f);
            ship.setShowModuleJitterUnder(true);
            // At effectLevel 0.5 each mobility stat gets +100%, and at full level +200%. The same
            // id replaces the previous frame's value instead of stacking.
            float fpsInc = 200f;
            stats.getMaxSpeed().modifyPercent(id, fpsInc * effectLevel);
            stats.getAcceleration().modifyPercent(id, fpsInc * effectLevel);
            stats.getDeceleration().modifyPercent(id, fpsInc * effectLevel);
            stats.getMaxTurnRate().modifyPercent(id, fpsInc * effectLevel);
            stats.getTurnAcceleration().modifyPercent(id, fpsInc * effectLevel);
        }

        // The smoothed level drives all module movement. At 0 every module is at rest; at 1 the
        // top modules sit 33 units back on x.
        float smoothLevel = MagicAnim.smooth(effectLevel);

        if (leftTopModule != null) {
            if (leftTopModule.isAlive()) {
                leftTopModule.getModuleOffset().set(-33f*smoothLevel, 0f);
            }
        }
        if (rightTopModule != null) {
            if (rightTopModule.isAlive()) {
                rightTopModule.getModuleOffset().set(-33f*smoothLevel, 0f);
            }
        }

        // At full level the left bottom slot turns to -30° and its module moves to (-14, -17). The
        // right bottom slot turns to +30° with its module at (-14, 17). Firing stays blocked on
        // any frame where apply gets this far, OUT included.
        float angle = 30f;
        if (leftBotModule != null) {
            if (leftBotModule.isAlive()) {
                leftBotSlot.setAngle(-angle * smoothLevel);
                Vector2f newOffset = new Vector2f(-14f*smoothLevel, -17*smoothLevel);
                leftBotModule.getModuleOffset().set(newOffset);
                leftBotModule.blockCommandForOneFrame(ShipCommand.FIRE);
            }
        }

        angle = -30f;
        if (rightBotModule != null) {
            if (rightBotModule.isAlive()) {
                rightBotSlot.setAngle(-angle * smoothLevel);
                Vector2f newOffset = new Vector2f(-14f*smoothLevel, 17*smoothLevel);
                rightBotModule.getModuleOffset().set(newOffset);
                rightBotModule.blockCommandForOneFrame(ShipCommand.FIRE);
            }
        }

        // Cleared on every active frame, so the next cooldown or idle runs unapply again.
        isUnapplied = false;

        ship.setJitterUnder(id, JITTER_COLOR, 0.5f * effectLevel, 10, 50f);

        // The ship time multiplier runs from 1 to 2; for example, effectLevel 0.5 gives 1.5.
        float shipTimeMult = 1f + (1f * effectLevel);

        stats.getTimeMult().modifyMult(id, shipTimeMult);
        if (isPlayer) {
            // The inverse factor cancels the ship's speed-up from the player's view: at 2x ship
            // time the engine runs at 0.5, so the player's ship seems normal while everything else
            // slows. Other ships remove any engine modifier under their id.
            Global.getCombatEngine().getTimeMult().modifyMult(id, 1f / shipTimeMult);
            Global.getCombatEngine().maintainStatusForPlayerShip(id, "graphics/icons/hullsys/temporal_shell.png",
                    ship.getPhaseCloak().getDisplayName(), Constants.sys_i18n.format("chaoslatency_1"
                            , String.format("%.1f",shipTimeMult)), false);
        } else {
            Global.getCombatEngine().getTimeMult().unmodify(id);
        }
    }

    /**
     * Apply calls this with the ship-suffixed id. It removes every stat and time modifier under
     * that id and sets each living module back to zero offset and zero slot angle.
     */
    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        stats.getMaxSpeed().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);

        Global.getCombatEngine().getTimeMult().unmodify(id);
        stats.getTimeMult().unmodify(id);

        if (leftTopModule != null) {
            if (leftTopModule.isAlive()) {
                leftTopModule.getModuleOffset().set(0f, 0f);
            }
        }
        if (rightTopModule != null) {
            if (rightTopModule.isAlive()) {
                rightTopModule.getModuleOffset().set(0f, 0f);
            }
        }

        if (leftBotModule != null) {
            if (leftBotModule.isAlive()) {
                leftBotSlot.setAngle(0);
                Vector2f newOffset = new Vector2f(0f, 0f);
                leftBotModule.getModuleOffset().set(newOffset);
            }
        }

        if (rightBotModule != null) {
            if (rightBotModule.isAlive()) {
                rightBotSlot.setAngle(0);
                Vector2f newOffset = new Vector2f(0f, 0f);
                rightBotModule.getModuleOffset().set(newOffset);
            }
        }

    }

    /**
     * No status entries are shown here; the player's status line comes from
     * maintainStatusForPlayerShip in apply.
     */
    public StatusData getStatusData(int index, State state, float effectLevel) {
        return null;
    }
}
