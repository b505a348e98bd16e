// Stand-in for the Bukkit server API: the way to the running server.
package org.bukkit;

import java.util.List;

import org.bukkit.entity.Player;

public class Bukkit {
	static Server server;

	public static Server getServer(){
		return server;
	}

	public static void broadcastMessage(String message){
		server.broadcastMessage(message);
	}

	/**
	 * Gives the live, changeable list, whereas Bukkit's collection is unmodifiable.
	 */
	public static List<Player> getOnlinePlayers(){
		return server.players;
	}
}
