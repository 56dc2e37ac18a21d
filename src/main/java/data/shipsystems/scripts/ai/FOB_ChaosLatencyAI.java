/*
 * Decides every 0.1 to 0.3 s whether the ship's shield or phase cloak should be on, judged by soft
 * flux share, total flux and the AI flags, and switches it with the toggle command. It reads the
 * system from the ship's cloak slot rather than using the system passed in, and does nothing while
 * overloaded, venting or cooling down.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.FluxTrackerAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.util.IntervalUtil;

import org.lwjgl.util.vector.Vector2f;

public class FOB_ChaosLatencyAI implements ShipSystemAIScript {
	private ShipAPI ship;
	private ShipwideAIFlags flags;
	private ShipSystemAPI system;
	private IntervalUtil checkInter;

	@Override
	public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
		this.ship = ship;
		this.flags = flags;
		this.system = ship.getPhaseCloak();
		checkInter = new IntervalUtil(0.1f, 0.3f);
	}

	@Override
	public void advance(float amount, Vector2f missileDangerDir, Vector2f collisionDangerDir, ShipAPI target) {
		if (ship.getFluxTracker().isOverloadedOrVenting()) return;
		if (system.isCoolingDown()) return;
		//间隔检测
		checkInter.advance(amount);
		if (!checkInter.intervalElapsed()) return;
		//开始检定
		boolean keepActive = false;
		boolean currentActive = system.isActive();
		FluxTrackerAPI fluxTracker = ship.getFluxTracker();
		float fluxLevel = fluxTracker.getFluxLevel();
		// Total minus hard level is the soft share, e.g. 0.5 total with 0.25 hard gives 0.25 soft,
		// which is enough to turn on; staying on needs only more than 0.01.
		float hardFluxLevel = ship.getHardFluxLevel();
		//幅能接近满时不开
		if (fluxLevel < 0.9f) {
			//没软幅也不太可能开
			if (!currentActive && fluxLevel - hardFluxLevel >= 0.2f) {
				keepActive = true;
			}
			if (currentActive && fluxLevel - hardFluxLevel > 0.01f) {
				keepActive = true;
			}
		}
		//追击时倾向开启
		if (flags.hasFlag(ShipwideAIFlags.AIFlags.PURSUING)) {
			// Each flag block can only set keepActive to true, so the flags widen the
			// on-conditions, and each threshold is looser for staying on than for turning on.
			if (currentActive && fluxLevel < 0.9f) {
				keepActive = true;
			} else if (!currentActive && fluxLevel < 0.6f) {
				keepActive = true;
			}
		}
		//需要跑路或者急转时倾向开启
		if (flags.hasFlag(ShipwideAIFlags.AIFlags.RUN_QUICKLY) || flags.hasFlag(ShipwideAIFlags.AIFlags.TURN_QUICKLY)) {
			if (currentActive && fluxLevel < 0.9f) {
				keepActive = true;
			} else if (!currentActive && fluxLevel < 0.5f) {
				keepActive = true;
			}
		}
		//后撤时只在较低幅能下开启
		if (flags.hasFlag(ShipwideAIFlags.AIFlags.BACKING_OFF)) {
			if (currentActive && fluxLevel < 0.6f) {
				keepActive = true;
			} else if (!currentActive && fluxLevel < 0.3f) {
				keepActive = true;
			}
		}
		//按判断结果开关
		if (keepActive) {
			// Commands are sent only from IDLE or ACTIVE, so a switch already in progress is never
			// reversed partway.
			if (system.getState() == ShipSystemAPI.SystemState.IDLE) {
				ship.giveCommand(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK, null, 0);
			}
		} else {
			if (system.getState() == ShipSystemAPI.SystemState.ACTIVE) {
				ship.giveCommand(ShipCommand.TOGGLE_SHIELD_OR_PHASE_CLOAK, null, 0);
			}
		}
	}
}
