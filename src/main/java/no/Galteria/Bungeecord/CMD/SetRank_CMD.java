/*
 * Handles the proxy command Setrank <player> <rank>. After a permission check, it rewrites the
 * player's entry under groups in config.yml and reloads the proxy config so the change applies. It
 * then reports back and kicks the player if online. Every reply is read fresh from message.yml in
 * the plugin data folder, with & turned into § colour codes and %username%/%rank% filled from the
 * arguments.
 */
package no.Galteria.Bungeecord.CMD;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.ProxyReloadEvent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

import no.Galteria.Bungeecord.Setrank.BungeeMain;

@SuppressWarnings("deprecation")
public class SetRank_CMD extends Command {

    public static BungeeMain plugin;

    public SetRank_CMD(BungeeMain pl) {
        super("Setrank");
        plugin = pl;
    }
    private Configuration configuration = BungeeMain.configuration;

    public void execute(CommandSender sender, String[] args) {
        if (args.length == 2) {
            // A relative path, so it resolves against the proxy's working directory; it is kept in
            // the shared static for the load and save below.
            BungeeMain.file = new File("config.yml");
            // The sender needs Setrank.<rank> or the wildcard Setrank.*, e.g. setting rank admin
            // requires Setrank.admin.
            if (!sender.hasPermission("Setrank." + args[1]) && !sender.hasPermission("Setrank.*")) {

                try {
                    Configuration configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(plugin.getDataFolder(), "message.yml"));
                    sender.sendMessage(configuration.getString("NoPerms").replaceAll("&", "§").replace("%username%", args[0]).replace("%rank%", args[1]));

                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                return;
            }
try {
    this.configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(BungeeMain.file);
    // Clearing the key first makes the list read below empty, so the player is left with only the
    // new rank instead of an extra one.
    configuration.set("groups." + args[0], null);
    List<String> list = this.configuration.getStringList("groups." + args[0]);
    list.add(args[1]);
    configuration.set("groups." + args[0], list);
    ConfigurationProvider.getProvider(YamlConfiguration.class).save(this.configuration, BungeeMain.file);
} catch (IOException e) {
    e.printStackTrace();
    // A failed load or save stops here, so the proxy is not reloaded.
    return;
}
// Reloads the proxy config and restarts listeners so the new group takes effect; the event lets
// other plugins react as to a reload.
BungeeCord.getInstance().config.load();
BungeeCord.getInstance().stopListeners();
BungeeCord.getInstance().startListeners();
BungeeCord.getInstance().getPluginManager().callEvent(new ProxyReloadEvent(sender));
            try {
                 Configuration configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(plugin.getDataFolder(), "message.yml"));
                sender.sendMessage(configuration.getString("SetRankMessage").replaceAll("&", "§").replace("%username%", args[0]).replace("%rank%", args[1]));

                // getPlayer returns null when no player of that name is on the proxy, so only an
                // online player is kicked.
                if(BungeeCord.getInstance().getPlayer(args[0]) != null) {
                    ProxiedPlayer player = BungeeCord.getInstance().getPlayer(args[0]);
                    if (player.isConnected()) {
                        player.disconnect(new TextComponent(configuration.getString("SetRankKick").replaceAll("&", "§").replace("%username%", args[0]).replace("%rank%", args[1])));

                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        else {
            // Any argument count other than two gets the Use text.
            try {
                Configuration configuration = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(plugin.getDataFolder(), "message.yml"));
                sender.sendMessage(configuration.getString("Use").replaceAll("&", "§"));
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }
}
