/* Stand-in for the Bukkit API (no registry here serves it): the members Shop calls */
package org.bukkit;

import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;

public final class Bukkit {

	/* Set by the server that runs the plug-in */
	public static PluginManager pluginManager = new PluginManager();
	public static ServicesManager servicesManager = new ServicesManager();

	public static Inventory createInventory(Object holder, int size) {
		return new Inventory(size, "Chest");
	}

	public static Inventory createInventory(Object holder, int size, String title) {
		return new Inventory(size, title);
	}

	public static PluginManager getPluginManager() {
		return pluginManager;
	}

	public static ServicesManager getServicesManager() {
		return servicesManager;
	}
}
