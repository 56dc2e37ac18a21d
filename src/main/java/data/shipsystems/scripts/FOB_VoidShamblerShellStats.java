/*
 * Fires a burst of shots from the ship's own eligible weapons each time the system is activated,
 * spawning them beside the ship rather than at the mounts. The weighted weapon pool is built once,
 * on the first apply. On the first apply of each activation, a firing queue is drawn whose summed
 * per-shot cost just reaches a fifth of max flux. The shot interval is then sized so the queue
 * empties in about 3 to 3.5 seconds, popping one weapon per tick with flare, ripple, sound and
 * particle effects; unapply clears the flag so the next activation draws a fresh queue.
 */
package data.shipsystems.scripts;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.DamagingProjectileAPI;
import com.fs.starfarer.api.combat.MutableShipStatsAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.WeaponAPI;
import com.fs.starfarer.api.impl.combat.BaseShipSystemScript;
import com.fs.starfarer.api.plugins.ShipSystemStatsScript;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import data.scripts.utils.FOB_FlarefromTEM;
import data.scripts.utils.fobs.FOB_Misc;

import java.awt.Color;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.RippleDistortion;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lwjgl.util.vector.Vector2f;

/*


发射型器空主控系统，负责启用、初始化功能

 */
public class FOB_VoidShamblerShellStats extends BaseShipSystemScript {
	private static final Color CORE_COLOR = new Color(20, 10, 100);
    private static final Color FRINGE_COLOR = new Color(20, 10, 60);
    private static final Color PARTICLE_COLOR = new Color(80, 180, 255);
    /**
     * Null until the first apply and used as the marker that the pool exists, so the pool reflects
     * the weapons the ship had on that first call only.
     */
    private CombatEngineAPI engine;

    /**
     * Set once the queue for the current activation is drawn; only unapply resets it.
     */
    private boolean isFluxComputed = false;

    private WeightedRandomPicker<WeaponAPI> picker;

    /**
     * Weapons still to fire this activation, consumed from the front; once it is empty, apply does
     * nothing until the queue is redrawn.
     */
    private LinkedList<WeaponAPI> generateOrder = new LinkedList<>();

    /**
     * These starting bounds are replaced in initGenerateOrder before any shot can fire, since
     * shots need a non-empty queue.
     */
    private IntervalUtil shootInterval = new IntervalUtil(0.05f, 0.1f);

    @Override
    public void apply(MutableShipStatsAPI stats, String id, ShipSystemStatsScript.State state, float effectLevel) {
        if (!(stats.getEntity() instanceof ShipAPI)) return;
        ShipAPI ship = (ShipAPI) stats.getEntity();
        if (engine == null) {
            init(ship);
        }
        if (!isFluxComputed) {  //避免重复计算总耗散，记录下总耗散和发射顺序
            isFluxComputed = true;
            // The cost budget is 20% of max flux, e.g. max flux 10000 gives a budget of 2000.
            initGenerateOrder(ship.getMaxFlux() * 0.2f);
        }
        //当完成了完整发射循环时，不再有任何动作
        if (generateOrder.isEmpty()) return;
        shootInterval.advance(engine.getElapsedInLastFrame());
        if (shootInterval.intervalElapsed()) {
            //取一个弹出来
            WeaponAPI weapon = generateOrder.pop();
            //找位置
            Vector2f spawnLoc = pickLocation(ship);
            //在目标附近随机取一个瞄准点用以规划弹药方向
            float angle = ship.getFacing();
            Vector2f targetPlace;
            // The ship target takes priority over the mouse target; with neither, the shot keeps
            // the ship's facing.
            if (ship.getShipTarget() != null){
                targetPlace = ship.getShipTarget().getLocation();
            } else{
                targetPlace = ship.getMouseTarget();
            }
            if (targetPlace != null) {
                // Aim scatters 40 to 160 units around the target so the shots do not all converge
                // on one point.
                float mistakeRange = MathUtils.getRandomNumberInRange(40f, 160f);
                Vector2f point = MathUtils.getRandomPointInCircle(targetPlace, mistakeRange);
                angle = VectorUtils.getAngle(spawnLoc, point);
            }
            //生成弹丸
            DamagingProjectileAPI projectile = (DamagingProjectileAPI) engine.spawnProjectile(
                    ship, weapon, weapon.getId(), spawnLoc, angle, ship.getVelocity());
            // The weapon has already been popped, so a failed spawn still uses up that queue slot
            // and skips the effects for this tick.
            if (projectile == null)
                return;
            // The spec and its on-fire effect are each checked because either may be absent.
            if (projectile.getProjectileSpec() != null) {
                if (projectile.getProjectileSpec().getOnFireEffect() != null) {
                    projectile.getProjectileSpec().getOnFireEffect().onFire(projectile, weapon, engine);
                }
            }
            //火光抽象战斗干扰
            FOB_FlarefromTEM.createFlare(ship, new Vector2f(spawnLoc), engine, 1f, 0.50f, 0f, 3f, 10f,FRINGE_COLOR,CORE_COLOR);
            //重力透镜
            RippleDistortion distortion = new RippleDistortion(spawnLoc, FOB_Misc.V2ZERO);
            distortion.flip(true);
            distortion.setFrameRate(120f);
            float radius = MathUtils.getRandomNumberInRange(40f, 80f);
            distortion.setSize(radius);
            // Size and intensity scale together, e.g. a radius of 60 gives an intensity of 18.
            distortion.setIntensity(radius * 0.3f);
            distortion.fadeInSize(0.50f);
            distortion.fadeOutIntensity(0.50f);
            DistortionShader.addDistortion(distortion);
            //音效
            Global.getSoundPlayer().playSound("FOB_voidshoot_spawn",
                    1f, 0.4f, spawnLoc, ship.getVelocity());
            /*小模拟干涉效果*/
            float counter = MathUtils.getRandomNumberInRange(2, 5);
            // Each particle leaves within 10 degrees of the shot angle, so the spray follows the
            // projectile.
            for (int i = 0; i < counter; i++) {
                //随机的数据——速度、存在帧、大小
                float speed = MathUtils.getRandomNumberInRange(80f, 240f);
                float duration = MathUtils.getRandomNumberInRange(0.40f, 1f);
                float size = MathUtils.getRandomNumberInRange(4f, 12f);
                //粒子开始飞舞
                float differAngle = angle + MathUtils.getRandomNumberInRange(-10f, 10f);
                Vector2f vel = MathUtils.getPointOnCircumference(null, speed, differAngle);
                engine.addSmoothParticle(spawnLoc, vel, size, 1f, duration, PARTICLE_COLOR);
            }
        }
    }

    @Override
    public void unapply(MutableShipStatsAPI stats, String id) {
        // Only the flag is reset; the picker and any leftover queue persist, and the queue is
        // cleared when the next activation redraws it.
        isFluxComputed = false;
        super.unapply(stats, id);
    }

    //初始化
    private void init(ShipAPI ship) {
        engine = Global.getCombatEngine();
        picker = new WeightedRandomPicker<>();
        initWeaponPicker(ship);
    }

    //初始化武器库，计算耗散率以筛选武器
    private void initWeaponPicker(ShipAPI ship) {
        List<WeaponAPI> effectiveWeapons = new ArrayList<>();
        float maxFluxCost = 0f;
        // Beams, point defence, missiles and decorative mounts are skipped, leaving weapons that
        // spawnProjectile can fire as single shots.
        for (WeaponAPI weapon : ship.getAllWeapons()) {
            //移除不适用的武器：装饰性、光束、点防御、特殊武器
            if (weapon.isDecorative()) continue;
            if (weapon.isBeam()) continue;
            if (weapon.isBurstBeam()) continue;
            if (weapon.hasAIHint(WeaponAPI.AIHints.PD)) continue;
            if (weapon.hasAIHint(WeaponAPI.AIHints.PD_ONLY)) continue;
            if (weapon.getSpec().getType().equals(WeaponAPI.WeaponType.MISSILE)) continue;
            // Ammo weapons are kept only if they regenerate ammo.
            if (weapon.usesAmmo() && weapon.getAmmoPerSecond() <= 0f) continue;
            //保留至生成部分
            effectiveWeapons.add(weapon);
            //抓最大耗散率
            float fluxCost = getRealFluxCost(weapon);
            if (fluxCost > maxFluxCost) {
                maxFluxCost = fluxCost;
            }
        }
        //加入权重随机挑选器，耗散越低权重越高，最小为0.1*最大耗散
        for (WeaponAPI weapon : effectiveWeapons) {
            // Cheaper weapons get more weight and the costliest keeps 0.1 times the max, e.g.
            // costs of 100 and 60 give weights of 10 and 50.
            picker.add(weapon, 1.1f * maxFluxCost - getRealFluxCost(weapon));
        }
    }

    //初始化武器发射顺序
    private void initGenerateOrder(float maxFlux) {
        // With no eligible weapons the queue stays empty, so apply returns early every frame.
        if (picker.isEmpty()) return;
        generateOrder.clear();
        int count = 0;
        // Weapons are drawn with replacement until the budget reaches zero or below, so the last
        // shot may overshoot, e.g. a budget of 2000 with costs of 500 gives four shots.
        while (maxFlux > 0f) {
            WeaponAPI picked = picker.pick();
            //耗散减去当前武器消耗后加入发射列表
            maxFlux -= getRealFluxCost(picked);
            generateOrder.add(picked);
            count++;
        }
        //发射时间间隔3~3.5s内均分平摊
        shootInterval.setInterval(3f / count, 3.5f / count);
        // With a count of 10, each gap is 0.3 to 0.35 s.
        shootInterval.forceCurrInterval(0f); //第一次必定发射
    }

    //计算真实耗散率
    private float getRealFluxCost(WeaponAPI weapon) {
        float fluxPerDam = weapon.getDerivedStats().getFluxPerDam();
        float fluxPerShot = weapon.getDamage().getBaseDamage() * fluxPerDam;
        float dmgPerShot = weapon.getDamage().getBaseDamage();
        // At a flux per damage of 1 or more the cost is plain flux per shot (100 damage at 1.2
        // gives 120); below 1, part of the gap is added back, so 100 damage at 0.5 gives 50 +
        // 50×0.75 = 87.5, and a fluxless weapon counts at its full damage.
        if (fluxPerDam < 1f) {
            return fluxPerShot + (dmgPerShot - fluxPerShot) * (1f - 0.5f * fluxPerDam);
        } else {
            return fluxPerShot;
        }
    }

    //几乎假冒的位置选择——舰船周围一圈
    private Vector2f pickLocation(ShipAPI ship) {
        Random rnd = new Random();
        //计算相对于舰船朝向的随机方向——第一步确定舰船朝向的方向区域
        float random = rnd.nextFloat();
        // The angle lands 30 to 60 degrees to either side of the facing, never straight ahead, and
        // the distance is one to two collision radii from the centre, e.g. 100 to 200 for a radius
        // of 100.
        float diffAngle = random * 30f + 30f; //30~60
        random = rnd.nextFloat();
        float angle = random < 0.5f ? ship.getFacing() - diffAngle : ship.getFacing() + diffAngle;
        angle = MathUtils.clampAngle(angle);
        //舰船朝向的随机方向距离
        random = rnd.nextFloat();
        float radius = ship.getCollisionRadius() * random + ship.getCollisionRadius(); //圆周到2*圆周
        return MathUtils.getPointOnCircumference(ship.getLocation(), radius, angle);
    }
}
