/*
 * Runs every unpaused frame beside the eye entity. While the player fleet is within TRIGGER_RANGE,
 * it adds the game days spent there to the player's $FOB_keepWatching memory value and, on each
 * 1.5 to 2.5 day interval, calls EvolutionUtil.evolve on the fleet. The first time the fleet comes
 * into range, checked every 0.25 to 0.5 days, it shows a one-off confirm dialog with a tip. The
 * script never reports itself done.
 */
package data.scripts.campaign.entity;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.util.IntervalUtil;

import data.scripts.utils.fobs.EvolutionUtil;
import data.scripts.utils.fobs.ui.StringLib;

import org.lazywizard.lazylib.MathUtils;

public class FOB_StarEyeImpact implements EveryFrameScript {

    private static final float TRIGGER_RANGE = FOB_StarEye.TRIGGER_DISTANCE;
    /**
     * Holds the total days the player has spent in range, summed across visits.
     */
    public static final String MEM_KEY_STAY = "$FOB_keepWatching";

    private SectorEntityToken eye;
    private boolean tipShown = false;

    /**
     * Saved with the script, so partial progress toward the next evolution survives a save;
     * shortInterval is transient and is rebuilt by readResolve.
     */
    private IntervalUtil evolveInterval = new IntervalUtil(1.5f,2.5f);
    private transient IntervalUtil shortInterval = new IntervalUtil(0.25f,0.5f);

    public FOB_StarEyeImpact(SectorEntityToken eye){
        this.eye = eye;
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public boolean runWhilePaused() {
        return false;
    }

    @Override
    public void advance(float amount) {
        if (eye == null || !eye.isInCurrentLocation()) {
            return;
        }

        // Both intervals and the stay counter are measured in game days.
        float days = Global.getSector().getClock().convertToDays(amount);

        // Advances whenever the eye shares the player's location, not only in range, so an
        // interval that elapses while out of range passes without an evolution.
        evolveInterval.advance(days);

        if(!tipShown){
            shortInterval.advance(days);
            if(shortInterval.intervalElapsed()){
                CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
                float towardsPlayerDistance = MathUtils.getDistance(eye.getLocation(), playerFleet.getLocation());
                if(towardsPlayerDistance < TRIGGER_RANGE){
                    Global.getSector().getCampaignUI().showConfirmDialog(StringLib.getString("FOB_campaign","starImpactTip")
                            , null, StringLib.getString("FOB_campaign","starImpactClose"), null, null);
                    // Saved with the script, so the tip is shown only once.
                    tipShown = true;
                }
            }
        }

        CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
        float towardsPlayerDistance = MathUtils.getDistance(eye.getLocation(), playerFleet.getLocation());
        if(towardsPlayerDistance < TRIGGER_RANGE){
            MemoryAPI playerMem = Global.getSector().getPlayerPerson().getMemoryWithoutUpdate();
            if(playerMem.contains(MEM_KEY_STAY)){
                playerMem.set(MEM_KEY_STAY,playerMem.getFloat(MEM_KEY_STAY) + days);
            }else{
                playerMem.set(MEM_KEY_STAY,days);
            }

            if(evolveInterval.intervalElapsed()){
                float crewNum = 0;
                for(FleetMemberAPI member : playerFleet.getFleetData().getMembersListCopy()){
                    // Crew on hulls whose id starts with FOB counts 1.5 times.
                    if(member.getHullId().startsWith("FOB")){
                        crewNum += member.getCrewComposition().getCrewInt() * 1.5f;
                    }else crewNum += member.getCrewComposition().getCrewInt();
                }
                // The strength is 0.8% of the weighted crew, capped at 50, then scaled by 0.75 to
                // 1.25. For example, 2000 crew gives 16, so the result lands between 12 and 20.
                float target = Math.min(50f,crewNum * 0.008f) * MathUtils.getRandomNumberInRange(0.75f,1.25f);
                EvolutionUtil.evolve(playerFleet,target,true);
            }
        }
    }

    /**
     * Rebuilds the transient tip-check interval after loading.
     */
    private Object readResolve(){
        shortInterval = new IntervalUtil(0.25f,0.5f);
        return this;
    }
}
