// Stand-in for the game's BaseModPlugin, written from this mod's calls: every hook does nothing until overridden.
package com.fs.starfarer.api;

import com.fs.starfarer.api.combat.MissileAIPlugin;
import com.fs.starfarer.api.combat.MissileAPI;
import com.fs.starfarer.api.combat.ShipAIPlugin;
import com.fs.starfarer.api.combat.ShipAPI;
import com.fs.starfarer.api.fleet.FleetMemberAPI;
import com.thoughtworks.xstream.XStream;

public class BaseModPlugin implements ModPluginAPI {
    public void onApplicationLoad() throws Exception {
    }

    public void onNewGame() {
    }

    public void onGameLoad(boolean newGame) {
    }

    public void configureXStream(XStream x) {
    }

    public PluginPick<ShipAIPlugin> pickShipAI(FleetMemberAPI member, ShipAPI ship) {
        return null;
    }

    public PluginPick<MissileAIPlugin> pickMissileAI(MissileAPI missile, ShipAPI launchingShip) {
        return null;
    }
}
