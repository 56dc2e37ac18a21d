// Stand-in for Nexerelin's SectorManager (another mod), written from this mod's calls.
package exerelin.campaign;

public class SectorManager {
    private static final SectorManager MANAGER = new SectorManager();
    public static boolean corvusMode = true;

    public static SectorManager getManager() {
        return MANAGER;
    }

    public boolean isCorvusMode() {
        return corvusMode;
    }
}
