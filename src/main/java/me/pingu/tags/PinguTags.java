/*
 * Stores tag definitions in the plugin config and turns them into coloured, styled player names
 * through chat commands and player joins. onEnable writes the bundled defaults on a first run and
 * reads the tag-changing switch. It then builds the TagManager and TagApply helpers, which the
 * command and join handlers share, so those fields stay null until onEnable has run. The tagconfig
 * command goes to TagManager, taglist is answered by the taglist method, and /tag and joins go to
 * TagApply. All of them read the "tags" section (per-tag color, bold, italic) and the "taglist"
 * list of names.
 */
package me.pingu.tags;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class PinguTags extends JavaPlugin implements Listener {
	public TagManager tm;
	public TagApply ta;
	/**
	 * Copied from the config only in onEnable, so editing the key afterwards has no effect on /tag
	 * until onEnable runs again.
	 */
	public boolean enableTagChanging;
	public void onEnable(){

        getServer().broadcastMessage(ChatColor.GREEN+"PinguTags enabled, hope you enjoy :D");
        // Registers this class as a listener so onJoin receives join events.
        Bukkit.getServer().getPluginManager().registerEvents(this,this);
        // A missing or true firstrun key means the bundled defaults have not been written yet;
        // firstrun is set to false before saving so the saved file skips this block on later
        // starts.
        if(getConfig().get("firstrun")==null || getConfig().getBoolean("firstrun")){
        	getConfig().set("firstrun", false);
        	getConfig().options().copyDefaults(true);
        	this.saveConfig();
        }
        this.enableTagChanging = getConfig().getBoolean("enableTagChanging");
        // TagManager's constructor fills in missing fields for each listed tag, so it has to run
        // after the defaults are copied.
        this.tm = new TagManager(this);
        this.ta = new TagApply();
	}
	
	/**
	 * Dispatches on the label typed rather than on the command object, so only these three exact
	 * labels (any case) do anything.
	 */
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args){
		if(label.equalsIgnoreCase("tagconfig")){
			// Non-player senders such as the console skip the permission check.
			if (sender instanceof Player){
				Player p = (Player) sender;
				if(!(p.hasPermission("me.pingu.tagconfig"))){
					sender.sendMessage(ChatColor.RED+"You can't use this command!");
					return false;
				}
			}
			// Every tagconfig action needs at least an action word and a tag name, e.g. "del vip".
			if(args.length<2){
				sender.sendMessage(ChatColor.RED+"I need more arguments!");
				return false;
			}
			// add also needs a color, so "add vip" with only two arguments falls through to the
			// invalid-arguments branch; "add vip gold true" gives bold true and italic false.
			if(args[0].equalsIgnoreCase("add") && args.length>2){
				String tagName = args[1];
				String tagColor = args[2];
				Boolean bold = false;
				Boolean italic= false;
				// Only the exact lowercase strings "true" and "false" are accepted; "TRUE" or
				// "yes" leave the default false.
				if(args.length>3 && args[3]!=null && ("false".equals(args[3]) || "true".equals(args[3]))){
					bold = Boolean.parseBoolean(args[3]);
				}
				if(args.length>4 && args[4]!=null && ("false".equals(args[4]) || "true".equals(args[4]))){
					italic = Boolean.parseBoolean(args[4]);
				}
				tm.addTag(tagName,tagColor, bold, italic,this,getConfig(),sender);
				return false;
			}else if(args[0].equalsIgnoreCase("del") && args.length>=2){
				String tagName = args[1];
				tm.delTag(tagName,this,getConfig(),sender);
			}else if(args[0].equalsIgnoreCase("default") && args.length>=2){
				String tagName = args[1];
				tm.defaultTag(tagName,this,getConfig(),sender);
			}else if(args[0].equalsIgnoreCase("god") && args.length>=2){
				String tagName = args[1];
				tm.adminTag(tagName,this,getConfig(),sender);
			}else{
				sender.sendMessage(ChatColor.RED+"Invalid arguments");
			}
		}
		if(label.equalsIgnoreCase("taglist")){
			if (sender instanceof Player){
				Player p = (Player) sender;
				if(!(p.hasPermission("me.pingu.taglist"))){
					sender.sendMessage(ChatColor.RED+"You can't use this command!");
					return false;
				}
			}
			for( String s : taglist(sender)){
				sender.sendMessage(s);
			}
		}
		// /tag with no argument skips this block and just returns.
		if(label.equalsIgnoreCase("tag") && args.length>0){
			if(!(sender instanceof Player)){
				return false;
			}
			Player p = (Player) sender;
			if(!(p.hasPermission("me.pingu.tagchanging"))){
				sender.sendMessage(ChatColor.RED+"You can't use this command!");
				return false;
			}
			if(!enableTagChanging){
				sender.sendMessage(ChatColor.RED+"Tag changing is disabled!");
				return false;
			}
			// Existence is checked against the tags section, not against taglist.
			if(getConfig().getConfigurationSection("tags").contains(args[0])){
				String newTag = args[0];
				// Passing true makes TagApply ignore the godtag override so the chosen tag's own
				// style is used; TagApply changes nothing without the tag's permission, which is
				// why the same permission is tested again here to pick the reply.
				ta.applyTagForPlayer(p,this,getConfig(),newTag,true);
				if(p.hasPermission("me.pingu.tag."+newTag)){
					sender.sendMessage(ChatColor.GREEN+"Now you're using the "+ChatColor.RED+newTag.toUpperCase()+ChatColor.GREEN+" tag!");
				}else{
					sender.sendMessage(ChatColor.RED+"You can't use this tag!");
				}
			}else{
				sender.sendMessage(ChatColor.RED+"The tag you're trying to use doesn't exist!");
			}
		}
		return false;
	}
	
	@EventHandler
	public void onJoin(PlayerJoinEvent e){
		Player p = e.getPlayer();
		// Passing false tries every tag in taglist in order, so the last one the player is
		// permitted to use sets the name, and the godtag style may replace it.
		ta.applyTagForPlayer(p, this, getConfig(), false);
	}
	
	/**
	 * Returns one line per taglist entry that has a section with a color, each drawn in that tag's
	 * own style; entries without either are skipped silently. A missing bold or italic key, a
	 * non-boolean italic or an unknown color sends an error to the sender and returns only the
	 * lines built so far.
	 */
	public List<String> taglist(CommandSender cs){
		List<String> list = new ArrayList<>();
		for(String s : getConfig().getStringList("taglist")){
			if(getConfig().getConfigurationSection("tags").contains(s) && getConfig().getConfigurationSection("tags").getConfigurationSection(s).contains("color")){
				boolean bold = false;
				if(!getConfig().getConfigurationSection("tags").getConfigurationSection(s).contains("bold")){
					cs.sendMessage("Your tag is corrupted. Please contact an admin for help. "+"Error code: b1");
					return list;
				}else{
					if(!(getConfig().getConfigurationSection("tags").getConfigurationSection(s).isBoolean("bold"))){
						cs.sendMessage("Your tag is corrupted. Please contact an admin for help. "+"Error code: b2");
					}
					bold=getConfig().getConfigurationSection("tags").getConfigurationSection(s).getBoolean("bold");
				}
				boolean italic = false;
				if(!getConfig().getConfigurationSection("tags").getConfigurationSection(s).contains("italic")){
					cs.sendMessage("Your tag is corrupted. Please contact an admin for help. "+"Error code: i1");
					return list;
				}else{
					if(!(getConfig().getConfigurationSection("tags").getConfigurationSection(s).isBoolean("italic"))){
						cs.sendMessage("Your tag is corrupted. Please contact an admin for help. "+"Error code: i2");
						return list;
					}else{
						italic=getConfig().getConfigurationSection("tags").getConfigurationSection(s).getBoolean("italic");
					}
				}
				String boldCode="";
				if(bold){
					boldCode=""+ChatColor.BOLD;
				}
				// italicCode starts as the bold code so ITALIC can be put in front of it; bold
				// false with italic true gives just ITALIC.
				String italicCode=boldCode;
				if(italic){
					italicCode=ChatColor.ITALIC+boldCode;
				}
				ChatColor col;
				try{
					// ChatColor.valueOf needs the constant name, e.g. "gold" must become GOLD; an
					// unknown name throws and lands in the catch.
					col = ChatColor.valueOf(getConfig().getConfigurationSection("tags").getConfigurationSection(s).getString("color").toUpperCase());
				}catch(Exception e){
					cs.sendMessage("The tagList is corrupted. Please contact an admin for help. "+" Error code: nullListCol:"+getConfig().getConfigurationSection("tags").getConfigurationSection(s).getString("color").toUpperCase());
					return list;
				}
				// italicCode already contains boldCode, so bold italic comes out as color, BOLD,
				// ITALIC, BOLD, name.
				String tag=col+boldCode+italicCode+s;
				list.add(tag);
			}
		}
		return list;
	}
}
