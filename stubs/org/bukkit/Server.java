// Stand-in for the Bukkit server: it loads one plug-in jar, enables it, then takes console lines
// (see the README) and prints each message, broadcast and name that is set.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.jar.JarFile;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
	final List<Player> players = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final CommandSender console = message -> System.out.println("to console: " + message);
	private JavaPlugin plugin;
	private ConfigurationSection commands;

	public Server(){
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		try(JarFile jar = new JarFile(args[0])){
			YamlConfiguration desc = YamlConfiguration.loadConfiguration(new InputStreamReader(jar.getInputStream(jar.getEntry("plugin.yml")), StandardCharsets.UTF_8));
			ClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, Server.class.getClassLoader());
			JavaPlugin plugin = (JavaPlugin) loader.loadClass(desc.getString("main")).getConstructor().newInstance();
			Server server = new Server();
			server.enable(plugin, desc, new File("plugins", desc.getString("name")));
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
			for(String line; (line = in.readLine()) != null;){
				server.run(line);
			}
		}
	}

	// desc is the plug-in's plugin.yml.
	public void enable(JavaPlugin plugin, ConfigurationSection desc, File dataFolder){
		this.plugin = plugin;
		this.commands = desc.getConfigurationSection("commands");
		plugin.init(dataFolder);
		plugin.onEnable();
	}

	/**
	 * Unlike Bukkit, which sends the message to online players and returns how many received it,
	 * this stub only prints one line and returns nothing.
	 */
	public void broadcastMessage(String message){
		System.out.println("broadcast: " + message);
	}

	public PluginManager getPluginManager(){
		return pluginManager;
	}

	// "join NAME [PERMISSION ...]", "NAME /COMMAND [ARGS ...]", or "/COMMAND [ARGS ...]" from the console.
	public void run(String line){
		if(line.isBlank()){
			return;
		}
		String[] words = line.trim().split(" +");
		CommandSender sender = console;
		try{
			if(words[0].equals("join") && words.length > 1){
				players.removeIf(p -> p.getName().equals(words[1]));
				Player p = new Player(words[1], Arrays.asList(words).subList(2, words.length));
				players.add(p);
				pluginManager.callEvent(new PlayerJoinEvent(p));
				return;
			}
			int at = 0;
			if(!words[0].startsWith("/")){
				sender = players.stream().filter(p -> p.getName().equals(words[0])).findFirst().orElse(null);
				at = 1;
			}
			if(sender == null || words.length <= at || !words[at].startsWith("/")){
				System.out.println("Not understood: " + line);
				return;
			}
			String label = words[at].substring(1);
			// Only the lowercased plugin.yml command name is looked up. Unlike Bukkit, aliases are
			// not matched and a command's permission key is never checked before onCommand.
			ConfigurationSection cmd = commands == null ? null : commands.getConfigurationSection(label.toLowerCase());
			if(cmd == null){
				sender.sendMessage("Unknown command: /" + label);
			}else if(!plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(words, at + 1, words.length))){
				String usage = cmd.getString("usage");
				if(usage != null){
					sender.sendMessage(usage.replace("<command>", label));
				}
			}
		}catch(Exception e){
			Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
			sender.sendMessage(ChatColor.RED + "An internal error occurred: " + cause);
		}
	}
}
