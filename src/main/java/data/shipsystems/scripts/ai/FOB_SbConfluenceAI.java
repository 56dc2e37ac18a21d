/*
 * Uses the ship system based on armor state every 0.2 to 0.3 s, whenever LazyLib reports it can be
 * used this frame. The armor level comes from data kept by FOB_BorkenArmor, and the threshold is
 * stricter when only one charge remains.
 */
package data.shipsystems.scripts.ai;

import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipSystemAIScript;
import com.fs.starfarer.api.combat.ShipSystemAPI;
import com.fs.starfarer.api.combat.ShipwideAIFlags;
import com.fs.starfarer.api.util.IntervalUtil;

import data.hullmods.FOB_BorkenArmor;
import data.scripts.utils.FOB_BorkenArmorData;

import org.lazywizard.lazylib.combat.AIUtils;
import org.lwjgl.util.vector.Vector2f;

public class FOB_SbConfluenceAI implements ShipSystemAIScript {

	private ShipAPI ship;
	private ShipwideAIFlags flags;
	private ShipSystemAPI system;
	private IntervalUtil checkInter;

	@Override
	public void init(ShipAPI ship, ShipSystemAPI system, ShipwideAIFlags flags, CombatEngineAPI engine) {
		this.ship = ship;
		this.flags = flags;
		this.system = system;
		checkInter = new IntervalUtil(0.2f, 0.3f);
		
	}

	@Override
	public void advance(float amount, Vector2f missileDangerDir, 
			Vector2f collisionDangerDir, ShipAPI target) {
		checkInter.advance(amount);
		if (!checkInter.intervalElapsed()) return;
		if (AIUtils.canUseSystemThisFrame(ship)) {
			//获取功能参量
			int curAmmo = system.getAmmo();
			FOB_BorkenArmorData data = FOB_BorkenArmor.getAOOIData(ship);
			// Without that data, nothing is done.
			if (data != null) {
				// For example, an armor level of 0.55 triggers the system with two charges but not
				// with one.
				if (curAmmo > 1) {
					//充能多于一次时，装甲降到60%及以下就使用
					if (data.getCurArmorLevel() <= 0.6f) {
						ship.useSystem();
					}
				} else {
					//只剩一次充能时，装甲低于50%才使用
					if (data.getCurArmorLevel() < 0.5f) {
						ship.useSystem();
					}
				}
			}
		}
	}

}
