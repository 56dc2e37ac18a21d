// Stand-in for the game's factory (FactoryAPI), written from this mod's calls.
package standin;

import com.fs.starfarer.api.FactoryAPI;
import com.fs.starfarer.api.campaign.CampaignProgressIndicatorAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import com.fs.starfarer.api.characters.PersonAPI;

public class Factory implements FactoryAPI {
    /**
     * The unlimitedStacks flag is ignored here; the game's cargo honours it.
     */
    public CargoAPI createCargo(boolean unlimitedStacks) {
        return new Cargo();
    }

    public PersonAPI createPerson() {
        return StandIn.of(PersonAPI.class);
    }

    public MarketAPI createMarket(String id, String name, int size) {
        return StandIn.of(MarketAPI.class, "id", id, "name", name, "size", size);
    }

    public CampaignProgressIndicatorAPI createProgressIndicator(String text, SectorEntityToken target, float days) {
        return StandIn.of(CampaignProgressIndicatorAPI.class, "text", text, "target", target, "days", days);
    }
}
