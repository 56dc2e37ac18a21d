// Stand-in for the game's campaign clock (CampaignClockAPI): ten seconds of play make a day, thirty days a month.
package standin;

import com.fs.starfarer.api.campaign.CampaignClockAPI;

public class Clock implements CampaignClockAPI {
    public static final float SECONDS_PER_DAY = 10f;
    public float elapsedDays;

    public float convertToDays(float seconds) {
        return seconds / SECONDS_PER_DAY;
    }

    public int getDay() {
        return (int) elapsedDays % 30 + 1;
    }

    public int getMonth() {
        return (int) (elapsedDays / 30f) % 12 + 1;
    }
}
