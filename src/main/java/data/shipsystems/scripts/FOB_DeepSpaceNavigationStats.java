/*
 * Runs a phase-style ship system that phases the ship, fades it, speeds up its time flow and
 * boosts its turning and speed in proportion to effect level. apply branches on the system state:
 * IN and ACTIVE phase the ship and play a ripple once, OUT unphases it partway through with a
 * damage reduction and plays a wave once, and COOLDOWN or IDLE call unapply a single time. Three
 * instance flags carry these once-only steps across frames, and unapply clears two of them so the
 * next activation replays its effects. unapply also rescales the phase cloak cooldown through
 * tweakSystem.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipSystemSpecAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.util.Misc;

import data.scripts.utils.fobs.Constants;

import java.awt.Color;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.dark.shaders.distortion.WaveDistortion;

/**
 * 深空导航
 */
public class FOB_DeepSpaceNavigationStats extends BaseShipSystemScript {
    /**
     * DSN 冷却倍率修饰参数
     */
    public static final String DSN_COOLDOWN_MULTIPLIER = "FOB_dsn_cd";

    /**
     * 使用系统时，舰船透明度
     */
    public static final float SHIP_ALPHA_MULT = 0.3F;

    /**
     * 在相位切换前的激活系统中的时间分数
     */
    public static final float VULNERABLE_FRACTION = 0F;

    public static final float MAX_TIME_MULT = 3F;

    public static final Color JITTER_COLOR = new Color(25, 255, 255);

    /**
     * 是否卸载相位系统
     */
    private boolean isUnapplied = false;

    /**
     * 相位离开模式是否已启动
     */
    private boolean isStarted = false;
    /**
     * Set once the OUT wave distortion has been added; unapply clears it so each activation plays
     * the wave once.
     */
    private boolean isShowOut = false;

    /**
     * 重置相位系统的冷却加成，
     * 并按 DSN 冷却倍率重新设置冷却时间
     *
     * @param stats
     * @param ship
     */
    private void tweakSystem(MutableShipStatsAPI stats, ShipAPI ship) {

        // Removes every phase cloak cooldown bonus, then sets the cooldown directly to the spec's
        // base cooldown times the ship's dynamic DSN_COOLDOWN_MULTIPLIER value; for example, a
        // base of 10 with a value of 0.5 gives 5. Nothing changes if the ship has no phase cloak
        // or the cloak has no spec.
        ShipSystemAPI system = ship.getPhaseCloak();
        if (system != null) {
            ShipSystemSpecAPI spec = system.getSpecAPI();
            if (spec != null) {
                stats.getPhaseCloakCooldownBonus().unmodify();
                float mod = ship.getMutableStats().getDynamic().getValue(DSN_COOLDOWN_MULTIPLIER);
                system.setCooldown(spec.getCooldown(null) * mod);
            }
        }
    }

    /**
     * 启动系统时更新系统条
     *
     * @param engine
     * @param ship
     * @param effectLevel
     * @param timeMult
     */
    private void maintainStatus(CombatEngineAPI engine, ShipAPI ship, float effectLevel, float timeMult) {
        // Falls back to the ship's regular system when there is no phase cloak, so the status row
        // still has an icon and a name. The row is shown only while the effect level is above
        // zero, and it reports the time multiplier passed in.
        ShipSystemAPI system = ship.getPhaseCloak();
        if (system == null) {
            system = ship.getSystem();
        }
        if (system == null) {
            return;
        }
        if (effectLevel > 0) {
            engine.maintainStatusForPlayerShip(
                    this,
                    system.getSpecAPI().getIconSpriteName(),
                    system.getDisplayName(),
                    Constants.sys_i18n.get("deepSpaceNavi_Status") + Misc.getRoundedValue(timeMult),
                    false);
        }
    }


    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        if (!(stats.getEntity() instanceof ShipAPI)) return;

        CombatEngineAPI engine = Global.getCombatEngine();
        if (engine == null) return;

        ShipAPI ship = (ShipAPI) stats.getEntity();
        boolean player = ship == engine.getPlayerShip();

        // Suffixing the ship id keys every stat modifier in this script to this ship, and the
        // COOLDOWN/IDLE branch passes the same suffixed id to unapply so that it removes exactly
        // these modifiers.
        id = id + "_" + ship.getId();

        // Returning while paused leaves the flags and modifiers untouched, so no one-time effect
        // is used up on a paused frame.
        if (engine.isPaused()) return;

        if (state == State.COOLDOWN || state == State.IDLE) {
            // isUnapplied makes unapply run only on the first COOLDOWN or IDLE frame; it is
            // cleared again when the next activation starts.
            if (!isUnapplied) {
                unapply(stats, id);
                isUnapplied = true;
            }
            return;
        }

        float levelForAlpha = effectLevel;
        if (state == State.IN || state == State.ACTIVE) {
            levelForAlpha = effectLevel;
            // The ripple is added only on the first IN or ACTIVE frame of an activation.
            if (!isStarted) {
                isStarted = true;
                isUnapplied = false;

                RippleDistortion effect = new RippleDistortion(ship.getLocation(), ship.getVelocity());
                effect.flip(true);
                effect.setFrameRate(150f);
                effect.setSize(ship.getCollisionRadius() * 1.2f);
                effect.setIntensity(20f);

                effect.fadeOutSize(0.6f);
                effect.fadeInIntensity(0.8f);

                DistortionShader.addDistortion(effect);
            }
            ship.setPhased(true);

        } else if (state == State.OUT) {

            // The ship stays phased until effectLevel drops to 0.5. At 0.5 or below it is unphased
            // but takes reduced hull and armor damage: (0.5 - level) / 0.5, clamped to at least
            // 0.1. For example, level 0.4 gives 0.2, and level 0.46 gives 0.1.
            if (effectLevel <= 0.5f) {
                ship.setPhased(false);
                float damReduction = 0.5f - effectLevel;
                damReduction /= 0.5f;
                damReduction = Math.max(0.1f, damReduction);
                stats.getHullDamageTakenMult().modifyMult(id, damReduction);
                stats.getArmorDamageTakenMult().modifyMult(id, damReduction);

                ship.setJitter(id, JITTER_COLOR, 0.3f, 5, ship.getCollisionRadius() * 0.4f);
            } else {
                ship.setPhased(true);
            }

            levelForAlpha = effectLevel;
            if (!isShowOut) {
                isShowOut = true;

                WaveDistortion effect = new WaveDistortion(ship.getLocation(), ship.getVelocity());
                effect.setSize(ship.getCollisionRadius() * 2f);
                effect.setIntensity(5f);

                effect.fadeInSize(0.2f);
                effect.fadeOutIntensity(0.4f);

                DistortionShader.addDistortion(effect);
            }
        }

        // Opacity falls linearly from 1 to SHIP_ALPHA_MULT as the level rises: level 1 gives 1 -
        // 0.7 = 0.3, and level 0.5 gives 0.65.
        float alphaLevel = 1f - (1f - SHIP_ALPHA_MULT) * levelForAlpha;
        ship.setExtraAlphaMult(alphaLevel);
        ship.setApplyExtraAlphaToEngines(true);

        // Time flows 1 + 2 * level times faster for the ship, so level 0.5 gives 2 and full level
        // gives 3.
        float shipTimeMult = 1 + 2 * levelForAlpha;
        stats.getTimeMult().modifyMult(id, shipTimeMult);
        if (player) {
            // The status row and the muffled sound apply only when this ship is the player's.
            maintainStatus(engine, ship, effectLevel, shipTimeMult);
            //减缓的噪音
            Global.getSoundPlayer().applyLowPassFilter(0.75f, 0.25f);
        }

        //转向提速
        stats.getMaxTurnRate().modifyPercent(id, 25f * effectLevel);
        // At full level the ship gets +25% max turn rate and +50% turn acceleration, plus +20% top
        // speed and +25% acceleration and deceleration below; all of these scale with the effect
        // level.
        stats.getTurnAcceleration().modifyPercent(id, 50f * effectLevel);

        //速度提升
        stats.getMaxSpeed().modifyPercent(id, 20f * effectLevel);
        stats.getAcceleration().modifyPercent(id, 25f * effectLevel);
        stats.getDeceleration().modifyPercent(id, 25f * effectLevel);

        // 在系统激活时处理排气系统
        runVentAssistance(ship);
    }

    /**
     * @param ship
     */
    private void runVentAssistance(ShipAPI ship) {
        // Only AI-controlled ships that are not currently phased
        if (ship.getShipAI() == null || ship.isPhased()) {
            // apply sets the ship phased in IN, ACTIVE and the early OUT frames, so the vent
            // checks run only once OUT has dropped to a level of 0.5 or below and unphased it.
            return;
        }

        ShipwideAIFlags flags = ship.getAIFlags();
        boolean vent = false;

        // Is the AI backing off without incoming damage
        float hardFlux = ship.getHardFluxLevel();
        if (flags.hasFlag(ShipwideAIFlags.AIFlags.BACKING_OFF)
                && !flags.hasFlag(ShipwideAIFlags.AIFlags.HAS_INCOMING_DAMAGE)) {
            vent = true;
        }

        // AI high hardFlux
        if (hardFlux > 0.75f) {
            vent = true;
        }

        // Has it been safe from danger long enough
        if (!flags.hasFlag(ShipwideAIFlags.AIFlags.HAS_INCOMING_DAMAGE)) {

            if (flags.hasFlag(ShipwideAIFlags.AIFlags.SAFE_FROM_DANGER_TIME)) {
                // The custom value stored for this flag is read as the safe time in seconds and
                // unboxed to a float.
                float safeTime = (float) flags.getCustom(ShipwideAIFlags.AIFlags.SAFE_FROM_DANGER_TIME);
                if (safeTime > 3 && hardFlux > 0.2f) {
                    vent = true;
                }
            }
        }

        // Any one of the three conditions is enough to vent: backing off with no incoming damage,
        // hard flux above 75%, or more than 3 seconds safe with hard flux above 20%.
        if (vent) {
            ship.giveCommand(ShipCommand.VENT_FLUX, null, 0);
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        // Removes every modifier that apply added under this id, including the hull and armor
        // damage reductions from the OUT phase.
        stats.getTimeMult().unmodify(id);
        stats.getMaxSpeed().unmodify(id);
        stats.getMaxTurnRate().unmodify(id);
        stats.getTurnAcceleration().unmodify(id);
        stats.getAcceleration().unmodify(id);
        stats.getDeceleration().unmodify(id);

        stats.getHullDamageTakenMult().unmodify(id);
        stats.getArmorDamageTakenMult().unmodify(id);

        // 重置特效状态，以便下次启动时重新播放
        isStarted = false;
        isShowOut = false;

        ShipAPI ship = (ShipAPI) stats.getEntity();
        if (ship == null) {
            return;
        }

        // 将相位系统恢复到其默认状态
        tweakSystem(stats, ship);
        // After the cooldown is restored, the ship is forced back to unphased and fully opaque,
        // whichever frame the system ended on.
        ship.setPhased(false);
        ship.setExtraAlphaMult(1f);
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        // No per-index status rows are returned; the player-facing status comes from
        // maintainStatus instead.
        return null;
    }
}
