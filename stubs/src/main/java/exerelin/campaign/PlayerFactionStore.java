// Stand-in for Nexerelin's PlayerFactionStore (another mod), written from this mod's calls.
package exerelin.campaign;

public class PlayerFactionStore {
    public static String playerFactionIdNGC;

    public static void setPlayerFactionIdNGC(String factionId) {
        playerFactionIdNGC = factionId;
    }
}
