package data.scripts.world.systems;

import com.fs.starfarer.api.campaign.SectorAPI;

public class CrystalFG33 {
    public void generate(SectorAPI sector) {
    }
}
