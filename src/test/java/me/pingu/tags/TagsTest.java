/*
 * Drives the Tags plug-in through ServerRun. Players join holding given pingu.tags permission
 * nodes, and the tests check the colour and italic prefix set on display and list names, which
 * /tag choices each player may make, and what /taglist prints to players and the console.
 */
package me.pingu.tags;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.not;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThat;

import org.junit.Before;
import org.junit.Test;

public class TagsTest extends ServerRun {
	private final Tags plugin = new Tags();

	@Before
	public void start(){
		enable(plugin, "Tags");
	}

	@Test
	public void joinByRank(){
		// Bob holds both * and vip but gets admin's dark purple. Ed, with no node, gets no name
		// lines at all.
		String out = run("join Bob pingu.tags.* pingu.tags.vip", "join Cy pingu.tags.mod", "join Ann pingu.tags.vip", "join Di pingu.tags.youtuber", "join Ed");
		assertThat(out, containsString("Bob list name: \u00a75\u00a7oBob\nBob display name: \u00a75\u00a7oBob\u00a7f:\n"));
		assertThat(out, containsString("Cy display name: \u00a7d\u00a7oCy\u00a7f:\n"));
		assertThat(out, containsString("Ann display name: \u00a76\u00a7oAnn\u00a7f:\n"));
		assertThat(out, containsString("Di display name: \u00a7c\u00a7oDi\u00a7f:\n"));
		assertThat(out, not(containsString("Ed")));
		plugin.getConfig().set("AboutPvp", false);
		// With AboutPvp set to false, the trailing colon after the white reset code is dropped
		// from the display name.
		assertThat(run("join Ann pingu.tags.vip"), containsString("Ann display name: \u00a76\u00a7oAnn\u00a7f\n"));
	}

	@Test
	public void onlyAdminsChooseRankTags(){
		run("join Bob pingu.tags.*", "join Ann pingu.tags.vip");
		String out = run("Bob /tag admin", "Bob /tag mod", "Bob /tag vip", "Bob /tag youtuber");
		// The codes are admin, mod, vip and youtuber in command order: 5, d, 6 and c.
		for(String code : new String[]{"5", "d", "6", "c"}){
			assertThat(out, containsString("Bob display name: \u00a7"+code+"\u00a7oBob\u00a7f:\n"));
		}
		assertThat(out, containsString("to Bob: \u00a7aVoce agora se parece com um YOUTUBER"));
		out = run("Ann /tag vip");
		assertThat(out, containsString("to Ann: \u00a7cVoce nao pode usar essa tag!"));
		// A player with only a rank node is refused and no name line is printed.
		assertThat(out, not(containsString("name")));
	}

	@Test
	public void normalTag(){
		run("join Bob pingu.tags.*", "join Ann pingu.tags.vip");
		String out = run("Bob /tag normal", "Ann /tag normal");
		// normal clears the colour prefix, but Bob's display name keeps its colon while Ann's does
		// not.
		assertThat(out, containsString("Bob list name: Bob\nBob display name: Bob:\n"));
		assertThat(out, containsString("Ann list name: Ann\nAnn display name: Ann\n"));
		assertThat(out, containsString("to Ann: \u00a7aVoce agora se parece com um NORMAL"));
	}

	@Test
	public void unknownTag(){
		run("join Bob pingu.tags.*");
		// "Admin" is unknown while "admin" works, so tag names are matched case-sensitively.
		String out = run("Bob /tag Admin");
		assertThat(out, containsString("Essa tag nao existe"));
		assertThat(out, not(containsString("name")));
	}

	@Test
	public void taglist(){
		run("join Ann");
		// /taglist needs no node and works from the console too. The console's /tag gets the usage
		// line rather than a tag change.
		assertEquals("to Ann: Tags: admin, mod, vip, youtuber, normal\nto console: Tags: admin, mod, vip, youtuber, normal\nto console: /tag <admin|mod|vip|youtuber|normal>\n", run("Ann /taglist", "/taglist", "/tag vip"));
	}
}
