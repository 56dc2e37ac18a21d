// Stand-in for the game's Global, written from this mod's calls: the start or a test sets what it hands out.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.SectorAPI;
import com.fs.starfarer.api.combat.CombatEngineAPI;
import org.apache.log4j.Logger;
import standin.Factory;
import standin.Settings;
import standin.StandIn;

public class Global {
    private static SettingsAPI settings;
    private static SectorAPI sector;
    private static CombatEngineAPI combatEngine;
    private static final FactoryAPI FACTORY = new Factory();
    private static final SoundPlayerAPI SOUND_PLAYER = StandIn.of(SoundPlayerAPI.class);

    /**
     * When nothing has been set, the first call builds a standin Settings and keeps it for later
     * calls, whereas the game hands out its own loaded settings.
     */
    public static SettingsAPI getSettings() {
        if (settings == null) {
            settings = new Settings();
        }
        return settings;
    }

    public static void setSettings(SettingsAPI settings) {
        Global.settings = settings;
    }

    public static SectorAPI getSector() {
        return sector;
    }

    public static void setSector(SectorAPI sector) {
        Global.sector = sector;
    }

    public static CombatEngineAPI getCombatEngine() {
        return combatEngine;
    }

    public static void setCombatEngine(CombatEngineAPI combatEngine) {
        Global.combatEngine = combatEngine;
    }

    public static FactoryAPI getFactory() {
        return FACTORY;
    }

    public static SoundPlayerAPI getSoundPlayer() {
        return SOUND_PLAYER;
    }

    public static Logger getLogger(Class<?> forClass) {
        return Logger.getLogger(forClass);
    }
}
