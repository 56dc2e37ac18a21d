/*
 * Builds the psy dialog's option lists and applies the final change. Officers shows one page of up
 * to five fleet officers and stores an option-id-to-person map for PsySelectOption. OPage moves
 * the stored page index, and Officers clamps it the next time it runs. Personalities lists the
 * five personalities for the chosen officer. Confirm charges $psy_cost and applies
 * $psy_targetPersonality, so it relies on PsySelectOption's Personality step having run first.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.OptionPanelAPI;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.characters.OfficerDataAPI;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.util.Misc;

import data.hullmods.FOB_SoulFusionFramework;
import data.scripts.utils.fobs.ui.StringLib;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PsyShow extends BaseCommandPlugin {
    @Override
    public boolean execute(String ruleId, InteractionDialogAPI dialog, List<Misc.Token> params, Map<String, MemoryAPI> memoryMap) {
        MemoryAPI memory = memoryMap.get("local");
        CampaignFleetAPI playerFleet= Global.getSector().getPlayerFleet();
        OptionPanelAPI optionPanelAPI=dialog.getOptionPanel();
        switch (params.get(0).string){
            case "Officers":
                // The stored page may be out of range after OPage, so it is clamped below before
                // use.
                int pageIndex=(int)memory.getLong("$psy_page");
                List<OfficerDataAPI> officerDatas=playerFleet.getFleetData().getOfficersCopy();
                final int OFFICERS_EACH_PAGE=5;
                int size=officerDatas.size();
                // Zero-based index of the last page: 12 officers give (11)/5 = 2, so pages 0 to 2.
                // With no officers, Java's integer division gives (-1)/5 = 0.
                int totalPage=(size-1)/OFFICERS_EACH_PAGE;
                int currPage=pageIndex>totalPage?totalPage:pageIndex;
                // The upper clamp runs first, then any negative index becomes 0.
                currPage=pageIndex<0?0:currPage;
                memory.set("$psy_page",currPage,0);
                int startIndex=currPage*OFFICERS_EACH_PAGE;
                int endIndex=startIndex+OFFICERS_EACH_PAGE-1;
                // On the last page of 12 officers, start is 10 and end is clamped from 14 to 11.
                // With no officers, end becomes -1 and the loop adds nothing.
                endIndex=endIndex>size-1?size-1:endIndex;

                Map<String, PersonAPI> dataToPerson=new HashMap<>();

                optionPanelAPI.clearOptions();
                for(int i=startIndex;i<=endIndex;i++){
                    OfficerDataAPI officerData=officerDatas.get(i);
                    PersonAPI person=officerData.getPerson();
                    // The id uses the officer's index in the whole list, so it stays unique across
                    // pages.
                    String id="psy_officer"+i;
                    optionPanelAPI.addOption(person.getName().getFullName()+"(Lv."+person.getStats().getLevel()+"/"+person.getPersonalityAPI().getDisplayName()+")",id);
                    dataToPerson.put(id,person);
                }
                optionPanelAPI.addOption(StringLib.getString("psy","lastpage"),"psylastPage");
                optionPanelAPI.addOption(StringLib.getString("psy","nextpage"),"psynextPage");
                // Next is disabled on the last page and Last on the first, so one page disables
                // both.
                if(currPage>=totalPage){
                    optionPanelAPI.setEnabled("psynextPage",false);
                }
                if(currPage==0){
                    optionPanelAPI.setEnabled("psylastPage",false);
                }
                optionPanelAPI.addOption(StringLib.getString("psy","help"),"psyhelp");
                optionPanelAPI.addOption(StringLib.getString("psy","cutlink"),"cutCommLink");
                // This map replaces the previous page's map, so PsySelectOption only resolves
                // officers shown on the current page.
                memory.set("$psy_officer_map",dataToPerson,0);
                break;
            case "Personalities":
                PersonAPI person=(PersonAPI)memory.get("$psy_officer");
                addPersonalityOptions(optionPanelAPI,person,"aggressive");
                addPersonalityOptions(optionPanelAPI,person,"reckless");
                addPersonalityOptions(optionPanelAPI,person,"cautious");
                addPersonalityOptions(optionPanelAPI,person,"steady");
                addPersonalityOptions(optionPanelAPI,person,"timid");
                break;
            // Only the index is changed here; Officers does the range clamping.
            case "OPage":
                if(params.get(1).string.equals("Last")){
                    memory.set("$psy_page",memory.getLong("$psy_page")-1);
                }
                if(params.get(1).string.equals("Next")){
                    memory.set("$psy_page",memory.getLong("$psy_page")+1);
                }
                break;
            case "Confirm":
                PersonAPI officer=(PersonAPI) memory.get("$psy_officer");
                String personality=(String)memory.get("$psy_targetPersonality");
                // The cost is stored as an int by PsySelectOption, so the cast unboxes it.
                int cost=(int)memory.get("$psy_cost");
                playerFleet.getCargo().getCredits().subtract(cost);
                AddRemoveCommodity.addCreditsLossText(cost,dialog.getTextPanel());
                officer.setPersonality(personality);
                Misc.setMentored(officer,true);
                FOB_SoulFusionFramework.gainNewAwareness(officer);
                break;
        }
        return false;
    }
    private void addPersonalityOptions(OptionPanelAPI optionPanelAPI,PersonAPI person,String personalityId){
        // switch personality temporarily to read its display name, then restore the original
        String originId=person.getPersonalityAPI().getId();
        person.setPersonality(personalityId);
        String display=person.getPersonalityAPI().getDisplayName();
        person.setPersonality(originId);
        Object data=personalityId;
        optionPanelAPI.addOption(display,data);
        // The officer's current personality is listed but disabled, so it cannot be picked again.
        if(personalityId.equals(originId)){
            optionPanelAPI.setEnabled(data,false);
        }
    }
}
