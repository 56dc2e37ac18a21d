// Stand-in for the game's BaseCommandPlugin: the base of rule commands, run by class name from the rules table.
package com.fs.starfarer.api.impl.campaign.rulecmd;

import com.fs.starfarer.api.campaign.rules.CommandPlugin;

public abstract class BaseCommandPlugin implements CommandPlugin {
}
