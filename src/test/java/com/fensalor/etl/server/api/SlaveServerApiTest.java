/*
 * Checks the slave server API on every transport and format. The tests cover the summary and
 * status counts after one deploy and one prepared run, a write and read back of the server config,
 * and registering and removing other slave servers by name. A last test stops the server, after
 * which calls fail.
 */
package com.fensalor.etl.server.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.etl.server.api.client.AETLServerApiType;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServer;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerConfig;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerDetection;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerDetections;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerStatus;
import com.fensalor.etl.server.api.model.slaveserver.SlaveServerSummaryInfo;

import java.util.Collections;

class SlaveServerApiTest extends StandInTestBase {

	@AllTransports
	void summaryAndStatusCountWhatIsDeployedAndRunning(AETLServerApiType type, DataTransferFormat format) throws Exception {
		// A second client is built below for the slave server API; it sees this deploy because the
		// state is held on the server, not in the client.
		ITransApi transApi = client(type, format).getTransApi();
		transApi.deployTrans(trans("t", 2), "/s", null);
		// Preparing creates an instance without running it, so the instance count below is 1 and
		// its status is Waiting.
		transApi.prepareExecTrans("t", Collections.<String, String>emptyMap());
		ISlaveServerApi api = client(type, format).getSlaveServerApi();

		SlaveServerSummaryInfo info = api.getSlaveServerSummaryInfo();
		assertEquals("Online", info.getStatusDesc());
		// The server was started on port 0, so the expected port is whichever one the server
		// reports it is actually using.
		assertEquals(server.getPort(), info.getPort());
		assertEquals(1, info.getNumTransMeta());
		assertEquals(1, info.getNumTransInst());
		assertEquals(0, info.getNumJobMeta());

		SlaveServerStatus status = api.getSlaveServerStatus();
		assertEquals("Online", status.getStatusDesc());
		assertEquals("Waiting", status.getTransStatusList().get(0).getStatusDesc());
		// The expected core count is this JVM's, since the server runs in the same process as the
		// test.
		assertEquals(Runtime.getRuntime().availableProcessors(), status.getCpuCores());
	}

	@AllTransports
	void configIsReadUpdatedAndReadBack(AETLServerApiType type, DataTransferFormat format) throws Exception {
		ISlaveServerApi api = client(type, format).getSlaveServerApi();
		SlaveServerConfig config = api.getSlaveServerConfig();
		// The read-back below checks name, port and the master flag; "etl-host" is in the place
		// that getHostname returns elsewhere in this class.
		config.setSlaveServer(new SlaveServer("node-2", "etl-host", "9090", "ops", "secret", true));
		config.setMaxLogLines(42);
		config.setJoining(true);

		assertEquals("OK", api.updateSlaveServerConfig(config).getResult());

		SlaveServerConfig read = api.getSlaveServerConfig();
		assertEquals("node-2", read.getSlaveServer().getName());
		assertEquals("9090", read.getSlaveServer().getPort());
		assertTrue(read.getSlaveServer().isMaster());
		assertEquals(42, read.getMaxLogLines());
		assertTrue(read.isJoining());
	}

	@AllTransports
	void slavesAreRegisteredListedAndRemoved(AETLServerApiType type, DataTransferFormat format) throws Exception {
		ISlaveServerApi api = client(type, format).getSlaveServerApi();
		// The result of the first registration is not checked; only the second one is asserted OK.
		api.registerSlaveServer(new SlaveServerDetection(new SlaveServer("a", "host-a", "8081", "u", "p", false)));
		assertEquals("OK", api.registerSlaveServer(
				new SlaveServerDetection(new SlaveServer("b", "host-b", "8082", "u", "p", false))).getResult());
		assertEquals(2, api.getAllSlaveServers().getSlaveServerDetections().size());

		assertEquals("OK", api.removeSlaveServer("a").getResult());
		// Removing a name that is already gone gives an ERROR result, not an exception.
		assertEquals("ERROR", api.removeSlaveServer("a").getResult());

		SlaveServerDetections left = api.getAllSlaveServers();
		assertEquals(1, left.getSlaveServerDetections().size());
		assertEquals("host-b", left.getSlaveServerDetections().get(0).getSlaveServer().getHostname());
		// An empty name throws IllegalArgumentException instead of giving an ERROR result.
		assertThrows(IllegalArgumentException.class, () -> api.removeSlaveServer(""));
	}

	@AllTransports
	void stoppedServerAnswersNoMore(AETLServerApiType type, DataTransferFormat format) throws Exception {
		ISlaveServerApi api = client(type, format).getSlaveServerApi();
		assertEquals("OK", api.stopSlaveServer().getResult());
		// Gives the server time to shut down after it has answered OK; without the wait the next
		// call could still be served.
		Thread.sleep(1000);
		assertThrows(AETLServerApiException.class, api::getSlaveServerSummaryInfo);
	}
}
