// Stand-in for the game's factions (FactionAPI), written from this mod's calls: real relations, kept on both sides.
package standin;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.campaign.FactionAPI;
import com.fs.starfarer.api.campaign.RepLevel;
import com.fs.starfarer.api.characters.FullName;
import com.fs.starfarer.api.characters.PersonAPI;
import com.fs.starfarer.api.util.WeightedRandomPicker;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Colour and portraits are plain fields set from outside and the logo path comes from the id,
 * where the game reads these from each faction's data file.
 */
public class Faction implements FactionAPI {
    /** The lowest relation of each level; the level's own value is its middle. */
    private static final float[] LEVEL_MIN = {-1f, -0.5f, -0.25f, -0.1f, 0.1f, 0.25f, 0.5f, 0.75f, 1f};
    private final String id;
    private final Map<String, Float> relations = new HashMap<>();
    public final List<String> portraits = new ArrayList<>();
    public boolean showInIntelTab = true, neutral;
    public Color color = Color.GRAY;
    private int peopleMade;

    public Faction(String id) {
        this.id = id;
    }

    public static float valueOf(RepLevel level) {
        return (LEVEL_MIN[level.ordinal()] + LEVEL_MIN[level.ordinal() + 1]) / 2f;
    }

    public static RepLevel levelOf(float relation) {
        RepLevel out = RepLevel.HOSTILE;
        for (RepLevel level : RepLevel.values()) {
            if (relation >= LEVEL_MIN[level.ordinal()]) {
                out = level;
            }
        }
        return out;
    }

    public String getId() {
        return id;
    }

    public float getRelationship(String other) {
        return other.equals(id) ? 1f : relations.getOrDefault(other, 0f);
    }

    public void setRelationship(String other, float value) {
        float v = Math.max(-1f, Math.min(1f, value));
        relations.put(other, v);
        FactionAPI o = Global.getSector() == null ? null : Global.getSector().getFaction(other);
        if (o instanceof Faction) {
            ((Faction) o).relations.put(id, v);
        }
    }

    public void setRelationship(String other, RepLevel level) {
        setRelationship(other, valueOf(level));
    }

    public boolean isAtWorst(String other, RepLevel level) {
        return levelOf(getRelationship(other)).ordinal() >= level.ordinal();
    }

    public boolean isHostileTo(FactionAPI other) {
        return levelOf(getRelationship(other.getId())) == RepLevel.HOSTILE;
    }

    public boolean isPlayerFaction() {
        return id.equals("player");
    }

    public boolean isNeutralFaction() {
        return neutral;
    }

    public boolean isShowInIntelTab() {
        return showInIntelTab;
    }

    /**
     * Always the first portrait, where the game picks one at random.
     */
    public PersonAPI createRandomPerson() {
        PersonAPI person = StandIn.of(PersonAPI.class, "faction", this, "id", id + "_person_" + ++peopleMade);
        if (!portraits.isEmpty()) {
            person.setPortraitSprite(portraits.get(0));
        }
        return person;
    }

    /**
     * Gender is ignored, unlike the game, which keeps each gender's portraits apart.
     */
    public WeightedRandomPicker<String> getPortraits(FullName.Gender gender) {
        WeightedRandomPicker<String> picker = new WeightedRandomPicker<>();
        for (String p : portraits) {
            picker.add(p);
        }
        return picker;
    }

    public Color getBaseUIColor() {
        return color;
    }

    public Color getDarkUIColor() {
        return color.darker();
    }

    public String getLogo() {
        return "graphics/factions/" + id + ".png";
    }

    public String toString() {
        return "Faction(" + id + ")";
    }
}
