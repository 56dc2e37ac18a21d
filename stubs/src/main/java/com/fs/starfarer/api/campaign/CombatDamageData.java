// Stand-in for the game's CombatDamageData, written from this mod's calls: the damage each fleet member dealt in the
// last battle, to each target, as the battle records it.
package com.fs.starfarer.api.campaign;

import com.fs.starfarer.api.fleet.FleetMemberAPI;
import java.util.HashMap;
import java.util.Map;

public class CombatDamageData {
    private final Map<FleetMemberAPI, DealtByFleetMember> dealt = new HashMap<>();

    public CombatDamageData.DealtByFleetMember getDealtBy(FleetMemberAPI member) {
        return dealt.computeIfAbsent(member, k -> new DealtByFleetMember());
    }

    public static class DamageToFleetMember {
        public float hullDamage;
    }

    public static class DealtByFleetMember {
        private final Map<FleetMemberAPI, CombatDamageData.DamageToFleetMember> damage = new HashMap<>();

        public Map<FleetMemberAPI, CombatDamageData.DamageToFleetMember> getDamage() {
            return damage;
        }

        public CombatDamageData.DamageToFleetMember getDamageTo(FleetMemberAPI target) {
            return damage.computeIfAbsent(target, k -> new DamageToFleetMember());
        }
    }
}
