// Stand-in for the game's PluginPick, written from this mod's calls: a plugin offered with its priority.
package com.fs.starfarer.api;

import com.fs.starfarer.api.campaign.CampaignPlugin;

public class PluginPick<T> {
    public T plugin;
    public CampaignPlugin.PickPriority priority;

    public PluginPick(T plugin, CampaignPlugin.PickPriority priority) {
        this.plugin = plugin;
        this.priority = priority;
    }
}
