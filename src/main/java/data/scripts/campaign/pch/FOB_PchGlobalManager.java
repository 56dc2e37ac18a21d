package data.scripts.campaign.pch;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.TextPanelAPI;
import com.fs.starfarer.api.campaign.econ.MarketAPI;
import data.scripts.campaign.submarkets.FOB_PchFilter;
import java.util.ArrayList;
import java.util.List;
import org.lwjgl.util.vector.Vector2f;

public class FOB_PchGlobalManager implements EveryFrameScript {
    private CargoAPI pchCargo;
    private int pchLevel;
    private MarketAPI relayCenter;
    private SectorEntityToken pchStorageEntity;
    private List<StarSystemAPI> anchorPointList = new ArrayList<>();

    public static FOB_PchGlobalManager getInstance() { return null; }
    public CargoAPI getPchCargo() { return pchCargo; }
    public float getCurCargoQuantity() { return 0; }
    public float getMaxCargoQuantity() { return 0; }
    public FOB_PchFilter getFilterPlugin() { return null; }
    public int getPchLevel() { return pchLevel; }
    public void upgradeCargo(int times) {}
    public float getMoneyShouldPay(int times) { return 0; }
    public void setRelayCenter(MarketAPI market, TextPanelAPI text) {}
    public MarketAPI getRelayCenter() { return relayCenter; }
    public SectorEntityToken getPchStorageEntity() { return pchStorageEntity; }
    public boolean isPchAvailable() { return false; }
    public StarSystemAPI getNearestAnchorSystem(Vector2f loc) { return null; }
    public StarSystemAPI getNearestAnchorSystemByPlayer() { return null; }
    public boolean isPlayerInAnchorPoint() { return false; }
    public float computeTariffByDistance(float ly) { return 0; }
    public float getTransferTime(float tariff) { return 0; }
    public float getOpenPchFee(float tariff) { return 0; }
    public float getOpenPchFeeByPlayerDistance() { return 0; }
    public float getAnchorFee(CampaignFleetAPI fleet) { return 0; }
    public boolean isPlayerCouldSetAnchorPoint() { return false; }
    public void addAnchorPoint(StarSystemAPI system, Object data) {}
    public boolean isDone() { return false; }
    public boolean runWhilePaused() { return false; }
    public void advance(float amount) {}
}
