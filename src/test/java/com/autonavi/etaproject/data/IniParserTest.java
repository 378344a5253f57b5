package com.autonavi.etaproject.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IniParserTest {

	@Test
	public void sectionsSplitAtFirstEqualsAndSkipCommentsAndStrayKeys() {
		String ini = "stray=1\n; comment\n[PARSERTEST]\nETA=http://127.0.0.1:8080/wss?a=b\n\n[OTHER]\nk=v\n";
		Map urls = IniParser.getItemsBySectionName("PARSERTEST", new ByteArrayInputStream(ini.getBytes()));
		assertEquals("http://127.0.0.1:8080/wss?a=b", urls.get("ETA"));
		assertEquals(1, urls.size());
		assertNull(IniParser.getItemsBySectionName("NONE", new ByteArrayInputStream(new byte[0])));
	}
}
