package me.pingu.tags;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Enables a plug-in on the stand-in server, with its data folder in a temporary folder, and reads
 * what the server prints for the lines it is given.
 */
public abstract class ServerRun {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Kept so it can be put back after each test.
	 */
	private final PrintStream stdout = System.out;
	private Server server;

	@Before
	public void capture(){
		System.setOut(new PrintStream(out, true, StandardCharsets.UTF_8));
	}

	@After
	public void restore(){
		System.setOut(stdout);
	}

	public String enable(JavaPlugin plugin, String name){
		server = new Server();
		// plugin.yml is read by a relative path into the source tree, so tests must run from the
		// project root.
		server.enable(plugin, YamlConfiguration.loadConfiguration(new File("src/main/plugins/"+name+"/plugin.yml")), tmp.getRoot());
		return run();
	}

	/**
	 * Runs console lines and returns all that was printed since the last call.
	 */
	public String run(String... lines){
		for(String line : lines){
			server.run(line);
		}
		String printed = out.toString(StandardCharsets.UTF_8);
		// The buffer is reset so the next call returns only newer output.
		out.reset();
		return printed;
	}

	public YamlConfiguration saved(){
		// Reads the file on disk, so only what the plug-in saved shows here, not its in-memory
		// config.
		return YamlConfiguration.loadConfiguration(new File(tmp.getRoot(), "config.yml"));
	}
}
