// Stand-in for the Bukkit server API: an online player, who holds exactly the permission nodes given.
package org.bukkit.entity;

import java.util.List;

import org.bukkit.command.CommandSender;

public class Player implements CommandSender {
	private final String name;
	private final List<String> perms;

	public Player(String name, List<String> perms){
		this.name = name;
		this.perms = perms;
	}

	public String getName(){
		return name;
	}

	/**
	 * There is no op status, whereas in Bukkit ops hold nodes that are not set.
	 */
	public boolean hasPermission(String node){
		return perms.contains(node);
	}

	public void sendMessage(String message){
		System.out.println("to " + name + ": " + message);
	}

	public void setDisplayName(String display){
		System.out.println(name + " display name: " + display);
	}

	public void setPlayerListName(String list){
		System.out.println(name + " list name: " + list);
	}
}
