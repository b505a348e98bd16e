// Stand-in for the Bukkit server API: the base of a plug-in, with its data folder and its config.yml.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import org.bspfsystems.yamlconfiguration.configuration.InvalidConfigurationException;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;

public abstract class JavaPlugin {
	private File dataFolder;
	private FileConfiguration config;

	public void init(File dataFolder){
		this.dataFolder = dataFolder;
	}

	public void onEnable(){
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		return false;
	}

	public Server getServer(){
		return Bukkit.getServer();
	}

	// config.yml in the data folder, with the jar's config.yml as its defaults.
	public FileConfiguration getConfig(){
		if(config == null){
			config = new FileConfiguration();
			File file = new File(dataFolder, "config.yml");
			try{
				if(file.exists()){
					config.load(file);
				}
			}catch(IOException | InvalidConfigurationException e){
				System.out.println("Cannot load " + file + ": " + e.getMessage());
			}
			config.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(getClass().getResourceAsStream("/config.yml"), StandardCharsets.UTF_8)));
		}
		return config;
	}

	public void saveConfig(){
		dataFolder.mkdirs();
		try{
			getConfig().save(new File(dataFolder, "config.yml"));
		}catch(IOException e){
			// Unlike Bukkit's JavaPlugin, which logs a failed save and carries on, this stub
			// throws.
			throw new UncheckedIOException(e);
		}
	}
}
