package data.hullmods;

import static org.junit.jupiter.api.Assertions.*;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.combat.ShipAPI.HullSize;
import com.fs.starfarer.api.loading.HullModSpecAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import java.util.List;
import org.junit.jupiter.api.Test;
import standin.Sector;
import standin.Settings;
import standin.Ships;
import standin.StandIn;

class FOB_HullModTooltipsTest {
    @Test
    void descriptionsAndTooltipsReadOnlyWhatTheModShips() {
        Global.setSector(new Sector());
        Global.setSettings(new Settings());
        ShipAPI ship = Ships.create("FOB_described", HullSize.CRUISER, 6000f, 1000f);
        List<BaseHullMod> mods = List.of(new FOB_BorkenArmor(), new FOB_AfogomornKeel(), new FOB_BowlWorkShop(),
                new FOB_CthulasusSouls(), new FOB_HoundCoreArray(), new FOB_StarHunter(),
                new FOB_SoulFusionFramework(), new FOB_LivenessBurstBay(), new FOB_IntegratedSurveyingEquipment());
        for (BaseHullMod mod : mods) {
            mod.init(StandIn.of(HullModSpecAPI.class, "id", "FOB_mod", "displayName", "FOB mod"));
            for (int index = 0; index < 10; index++) {
                mod.getDescriptionParam(index, HullSize.CRUISER, ship);
            }
            TooltipMakerAPI tooltip = StandIn.of(TooltipMakerAPI.class);
            mod.addPostDescriptionSection(tooltip, HullSize.CRUISER, ship, 400f, false);
        }
        assertEquals("6", mods.get(3).getDescriptionParam(9, HullSize.CRUISER,
                Ships.create("FOB_cthulasus", HullSize.CAPITAL_SHIP, 5000f, 1500f)));
        assertEquals("30%/27.5%/25%/22.5%", mods.get(4).getDescriptionParam(0, HullSize.CRUISER));
    }
}
