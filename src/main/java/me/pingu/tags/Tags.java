package me.pingu.tags;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Tags extends JavaPlugin implements Listener
{
    /**
     * Registers this class as its own listener so onJoin runs, then makes sure the config file
     * exists on disk.
     */
    @Override
    public void onEnable()
    {
        // Event
        Bukkit.getServer().getPluginManager().registerEvents(this, this);
        // Config
        getConfig().options().copyDefaults(true);
        // Writes the merged defaults back to config.yml so keys such as AboutPvp and Taglist
        // appear in the file for editing.
        saveConfig();
    }
    
    @EventHandler
    public void onJoin(PlayerJoinEvent e)
    {
        // On join the first matching permission wins, in the order admin, mod, vip, youtuber; a
        // player holding none keeps the server's default names.
        Player p = e.getPlayer();
        // Checar se tem a permissao admin
        if(isAdmin(p))
        {
            // An admin also has pingu.tags.* and would match the later checks too, which is why
            // the else-if order decides the colour.
            String name = ChatColor.ITALIC + p.getName();
            p.setPlayerListName(ChatColor.DARK_PURPLE.toString() + name);
            // Checar se o 'AboutPvp' esta true
            if(isAboutPvp())
            {
                p.setDisplayName(ChatColor.DARK_PURPLE.toString() + name + ChatColor.WHITE + ":");
            }
            else
            {
                p.setDisplayName(ChatColor.DARK_PURPLE.toString() + name + ChatColor.WHITE);
            }
        }
        // Checar se tem a permissao mod
        else if(isMod(p))
        {
            String name = ChatColor.ITALIC + p.getName();
            p.setPlayerListName(ChatColor.LIGHT_PURPLE.toString() + name);
            // Checar se o 'AboutPvp' esta true
            if(isAboutPvp())
            {
                p.setDisplayName(ChatColor.LIGHT_PURPLE.toString() + name + ChatColor.WHITE + ":");
            }
            else
            {
                p.setDisplayName(ChatColor.LIGHT_PURPLE.toString() + name + ChatColor.WHITE);
            }
        }
        // Checar se tem a permissao vip
        else if(isVip(p))
        {
            String name = ChatColor.ITALIC + p.getName();
            p.setPlayerListName(ChatColor.GOLD.toString() + name);
            // Checar se o 'AboutPvp' esta true
            if(isAboutPvp())
            {
                p.setDisplayName(ChatColor.GOLD.toString() + name + ChatColor.WHITE + ":");
            }
            else
            {
                p.setDisplayName(ChatColor.GOLD.toString() + name + ChatColor.WHITE);
            }
        }
        // Checar se tem a permissao youtube
        else if(isYT(p))
        {
            String name = ChatColor.ITALIC + p.getName();
            p.setPlayerListName(ChatColor.RED.toString() + name);
            // Checar se o 'AboutPvp' esta true
            if(isAboutPvp())
            {
                p.setDisplayName(ChatColor.RED.toString() + name + ChatColor.WHITE + ":");
            }
            else
            {
                p.setDisplayName(ChatColor.RED.toString() + name + ChatColor.WHITE);
            }
        }
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args)
    {
        // A sender that is not a Player, such as the console, has no name to tag: p stays null
        // and only 'taglist' answers it.
        Player p = sender instanceof Player ? (Player) sender : null;
        // Checar se digitou o comando 'tag'
        if(label.equalsIgnoreCase("tag") && args.length >= 1 && p != null)
        {
            // Checar se digitou 'admin'
            if(args[0].equals("admin"))
            {
                // Checar se tem a permissao admin
                if(isAdmin(p))
                {
                    // ITALIC is placed after the rank colour, because in Minecraft a colour code
                    // clears earlier formatting codes; putting the colour last would drop the
                    // italics.
                    String name = ChatColor.ITALIC + p.getName();
                    p.setPlayerListName(ChatColor.DARK_PURPLE.toString() + name);
                    // Checar se o 'AboutPvp' esta true
                    if(isAboutPvp())
                    {
                        // With AboutPvp true the display name ends in a white ":", so chat shows
                        // the name followed by a colon; with it false only the colour reset to
                        // white is appended.
                        p.setDisplayName(ChatColor.DARK_PURPLE.toString() + name + ChatColor.WHITE + ":");
                    }
                    else
                    {
                        p.setDisplayName(ChatColor.DARK_PURPLE.toString() + name + ChatColor.WHITE);
                    }
                    // Mensagem 
                    p.sendMessage(ChatColor.GREEN + "Voce agora se parece com um " + args[0].toUpperCase());
                }
                else
                {
                    p.sendMessage(ChatColor.RED + "Voce nao pode usar essa tag!");
                }
            }
            else
            // Checar se digitou 'mod'
            if(args[0].equals("mod"))
            {
                // Checar se tem a permissao admin
                if(isAdmin(p))
                {
                    // Choosing 'mod', 'vip' or 'youtuber' is checked with isAdmin, not with the
                    // matching rank permission, so only holders of pingu.tags.* can pick any
                    // coloured tag here.
                    String name = ChatColor.ITALIC + p.getName();
                    p.setPlayerListName(ChatColor.LIGHT_PURPLE.toString() + name);
                    // Checar se o 'AboutPvp' esta true
                    if(isAboutPvp())
                    {
                        p.setDisplayName(ChatColor.LIGHT_PURPLE.toString() + name + ChatColor.WHITE + ":");
                    }
                    else
                    {
                        p.setDisplayName(ChatColor.LIGHT_PURPLE.toString() + name + ChatColor.WHITE);
                    }
                    // Mensagem 
                    p.sendMessage(ChatColor.GREEN + "Voce agora se parece com um " + args[0].toUpperCase());
                }
                else
                {
                    p.sendMessage(ChatColor.RED + "Voce nao pode usar essa tag!");
                }
            }
            else
            // Checar se digitou 'vip'
            if(args[0].equals("vip"))
            {
                // Checar se tem a permissao admin
                if(isAdmin(p))
                {
                    String name = ChatColor.ITALIC + p.getName();
                    p.setPlayerListName(ChatColor.GOLD.toString() + name);
                    // Checar se o 'AboutPvp' esta true
                    if(isAboutPvp())
                    {
                        p.setDisplayName(ChatColor.GOLD.toString() + name + ChatColor.WHITE + ":");
                    }
                    else
                    {
                        p.setDisplayName(ChatColor.GOLD.toString() + name + ChatColor.WHITE);
                    }
                    // Mensagem 
                    p.sendMessage(ChatColor.GREEN + "Voce agora se parece com um " + args[0].toUpperCase());
                }
                else
                {
                    p.sendMessage(ChatColor.RED + "Voce nao pode usar essa tag!");
                }
            }
            else
            // Checar se digitou 'youtuber'
            if(args[0].equals("youtuber"))
            {
                // Checar se tem a permissao admin
                if(isAdmin(p))
                {
                    String name = ChatColor.ITALIC + p.getName();
                    p.setPlayerListName(ChatColor.RED.toString() + name);
                    // Checar se o 'AboutPvp' esta true
                    if(isAboutPvp())
                    {
                        p.setDisplayName(ChatColor.RED.toString() + name + ChatColor.WHITE + ":");
                    }
                    else
                    {
                        p.setDisplayName(ChatColor.RED.toString() + name + ChatColor.WHITE);
                    }
                    // Mensagem 
                    p.sendMessage(ChatColor.GREEN + "Voce agora se parece com um " + args[0].toUpperCase());
                }
                else
                {
                    p.sendMessage(ChatColor.RED + "Voce nao pode usar essa tag!");
                }
            }
            else
            // Checar se o jogador digitou 'default' ou 'normal'
            if(args[0].equals("normal") || args[0].equals("default"))
            {
                // The 'normal'/'default' tag needs no permission and resets both names to the
                // plain player name, but admins keep the trailing ":" on the display name whatever
                // AboutPvp says.
                p.setPlayerListName(p.getName());
                // Checar se tem a permissao admin
                if(isAdmin(p))
                {
                    p.setDisplayName(p.getName() + ":");
                }
                else
                {
                    p.setDisplayName(p.getName());
                }
                // The echoed tag is upper-cased, so "/tag normal" prints "NORMAL".
                p.sendMessage(ChatColor.GREEN + "Voce agora se parece com um " + args[0].toUpperCase());
            }
            else
            {
                // Only reached when args[0] matches none of the exact, case-sensitive words above,
                // so "Admin" lands here too.
                p.sendMessage(ChatColor.RED + "Essa tag nao existe, use o comando /taglist para ver quais sao as tags do servidor");
            }
        }
        // Comando 'taglist'
        if(label.equalsIgnoreCase("taglist"))
        {
            // With no "Taglist" entry in the config this is null, since no default value is given
            // to getString.
            sender.sendMessage(getConfig().getString("Taglist"));
        }
        // Only 'tag' with no tag name, or from a sender that is not a player, returns false, so
        // Bukkit sends the command's usage text just then.
        return !label.equalsIgnoreCase("tag") || (args.length >= 1 && p != null);
    }
    
    private boolean isAdmin(Player p)
    {
        // "pingu.tags.*" is checked as a literal permission node; it is true only where the
        // permission system grants that exact node or expands the wildcard itself.
        if(p.hasPermission("pingu.tags.*"))
        {
            return true;
        }
        return false;
    }
    
    private boolean isMod(Player p)
    {
        if(p.hasPermission("pingu.tags.mod"))
        {
            return true;
        }
        return false;
    }
    
    private boolean isVip(Player p)
    {
        if(p.hasPermission("pingu.tags.vip"))
        {
            return true;
        }
        return false;
    }
    
    private boolean isYT(Player p)
    {
        if(p.hasPermission("pingu.tags.youtuber"))
        {
            return true;
        }
        return false;
    }
    
    private boolean isAboutPvp()
    {
        // A missing "AboutPvp" key reads as false, so names then get no colon.
        if(getConfig().getBoolean("AboutPvp"))
        {
            return true;
        }
        return false;
    }
}
