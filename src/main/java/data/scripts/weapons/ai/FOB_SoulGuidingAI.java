package data.scripts.weapons.ai;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.ArmorGridAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import com.fs.starfarer.api.combat.CombatEntityAPI;
import com.fs.starfarer.api.combat.GuidedMissileAI;
import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipCommand;
import com.fs.starfarer.api.util.IntervalUtil;
import com.fs.starfarer.api.util.Misc;
import com.fs.starfarer.api.util.WeightedRandomPicker;

import java.awt.Color;
import java.util.List;

import org.dark.shaders.distortion.DistortionShader;
import org.dark.shaders.distortion.WaveDistortion;
import org.lazywizard.lazylib.CollisionUtils;
import org.lazywizard.lazylib.MathUtils;
import org.lazywizard.lazylib.VectorUtils;
import org.lazywizard.lazylib.combat.CombatUtils;
import org.lazywizard.lazylib.combat.entities.AnchoredEntity;
import org.lwjgl.util.Point;
import org.lwjgl.util.vector.Vector2f;

/** Guided missile AI that flies into a damaged friendly FOB ship and repairs it. **/
@SuppressWarnings("unchecked")
public class FOB_SoulGuidingAI implements MissileAIPlugin, GuidedMissileAI {
    
    //Hull healed on the target each time it hits
    private static final float HULL_REPAIR_RATE = 200;
    //Fraction of max cell armor restored at the hit cell
    private static final float ARMOR_REPAIR_FACTOR = 0.1f;
    private static final Color HEAL_COLOR = new Color(67, 255, 192, 255); 
    private static final float VELOCITY_DAMPING_FACTOR = 0.35f;             // higher value = smoother but less responsive turning
    private IntervalUtil checker = new IntervalUtil(0.1f, 0.25f);
    private ShipAPI target;
    private MissileAPI missile;
    private ShipAPI launchingShip;
    private CombatEngineAPI engine;
    private AnchoredEntity targetAnchorEntity;
    private float closestDis = Float.MAX_VALUE;
    private boolean isDone;
    private boolean aspectLocked=true;	
    
    /**
     * Constructs a FOB_SoulGuidingAI.
     * @param missile MissileAPI object to control.
     * @param launchingShip ShipAPI object launching the missile.
     */
    public FOB_SoulGuidingAI(MissileAPI missile, ShipAPI launchingShip){
        this.missile=missile;
        this.launchingShip=launchingShip;
        engine=Global.getCombatEngine();
        isDone = false;
        setTarget(findBestTarget());
    }  
    
    /**
     * Returns the current target of the missile.
     * @return CombatEntityAPI object representing the missile's target.
     */
    @Override
    public CombatEntityAPI getTarget() {
        return target;
    }
    
    /**
     * Sets the current target of the missile.
     * @param target The target of the missile.
     */
    @Override
    public void setTarget(CombatEntityAPI target) {
        if (target instanceof ShipAPI)
                this.target = (ShipAPI) target;
        else
                this.target = null;	   
    }
    
    /**
     * Picks a living, non-fighter ship on the missile's side whose hull id starts with "FOB",
     * other than the launcher. The search radius shrinks linearly from 3000 to 0 over the flight,
     * e.g. 1500 at half the max flight time. Returns null when none qualify.
     */
    private ShipAPI findBestTarget() {
        //look only at friendly FOB ships within a range that shrinks over the flight time
        List<ShipAPI> ships = CombatUtils.getShipsWithinRange(missile.getLocation(),3000f * (1f - missile.getFlightTime() / missile.getMaxFlightTime()));
        WeightedRandomPicker<ShipAPI> picker = new WeightedRandomPicker();
        for(ShipAPI candidate : ships){
            if(!candidate.isAlive() || candidate == missile.getSource() || candidate.isFighter() || candidate.getOwner() != missile.getOwner() || !candidate.getHullSpec().getHullId().startsWith("FOB")){
                continue;
            }
            // Weight is missing hull, floored at 1 so fully repaired ships can still be picked,
            // just rarely.
            float weight =Math.max(1,candidate.getMaxHitpoints()-candidate.getHitpoints());
            picker.add(candidate,weight);
        }
        if(picker.isEmpty())
            return null;
               
        ShipAPI best = picker.pick();
        // findBestLoc reads the field target, not best, so this call uses the previous target (or
        // returns null on the first pick); the anchor is then built by advance once target is set.
        findBestLoc(best);
        return best;
    }
    
    /**
     * Places an anchor on a damaged armor cell of target that lies inside its bounds, weighting
     * cells by missing armor fraction. Any old anchor is removed first so only one exists at a
     * time.
     */
    private Vector2f findBestLoc(CombatEntityAPI best){
        if(target==null)
            return null;
        if(targetAnchorEntity!=null){
            engine.removeEntity(targetAnchorEntity);
            targetAnchorEntity=null;
        }
        
        ShipAPI ship=target;
        
        ArmorGridAPI armorGrid = ship.getArmorGrid();
        WeightedRandomPicker<Point> cellPicker = new WeightedRandomPicker();
        int gridWidth = armorGrid.getGrid().length;
        int gridHeight = armorGrid.getGrid()[0].length;

        for (int x = 0; x < gridWidth; x++) {
            for (int y = 0; y < gridHeight; y++) {
                float lackFraction = 1 - armorGrid.getArmorFraction(x,y);
                // The small threshold skips cells that are full apart from float rounding.
                if (lackFraction > 0.000001f) {
                    cellPicker.add(new Point(x,y), lackFraction);
                }
            }
        }
        
        // With no damaged cells the picker is empty, so cell may be null here; the loop below then
        // does not run and the fallback point is used.
        Point cell = cellPicker.pickAndRemove();
        Vector2f loc = null;
        while(cell!=null){
            loc = new Vector2f(armorGrid.getLocation(cell.getX(),cell.getY()));
            if(CollisionUtils.isPointWithinBounds(loc, ship)){
                break;
            }
            cell = cellPicker.pickAndRemove();
        }
        
        // Only when no candidate lies inside the bounds is a random in-bounds point used instead.
        if(cell==null){
            loc = pickRandomPointInBound(ship);
        }
        
        targetAnchorEntity=new AnchoredEntity(best, loc);
        closestDis=Float.MAX_VALUE;
        return loc;
    }
    
    /**
     * Counts as arrived when within two collision radii of the anchor, or when already inside the
     * target's bounds and starting to move away from the closest approach seen so far.
     */
    private boolean reachLoc(){
        if(targetAnchorEntity==null)
            return false;
        
        float curDistance = MathUtils.getDistance(missile.getLocation(),targetAnchorEntity.getLocation());
        
        if(CollisionUtils.isPointWithinBounds(missile.getLocation(),target) && curDistance>closestDis)
            return true;
        if(curDistance<closestDis)
            closestDis=curDistance;
        
        return MathUtils.getDistance(missile.getLocation(),targetAnchorEntity.getLocation()) < missile.getCollisionRadius() * 2f;
    }
    
    private void healTarget(){
        Vector2f healPoint = missile.getLocation();
        
        Vector2f vel = missile.getVelocity();

        if (target != null) {
            ShipAPI ship = target;
            vel = ship.getVelocity();
            
            // Clamped to missing hull so hitpoints never exceed the maximum.
            float hpToAdd = Math.min(HULL_REPAIR_RATE,ship.getMaxHitpoints()-ship.getHitpoints());
            ship.setHitpoints(ship.getHitpoints()+hpToAdd);
            engine.addFloatingDamageText(healPoint, hpToAdd, HEAL_COLOR, ship, ship);
            
            Vector2f armorPoint = targetAnchorEntity.getLocation();
            int[] cell = ship.getArmorGrid().getCellAtLocation(armorPoint);
            float maxArmorInCell = ship.getArmorGrid().getMaxArmorInCell();
            if (cell != null) {
                int cellX = cell[0];
                int cellY = cell[1];

                int maxX = ship.getArmorGrid().getGrid().length;
                int maxY = ship.getArmorGrid().getGrid()[0].length;

                // Repairs a diamond of cells around the hit cell: Manhattan distance d < 4 gets (1
                // - d/4) of the repair amount, so with 0.1 the centre gets 10% of max cell armor,
                // d=1 gets 7.5%, d=3 gets 2.5%. Corners of the 5x5 square (d=4) are skipped.
                for (int i = cellX - 2; i <= cellX + 2; i++) {
                    if (i < 0 || i > maxX - 1) {
                        continue;
                    }
                    for (int j = cellY - 2; j <= cellY + 2; j++) {
                        if (j < 0 || j > maxY - 1) {
                            continue;
                        }

                        int distance = Math.abs(i - cellX) + Math.abs(j - cellY);
                        if (distance < 4) {
                            float toRecoverFactor = 1f - (float) distance / 4f;
                            float toRecover = toRecoverFactor * ARMOR_REPAIR_FACTOR * maxArmorInCell;
                            float curArmorValue = ship.getArmorGrid().getArmorValue(i, j);
                            // Capped at the per-cell maximum.
                            float armorToSet = Math.min(maxArmorInCell, curArmorValue + toRecover);
                            ship.getArmorGrid().setArmorValue(i, j, armorToSet);
                        }
                    } // End of j.
                } // End of i.
            }
            
            Global.getSoundPlayer().playSound("FOB_soul_fusion", 1f, 0.7f, healPoint, target.getVelocity());
        }

        float duration = MathUtils.getRandomNumberInRange(0.25f, 0.5f);

        // Effects use the target's velocity when there is one so they move with the ship.
        WaveDistortion distortion = new WaveDistortion(healPoint, vel);
        distortion.setSize(100f);
        distortion.setIntensity(30f);
        distortion.fadeOutIntensity(duration);
        distortion.fadeInSize(duration);
        DistortionShader.addDistortion(distortion);

        engine.addSmoothParticle(healPoint,vel,200f,1f,duration*2f,HEAL_COLOR);
        engine.spawnExplosion(healPoint, vel, HEAL_COLOR, 90f, duration);
    }
    
    /**
     * Marks the AI done before removing the missile so advance does nothing on later frames.
     */
    private void end(){
        missile.fadeOutThenIn(0);
        target=null;
        engine.removeEntity(targetAnchorEntity);
        targetAnchorEntity=null;
        isDone=true;
        engine.removeEntity(missile);
    }

    /**
     * Advances the FOB_SoulGuidingAI object over time.
     * @param amount Time since last frame in seconds
     */
	@Override
    public void advance(float amount) {
        if (isDone)
            return;
        
        if (engine.isPaused())
                return;
        
        if (missile.isFizzling() || missile.isFading() )
        {
            return;
        }
        
        // A dead target drops the anchor reference so a new location is chosen for the next
        // target.
        if(target!=null && !target.isAlive()){
            target=null;
            targetAnchorEntity=null;
        }
        
        // While searching, the missile keeps flying forward and only re-picks a target on each
        // checker interval.
        if (target == null) {
            checker.advance(amount);
            if (checker.intervalElapsed()) {
                setTarget(findBestTarget());
            }else{
                missile.giveCommand(ShipCommand.ACCELERATE);              
            }
            return;
        }
        
        float distance = MathUtils.getDistance(target.getLocation(), missile.getLocation());
        missile.getAcceleration();
        float maxSpeed=missile.getMaxSpeed();
        Vector2f calculationVelocity = new Vector2f(missile.getVelocity());

        if(calculationVelocity.length()<=maxSpeed*0.5f){
            //if the missile's velocity is too low for guidance, set the desired heading to the missile's
            if(calculationVelocity.length()<=maxSpeed*0.25f){
                calculationVelocity.set(maxSpeed*0.5f,0);
                VectorUtils.rotate(calculationVelocity, missile.getFacing(), calculationVelocity);
            }else{
                calculationVelocity.scale(maxSpeed*0.5f/calculationVelocity.length());
            }
        }
        
        //the point to steer towards
        Vector2f guidedTarget ;
        if(targetAnchorEntity!=null){
            guidedTarget = targetAnchorEntity.getLocation();
        }else{
            // Also fires right after a target is picked, building the anchor used for the rest of
            // the flight.
            guidedTarget = findBestLoc(target);
            if(guidedTarget==null)
                return;
        }
        float velocityFacing = VectorUtils.getFacing(calculationVelocity);

        //absolute and angular distance between desired and current heading
        float absoluteDistance = MathUtils.getShortestRotation(velocityFacing, VectorUtils.getAngle(missile.getLocation(),guidedTarget));
        float angularDistance = MathUtils.getShortestRotation(missile.getFacing(), VectorUtils.getAngle(missile.getLocation(), guidedTarget));

        //compensate for the drift between velocity and facing
        float compensationDifference = MathUtils.getShortestRotation(angularDistance, absoluteDistance);
        // Only partly corrects for drift, and only when velocity and facing headings differ by 75
        // degrees or less, to avoid wild corrections.
        if (Math.abs(compensationDifference)<=75f){
            angularDistance+=compensationDifference*0.5f;
        }

        float absDAng=Math.abs(angularDistance);

        //missile will overshoot if it has too much speed. This will put the missile on an inward spiral around the target.
        // to avoid that problem, the missile stops accelerating when it faces far away from the target until it faces the target again
        if (aspectLocked&&absDAng>60){
            aspectLocked=false;
        }
        if(!aspectLocked&&absDAng<=15){
            aspectLocked=true;
        }

        //turn the missile
        float turnRadius=missile.getMaxSpeed()*(360f/missile.getMaxTurnRate())/((float) Math.PI*2f);
        // Far away (beyond 2.5 turn radii) it accelerates regardless, since overshooting is not
        // yet a risk.
        if (aspectLocked||distance>turnRadius*2.5f)
            missile.giveCommand(ShipCommand.ACCELERATE);
        if(absDAng>1){
            missile.giveCommand(angularDistance<0?ShipCommand.TURN_RIGHT:ShipCommand.TURN_LEFT);
        }

        //if the angular distance of the calculation velocity is less than five degrees, 
        //move the actual velocity towards the target velocity by strafing to adjust the actual velocity to equal the calculation velocity 
        if(absDAng<5){
            float MFlightAng = VectorUtils.getAngle(Misc.ZERO, calculationVelocity);
            float MFlightCC =  MathUtils.getShortestRotation(missile.getFacing(), MFlightAng);
            if(Math.abs(MFlightCC) > 20){
                missile.giveCommand((MFlightCC < 0) ? ShipCommand.STRAFE_LEFT : ShipCommand.STRAFE_RIGHT);
            }
        }
        // damp the turn rate so the missile doesn't overshoot its heading
        if(absDAng<Math.abs(missile.getAngularVelocity())*VELOCITY_DAMPING_FACTOR){
            missile.setAngularVelocity(angularDistance/VELOCITY_DAMPING_FACTOR);
        }
        
        if (reachLoc())
        {        
            healTarget();
            end();
        }
    }
    
    private static Vector2f pickRandomPointInBound(ShipAPI ship){
        int check = 10;
        while (check>0){
            check--;
            Vector2f randomPoint = MathUtils.getRandomPointInCircle(ship.getLocation(),ship.getCollisionRadius());
            if(CollisionUtils.isPointWithinBounds(randomPoint, ship))
                return randomPoint;
        }
        return ship.getLocation();
    } 
    
    public static float getHullRepairRate(){
        return HULL_REPAIR_RATE;
    }

    public static float getArmorRepairFactor(){
        return ARMOR_REPAIR_FACTOR;
    }
}
