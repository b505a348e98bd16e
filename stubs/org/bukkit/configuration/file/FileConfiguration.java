// Stand-in for the Bukkit server API: config.yml, kept by the served yamlconfiguration library.
package org.bukkit.configuration.file;

import java.util.Map;

import org.bspfsystems.yamlconfiguration.configuration.ConfigurationSection;
import org.bspfsystems.yamlconfiguration.configuration.InvalidConfigurationException;
import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;

public class FileConfiguration extends org.bspfsystems.yamlconfiguration.file.FileConfiguration {
	public Options options(){
		return new Options();
	}

	/**
	 * Only copyDefaults here, whereas Bukkit's options also set a header.
	 */
	public class Options {
		public Options copyDefaults(boolean value){
			getOptions().setCopyDefaults(value);
			return this;
		}
	}

	@Override
	public String saveToString(){
		YamlConfiguration yml = new YamlConfiguration();
		copy(this, yml);
		return yml.saveToString();
	}

	@Override
	public void loadFromString(String data) throws InvalidConfigurationException {
		YamlConfiguration yml = new YamlConfiguration();
		yml.loadFromString(data);
		copy(yml, this);
	}

	// Level by level, as the library saves: while copyDefaults is on, getValues holds the defaults too.
	private static void copy(ConfigurationSection from, ConfigurationSection to){
		for(Map.Entry<String, Object> e : from.getValues(false).entrySet()){
			if(e.getValue() instanceof ConfigurationSection){
				copy((ConfigurationSection) e.getValue(), to.createSection(e.getKey()));
			}else{
				to.set(e.getKey(), e.getValue());
			}
		}
	}
}
