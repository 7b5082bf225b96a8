/*
 * Checks the repository API on every transport and format. A transformation and a job are added
 * through their own APIs, then found through the four repository lookups, and the transformation
 * is then removed to show the lookups no longer find it. The second test shows that each lookup
 * refuses resource types other than TRANSFORMATION and JOB, that an empty name throws, and that
 * adding a transformation with no name gives an ERROR result.
 */
package com.fensalor.etl.server.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.etl.server.api.client.AETLServerApiType;
import com.fensalor.etl.server.api.client.IAETLServerApiClient;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.repository.ResourceNode;
import com.fensalor.etl.server.api.model.repository.ResourceType;

import java.util.ArrayList;
import java.util.List;

class RepositoryApiTest extends StandInTestBase {

	@AllTransports
	void resourcesInNestedFoldersAreBrowsedAndRemoved(AETLServerApiType type, DataTransferFormat format) throws Exception {
		IAETLServerApiClient client = client(type, format);
		// The folder is given with a trailing slash here and without one in the lookups below, and
		// both are expected to mean the same folder /etl/daily.
		assertEquals("OK", client.getTransApi().addTransToRepo(trans("daily", 1), "/etl/daily/").getResult());
		// The relative path "etl" is expected to land in /etl, as the JOB listing below shows.
		assertEquals("OK", client.getJobApi().addJobToRepo(job("nightly"), "etl").getResult());
		IRepositoryApi api = client.getRepositoryApi();

		assertTrue(api.getResource("daily", "/etl/daily", ResourceType.TRANSFORMATION, null).contains("<name>daily</name>"));
		// A transformation listing of /etl shows the subfolder daily as a DIRECTORY node, not the
		// transformation stored inside it.
		assertEquals("[daily DIRECTORY /etl/daily]", describe(api.getResourceNodeList("/etl", ResourceType.TRANSFORMATION, null)));
		assertEquals("[nightly JOB /etl]", describe(api.getResourceNodeList("/etl", ResourceType.JOB, null)));
		// The recursive listing from the root, given here as an empty string, holds only the
		// transformation itself and no directory nodes.
		assertEquals("[daily TRANSFORMATION /etl/daily]", describe(api.getAllResourceNode("", ResourceType.TRANSFORMATION, null)));
		// The tree path lists each folder from the top down and puts the resource itself last.
		assertEquals("[etl DIRECTORY /etl, daily DIRECTORY /etl/daily, daily TRANSFORMATION /etl/daily]",
				describe(api.getResourceNodeTreePath("daily", "/etl/daily", ResourceType.TRANSFORMATION, null)));

		assertEquals("OK", client.getTransApi().removeTransFromRepo("daily", "/etl/daily").getResult());
		// Once the resource is removed, a lookup of it throws instead of returning null or an
		// empty string.
		assertThrows(AETLServerApiException.class, () -> api.getResource("daily", "/etl/daily", ResourceType.TRANSFORMATION, null));
		assertTrue(api.getAllResourceNode("/", ResourceType.TRANSFORMATION, null).isEmpty());
	}

	@AllTransports
	void unsupportedTypesAndEmptyResourcesAreRefused(AETLServerApiType type, DataTransferFormat format) throws Exception {
		IAETLServerApiClient client = client(type, format);
		IRepositoryApi api = client.getRepositoryApi();
		// Each of the four lookups is tried with a different refused type, and every one must
		// throw the API exception.
		assertThrows(AETLServerApiException.class, () -> api.getResource("x", "/", ResourceType.DIRECTORY, null));
		assertThrows(AETLServerApiException.class, () -> api.getResourceNodeList("/", ResourceType.DATABASE, null));
		assertThrows(AETLServerApiException.class, () -> api.getAllResourceNode("/", ResourceType.SERVER, null));
		assertThrows(AETLServerApiException.class, () -> api.getResourceNodeTreePath("x", "/", ResourceType.UNKNOWN, null));
		// An empty name throws IllegalArgumentException rather than the API exception.
		assertThrows(IllegalArgumentException.class, () -> api.getResource("", "/", ResourceType.JOB, null));
		// A transformation whose info has no name is refused with an ERROR result, not an
		// exception.
		assertEquals("ERROR", client.getTransApi().addTransToRepo("<transformation><info/></transformation>", "/").getResult());
	}

	/**
	 * Flattens nodes to "name TYPE path" strings in list order, so each assertion also checks the
	 * order in which the server returns them.
	 */
	private static String describe(List<ResourceNode> nodes) {
		List<String> described = new ArrayList<String>();
		for (ResourceNode node : nodes) {
			described.add(node.getName() + " " + node.getType().name() + " " + node.getPath());
		}
		return described.toString();
	}
}
