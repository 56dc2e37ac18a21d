/*
 * Runs a paid, timed link from the player fleet to a storage entity that the global manager
 * supplies, and opens that entity's interaction dialog when the wait completes. activateImpl
 * checks position and credits, charges the fee only after the player confirms, and then calls
 * startLinking. startLinking places a progress indicator and registers a combined event listener
 * and per-frame script that holds the fleet still until the transfer time passes or a battle,
 * despawn or unrelated dialog cancels it. The indicator field stays set while a link runs, which
 * keeps isUsable false until cleanupImpl clears it.
 */
package data.scripts.campaign.ability;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.Script;
import com.fs.starfarer.api.campaign.BaseCampaignEventListenerAndScript;
import com.fs.starfarer.api.campaign.BattleAPI;
import com.fs.starfarer.api.campaign.CampaignClockAPI;
import com.fs.starfarer.api.campaign.CampaignEventListener;
import com.fs.starfarer.api.campaign.CampaignFleetAPI;
import com.fs.starfarer.api.campaign.CampaignProgressIndicatorAPI;
import com.fs.starfarer.api.campaign.InteractionDialogAPI;
import com.fs.starfarer.api.campaign.SectorEntityToken;
import com.fs.starfarer.api.campaign.StarSystemAPI;
import com.fs.starfarer.api.impl.campaign.abilities.BaseDurationAbility;
import com.fs.starfarer.api.ui.TooltipMakerAPI;
import com.fs.starfarer.api.util.Misc;

import data.scripts.campaign.intel.FOB_BorkenTransformIntel;
import data.scripts.campaign.pch.FOB_PchGlobalManager;
import data.scripts.campaign.pch.PchUtil;

import java.awt.Color;

public class FOB_PchOpenAbility extends BaseDurationAbility {
    private CampaignProgressIndicatorAPI indicator;
    private EveryFrameScript progressScript;

    @Override
    protected void activateImpl() {
        FOB_PchGlobalManager pchGlobalManager = FOB_PchGlobalManager.getInstance();
        // The fee is read once here, so the amount shown in the warning is the same amount the
        // confirm callback later subtracts.
        float neededFee = pchGlobalManager.getOpenPchFeeByPlayerDistance();
        final float currentCredits = Global.getSector().getPlayerFleet().getCargo().getCredits().get();
        // Inside an anchor point, linking starts at once with no fee and no dialog.
        if (pchGlobalManager.isPlayerInAnchorPoint()) {
            startLinking();
        } else if (currentCredits < neededFee) {
            Global.getSector().getCampaignUI().showConfirmDialog(
                    PchUtil.ability_i18n.get("warning_noCredits"),
                    PchUtil.ability_i18n.get("ok"), null, null, null);
        } else {
            Global.getSector().getCampaignUI().showConfirmDialog(
                    PchUtil.ability_i18n.get("warning") + Misc.getDGSCredits(neededFee),
                    PchUtil.ability_i18n.get("ok"), PchUtil.ability_i18n.get("cancel"), new Script() {
                        @Override
                        public void run() {
                            // Credits are taken only inside the confirm callback, so pressing
                            // cancel (null callback) neither charges nor links.
                            Global.getSector().getPlayerFleet().getCargo().getCredits().subtract(neededFee);
                            startLinking();
                        }
                    }, null);
        }
    }

    private void startLinking() {
        // Marks in the intel that the player has used this ability, before any of the linking
        // setup runs.
        FOB_BorkenTransformIntel.updateOrCreate().con_hasPch = true;
        FOB_PchGlobalManager pchGlobalManager = FOB_PchGlobalManager.getInstance();
        final SectorEntityToken target = pchGlobalManager.getPchStorageEntity();
        @SuppressWarnings("ConstantConditions")
        final StarSystemAPI nearest = pchGlobalManager.getNearestAnchorSystemByPlayer();
        // The transfer time depends on distance: light-years to the nearest anchor system give a
        // tariff, and the tariff gives the wait in days.
        final float ly = Misc.getDistanceToPlayerLY(nearest.getLocation());
        final float tariff = pchGlobalManager.computeTariffByDistance(ly);
        final float durationDays = pchGlobalManager.getTransferTime(tariff);
        final CampaignFleetAPI playerFleet = Global.getSector().getPlayerFleet();
        // The indicator is attached to the player fleet and sized in days, so its bar fills over
        // the same span that advance counts.
        indicator = Global.getFactory().createProgressIndicator(spec.getName(), playerFleet, (durationDays));
        playerFleet.getContainingLocation().addEntity(indicator);
        //noinspection deprecation
        progressScript = new BaseCampaignEventListenerAndScript(durationDays + 0.1f) {
            // Counts game days, not real seconds; advance adds each frame's converted time.
            private float elapsedDays = 0;
            private boolean done = false;
            private boolean battleOccurred = false;
            private boolean interactedWithSomethingElse = false;

            // Returning false keeps the wait frozen while the game is paused.
            public boolean runWhilePaused() {
                return false;
            }

            public boolean isDone() {
                return done;
            }

            public void advance(float amount) {
                CampaignClockAPI clock = Global.getSector().getClock();
                // Each frame the player is blocked from interacting and the fleet's velocity is
                // zeroed, so the fleet must stay put for the whole wait.
                Global.getSector().getCampaignUI().setDisallowPlayerInteractionsForOneFrame();
                Global.getSector().getPlayerFleet().setVelocity(0f, 0f);

                float days = clock.convertToDays(amount);
                elapsedDays += days;
                // Interruptions are checked before completion, so a battle in the same frame as
                // the deadline still cancels the link.
                if (battleOccurred || interactedWithSomethingElse) {
                    done = true;
                    indicator.interrupt();
                    FOB_PchOpenAbility.this.cleanup();
                    Global.getSoundPlayer().playUISound("ui_wait_interrupt", 1f, 1f);
                    return;
                }

                // Completion is held back while any dialog is open, because opening the storage
                // dialog on top of another one would clash.
                if (elapsedDays >= durationDays
                        && !Global.getSector().getCampaignUI().isShowingDialog()) {
                    done = true;
                    indicator.finish();
                    FOB_PchOpenAbility.this.cleanup();
                    // The payoff of the link is this interaction dialog with the storage entity.
                    Global.getSector().getCampaignUI().showInteractionDialog(target);
                    Global.getSoundPlayer().playUISound("ui_wait_finish", 1f, 1f);
                    return;
                }
            }

            public void reportBattleOccurred(CampaignFleetAPI primaryWinner, BattleAPI battle) {
                // Only battles that include the player fleet, or the target when it is itself a
                // fleet, cancel the link.
                if (battle.getSnapshotSideFor(playerFleet) != null ||
                        (target instanceof CampaignFleetAPI &&
                                battle.getSnapshotSideFor((CampaignFleetAPI) target) != null)) {
                    battleOccurred = true;
                }
            }

            // Reference comparison: any dialog shown for an entity other than the storage target
            // cancels the link.
            public void reportShownInteractionDialog(InteractionDialogAPI dialog) {
                //noinspection ObjectEquality
                interactedWithSomethingElse |= dialog.getInteractionTarget() != target;
            }

            public void reportFleetDespawned(CampaignFleetAPI fleet, CampaignEventListener.FleetDespawnReason reason,
                    Object param) {
                // A despawn of the player fleet or the target reuses the battle flag, so it
                // triggers the same interrupt path.
                if (fleet == playerFleet || fleet == target) {
                    battleOccurred = true;
                }
            }
        };
        // Adding the script to the sector starts the per-frame countdown.
        Global.getSector().addScript(progressScript);
    }

    @Override
    protected void applyEffect(float amount, float level) {
        // Intentionally empty: this ability handles its own "effect".
    }

    @Override
    protected void deactivateImpl() {
        // Intentionally empty: this ability handles its own "effect".
    }

    @Override
    protected void cleanupImpl() {
        // Clearing the indicator is what makes isUsable return true again after a link ends or is
        // interrupted.
        indicator = null;
        progressScript = null;
    }

    @Override
    public boolean isUsable() {
        final FOB_PchGlobalManager manager = FOB_PchGlobalManager.getInstance();
        // Blocks a second activation while a link is running (indicator set) or when the manager
        // reports the feature unavailable.
        return super.isUsable() && indicator == null && manager.isPchAvailable();
    }

    @Override
    protected String getActivationText() {
        // No floating activation text is shown; the progress indicator stands in for it.
        return null;
    }

    @Override
    public void createTooltip(TooltipMakerAPI tooltip, boolean expanded) {
        Misc.getGrayColor();
        final Color highlight = Misc.getHighlightColor();
        final Color negative = Misc.getNegativeHighlightColor();
        float pad = 10f;
        float spad = pad * 0.5f;

        tooltip.addTitle(spec.getName());

        tooltip.addPara(PchUtil.ability_i18n.get("description"), pad);

        final FOB_PchGlobalManager pchGlobalManager = FOB_PchGlobalManager.getInstance();
        if (pchGlobalManager.isPchAvailable()) {
            final StarSystemAPI nearest = pchGlobalManager.getNearestAnchorSystemByPlayer();
            if (nearest != null) {
                // The distance, tariff, time and cost lines below are drawn as an indented
                // bulleted list.
                tooltip.setBulletedListMode("   -");
                final float ly = Misc.getDistanceToPlayerLY(nearest.getLocation());
                // When the nearest anchor is the player's own system, all lines use the highlight
                // color; otherwise they use the negative color.
                final boolean isCurrentSystem = nearest == Global.getSector().getPlayerFleet().getStarSystem();

                if (isCurrentSystem) {
                    tooltip.addPara(PchUtil.ability_i18n.get("nearestAnchorPoint"),
                            pad, highlight, new String[]{PchUtil.ability_i18n.get("thisSystem")});
                } else {
                    tooltip.addPara(PchUtil.ability_i18n.get("nearestAnchorPoint"),
                            pad, highlight, new String[]{nearest.getName() + String.format("(%.1f LY)", ly)});
                }

                // Same distance-to-tariff derivation as startLinking; tiny tariffs print as "0%",
                // and a tariff of 0.125 prints as "12.50%".
                final float tariff = pchGlobalManager.computeTariffByDistance(ly);
                tooltip.addPara(PchUtil.ability_i18n.get("extraTariff"), spad,
                        isCurrentSystem ? highlight : negative,
                        new String[]{tariff < 0.000001 ? "0%" : String.format("%.2f%%", 100f * tariff)});
                tooltip.addPara(PchUtil.ability_i18n.get("openTime"), spad,
                        isCurrentSystem ? highlight : negative,
                        new String[]{String.format("%.2f", pchGlobalManager.getTransferTime(tariff))});
                // The tooltip shows no opening cost in the nearest anchor's own system; elsewhere
                // it shows the manager's fee for this tariff.
                if (isCurrentSystem) {
                    tooltip.addPara(PchUtil.ability_i18n.get("openCost"), spad, highlight,
                            new String[]{PchUtil.ability_i18n.get("none")});
                } else {
                    tooltip.addPara(PchUtil.ability_i18n.get("openCost"), spad, negative,
                            new String[]{Misc.getDGSCredits(pchGlobalManager.getOpenPchFee(tariff))});
                }
                // Switches bullet mode off so later paragraphs are not bulleted.
                tooltip.setBulletedListMode(null);

            } else {
                // The feature is available, but no anchor system was found.
                tooltip.addPara(PchUtil.ability_i18n.get("nearestAnchorPoint"), pad, negative,
                        new String[]{PchUtil.ability_i18n.get("none")});
            }
        } else {
            tooltip.addPara(PchUtil.ability_i18n.get("notAvailable"), negative, pad);
        }
    }

    @Override
    public boolean hasTooltip() {
        return true;
    }
}
