// Stand-in for the game's intel manager (IntelManagerAPI): keeps the intel it is given and advances it with the sector.
package standin;

import com.fs.starfarer.api.EveryFrameScript;
import com.fs.starfarer.api.campaign.comm.IntelInfoPlugin;
import com.fs.starfarer.api.campaign.comm.IntelManagerAPI;
import java.util.ArrayList;
import java.util.List;

public class IntelManager implements IntelManagerAPI {
    public final List<IntelInfoPlugin> intel = new ArrayList<>();

    /**
     * The quiet flag is ignored; no notification is shown.
     */
    public void addIntel(IntelInfoPlugin plugin, boolean quiet) {
        if (!intel.contains(plugin)) {
            intel.add(plugin);
        }
    }

    /**
     * Added at once, where the game holds queued intel back to announce later.
     */
    public void queueIntel(IntelInfoPlugin plugin) {
        addIntel(plugin, false);
    }

    public IntelInfoPlugin getFirstIntel(Class pluginClass) {
        for (IntelInfoPlugin plugin : intel) {
            if (pluginClass.isInstance(plugin)) {
                return plugin;
            }
        }
        return null;
    }

    public List<IntelInfoPlugin> getIntel(Class pluginClass) {
        List<IntelInfoPlugin> found = new ArrayList<>();
        for (IntelInfoPlugin plugin : intel) {
            if (pluginClass.isInstance(plugin)) {
                found.add(plugin);
            }
        }
        return found;
    }

    void advance(float amount) {
        for (IntelInfoPlugin plugin : new ArrayList<>(intel)) {
            if (plugin instanceof EveryFrameScript) {
                EveryFrameScript script = (EveryFrameScript) plugin;
                script.advance(amount);
                if (script.isDone()) {
                    intel.remove(plugin);
                }
            }
        }
    }
}
