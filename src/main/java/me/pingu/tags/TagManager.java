/*
 * Keeps tag definitions in the plugin config, where each tag is a section under "tags" holding
 * color, bold and italic, and the "taglist" string list names the tags. The constructor fills
 * missing fields for every listed tag at startup. addTag, delTag, defaultTag and adminTag carry
 * out the tagconfig actions from PinguTags, editing the sections, the list and the "default" and
 * "godtag" keys and saving after each change. Tag names are lower-cased before being stored or
 * looked up here, and every outcome is reported to the command sender.
 */
package me.pingu.tags;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class TagManager {
	public TagManager(JavaPlugin pl){
		FileConfiguration config = pl.getConfig();
		List<String> tags =  config.getStringList("taglist");
		for( String s : tags){
			// Names are lower-cased so a list entry "VIP" is checked against the section "vip".
			checkTags(s.toLowerCase(),pl,config);
		}
		// Broadcasts the raw taglist to every online player on startup.
		Bukkit.broadcastMessage(tags.toString());
	}
	/**
	 * Creates the tag's section if it is missing, then supplies color WHITE, bold false and italic
	 * false where absent; addDefault registers a fallback value rather than setting the key
	 * itself.
	 */
	public void checkTags(String tag, JavaPlugin pl, FileConfiguration config){
		if(!(config.getConfigurationSection("tags").contains(tag))){
			config.getConfigurationSection("tags").createSection(tag);
			pl.saveConfig();
		}
		if(config.getConfigurationSection("tags").getConfigurationSection(tag).getString("color")==null){
			config.getConfigurationSection("tags").getConfigurationSection(tag).addDefault("color", "WHITE");
			pl.saveConfig();
		}
		if(!(config.getConfigurationSection("tags").getConfigurationSection(tag).contains("bold"))){
			config.getConfigurationSection("tags").getConfigurationSection(tag).addDefault("bold", false);
			pl.saveConfig();
		}
		if(!(config.getConfigurationSection("tags").getConfigurationSection(tag).contains("italic"))){
			config.getConfigurationSection("tags").getConfigurationSection(tag).addDefault("italic", false);
			pl.saveConfig();
		}
		pl.saveConfig();
	}
	
	public void addTag(String tag, String color, Boolean bold, Boolean italic, JavaPlugin pl, FileConfiguration config, CommandSender creator){
		// The duplicate check uses taglist, so a section left under "tags" without a list entry
		// can be added again and keeps its existing keys, because each key below is set only when
		// absent.
		if(config.getStringList("taglist").contains(tag.toLowerCase())){
			creator.sendMessage(ChatColor.RED+"This tag already exists");
			return;
		}
		if(!(config.getConfigurationSection("tags").contains(tag.toLowerCase()))){
			config.getConfigurationSection("tags").createSection(tag.toLowerCase());
			config.getStringList("taglist").add(tag.toLowerCase());
			pl.saveConfig();			
		}
		// The new color is stored upper-cased so TagApply's valueOf lookup matches the constant,
		// e.g. "gold" is stored as GOLD.
		if(!(config.getConfigurationSection("tags").getConfigurationSection(tag.toLowerCase()).contains("color"))){
			config.getConfigurationSection("tags").getConfigurationSection(tag.toLowerCase()).set("color",color.toUpperCase());
			pl.saveConfig();
		}
		if(!(config.getConfigurationSection("tags").getConfigurationSection(tag.toLowerCase()).contains("bold"))){
			config.getConfigurationSection("tags").getConfigurationSection(tag.toLowerCase()).set("bold",bold);
			pl.saveConfig();
		}
		if(!(config.getConfigurationSection("tags").getConfigurationSection(tag.toLowerCase()).contains("italic"))){
			config.getConfigurationSection("tags").getConfigurationSection(tag.toLowerCase()).set("italic",italic);
			pl.saveConfig();
		}
		// The list is read, extended and written back with set so that the change is stored;
		// taglist [vip] plus "Admin" becomes [vip, admin].
		List<String> after = config.getStringList("taglist");
		after.add(tag.toLowerCase());
		config.set("taglist", after);
		pl.saveConfig();
		creator.sendMessage(ChatColor.GREEN+"Successfully created tag "+ChatColor.RED+tag.toUpperCase()+ChatColor.GREEN+", with the color "+ChatColor.RED+color+ChatColor.GREEN+", 'bold' value set to "+ChatColor.RED+bold+ChatColor.GREEN+" and 'italic' value set to "+ChatColor.RED+italic+ChatColor.GREEN+". The permission for this tag is me.pingu.tag."+tag.toLowerCase());
	}
	
	public void delTag(String tag, JavaPlugin pl, FileConfiguration config, CommandSender creator){
		if(config.getConfigurationSection("tags").contains(tag.toLowerCase())){
			// Setting the key to null removes the whole section, with its color and styles.
			config.getConfigurationSection("tags").set(tag.toLowerCase(),null);
			pl.saveConfig();
			List<String> after = config.getStringList("taglist");
			// remove drops only the first matching entry, so a name listed twice stays once.
			after.remove(tag.toLowerCase());
			config.set("taglist", after);
			pl.saveConfig();
			creator.sendMessage(ChatColor.GREEN+"Successfully deleted tag "+ChatColor.RED+tag.toUpperCase()+ChatColor.GREEN+". Don't forget: the players still have the me.pingu.tag."+tag.toLowerCase()+" permission, but the tag doesn't exist anymore.");
		}else{
			creator.sendMessage(ChatColor.RED+"The "+tag.toUpperCase()+" tag doesn't exist.");
		}
	}
	
	public void adminTag(String tag, JavaPlugin pl, FileConfiguration config, CommandSender creator){
		if(config.getStringList("taglist").contains(tag.toLowerCase())){
			// TagApply reads godtag on join and gives its style to any player holding that tag's
			// permission.
			config.set("godtag", tag.toLowerCase());
			pl.saveConfig();
			creator.sendMessage(ChatColor.GREEN+"Now the tag "+ChatColor.RED+tag.toUpperCase()+ChatColor.GREEN+" will be used for those players which have the '*' permission.");
		}else{
			creator.sendMessage(ChatColor.RED+"The "+tag.toUpperCase()+" tag doesn't exist.");
		}
	}
	
	public void defaultTag(String tag, JavaPlugin pl, FileConfiguration config, CommandSender creator){
		// Only a tag already in taglist can become the default; the stored name is lower-cased
		// like the others.
		if(config.getStringList("taglist").contains(tag.toLowerCase())){
			config.set("default", tag.toLowerCase());
			pl.saveConfig();
			creator.sendMessage(ChatColor.GREEN+"Now the tag "+ChatColor.RED+tag.toUpperCase()+ChatColor.GREEN+" will be used for the players which doesn't have a specific tag.");
		}else{
			creator.sendMessage(ChatColor.RED+"The "+tag.toUpperCase()+" tag doesn't exist.");
		}
	}
}
