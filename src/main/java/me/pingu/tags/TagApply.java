/*
 * Turns a tag's config entry into a styled display name and player-list name for a player.
 * applyAllTags and both applyTagForPlayer overloads all end in doTag. doTag checks that the tag
 * exists and that the player has its permission, validates the color, bold and italic keys, and
 * swaps in the godtag style when allowed. Then it writes both names. A bad entry sends an error
 * message to the player and leaves the names unchanged.
 */
package me.pingu.tags;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class TagApply {
	public TagApply(){
		
	}
	/**
	 * Reapplies tags to each online player in join mode, so the godtag override can apply.
	 */
	public void applyAllTags(JavaPlugin pl,FileConfiguration config){
		for(Player p: Bukkit.getOnlinePlayers()){
			applyTagForPlayer(p, pl, config, false);
		}
	}
	
	public void applyTagForPlayer(Player p, JavaPlugin pl, FileConfiguration config, Boolean changingTag){
		// Each listed tag overwrites the name set by the previous one, so the last permitted tag
		// in taglist wins; a listed tag with no section also sends a nullTag message.
		for(String tag: config.getStringList("taglist")){
			doTag(tag, p, pl, config, changingTag);
		}
	}
	
	public void applyTagForPlayer(Player p, JavaPlugin pl, FileConfiguration config, String tag, Boolean changingTag){
		doTag(tag, p, pl, config, changingTag);
	}
	
	/**
	 * A tag the player lacks permission for returns quietly, while a tag missing from the tags
	 * section is reported.
	 */
	public void doTag(String tag, Player p, JavaPlugin pl, FileConfiguration config, Boolean changingTag){
		if(config.getConfigurationSection("tags").contains(tag)){
			if(p.hasPermission("me.pingu.tag."+tag)){
				String color = "";
				if(!config.getConfigurationSection("tags").getConfigurationSection(tag).contains("color")){
					p.sendMessage("Your tag is corrupted. Please contact an admin for help. "+"Error code: c1");
					return;
				}else{
					if(!(config.getConfigurationSection("tags").getConfigurationSection(tag).isString("color"))){
						p.sendMessage("Your tag is corrupted. Please contact an admin for help. "+"Error code: c2");
						return;
					}else{
						color=config.getConfigurationSection("tags").getConfigurationSection(tag).getString("color");
					}
				}
				boolean bold = false;
				if(!config.getConfigurationSection("tags").getConfigurationSection(tag).contains("bold")){
					p.sendMessage("Your tag is corrupted. Please contact an admin for help. "+"Error code: b1");
					return;
				}else{
					if(!(config.getConfigurationSection("tags").getConfigurationSection(tag).isBoolean("bold"))){
						p.sendMessage("Your tag is corrupted. Please contact an admin for help. "+"Error code: b2");
						return;
					}else{
						bold=config.getConfigurationSection("tags").getConfigurationSection(tag).getBoolean("bold");
					}
				}
				boolean italic = false;
				if(!config.getConfigurationSection("tags").getConfigurationSection(tag).contains("italic")){
					p.sendMessage("Your tag is corrupted. Please contact an admin for help. "+"Error code: i1");
					return;
				}else{
					if(!(config.getConfigurationSection("tags").getConfigurationSection(tag).isBoolean("italic"))){
						p.sendMessage("Your tag is corrupted. Please contact an admin for help. "+"Error code: i2");
						return;
					}else{
						italic=config.getConfigurationSection("tags").getConfigurationSection(tag).getBoolean("italic");
					}
				}
				// A player who has the godtag's permission gets the godtag's style on join instead
				// of the tag's own, while the godtag is set and still has a section; an explicit
				// /tag skips this.
				if(p.hasPermission("me.pingu.tag."+config.getString("godtag")) && changingTag==false && config.getString("godtag")!=null && config.getConfigurationSection("tags").isConfigurationSection(config.getString("godtag"))){
					color = config.getConfigurationSection("tags").getConfigurationSection(config.getString("godtag")).getString("color");
					bold = config.getConfigurationSection("tags").getConfigurationSection(config.getString("godtag")).getBoolean("bold");
					italic = config.getConfigurationSection("tags").getConfigurationSection(config.getString("godtag")).getBoolean("italic");
				}
				String boldCode="";
				if(bold){
					boldCode=""+ChatColor.BOLD;
				}
				String italicCode=boldCode;
				if(italic){
					italicCode=ChatColor.ITALIC+boldCode;
				}
				ChatColor col;
				try{
					// Upper-casing lets lowercase config values such as "red" match the RED
					// constant.
					col = ChatColor.valueOf(color.toUpperCase());
				}catch(Exception e){
					p.sendMessage("Your tag is corrupted. Please contact an admin for help. "+" Error code: nullCol:"+color.toUpperCase());
					return;
				}
				// RESET after the name stops the styles from running into the chat text that
				// follows; red, bold and italic give RED, BOLD, ITALIC, BOLD, name, RESET.
				String name = col+boldCode+italicCode+p.getName()+ChatColor.RESET;
				p.setDisplayName(name);
				// Cut to at most 16 characters. Each format code is two characters, so the red
				// bold italic prefix above takes 8 and leaves room for only 8 name characters, and
				// a cut name also loses its RESET.
				p.setPlayerListName(name.substring(0, Math.min(16, name.length())));
			}
		}else{
			p.sendMessage("Your tag is corrupted. Please contact an admin for help. "+" Error code: nullTag");
		}
	}
}
