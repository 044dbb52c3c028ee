/* Stand-in for the Bukkit API: the 1.12 materials Shop and its config use, with their max stack sizes */
package org.bukkit;

public enum Material {
	AIR, STONE, GRASS, DIRT, COBBLESTONE, LOG, WOOL, DIAMOND, IRON_INGOT, GOLD_INGOT, COAL, APPLE, BREAD,
	COOKED_BEEF, EGG(16), ENDER_PEARL(16), SNOW_BALL(16), DIAMOND_SWORD(1), MOB_SPAWNER, BARRIER, FEATHER,
	ARROW, STAINED_GLASS_PANE, CHEST;

	private final int maxStackSize;

	Material() {
		this(64);
	}

	Material(int maxStackSize) {
		this.maxStackSize = maxStackSize;
	}

	public int getMaxStackSize() {
		return maxStackSize;
	}

	public static Material getMaterial(String name) {
		for (Material material : values())
			if (material.name().equals(name))
				return material;
		return null;
	}
}
