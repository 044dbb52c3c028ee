/* Stand-in for the Bukkit API: the click types Shop tells apart */
package org.bukkit.event.inventory;

public enum ClickType {
	LEFT, SHIFT_LEFT, RIGHT, SHIFT_RIGHT
}
