/*
 * Handles an option the player picked in the psy dialog, reading the chosen option data from local
 * memory. The Officer step resolves that data to an officer through the map PsyShow built. The
 * Personality step prices the change and records the target, cost and affordability for the
 * Confirm step in PsyShow. So Officer must run before Personality, which reads the stored officer.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.util.Misc;

import java.util.List;
import java.util.Map;

public class PsySelectOption extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        MemoryAPI memory = memoryMap.get("local");
        CampaignFleetAPI playerFleet= Global.getSector().getPlayerFleet();
        dialog.getOptionPanel();
        switch (params.get(0).string){
            case "Officer":
                // The option data is the id PsyShow gave the officer option, such as
                // "psy_officer3".
                String optionData=(String)memory.get("$option");
                Map<String, PersonAPI> dataToPerson=(Map<String, PersonAPI>)memory.get("$psy_officer_map");
                // A missing or empty map means PsyShow has not listed officers yet, so the
                // selection fails.
                if(dataToPerson==null||dataToPerson.isEmpty())return false;
                if(dataToPerson.containsKey(optionData)){
                    PersonAPI officer=dataToPerson.get(optionData);
                    memory.set("$psy_officerName",officer.getName().getFullName(),0);
                    memory.set("$psy_officer",officer,0);
                    return true;
                }else return false;
            case "Personality":
                String personality=(String)memory.get("$option");
                if(!PsyData.PERSONALITY_FACTOR_MAP.containsKey(personality)) return false;
                float factor=PsyData.PERSONALITY_FACTOR_MAP.get(personality);
                // This expects $psy_officer to have been stored by an earlier Officer call.
                PersonAPI person=(PersonAPI)memory.get("$psy_officer");
                MarketAPI market=dialog.getInteractionTarget().getMarket();
                int paycost=getCost(factor,person.getStats().getLevel(),market);

                memory.set("$psy_targetPersonality",personality,0);
                memory.set("$psy_cost",paycost,0);
                memory.set("$psy_costStr",Misc.getDGSCredits(paycost),0);

                // The flag starts true and is cleared only when the player's credits fall below
                // the computed cost.
                memory.set("$cost_enough",true,0);
                if(playerFleet.getCargo().getCredits().get()<paycost){
                    memory.set("$cost_enough",false,0);
                }
                return true;
        }
        return false;
    }
    /**
     * Cost scales with the personality factor and officer level and drops as market stability
     * rises.
     */
    private int getCost(float factor,int officerLevel,MarketAPI market){
       // With no market, a stability of 0.5 is used.
       float stabilityValue=market==null?0.5f:market.getStabilityValue();
       // Example: factor 1.2, level 5 and stability 10 give 1.2*25000*5*(1.5-0.75) = 112500.
       return Math.round(factor*25000*officerLevel*(1.5f-0.075f*stabilityValue));
    }
}
