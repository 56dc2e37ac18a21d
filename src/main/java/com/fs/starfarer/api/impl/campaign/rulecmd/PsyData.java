/*
 * Holds the fixed cost multiplier for each personality id that PsySelectOption accepts.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

import java.util.HashMap;
import java.util.Map;

public class PsyData {
    /**
     * Only these five keys pass the Personality check in PsySelectOption; any other id is rejected
     * there.
     */
    public static final Map<String, Float> PERSONALITY_FACTOR_MAP=new HashMap<>();

    static {
        PERSONALITY_FACTOR_MAP.put("aggressive",1.2f);
        PERSONALITY_FACTOR_MAP.put("reckless",1.2f);
        PERSONALITY_FACTOR_MAP.put("cautious",1.0f);
        PERSONALITY_FACTOR_MAP.put("steady",1.0f);
        PERSONALITY_FACTOR_MAP.put("timid",0.8f);
    }
}
