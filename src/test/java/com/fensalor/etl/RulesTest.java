/*
 * Checks the client's pure helpers with no server running. It covers resolving and rewriting the
 * transformation and job references inside job XML, and reading nested XML tag values. It also
 * covers joining request parameters, the XStream converters for booleans, dates and socket ports,
 * and the argument checks the client factory makes. Each test feeds literal strings and asserts
 * the exact output.
 */
package com.fensalor.etl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.etl.server.api.client.factory.AETLServerApiClientFactory;
import com.fensalor.etl.server.api.helper.RefResourceHelper;
import com.fensalor.etl.server.api.model.RefResourceInfo;
import com.fensalor.etl.util.StringUtil;
import com.fensalor.etl.util.XmlUtil;
import com.fensalor.etl.xstream.converter.BooleanConverter;
import com.fensalor.etl.xstream.converter.DateConverter;
import com.fensalor.etl.xstream.converter.SocketPortConverter;
import com.thoughtworks.xstream.converters.ConversionException;

import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The rules the jobs rest on, without a server. */
class RulesTest {

	/**
	 * Three entries: a TRANS entry referring to a file, a JOB entry referring to a repository job
	 * by name and directory, and a SPECIAL entry with no reference.
	 */
	static final String JOB = "<job><name>j</name><entries>"
			+ "<entry><name>load</name><type>TRANS</type><specification_method>filename</specification_method>"
			+ "<filename>/tmp/load.ktr</filename></entry>"
			+ "<entry><name>sub</name><type>JOB</type><specification_method>rep_name</specification_method>"
			+ "<jobname>child</jobname><directory>/jobs</directory></entry>"
			+ "<entry><name>start</name><type>SPECIAL</type></entry>"
			+ "</entries></job>";

	@Test
	void resolvesOnlyTransAndJobEntriesByTheirReferenceType() {
		List<RefResourceInfo> refs = RefResourceHelper.resolveJobRefResourceInfo(JOB);
		// The SPECIAL entry yields no reference, so two results remain, in document order.
		assertEquals(2, refs.size());
		assertEquals(RefResourceInfo.RefType.FILE, refs.get(0).getRefType());
		assertEquals("/tmp/load.ktr", refs.get(0).getResPath());
		// A file reference keeps the file path in resPath and has no resource name.
		assertNull(refs.get(0).getResName());
		assertEquals(RefResourceInfo.EntryType.JOB, refs.get(1).getEntryType());
		assertEquals("child", refs.get(1).getResName());
		assertEquals("/jobs", refs.get(1).getResPath());
		// Empty XML yields an empty list rather than an exception.
		assertTrue(RefResourceHelper.resolveJobRefResourceInfo("").isEmpty());
	}

	@Test
	void rewritesAFileReferenceAsARepositoryReference() {
		// Both the resolve and the change call receive the job with an empty transname element
		// added to the first entry, ahead of its filename.
		List<RefResourceInfo> refs = RefResourceHelper.resolveJobRefResourceInfo(JOB.replace(
				"<filename>", "<transname/><filename>"));
		RefResourceInfo load = refs.get(0);
		load.setRefType(RefResourceInfo.RefType.REPO);
		load.setResName("load");
		load.setResPath("/etl");
		// The changed XML is resolved again. The first entry now reads as a repository reference
		// to load in /etl, and the JOB entry keeps child.
		String changed = RefResourceHelper.changeJobRefResourceInfo(JOB.replace("<filename>", "<transname/><filename>"),
				Collections.singletonList(load));
		RefResourceInfo after = RefResourceHelper.resolveJobRefResourceInfo(changed).get(0);
		assertEquals(RefResourceInfo.RefType.REPO, after.getRefType());
		assertEquals("load", after.getResName());
		assertEquals("/etl", after.getResPath());
		assertEquals("child", RefResourceHelper.resolveJobRefResourceInfo(changed).get(1).getResName());
		// With no changes, the XML comes back as exactly the same string.
		assertEquals(JOB, RefResourceHelper.changeJobRefResourceInfo(JOB, Collections.<RefResourceInfo>emptyList()));
	}

	@Test
	void readsNestedTagValues() {
		String xml = "<transformation><info><name>t1</name></info></transformation>";
		assertEquals("t1", XmlUtil.getTagValueFromXml(xml, "transformation", "info", "name"));
		// A path with a missing level gives null, as does a call with no tags at all.
		assertNull(XmlUtil.getTagValueFromXml(xml, "transformation", "step", "name"));
		assertNull(XmlUtil.getTagValueFromXml(xml));
	}

	@Test
	void joinsRequestParamsEachWithALeadingAmpersand() {
		Map<String, String> params = new LinkedHashMap<String, String>();
		params.put("a", "1");
		params.put("b", null);
		// Each pair gets a leading '&', and a null value prints as "null". A LinkedHashMap keeps
		// the order checked here; a null map gives "".
		assertEquals("&a=1&b=null", StringUtil.getRequestParams(params));
		assertEquals("", StringUtil.getRequestParams(null));
	}

	@Test
	void convertersReadTheServersText() {
		BooleanConverter bool = new BooleanConverter();
		// Only "Y", in any case, reads as true, so "true" is false and empty text is null.
		assertEquals(Boolean.TRUE, bool.fromString("y"));
		assertEquals(Boolean.FALSE, bool.fromString("true"));
		assertNull(bool.fromString(""));
		assertEquals("N", bool.toString(Boolean.FALSE));

		DateConverter date = new DateConverter();
		// Dates use the pattern yyyy/MM/dd HH:mm:ss.SSS both ways; a dash-separated date is
		// rejected with ConversionException.
		Date when = (Date) date.fromString("2026/12/17 15:04:05.123");
		assertEquals("2026/12/17 15:04:05.123", date.toString(when));
		assertThrows(ConversionException.class, () -> date.fromString("2026-12-17"));

		SocketPortConverter port = new SocketPortConverter();
		// fromString returns a SocketPort that the same converter accepts; text that is not a
		// number throws NumberFormatException.
		assertTrue(port.canConvert(port.fromString("40000").getClass()));
		assertThrows(NumberFormatException.class, () -> port.fromString("x"));
	}

	@Test
	void creatingAClientRefusesBadSettings() {
		// An empty host, a port above 65535, an empty username and a null password are each
		// rejected with IllegalArgumentException.
		assertThrows(IllegalArgumentException.class, () -> AETLServerApiClientFactory.createServletApiClient(""));
		assertThrows(IllegalArgumentException.class,
				() -> AETLServerApiClientFactory.createServletApiClient("localhost", 65536, "admin", "admin"));
		assertThrows(IllegalArgumentException.class,
				() -> AETLServerApiClientFactory.createRestfulApiClient("localhost", 8080, "", "admin"));
		assertThrows(IllegalArgumentException.class,
				() -> AETLServerApiClientFactory.createRestfulApiClient("localhost", 8080, "admin", null));
	}
}
