package data.scripts.plugins;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseEveryFrameCombatPlugin;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.input.InputEventAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.lazywizard.lazylib.MathUtils;
import org.lwjgl.util.vector.Vector2f;

/**
 * Purely visual lightning that walks outwards from a point: each time its interval elapses it adds
 * one arc segment from the last end point, until it has drawn all its segments. One plugin per
 * battle advances every chain; it is kept in the engine's custom data.
 */
public class ChainedLightningPlugin extends BaseEveryFrameCombatPlugin {
    private static final String KEY = "FOB_ChainedLightningPlugin";
    private final List<ChainedLightning> lightnings = new ArrayList<>();
    private CombatEngineAPI engine;

    /**
     * Starts a chain of times segments from start, heading along angle. Each segment is minLength
     * to maxLength long and turns minAngle to maxAngle degrees to a random side of angle, so the
     * chain zigzags outwards. The plugin is added to the engine on first use in a battle.
     */
    public static void AddChainedLightning(ShipAPI source, Vector2f start, float angle, float minLength,
                                           float maxLength, float minAngle, float maxAngle, int times,
                                           IntervalUtil interval, float thickness, Color fringe, Color core) {
        CombatEngineAPI engine = Global.getCombatEngine();
        // init stores the plugin under KEY, so a battle that already has one reuses it and only
        // the first call adds a new plugin.
        ChainedLightningPlugin plugin = (ChainedLightningPlugin) engine.getCustomData().get(KEY);
        if (plugin == null) {
            plugin = new ChainedLightningPlugin();
            engine.addPlugin(plugin);
        }
        ChainedLightning lightning = new ChainedLightning();
        lightning.source = source;
        // The start is copied, because a weapon location is a live vector.
        lightning.end = new Vector2f(start);
        lightning.angle = angle;
        lightning.minLength = minLength;
        lightning.maxLength = maxLength;
        lightning.minAngle = minAngle;
        lightning.maxAngle = maxAngle;
        // With times of 0 or less the chain is removed on its first advance, after at most one
        // segment.
        lightning.remainingTimes = times;
        // The interval is advanced in place every frame, so each chain needs its own IntervalUtil;
        // a shared one would be advanced once per chain holding it.
        lightning.interval = interval;
        lightning.thickness = thickness;
        lightning.fringe = fringe;
        lightning.core = core;
        plugin.lightnings.add(lightning);
    }

    @Override
    public void init(CombatEngineAPI engine) {
        this.engine = engine;
        engine.getCustomData().put(KEY, this);
    }

    @Override
    public void advance(float amount, List<InputEventAPI> events) {
        // While paused every chain holds still; before init there is no engine and nothing
        // advances.
        if (engine == null || engine.isPaused()) return;

        Iterator<ChainedLightning> iterator = lightnings.iterator();
        while (iterator.hasNext()) {
            ChainedLightning lightning = iterator.next();
            lightning.interval.advance(amount);
            if (lightning.interval.intervalElapsed()) {
                lightning.spawnSegment(engine);
            }
            // Checked after spawning, so the last segment is still drawn before the chain is
            // dropped.
            if (lightning.remainingTimes <= 0) {
                iterator.remove();
            }
        }
    }

    private static class ChainedLightning {
        ShipAPI source;
        Vector2f end;
        float angle, minLength, maxLength, minAngle, maxAngle, thickness;
        int remainingTimes;
        IntervalUtil interval;
        Color fringe, core;
        boolean isFirst = true;

        void spawnSegment(CombatEngineAPI engine) {
            // Each turn is taken from the fixed angle, not from the previous segment, so the chain
            // keeps its heading: with angle 0 and turns of 10 to 30, every segment points 10 to 30
            // degrees to either side of 0.
            float turn = MathUtils.getRandomNumberInRange(minAngle, maxAngle);
            // The side is chosen anew for each segment.
            if (MathUtils.getRandom().nextBoolean()) turn = -turn;
            Vector2f next = MathUtils.getPointOnCircumference(end,
                    MathUtils.getRandomNumberInRange(minLength, maxLength), angle + turn);
            // Only the first segment starts on the ship, so it is anchored to it.
            engine.spawnEmpArcVisual(end, isFirst ? source : null, next, null, thickness, fringe, core);
            isFirst = false;
            end = next;
            remainingTimes--;
        }
    }
}
