/*
 * Enumerates the sects a player can join, each tied to a flag sprite and a messenger id. The
 * player's choice is kept as the sect's id string under $fobSect in character memory;
 * setPlayerSect writes it and the lookup methods read it back.
 */
package data.scripts.utils.fobs;

import com.fs.starfarer.api.Global;
import com.fs.starfarer.api.graphics.SpriteAPI;

public enum FOB_Sect {
    MOTTA("motta","FOB_flag_mottasheamus","FOB_mrs_spider")
    , ZYART("zyart","FOB_flag_zyartplatho","FOB_immortal_star_greed")
    ;

    public static final String MEM_SECT_KEY = "$fobSect";
    String sectId;
    String spriteKey;
    /**
     * These values are the same strings that Messengers.getMessengerByID accepts.
     */
    public String messengerId;
    public boolean isPlayerSect() {
        String id = (String) Global.getSector().getCharacterData().getMemoryWithoutUpdate().get(MEM_SECT_KEY);
        // Returns false when no sect has been stored yet.
        return id != null && id.contentEquals(sectId);
    }
    public void setPlayerSect() {
        Global.getSector().getCharacterData().getMemoryWithoutUpdate().set(MEM_SECT_KEY, sectId);
    }

    public SpriteAPI getSprite() {
        return Global.getSettings().getSprite("interactions", spriteKey);
    }
    public static boolean isPlayerHasSect() {
        return Global.getSector().getCharacterData().getMemoryWithoutUpdate().contains(MEM_SECT_KEY);
    }
    public static FOB_Sect getPlayerSect() {
        String id = Global.getSector().getCharacterData().getMemoryWithoutUpdate().getString(MEM_SECT_KEY);
        for (final FOB_Sect sect : values()) {
            // Compares the stored string against each sect's id; an id that matches none gives
            // null.
            if (id.contentEquals(sect.sectId)) return sect;
        }
        return null;
    }
    FOB_Sect(String sectId, String spriteKey, String messengerId) {
        this.sectId = sectId;
        this.spriteKey = spriteKey;
        this.messengerId = messengerId;
    }
}
