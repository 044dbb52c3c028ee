/* Stand-in for SilkSpawners (no registry here serves it): spawner items named after their mob type */
package de.dustplanet.util;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SilkUtil {

	private static final SilkUtil INSTANCE = new SilkUtil();

	public static SilkUtil hookIntoSilkSpanwers() {
		return INSTANCE;
	}

	/* PIG -> "Pig Spawner", CAVE_SPIDER -> "Cave spider Spawner" */
	public String getCustomSpawnerName(String type) {
		String mob = type.toLowerCase().replace('_', ' ');
		return Character.toUpperCase(mob.charAt(0)) + mob.substring(1) + " Spawner";
	}

	/* The name tells the types apart, so spawners of two types are not similar */
	public ItemStack newSpawnerItem(String type, String name, int amount, boolean forceLore) {
		// Ignores type and forceLore, unlike SilkSpawners, which records the type.
		ItemStack spawner = new ItemStack(Material.MOB_SPAWNER, amount, (short) 0);
		ItemMeta meta = spawner.getItemMeta();
		meta.setDisplayName(name);
		spawner.setItemMeta(meta);
		return spawner;
	}
}
