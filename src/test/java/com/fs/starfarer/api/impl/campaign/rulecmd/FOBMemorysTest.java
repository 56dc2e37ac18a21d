package com.fs.starfarer.api.impl.campaign.rulecmd;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.rules.MemoryAPI;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.util.Misc;
import java.util.Map;
import org.junit.jupiter.api.Test;
import standin.Sector;

class FOBMemorysTest {
    @Test
    void rulesReadTheKeysByTheirExactNames() {
        Global.setSector(new Sector());
        Map<String, MemoryAPI> memoryMap = new RuleBasedInteractionDialogPluginImpl("pchDialog").getMemoryMap();
        memoryMap.get("local").set(FOBMemorys.HAS_CH, true, 0f);
        memoryMap.get("local").set(FOBMemorys.CUR_TYPE, "weapons", 0f);
        assertTrue(new Misc.Token("$pch.hasCh").getBoolean(memoryMap));
        assertEquals("weapons", new Misc.Token("$pch.currentType").getString(memoryMap));
    }
}
