package data.scripts.campaign.submarkets;

import com.fs.starfarer.api.campaign.CargoStackAPI;
import java.util.ArrayList;
import java.util.List;

public class FOB_PchFilter {
    public List<CargoStackAPI> getFilteredCommodities() {
        return new ArrayList<>();
    }
}
