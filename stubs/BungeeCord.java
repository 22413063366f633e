// A stand-in for the BungeeCord proxy, which no registry serves.
package net.md_5.bungee;

import java.io.*;
import java.lang.reflect.Proxy;
import java.net.*;
import java.util.*;
import java.util.logging.Logger;
import net.md_5.bungee.api.*;
import net.md_5.bungee.api.chat.*;
import net.md_5.bungee.api.config.*;
import net.md_5.bungee.api.connection.*;
import net.md_5.bungee.api.plugin.*;
import net.md_5.bungee.api.scheduler.*;
import net.md_5.bungee.config.*;

/**
 * Runs a console loop instead of a network proxy: it loads config.yml, registers itself as the
 * proxy instance, loads and enables plugins, then reads each input line as a sender name, a
 * command name and arguments, and builds each sender as a dynamic proxy on first use.
 */
public class BungeeCord extends ProxyServer {

    public static class Config {
        Configuration yaml;
        public void load() {
            try {
                yaml = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File("config.yml"));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    public Config config = new Config();
    private PluginManager pluginManager = new PluginManager(this);
    private Map<String, ProxiedPlayer> players = new HashMap<>();

    public static BungeeCord getInstance() {
        return (BungeeCord) ProxyServer.getInstance();
    }

    public static void main(String[] args) {
        BungeeCord proxy = new BungeeCord();
        proxy.config.load();
        setInstance(proxy);
        proxy.pluginManager.detectPlugins(proxy.getPluginsFolder());
        proxy.pluginManager.loadPlugins();
        proxy.pluginManager.enablePlugins();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().split(" ");
            CommandSender player = proxy.players.computeIfAbsent(words[0], proxy::join);
            for (Map.Entry<String, Command> command : proxy.pluginManager.getCommands()) {
                if (words.length > 1 && command.getKey().equalsIgnoreCase(words[1])) {
                    command.getValue().execute(player, Arrays.copyOfRange(words, 2, words.length));
                }
            }
        }
    }

    private <T> T join(String name) {
        return (T) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {name.equals("CONSOLE") ? CommandSender.class : ProxiedPlayer.class}, (self, method, args) -> {
            switch (method.getName()) {
                case "hasPermission":
                    return name.equals("CONSOLE") || config.yaml.getStringList("groups." + name).stream().anyMatch(group -> config.yaml.getStringList("permissions." + group).contains(args[0]));
                case "sendMessage":
                    System.out.println(name + ": " + args[0]);
                    return null;
                case "isConnected":
                    return players.get(name) == self;
                case "disconnect":
                    System.out.println(name + " was kicked: " + ((BaseComponent) args[0]).toPlainText());
                    players.remove(name);
            }
            return null;
        });
    }

    public void stopListeners() {}
    public void startListeners() {}
    public ProxiedPlayer getPlayer(String name) { return players.get(name); }
    public PluginManager getPluginManager() { return pluginManager; }
    public Logger getLogger() { return Logger.getLogger("BungeeCord"); }
    public File getPluginsFolder() { return new File("plugins"); }
    public String getName() { return null; }
    public String getVersion() { return null; }
    public String getTranslation(String name, Object... args) { return null; }
    /**
     * Gives null even after players join, unlike BungeeCord, which returns the connected players.
     */
    public Collection<ProxiedPlayer> getPlayers() { return null; }
    public ProxiedPlayer getPlayer(UUID uuid) { return null; }
    public Map<String, ServerInfo> getServers() { return null; }
    public ServerInfo getServerInfo(String name) { return null; }
    public ConfigurationAdapter getConfigurationAdapter() { return null; }
    public void setConfigurationAdapter(ConfigurationAdapter adapter) {}
    public ReconnectHandler getReconnectHandler() { return null; }
    public void setReconnectHandler(ReconnectHandler handler) {}
    public void stop() {}
    public void stop(String reason) {}
    public void registerChannel(String channel) {}
    public void unregisterChannel(String channel) {}
    public Collection<String> getChannels() { return null; }
    public String getGameVersion() { return null; }
    public int getProtocolVersion() { return 0; }
    public ServerInfo constructServerInfo(String name, InetSocketAddress address, String motd, boolean restricted) { return null; }
    public ServerInfo constructServerInfo(String name, SocketAddress address, String motd, boolean restricted) { return null; }
    /**
     * Gives null here, whereas BungeeCord returns its console command sender.
     */
    public CommandSender getConsole() { return null; }
    public TaskScheduler getScheduler() { return null; }
    public int getOnlineCount() { return 0; }
    public void broadcast(String message) {}
    public void broadcast(BaseComponent... message) {}
    public void broadcast(BaseComponent message) {}
    public Collection<String> getDisabledCommands() { return null; }
    public ProxyConfig getConfig() { return null; }
    public Collection<ProxiedPlayer> matchPlayer(String name) { return null; }
    public Title createTitle() { return null; }
    public Unsafe unsafe() { return null; }
}
