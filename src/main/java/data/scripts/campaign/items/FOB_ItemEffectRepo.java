package data.scripts.campaign.items;

/**
 * Registers the mod's installable special-item effects once, at application load. The mod's data
 * defines no special items, so there is no effect to register.
 */
public class FOB_ItemEffectRepo {
    /**
     * Has no body, because there are no special items to register effects for.
     */
    public static void initItems() {
    }
}
