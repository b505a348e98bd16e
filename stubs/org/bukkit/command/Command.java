// Stand-in for the Bukkit server API: a command that a sender typed.
package org.bukkit.command;

/**
 * Empty, unlike Bukkit's Command, which has a name and usage.
 */
public class Command {
}
