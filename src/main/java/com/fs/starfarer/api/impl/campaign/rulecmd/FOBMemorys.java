/*
 * Memory key strings shared by rule scripts that read these flags.
 */
package com.fs.starfarer.api.impl.campaign.rulecmd;

/**
 * FOB常用的一些Memory
 */
public class FOBMemorys {
    public static final String HAS_CH = "$pch.hasCh";
    public static final String CUR_TYPE = "$pch.currentType";
}
