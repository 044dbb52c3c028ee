/* Stand-in for the Bukkit API: a command the server runs */
package org.bukkit.command;

public class Command {
}
