// Stand-in for the game's CombatDamageData, written from this mod's calls.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import java.util.Map;

public class CombatDamageData {
    public CombatDamageData.DealtByFleetMember getDealtBy(FleetMemberAPI a0) { return null; }
    public static class DamageToFleetMember {
        public float hullDamage;
    }
    public static class DealtByFleetMember {
        public Map<FleetMemberAPI,CombatDamageData.DamageToFleetMember> getDamage() { return null; }
        public CombatDamageData.DamageToFleetMember getDamageTo(FleetMemberAPI a0) { return null; }
    }
}
