/*
 * Builds one star system, then sets the "fob" faction's starting relations with every other
 * faction. The loop first applies any OVERRIDE_MAP value for a faction id. It then skips fob
 * itself, the player, neutral factions and factions hidden from the intel tab, and sets all others
 * to welcoming. After the loop, a fixed list of relations is set, and these win over both loop
 * results for those ids.
 */
package data.scripts.world;

import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.campaign.SectorGeneratorPlugin;

import data.scripts.world.systems.CrystalFG33;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FOBModGen implements SectorGeneratorPlugin {

    /**
     * Relationship values keyed by faction id. The map is checked before the skip rules, so an
     * entry also applies to the player, to neutral or hidden factions, and to fob itself.
     */
    public static final Map<String, Float> OVERRIDE_MAP = new HashMap<>();

    @Override
    public void generate(SectorAPI sector) {
        new CrystalFG33().generate(sector);
        FactionAPI FOB = sector.getFaction("fob");
        List<FactionAPI> factions = sector.getAllFactions();
        // 添加关系
        for (FactionAPI faction : factions) {
            if (OVERRIDE_MAP.containsKey(faction.getId())) {
                FOB.setRelationship(faction.getId(), OVERRIDE_MAP.get(faction.getId()));
                continue;
            }
            if (faction == FOB) continue;
            if (faction.isPlayerFaction()) continue;
            if (faction.isNeutralFaction()) continue;
            if (!faction.isShowInIntelTab()) continue;
            // Only factions that passed every skip check reach this line.
            FOB.setRelationship(faction.getId(), RepLevel.WELCOMING);
        }
        // 添加灾厄骑士初始关系
        FactionAPI approlight = sector.getFaction("approlight");
        FactionAPI immortallight = sector.getFaction("immortallight");
        // These two factions may not exist in the sector, so each is null-checked; here the
        // relation is set from their side.
        if (approlight != null) {
            approlight.setRelationship(FOB.getId(), RepLevel.COOPERATIVE);
        }
        if (immortallight != null) {
            immortallight.setRelationship(FOB.getId(), RepLevel.HOSTILE);
        }
        // 添加小怪初始关系
        FOB.setRelationship("pirates", RepLevel.HOSTILE);
        FOB.setRelationship("luddic_church", RepLevel.HOSTILE);
        FOB.setRelationship("luddic_path", RepLevel.HOSTILE);
        // 添加齐塔帮初始关系
        FOB.setRelationship("tritachyon", RepLevel.COOPERATIVE);
        // 添加赫氏初始关系
        FOB.setRelationship("hegemony", RepLevel.COOPERATIVE);
        // 添加遗物种初始关系
        FOB.setRelationship("remnant", RepLevel.NEUTRAL);
        // 添加堕落者
        FOB.setRelationship("derelict", RepLevel.SUSPICIOUS);
    }

}
