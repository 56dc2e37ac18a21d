/*
 * Grants this carrier's fighters a stacking damage and speed bonus that grows by one step each
 * time the system finishes an active phase, up to three steps. Every apply call scans the combat
 * engine for fighters whose wing's source ship is this carrier and reapplies the current bonus to
 * each, so newly launched fighters receive it too. While the system is ACTIVE, their weapons glow
 * in proportion to the effect level.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;

import java.awt.Color;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

/**
 * 无屈者的祈愿
 * 无屈者の祈り
 */
public class FOB_LivenessBurstStats extends BaseShipSystemScript {

    /**
     * 主动使用时的颜色
     */
    private static final Color JITTER_UNDER_COLOR = new Color(137, 255, 228, 125);

    private static final float DAMAGE_INCREASE_PER_USE = 8f;//每次使用增加%的伤害
    private static final float SPEED_INCREASE_PER_USE = 10f;//每次使用增加%的速度
    private static final float MAX_USES_AMOUNT = 3;//最大使用次数

    /**
     * 使用次数
     * 最大为 3
     */
    private float use = 0;

    /**
     * 是否正在主动使用中
     */
    private boolean isUsing = false;


    @Override
    public void apply(MutableShipStatsAPI stats, String id, State state, float effectLevel) {
        if (Global.getCombatEngine().isPaused()) return;
        //判断是不是舰船
        if (stats.getEntity() instanceof ShipAPI) {
            ShipAPI ship = (ShipAPI) stats.getEntity();

            //主动使用起效
            if (state == State.ACTIVE) {
                isUsing = true;
            } else if (isUsing) {
                isUsing = false;
                use += 1;
                use = Math.min(use, MAX_USES_AMOUNT);
            }

            for (ShipAPI fighter : getFighters(ship)) {
                // Bonuses are set with modifyPercent under the same id, so each call replaces the
                // fighter's earlier value instead of adding to it: use 2 gives +16% damage to all
                // three weapon types and +20% top speed.
                applyFighterStatus(fighter.getMutableStats(), id, use);
                //开启时加亮
                if (isUsing) {
                    fighter.setWeaponGlow(effectLevel, JITTER_UNDER_COLOR, EnumSet.allOf(WeaponAPI.WeaponType.class));
                } else {
                    fighter.setWeaponGlow(0f, JITTER_UNDER_COLOR, EnumSet.allOf(WeaponAPI.WeaponType.class));
                }
            }
        }
    }

    /**
     * 载机状态修改
     *
     * @param fighterStats
     * @param id
     * @param use
     */
    private void applyFighterStatus(MutableShipStatsAPI fighterStats, String id, float use) {
        //伤害加成
        fighterStats.getEnergyWeaponDamageMult().modifyPercent(id, use * DAMAGE_INCREASE_PER_USE);
        fighterStats.getBallisticWeaponDamageMult().modifyPercent(id, use * DAMAGE_INCREASE_PER_USE);
        fighterStats.getMissileWeaponDamageMult().modifyPercent(id, use * DAMAGE_INCREASE_PER_USE);
        //速度加成
        fighterStats.getMaxSpeed().modifyPercent(id, use * SPEED_INCREASE_PER_USE);
    }

    /**
     * 获取所有载机
     *
     * @param carrier 所属母舰
     * @return List<ShipAPI> 载机列表
     */
    private List<ShipAPI> getFighters(ShipAPI carrier) {
        List<ShipAPI> result = new ArrayList<>();
        for (ShipAPI ship : Global.getCombatEngine().getShips()) {
            // The null wing check comes first, so getSourceShip is never called on a missing wing.
            if (ship.isFighter() && ship.getWing() != null && ship.getWing().getSourceShip() == carrier) {
                result.add(ship);
            }
        }
        return result;
    }

    @Override
    public StatusData getStatusData(int index, State state, float effectLevel) {
        if (index == 0) {
            // The int casts truncate; at the cap the row reads +24% damage and +30% speed.
            String text = "Fighters +" + ((int) (use * DAMAGE_INCREASE_PER_USE)) + "%Damage/" + (int) (use * SPEED_INCREASE_PER_USE) + "%Speed";
            return new StatusData(text, false);
        }
        return null;
    }

}
