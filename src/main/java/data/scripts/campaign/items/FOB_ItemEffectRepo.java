package data.scripts.campaign.items;

public class FOB_ItemEffectRepo {
    public static void initItems() {
    }
}
