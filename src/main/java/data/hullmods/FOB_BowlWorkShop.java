/*
 * Hull mod that makes the FOB_evolvebowl commodity. PRODUCTION_MAP holds the amount per hull size.
 * The description parameters and the tooltip both read that commodity's name and this map, and the
 * static WorkShopData.produce adds the amounts to the player fleet's cargo.
 */
package data.hullmods;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CargoAPI;
import com.fs.starfarer.api.combat.BaseHullMod;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.TooltipMakerAPI;

import data.scripts.utils.fobs.FOB_Misc;
import data.scripts.utils.fobs.ui.StringLib;

import java.awt.Color;
import java.util.EnumMap;
import java.util.Map;

public class FOB_BowlWorkShop extends BaseHullMod{
	private static final StringLib.I18nSection i18n = new StringLib.I18nSection("FOB_hullMod", "bws", true);
	private static final String HULL_MOD_ID = "FOB_bowlworkshop";

	/**
	 * Per-call output doubles with each hull size, from 1 for a frigate to 8 for a capital ship.
	 */
	private static final Map<ShipAPI.HullSize, Float> PRODUCTION_MAP = new EnumMap<>(ShipAPI.HullSize.class);
	static{
		PRODUCTION_MAP.put(ShipAPI.HullSize.FRIGATE, 1.f);
		PRODUCTION_MAP.put(ShipAPI.HullSize.DESTROYER, 2.f);
		PRODUCTION_MAP.put(ShipAPI.HullSize.CRUISER, 4.f);
		PRODUCTION_MAP.put(ShipAPI.HullSize.CAPITAL_SHIP, 8.f);
	}
	@Override
	public void addPostDescriptionSection(TooltipMakerAPI tooltip, ShipAPI.HullSize hullSize, ShipAPI ship, float width, boolean isForModSpec) {
		float pad = 10f;
		tooltip.addSectionHeading(i18n.get("post_title"), Alignment.MID, pad);
		TooltipMakerAPI imageTooltip = tooltip.beginImageWithText("graphics/icons/cargo/FOB_evolvebowl.png", 64f);
		Color effectColor = Global.getSettings().getBasePlayerColor();
		// Both paragraphs use the same post_effect template and differ only in the highlighted
		// word.
		imageTooltip.addPara(i18n.get("post_effect"), 0f, effectColor, new String[] {i18n.get("post_effect_hl1")});
		imageTooltip.addPara(i18n.get("post_effect"), 0f, effectColor, new String[] {i18n.get("post_effect_hl2")});
		tooltip.addImageWithText(5f);
	}

	@Override
	public String getDescriptionParam(int index, ShipAPI.HullSize hullSize) {
		if (index == 0) {
			return Global.getSettings().getCommoditySpec("FOB_evolvebowl").getName();
		} else if (index == 1) {
			return FOB_Misc.getHullSizeFlatString(PRODUCTION_MAP);
		} else if (index == 2) {
			return Global.getSettings().getCommoditySpec("FOB_evolvebowl").getName();
		}
		return null;
	}

	@Override
	public String getDescriptionParam(int index, ShipAPI.HullSize hullSize, ShipAPI ship) {
		// The ship is ignored, so the text is the same whether or not a ship is given.
		return getDescriptionParam(index, hullSize);
	}
	public static class WorkShopData{
		// Adds bowls to the player's cargo for every fleet member carrying this hullmod.
		public static void produce(){
			CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
			if (playerFleet != null){
				// Each call adds the full amount again for every member that carries the mod. For
				// example, a fleet with a cruiser and a capital ship that both carry it gains 4 +
				// 8 = 12 bowls per call.
				for (FleetMemberAPI member : playerFleet.getFleetData().getMembersListCopy()){
					ShipAPI.HullSize hullSize = member.getHullSpec().getHullSize();
					if (member.getVariant().hasHullMod(HULL_MOD_ID)){
						float quantity = PRODUCTION_MAP.get(hullSize);
						CargoAPI cargo = playerFleet.getCargo();
						cargo.addCommodity("FOB_evolvebowl", quantity);
					}
				}
			}
		}
	}
}
