/*
 * Plugin entry point: on enable it stores itself in a static instance, registers the Setrank
 * command and makes sure the data folder holds a message.yml, copying the bundled one when none
 * exists.
 */
package no.Galteria.Bungeecord.Setrank;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;

import no.Galteria.Bungeecord.CMD.SetRank_CMD;

@SuppressWarnings("deprecation")
public class BungeeMain extends Plugin {

    public static BungeeMain instance;
    /**
     * Assigned by the command on each run to the config.yml it edits.
     */
    public static File file;
    public static File message;
    public static Configuration configuration;
    public void onEnable() {
        setInstance(this);
        getLogger().info("Setrank has loaded!");
        ProxyServer.getInstance().getPluginManager().registerCommand(this, new SetRank_CMD(this));

        if (!getDataFolder().exists()) {
            getDataFolder().mkdir();
        }

        File file = new File(getDataFolder(), "message.yml");
//File Konfiguration
            if (!file.exists()) {
                // An existing message.yml is never overwritten, so edits made on the server
                // survive restarts; the command rereads this file on every use.
                try (InputStream in = getResourceAsStream("message.yml")) {
                    Files.copy(in, file.toPath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }

    }

    public static BungeeMain getInstance() {
        return instance;
    }

    private static void setInstance(BungeeMain instance) {
        BungeeMain.instance = instance;
    }
}
