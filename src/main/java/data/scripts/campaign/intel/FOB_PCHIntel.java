/*
 * Provides the campaign intel entry for the PCH, built on Starsector's BaseIntelPlugin. Its large
 * panel reads state from the FOB_PchGlobalManager singleton to show stored cargo, the
 * remote-transfer distance, fee and time, and the auto supply agreement status. It then offers
 * upgrade, anchor-point and agreement buttons. Upgrade and anchor presses go through
 * createConfirmationPrompt before buttonPressConfirmed charges credits and calls the manager,
 * while the agreement press opens a rule-based dialog. The only state kept here is the faction and
 * an agreement object created on first use, which the dialog receives through its local memory.
 */
package data.scripts.campaign.intel;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.campaign.comm.CommMessageAPI;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.impl.campaign.RuleBasedInteractionDialogPluginImpl;
import com.fs.starfarer.api.impl.campaign.ids.MemKeys;
import com.fs.starfarer.api.impl.campaign.intel.BaseIntelPlugin;
import com.fs.starfarer.api.impl.campaign.intel.MessageIntel;
import com.fs.starfarer.api.ui.Alignment;
import com.fs.starfarer.api.ui.BaseTooltipCreator;
import com.fs.starfarer.api.ui.ButtonAPI;
import com.fs.starfarer.api.ui.CustomPanelAPI;
import com.fs.starfarer.api.ui.CutStyle;
import com.fs.starfarer.api.ui.IntelUIAPI;
import com.fs.starfarer.api.ui.SectorMapAPI;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.campaign.pch.PchUtil;
import data.scripts.utils.fobs.ui.StringLib;

import org.lwjgl.input.Keyboard;

import java.awt.Color;
import java.util.Set;

public class FOB_PCHIntel extends BaseIntelPlugin {
  /**
   * Button ids. The handlers compare them with ==, which works because the same constant strings
   * passed to addButton come back as buttonId.
   */
  private static class OptionID {
    private static final String UPGRADE_1  = "upgrade1";
    private static final String UPGRADE_5  = "upgrade5";
    private static final String UPGRADE_10 = "upgrade10";
    private static final String SET_AP     = "beginRemote";
    private static final String ASA        = "asa";
  }

  public static final StringLib.I18nSection i18n  = new StringLib.I18nSection("FOB_Intel", "pch", true);
  /**
   * Looked up by the id "fob" when the intel is constructed. It supplies the UI colours, the
   * hostility check in the large panel and one of the map tags.
   */
  private             FactionAPI            faction = Global.getSector().getFaction("fob");
  /**
   * Stays null until the agreement button is first pressed. The large panel treats null the same
   * as an unsigned agreement.
   */
  private             FOB_AutoSupplyAgreement asa;

  /**
   * Returns the first registered intel of this class. A null result, when none has been added, is
   * handled by sendLinkedMessage.
   */
  public static FOB_PCHIntel getInstance() {
    return (FOB_PCHIntel) Global.getSector().getIntelManager().getFirstIntel(FOB_PCHIntel.class);
  }

  /**
   * Posts the message in both cases. Only when the intel exists is the message linked, so that
   * clicking it opens the intel tab on this entry.
   */
  public static void sendLinkedMessage(MessageIntel message) {
    FOB_PCHIntel pchIntel = FOB_PCHIntel.getInstance();
    if (pchIntel == null) {
      Global.getSector().getCampaignUI().addMessage(message);
    } else {
      Global.getSector().getCampaignUI().addMessage(message, CommMessageAPI.MessageClickAction.INTEL_TAB, pchIntel);
    }
  }

  public FOB_PCHIntel() {
    setImportant(true);
  }

  @Override
  public void createIntelInfo(TooltipMakerAPI info, IntelInfoPlugin.ListInfoMode mode) {
    Color titleColor = getTitleColor(mode);
    info.addPara(getName(), titleColor, 0f);

    // The second line depends on the parameter sent with the list notification. An agreement
    // object selects one of two agreement texts based on the asa field's signed flag, and anything
    // else shows the generic comm text.
    if (listInfoParam instanceof FOB_AutoSupplyAgreement) {
      if (!asa.isSigned()) {
        info.addPara(i18n.format("remoteASASigned"), Misc.getGrayColor(), 5f);
      } else {
        info.addPara(i18n.format("remoteASAModified"), Misc.getGrayColor(), 5f);
      }
    } else {
      info.addPara(i18n.format("comm"), Misc.getGrayColor(), 5f);
    }
  }

  @Override
  public FactionAPI getFactionForUIColors() {
    return faction;
  }

  @Override
  public Color getBackgroundGlowColor() {
    return new Color(100, 255, 200, 155);
  }

  @Override
  public String getName() {
    return i18n.format("name");
  }

  @Override
  public String getIcon() {
    return "graphics/icons/markets/FOB_crystalhole.png";
  }

  @Override
  public Set<String> getIntelTags(SectorMapAPI map) {
    // Adds to the inherited tags so the entry can be filtered by the faction id and by a PCH tag.
    Set<String> tags = super.getIntelTags(map);
    tags.add(faction.getId());
    tags.add("PCH");
    return tags;
  }

  @Override
  public IntelInfoPlugin.IntelSortTier getSortTier() {
    return IntelSortTier.TIER_0;
  }

  @Override
  public boolean hasSmallDescription() {
    return false;
  }

  @Override
  public boolean hasLargeDescription() {
    return true;
  }

  @Override
  public boolean canMakeVisibleToPlayer(boolean playerInRelayRange) {
    return true;
  }

  @Override
  public void createLargeDescription(CustomPanelAPI panel, float width, float height) {
    //Config
    float pad = 10f;
    Color highlightColor = Misc.getHighlightColor();
    Color negativeColor = Misc.getNegativeHighlightColor();
    FOB_PchGlobalManager pchManager = FOB_PchGlobalManager.getInstance();

    // Layout fractions, for example with width 1000 and height 800: title 80 high; cargo column 0
    // to 500; remote column at x 520 and 480 wide; remote height (800 - 80) * 0.6 = 432; options
    // row at y 80 + 432 + 8 = 520 and 280 high; option columns 235 wide, the second at x 520 + 10
    // + 235 = 765.
    float titleHeight = height * 0.1f;
    float cargoWidth = width * 0.5f;
    float cargoX = 0f;
    float remoteWidth = width * 0.48f;
    float remoteX = cargoWidth + width * 0.02f;
    float remoteHeight = (height - titleHeight) * 0.6f;

    float optionsPad = width * 0.01f;
    float optionsWidth = (remoteWidth - optionsPad) * 0.5f;
    float optionsY = titleHeight + remoteHeight + height * 0.01f;
    float optionsHeight = height - optionsY;

    float upgradeOptionX = remoteX;
    float otherOptionX = upgradeOptionX + optionsPad + optionsWidth;
    float cargoAndPlaceHeight = remoteHeight;

    //Title
    TooltipMakerAPI title = panel.createUIElement(width, titleHeight, false);
    // When the player is hostile to the faction, only a red title is added and the method returns
    // before any cargo, transfer or button elements are built.
    if (Global.getSector().getPlayerFaction().isHostileTo(faction)) {
      title.setParaOrbitronLarge();
      title.addPara(i18n.format("hostile"), Color.red, 0f);
      panel.addUIElement(title).inTL(0f, 0f);
      return;
    }
    title.setParaOrbitronVeryLarge();
    title.addPara(getName(), Misc.getBasePlayerColor(), 0f);
    title.setParaInsigniaLarge();
    title.setParaFontDefault();
    title.addPara(i18n.format("des"), Misc.getGrayColor(), pad);
    panel.addUIElement(title).inTL(0f, 0f);

    //Cargo
    TooltipMakerAPI cargoTip = panel.createUIElement(cargoWidth, cargoAndPlaceHeight, true);
    cargoTip.addSectionHeading(i18n.format("cargo"), Alignment.MID, 0f);
    cargoTip.showCargo(pchManager.getPchCargo(), 100, true, pad);
    panel.addUIElement(cargoTip).inTL(cargoX, titleHeight);

    //PCH remote transfer
    TooltipMakerAPI remoteTransfer = panel.createUIElement(remoteWidth, remoteHeight, true);
    remoteTransfer.addSectionHeading(i18n.get("remoteTitle"), Alignment.MID, pad);
    remoteTransfer.addPara(i18n.get("remoteDes"), pad);
    // The nearest anchor is measured from the fleet's hyperspace location. A null result shows the
    // invalid notice here and also disables the agreement button further down.
    StarSystemAPI nearestAnchorSystem = pchManager.getNearestAnchorSystem(Global.getSector()
                                                                                .getPlayerFleet()
                                                                                .getLocationInHyperspace());
    if (nearestAnchorSystem == null) {
      remoteTransfer.addPara(i18n.get("remoteInvalid"), Misc.getNegativeHighlightColor(), pad);
    } else {
      // Bullet mode set here is reset by the indent call at the end of this branch, so the
      // paragraphs added after it are not bulleted.
      bullet(remoteTransfer);
      float distance = Misc.getDistanceToPlayerLY(nearestAnchorSystem.getLocation());
      boolean isPlayerInAnchorPoint = pchManager.isPlayerInAnchorPoint();
      // One tariff, derived from the distance in light-years, drives both the opening fee and the
      // transfer time shown below.
      float tariff = pchManager.computeTariffByDistance(distance);

      // Inside an anchor point, the distance and fee lines are replaced by a single notice; the
      // transfer time is shown in both cases.
      if (!isPlayerInAnchorPoint) {
        remoteTransfer.addPara(i18n.get("remoteNear"),
                               pad,
                               highlightColor,
                               String.format("%.2f", distance),
                               nearestAnchorSystem.getName());
        remoteTransfer.addPara(i18n.get("remoteTax"),
                               pad,
                               highlightColor,
                               Misc.getDGSCredits(pchManager.getOpenPchFee(tariff)));
      } else {
        remoteTransfer.addPara(i18n.get("remoteInAnchor"), pad);
      }
      remoteTransfer.addPara(i18n.get("remoteTimeCost"),
                             pad,
                             highlightColor,
                             String.format("%.2f", pchManager.getTransferTime(tariff)));
      if (asa != null && asa.isSigned()) {
        // Active and breach days are truncated to ints and passed as strings into the signed text.
        remoteTransfer.addPara(i18n.get("remoteASA") + "- %s", pad, highlightColor, i18n.format("signed", (int) asa
            .getActiveDays() + "", (int) asa.getBreachDays() + ""));

        // All figures are truncated to ints for display; a tariff factor of 0.755 shows as "75%".
        String currentTariff = (int) (asa.computeTariffFactor() * 100f) + "%";
        String remainDay = (int) asa.getRemainDayInThisInterval() + "";
        String currentSupply = (int) Global.getSector().getPlayerFleet().getCargo().getSupplies() + "";
        String currentFuel = (int) Global.getSector().getPlayerFleet().getCargo().getFuel() + "";
        // Supply and fuel targets are looked up using the agreement's own multiplier indices.
        String targetSupply = (int) asa.getTargetSupply(asa.getSupplyDaysMultiplierIndex()) + "";
        String targetFuel = (int) asa.getTargetFuel(asa.getFuelCapacityMultiplierIndex()) + "";
        remoteTransfer.addPara(i18n.get("signInfo"),
                               pad,
                               highlightColor,
                               currentTariff,
                               remainDay,
                               currentSupply,
                               currentFuel,
                               targetSupply,
                               targetFuel);
      } else {
        remoteTransfer.addPara(i18n.get("remoteASA") + "- %s", pad, negativeColor, i18n.get("notSigned"));
      }
      indent(remoteTransfer);
    }
    panel.addUIElement(remoteTransfer).inTL(remoteX, titleHeight);

    //Upgrade
    TooltipMakerAPI cargoDetailTip = panel.createUIElement(cargoWidth, optionsHeight, true);
    cargoDetailTip.addSectionHeading(i18n.format("cargoTitle"), Alignment.MID, 0f);
    cargoDetailTip.addPara(i18n.format("cargoLevel"), pad, highlightColor, pchManager.getPchLevel() + "");
    cargoDetailTip.addPara(i18n.format("cargoHelp"), Misc.getGrayColor(), pad);

    PchUtil.createPchCapacityInfo(cargoDetailTip, cargoWidth * 0.95f, pad);
    panel.addUIElement(cargoDetailTip).inTL(cargoX, optionsY);

    TooltipMakerAPI upgradeTip = panel.createUIElement(optionsWidth, optionsHeight, true);
    upgradeTip.addSectionHeading(i18n.get("upgradeTitle"), Alignment.MID, 0f);

    //level 1 button
    upgradeTip.addButton(i18n.format("upgrade", "1", String.format("%.0f%%", computeDiscount(1))),
                         OptionID.UPGRADE_1,
                         getFactionForUIColors().getBaseUIColor(),
                         getFactionForUIColors().getDarkUIColor(),
                         Alignment.MID,
                         CutStyle.ALL,
                         optionsWidth * 0.95f,
                         25f,
                         pad * 1.5f);

    //level 5 button
    upgradeTip.addButton(i18n.format("upgrade", "5", String.format("%.0f%%", computeDiscount(5))),
                         OptionID.UPGRADE_5,
                         getFactionForUIColors().getBaseUIColor(),
                         getFactionForUIColors().getDarkUIColor(),
                         Alignment.MID,
                         CutStyle.ALL,
                         optionsWidth * 0.95f,
                         25f,
                         pad);

    //level 10 button
    upgradeTip.addButton(i18n.format("upgrade", "10", String.format("%.0f%%", computeDiscount(10))),
                         OptionID.UPGRADE_10,
                         getFactionForUIColors().getBaseUIColor(),
                         getFactionForUIColors().getDarkUIColor(),
                         Alignment.MID,
                         CutStyle.ALL,
                         optionsWidth * 0.95f,
                         25f,
                         pad);
    panel.addUIElement(upgradeTip).inTL(upgradeOptionX, optionsY);

    //PCH Remote manage
    TooltipMakerAPI remoteButtons = panel.createUIElement(optionsWidth, optionsHeight, true);
    remoteButtons.addSectionHeading(i18n.get("remoteManageTitle"), Alignment.MID, 0f);

    //Anchor point button
    ButtonAPI setAnchorButton = remoteButtons.addButton(i18n.get("remoteAPButton"),
                                                        OptionID.SET_AP,
                                                        optionsWidth * 0.95f,
                                                        25f,
                                                        pad * 1.5f);
    // Keyboard shortcuts T and S duplicate the two management buttons.
    setAnchorButton.setShortcut(Keyboard.KEY_T, true);
    // The fee and eligibility are read once per panel build and captured by the tooltip below.
    // They stay as shown until the panel is rebuilt.
    float addAPCredits = pchManager.getAnchorFee(Global.getSector().getPlayerFleet());
    boolean couldSetAnchorPoint = pchManager.isPlayerCouldSetAnchorPoint();
    // A disabled button can still show its tooltip, which then adds the lack notice.
    setAnchorButton.setEnabled(couldSetAnchorPoint);
    remoteButtons.addTooltipToPrevious(new BaseTooltipCreator() {
      @Override
      public float getTooltipWidth(Object tooltipParam) {
        return 250f;
      }

      @Override
      public void createTooltip(TooltipMakerAPI tooltip, boolean expanded, Object tooltipParam) {
        tooltip.addPara(i18n.get("remoteAPConfirm"), 0f, Misc.getHighlightColor(), Misc.getDGSCredits(addAPCredits));
        if (!couldSetAnchorPoint) {
          tooltip.addPara(i18n.get("remoteAPLack"), Misc.getNegativeHighlightColor(), 10f);
        }
      }
    }, TooltipMakerAPI.TooltipLocation.LEFT);

    //Auto Supply Agreement
    ButtonAPI remoteASA = remoteButtons.addButton(i18n.get("remoteASA"), OptionID.ASA, optionsWidth * 0.95f, 25f, pad);
    remoteASA.setShortcut(Keyboard.KEY_S, true);
    // The agreement can be opened only when an anchor system was found above.
    remoteASA.setEnabled(nearestAnchorSystem != null);
    panel.addUIElement(remoteButtons).inTL(otherOptionX, optionsY);
  }

  @Override
  public boolean doesButtonHaveConfirmDialog(Object buttonId) {
    // Only the upgrades and the anchor point get a confirmation prompt; the agreement id is not
    // listed.
    return (buttonId == OptionID.UPGRADE_1 ||
        buttonId == OptionID.UPGRADE_5 ||
        buttonId == OptionID.UPGRADE_10 ||
        buttonId == OptionID.SET_AP);
  }

  @Override
  public float getConfirmationPromptWidth(Object buttonId) {
    return super.getConfirmationPromptWidth(buttonId);
  }

  @Override
  public void createConfirmationPrompt(Object buttonId, TooltipMakerAPI prompt) {
    FOB_PchGlobalManager pchManager = FOB_PchGlobalManager.getInstance();
    // Current credits are read here only to choose between the yes and no texts; nothing is
    // charged in the prompt.
    float playerCredits = Global.getSector().getPlayerFleet().getCargo().getCredits().get();

    if (buttonId == OptionID.SET_AP) {
      // The anchor prompt shows only the fee and returns before the upgrade pricing runs.
      float addAPCredits = pchManager.getAnchorFee(Global.getSector().getPlayerFleet());
      prompt.addPara(i18n.get("remoteAPConfirm"), 0f, Misc.getHighlightColor(), Misc.getDGSCredits(addAPCredits));
      return;
    }

    int times = 0;
    // Maps the button id to a level count, the same mapping used in buttonPressConfirmed.
    if (buttonId == OptionID.UPGRADE_1) {
      times = 1;
    } else if (buttonId == OptionID.UPGRADE_5) {
      times = 5;
    } else if (buttonId == OptionID.UPGRADE_10) {
      times = 10;
    }
    float requiredCredits = pchManager.getMoneyShouldPay(times);
    // For 5 levels, the full cost is multiplied by (100 - 10) / 100, so a base price of 2000
    // credits becomes 1800.
    requiredCredits = requiredCredits * (100f - computeDiscount(times)) / 100f;
    String requiredString = Misc.getDGSCredits(requiredCredits);
    String discount = String.format("%.0f%%", computeDiscount(times));
    // The prompt's affordability check uses the same discounted price as buttonPressConfirmed: it
    // flags "NO" only when the price exceeds credits.
    prompt.addPara(i18n.format("upgradeInfo") + (requiredCredits > playerCredits ? i18n.format("upgradeNO") : i18n
        .format("upgradeYES")), 0f, Misc.getHighlightColor(), String.valueOf(times), requiredString, discount);
  }

  @Override
  public void buttonPressConfirmed(Object buttonId, IntelUIAPI ui) {
    FOB_PchGlobalManager pchManager = FOB_PchGlobalManager.getInstance();
    int times = 0;
    if (buttonId == OptionID.UPGRADE_1) {
      times = 1;
    } else if (buttonId == OptionID.UPGRADE_5) {
      times = 5;
    } else if (buttonId == OptionID.UPGRADE_10) {
      times = 10;
    }
    float playerCredits = Global.getSector().getPlayerFleet().getCargo().getCredits().get();
    // A non-zero count means an upgrade id; other ids fall through to the anchor and agreement
    // branches.
    if (times > 0) {
      float requiredCredits = pchManager.getMoneyShouldPay(times);
      requiredCredits = requiredCredits * (100f - computeDiscount(times)) / 100f;
      // The purchase goes through when credits cover the discounted price; a refusal is not
      // reported.
      if (requiredCredits <= playerCredits) {
        // The levels are added and the credits are removed only together, inside the affordability
        // check, and the item's UI is refreshed afterwards.
        pchManager.upgradeCargo(times);
        Global.getSector().getPlayerFleet().getCargo().getCredits().subtract(requiredCredits);
        Global.getSoundPlayer().playUISound("ui_rep_raise", 1f, 1f);
        ui.updateUIForItem(this);
      }
    } else {
      if (buttonId == OptionID.SET_AP) {
        StarSystemAPI currentSystem = Global.getSector().getPlayerFleet().getStarSystem();
        float addAPCredits = pchManager.getAnchorFee(Global.getSector().getPlayerFleet());
        // The fee is read again at press time and charged before addAnchorPoint registers the
        // fleet's current star system. The intel UI is then recreated so the panel shows the new
        // anchor state.
        if (playerCredits >= addAPCredits) {
          Global.getSector().getPlayerFleet().getCargo().getCredits().subtract(addAPCredits);
          pchManager.addAnchorPoint(currentSystem, null);
          ui.recreateIntelUI();
          ui.updateUIForItem(this);
        }
      }

      if (buttonId == OptionID.ASA) {
        // The agreement is created on the first press and reused on later presses, so its state
        // carries over between dialogs.
        if (asa == null) {
          asa = new FOB_AutoSupplyAgreement();
        }
        // Opens a rule-based dialog with PchAsaAshow as its initial trigger. It then stores this
        // intel, the intel UI and the agreement in the dialog's local memory under the $pch keys,
        // where rules can reach them.
        RuleBasedInteractionDialogPluginImpl dialog = new RuleBasedInteractionDialogPluginImpl("PchAsaAshow");
        ui.showDialog(null, dialog);
        dialog.getMemoryMap().get(MemKeys.LOCAL).set("$pch.intel", this);
        dialog.getMemoryMap().get(MemKeys.LOCAL).set("$pch.intelUI", ui, 0f);
        dialog.getMemoryMap().get(MemKeys.LOCAL).set("$pch.asa", asa, 0f);
      }
    }
  }

  //Discount
  private float computeDiscount(int times) {
    // A single level gets no discount; otherwise the discount is 2 percent per level, so 5 levels
    // give 10 and 10 levels give 20. The result is a percentage that the price code applies as
    // (100 - discount) / 100 and the labels format with %.0f%%.
    if (times == 1) {
      return 0f;
    }
    return times * 2f;
  }
}
