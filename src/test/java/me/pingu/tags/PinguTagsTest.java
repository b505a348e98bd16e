package me.pingu.tags;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThat;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.bspfsystems.yamlconfiguration.file.YamlConfiguration;
import org.bukkit.configuration.file.FileConfiguration;
import org.junit.Before;
import org.junit.Test;

public class PinguTagsTest extends ServerRun {
	/**
	 * JUnit makes a new test instance per method, so each test starts from a fresh plugin. Tests
	 * also reach into its live config and its ta field.
	 */
	private final PinguTags plugin = new PinguTags();

	@Before
	public void start(){
		enable(plugin, "PinguTags");
	}

	@Test
	public void firstRunWritesConfigAndFillsListedTags() throws Exception {
		// Empties the data folder so the plugin enabled below finds only the config.yml written
		// next.
		tmp.delete();
		tmp.create();
		// Here vip is listed but has no section, and fresh defines only bold. The assertions
		// expect vip to end up GOLD, and fresh to keep bold true while gaining colour WHITE and a
		// boolean italic.
		Files.writeString(new File(tmp.getRoot(), "config.yml").toPath(), "taglist:\n- vip\n- fresh\ntags:\n  fresh:\n    bold: true\n");
		assertThat(enable(new PinguTags(), "PinguTags"), containsString("broadcast: \u00a7aPinguTags enabled"));
		YamlConfiguration config = saved();
		// The default of true makes a missing firstrun key fail, so the test proves the flag was
		// written as false.
		assertFalse(config.getBoolean("firstrun", true));
		assertEquals("GOLD", config.getString("tags.vip.color"));
		assertEquals("WHITE", config.getString("tags.fresh.color"));
		assertTrue(config.getBoolean("tags.fresh.bold"));
		assertTrue(config.isBoolean("tags.fresh.italic"));
	}

	@Test
	public void addTag(){
		// The name is stored lowercased ("mod") and shown uppercased ("MOD"), and the colour is
		// saved uppercased. The two trues become bold and italic, and the new tag is appended
		// after the listed member, vip and admin.
		assertThat(run("/tagconfig add Mod light_purple true true"), containsString("Successfully created tag \u00a7cMOD"));
		YamlConfiguration config = saved();
		assertEquals("LIGHT_PURPLE", config.getString("tags.mod.color"));
		assertTrue(config.getBoolean("tags.mod.bold") && config.getBoolean("tags.mod.italic"));
		assertEquals(List.of("member", "vip", "admin", "mod"), config.getStringList("taglist"));
	}

	@Test
	public void delTag(){
		// Deleting must remove both the tags section and the taglist entry.
		run("/tagconfig add mod red");
		assertThat(run("/tagconfig del mod"), containsString("Successfully deleted tag \u00a7cMOD"));
		YamlConfiguration config = saved();
		assertFalse(config.contains("tags.mod"));
		assertEquals(List.of("member", "vip", "admin"), config.getStringList("taglist"));
	}

	@Test
	public void defaultTag(){
		// "VIP" is stored as "vip", so tag names are case-folded before saving.
		assertThat(run("/tagconfig default VIP"), containsString("Now the tag \u00a7cVIP"));
		assertEquals("vip", saved().getString("default"));
	}

	@Test
	public void godTag(){
		assertThat(run("/tagconfig god vip"), containsString("'*' permission"));
		assertEquals("vip", saved().getString("godtag"));
	}

	@Test
	public void taglist(){
		run("join Steve me.pingu.taglist");
		String out = run("Steve /taglist");
		// Tags are listed in taglist order, each as its colour code followed by format codes:
		// member grey, vip gold with bold, admin dark red with bold and italic.
		assertThat(out, containsString("to Steve: \u00a77member\nto Steve: \u00a76\u00a7l\u00a7lvip\nto Steve: \u00a74\u00a7l\u00a7o\u00a7ladmin\n"));
		assertThat(out, containsString("to Steve: /taglist"));
	}

	@Test
	public void tagChosenByPlayerSkipsGodtag(){
		run("join Steve me.pingu.tagchanging me.pingu.tag.vip me.pingu.tag.admin");
		// Steve also holds the admin node, yet choosing vip applies vip's gold style.
		String out = run("Steve /tag vip");
		assertThat(out, containsString("Steve display name: \u00a76\u00a7l\u00a7lSteve\u00a7r"));
		assertThat(out, containsString("Now you're using the \u00a7cVIP\u00a7a tag!"));
	}

	@Test
	public void joinAppliesLastPermittedTagOrGodtag(){
		String out = run("join Steve me.pingu.tag.member me.pingu.tag.vip");
		// Steve holds member and vip, and vip, the later one in taglist order, is what ends the
		// join output.
		assertTrue(out.endsWith("Steve display name: \u00a76\u00a7l\u00a7lSteve\u00a7r\nSteve list name: \u00a76\u00a7l\u00a7lSteve\u00a7r\n"));
		// With member as godtag, a player holding the member node gets its grey style, even though
		// vip comes later in the list.
		run("/tagconfig god member");
		out = run("join Ann me.pingu.tag.member me.pingu.tag.vip");
		assertThat(out, containsString("Ann display name: \u00a77Ann\u00a7r"));
		assertThat(out, not(containsString("\u00a76")));
		// Boss is made godtag and then deleted. Di, who holds vip and boss nodes, still ends with
		// vip's style.
		run("/tagconfig add boss red", "/tagconfig god boss", "/tagconfig del boss");
		assertThat(run("join Di me.pingu.tag.vip me.pingu.tag.boss"), containsString("Di display name: \u00a76\u00a7l\u00a7lDi\u00a7r"));
	}

	@Test
	public void applyAllTags(){
		run("join Steve me.pingu.tag.vip", "join Bob");
		// This reapplies tags to every online player. Bob holds no tag node and prints nothing, so
		// the whole output is Steve's two lines.
		plugin.ta.applyAllTags(plugin, plugin.getConfig());
		assertEquals("Steve display name: \u00a76\u00a7l\u00a7lSteve\u00a7r\nSteve list name: \u00a76\u00a7l\u00a7lSteve\u00a7r\n", run());
	}

	@Test
	public void commandsNeedPermission() throws Exception {
		run("join Steve");
		String out = run("Steve /tagconfig add x red", "Steve /taglist", "Steve /tag vip");
		// Splitting with limit -1 keeps a trailing empty piece, so n occurrences give n+1 pieces
		// even when the message ends the output.
		assertEquals(3, out.split("You can't use this command!", -1).length - 1);
		assertFalse(saved().contains("tags.x"));
		// This replaces the whole saved config, so the new plugin sees only enableTagChanging:
		// false on top of the jar defaults.
		Files.writeString(new File(tmp.getRoot(), "config.yml").toPath(), "enableTagChanging: false\n");
		enable(new PinguTags(), "PinguTags");
		run("join Ann me.pingu.tagchanging me.pingu.tag.vip");
		assertThat(run("Ann /tag vip"), containsString("Tag changing is disabled!"));
	}

	@Test
	public void tagconfigRejectsBadArguments(){
		assertThat(run("/tagconfig add"), containsString("I need more arguments!"));
		// A name without a colour is rejected. With no name at all, a different message is given.
		assertThat(run("/tagconfig add x"), containsString("Invalid arguments"));
		assertThat(run("/tagconfig add vip red"), containsString("This tag already exists"));
		// The refused add must leave the existing vip colour untouched.
		assertEquals("GOLD", plugin.getConfig().getString("tags.vip.color"));
	}

	@Test
	public void missingTagsAreRefused(){
		String out = run("/tagconfig del nope", "/tagconfig default nope", "/tagconfig god nope");
		// The name is uppercased in the message, so each of the three subcommands should print
		// "NOPE" exactly once.
		assertEquals(3, out.split("The NOPE tag doesn't exist.", -1).length - 1);
		run("join Steve me.pingu.tagchanging");
		assertThat(run("Steve /tag nope"), containsString("The tag you're trying to use doesn't exist!"));
	}

	/**
	 * Each tag breaks one rule and is named after the error code the plugin is expected to print
	 * for it: c1 and c2 have a missing or non-string colour, b1 and b2 a missing or non-boolean
	 * bold, and i1 and i2 a missing or non-boolean italic. The changes live only in memory.
	 * Repeated calls replace the same sections and the taglist.
	 */
	private void corrupt(List<String> taglist){
		FileConfiguration c = plugin.getConfig();
		c.createSection("tags.c1", Map.of("bold", false, "italic", false));
		c.createSection("tags.c2", Map.of("color", 5, "bold", false, "italic", false));
		c.createSection("tags.b1", Map.of("color", "RED", "italic", false));
		c.createSection("tags.b2", Map.of("color", "RED", "bold", "yes", "italic", false));
		c.createSection("tags.i1", Map.of("color", "RED", "bold", false));
		c.createSection("tags.i2", Map.of("color", "RED", "bold", false, "italic", 1));
		// PINK is not a ChatColor constant, so the colour name itself is invalid.
		c.createSection("tags.pink", Map.of("color", "PINK", "bold", false, "italic", false));
		c.set("taglist", taglist);
	}

	@Test
	public void corruptedTagsOnJoin(){
		// "gone" is listed with no section, which the join is expected to report as nullTag.
		corrupt(List.of("c1", "c2", "b1", "b2", "i1", "i2", "pink", "gone"));
		String out = run("join Steve me.pingu.tag.c1 me.pingu.tag.c2 me.pingu.tag.b1 me.pingu.tag.b2 me.pingu.tag.i1 me.pingu.tag.i2 me.pingu.tag.pink");
		for(String code : List.of("c1", "c2", "b1", "b2", "i1", "i2", "nullCol:PINK", "nullTag")){
			assertThat(out, containsString("Error code: "+code));
		}
		// With any listed tag broken, no display name is set at all.
		assertThat(out, not(containsString("display name")));
	}

	@Test
	public void corruptedTagsInTaglist(){
		run("join Steve me.pingu.taglist");
		corrupt(List.of("c1", "b2", "vip"));
		String out = run("Steve /taglist");
		// c1 is skipped silently and b2 is reported but still shown in red. vip after them is
		// still listed.
		assertThat(out, containsString("Error code: b2\nto Steve: \u00a7cb2\nto Steve: \u00a76\u00a7l\u00a7lvip\n"));
		assertThat(out, not(containsString("c1")));
		// Each of these four, placed before vip, stops the listing, so vip never appears. PINK
		// reports nullListCol here, not the nullCol seen on join.
		for(String tag : List.of("b1", "i1", "i2", "pink")){
			corrupt(List.of(tag, "vip"));
			out = run("Steve /taglist");
			assertThat(out, containsString("Error code: "+(tag.equals("pink") ? "nullListCol:PINK" : tag)));
			assertThat(out, not(containsString("vip")));
		}
	}
}
