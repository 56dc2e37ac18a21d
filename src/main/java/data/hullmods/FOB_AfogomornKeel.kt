/*
 * Gives an FOB ship a one-time emergency repair once its hull falls below half. A KeelRecord per
 * ship samples hull points while idle, and the first frame under the threshold starts a repair.
 * Part of the repair is added at once. The rest flows back over about four seconds, with jitter, a
 * looping sound, floating text and particles along the hull outline. After that the record stays
 * in DONE for the rest of the combat.
 */
package data.hullmods

import com.fs.starfarer.api.Global
import com.fs.starfarer.api.combat.BaseHullMod
import com.fs.starfarer.api.combat.ShipAPI
import com.fs.starfarer.api.util.IntervalUtil
import data.scripts.plugins.FOB_LocalData
import java.awt.Color
import java.util.LinkedList
import kotlin.math.abs
import org.lazywizard.lazylib.MathUtils
import org.lazywizard.lazylib.VectorUtils
import org.lwjgl.util.vector.Vector2f

class FOB_AfogomornKeel : BaseHullMod() {
    companion object {
        private val JITTER_COLOR = Color(67, 255, 192, 255)
        private const val DIFFERENCE_RECOVER_FACTOR = 0.75f
        private const val MINIMUM_RECOVER_FACTOR = 0.2f
        private const val HP_RECOVER_THRESHOLD = 0.5f
        private const val ID = "FOB_keelRecord"
    }

    override fun advanceInCombat(ship: ShipAPI, amount: Float) {
        // Dead ships are skipped, so a repair in progress stops if the ship is destroyed.
        if (!ship.isAlive) return
        // Fetches this ship's KeelRecord through CREATOR and drives its state machine; the safe
        // call does nothing when no record comes back.
        FOB_LocalData.getData(KeelRecord.CREATOR, ship)?.advance(amount)
    }

    /**
     * The state only moves IDLE to RECOVERING to DONE, so each record repairs at most once.
     */
    class KeelRecord(private val ship: ShipAPI) {
        companion object {
            val CREATOR = object : FOB_LocalData.CustomDataCreator<KeelRecord> {
                override fun create(ship: ShipAPI) = KeelRecord(ship)
                override fun getKey() = "FOB_AfogomornKeel"
            }
        }

        /**
         * Holds the hull point samples, oldest first, taken every 0.2 s and capped at 30, which
         * covers about the last 6 seconds.
         */
        private val hitPointInTime = LinkedList<Float>()
        private var toRecover = 0f
        private var nowRecovered = 0f
        private var currState = State.IDLE
        private val recordHpInter = IntervalUtil(0.2f, 0.2f)
        private val particleInter = IntervalUtil(0.01f, 0.03f)

        init {
            // Seeding the starting hull points means the queue never empties, because it is only
            // polled above 30 entries, so peek() always has a value.
            hitPointInTime.offer(ship.hitpoints)
        }

        fun advance(amount: Float) {
            when (currState) {
                State.IDLE -> {
                    //记录血量，低于阈值时开始恢复
                    recordHpInter.advance(amount)
                    // Runs every frame so the threshold is checked each frame; only the sampling
                    // waits for the interval.
                    recordHP()
                }
                State.RECOVERING -> {
                    recovering(amount)
                }
                State.DONE -> {
                    //不要做任何事
                }
            }
        }

        private fun recovering(amount: Float) {
            val engine = Global.getCombatEngine()
            //播放音效
            Global.getSoundPlayer().playLoop("FOB_keel_loop", ship, 1f, 1f, ship.location, ship.velocity)
            //晃动
            val effectLevel = 1f - (nowRecovered / toRecover)
            ship.setJitterUnder(
                ID,
                JITTER_COLOR,
                1f,
                1 + (effectLevel * 4).toInt(),
                (ship.collisionRadius * 0.1f + 10f) * effectLevel
            )
            //恢复
            var currToRecover = toRecover * amount * 0.25f
            currToRecover =
                if ((currToRecover + nowRecovered) > toRecover) toRecover - nowRecovered else currToRecover
            nowRecovered += currToRecover
            engine.addFloatingDamageText(
                ship.location,
                currToRecover,
                JITTER_COLOR,
                ship,
                null
            )
            //粒子
            particleInter.advance(amount)
            if (particleInter.intervalElapsed() && ship.exactBounds != null) {
                addParticles()
            }
            //回血
            ship.hitpoints = (ship.hitpoints + currToRecover).coerceAtMost(ship.maxHitpoints)
            //更新状态
            if (nowRecovered >= toRecover) {
                currState = State.DONE
            }
        }

        private fun addParticles() {
            val engine = Global.getCombatEngine()
            ship.exactBounds.update(ship.location, ship.facing)
            val segments = ship.exactBounds.segments
            val random = Math.random().toFloat()
            // The same random value picks both the segment and the direction. Segments in the
            // first half of the list always run p2 to p1, and the rest run p1 to p2.
            val index = (random * segments.size).toInt()
            //random决定方向
            var p1: Vector2f?
            var p2: Vector2f?
            if (random > 0.5f) {
                p1 = segments[index].p1
                p2 = segments[index].p2
            } else {
                p2 = segments[index].p1
                p1 = segments[index].p2
            }
            p1 = MathUtils.getRandomPointInCircle(p1, 10f)
            p2 = MathUtils.getRandomPointInCircle(p2, 10f)
            //大小
            val size = MathUtils.getRandomNumberInRange(8f, 12f)
            //时间
            val dur = MathUtils.getRandomNumberInRange(0.4f, 0.8f)
            //速度
            val dis = MathUtils.getDistance(p1, p2)
            // At this speed a particle covers about half the segment's length over its lifetime.
            val speed = dis / dur * 0.5f
            //角度
            var angle = VectorUtils.getAngle(p1, p2)
            angle += MathUtils.getRandomNumberInRange(-10f, 10f)
            // Passing null as the centre yields a vector from the origin, which is used as the
            // particle's velocity.
            val vel = MathUtils.getPointOnCircumference(null, speed, angle)
            //添加粒子
            engine.addSmoothParticle(p1, vel, size, 1f, dur, JITTER_COLOR)
        }

        private fun recordHP() {
            val engine = Global.getCombatEngine()
            val currHp = ship.hitpoints
            // Example: max 1000, oldest sample 900, current 400 (below 500). The difference is 500
            // × 0.75 = 375, plus 200 gives 575, and half of that gives toRecover = 287.5. That
            // amount is added at once here, and another 287.5 comes back over time.
            if (currHp < ship.maxHitpoints * HP_RECOVER_THRESHOLD) {
                currState = State.RECOVERING
                //需要恢复的血量
                val lastHp = hitPointInTime.peek()
                val diffToCover = (abs(lastHp - currHp)) * DIFFERENCE_RECOVER_FACTOR
                val totalToRecover = diffToCover + ship.maxHitpoints * MINIMUM_RECOVER_FACTOR
                toRecover = totalToRecover * HP_RECOVER_THRESHOLD
                nowRecovered = 0f
                //加血
                ship.hitpoints = currHp + toRecover
                engine.addFloatingDamageText(ship.location, toRecover, JITTER_COLOR, ship, null)
            } else if (recordHpInter.intervalElapsed()) {
                hitPointInTime.offer(currHp)
                if (hitPointInTime.size > 30) hitPointInTime.poll()
            }
        }

        private enum class State {
            IDLE,
            RECOVERING,
            DONE
        }
    }

    override fun isApplicableToShip(ship: ShipAPI): Boolean {
        // The prefix check is case-sensitive.
        return ship.hullSpec.hullId.startsWith("FOB", ignoreCase = false)
    }

    override fun getUnapplicableReason(ship: ShipAPI): String? {
        return if (!ship.hullSpec.hullId.startsWith("FOB", ignoreCase = false))
            Global.getSettings().getString("FOB_hullMod", "mustfob")
        else null
    }

    override fun getDescriptionParam(index: Int, hullSize: ShipAPI.HullSize): String? {
        // These values match HP_RECOVER_THRESHOLD, MINIMUM_RECOVER_FACTOR, the 6 s sample window
        // (30 × 0.2 s), DIFFERENCE_RECOVER_FACTOR and the 4 s repair duration.
        if (index == 0) return "50%"
        if (index == 1) return "20%"
        if (index == 2) return "6"
        if (index == 3) return "75%"
        return if (index == 4) return "4" else null
    }
}
