/*
 * Drives the transformation API on every transport and format, covering deploy and undeploy, runs
 * and their logs, pause and stop, instance listing and removal, the image, and refused calls.
 * Transformations are built by trans(), deployed from XML under a repository path with an optional
 * meta id, and then addressed by the instance id taken from the returned metaId&instId. Runs end
 * asynchronously on the server, so tests that execute one wait with awaitEnd before checking its
 * final status. The pause test restarts the server with 400 ms per step so that its run is still
 * going while it is paused and stopped.
 */
package com.fensalor.etl.server.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.etl.server.api.client.AETLServerApiType;
import com.fensalor.etl.server.api.client.IAETLServerApiClient;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.ExecuteInstance;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.repository.ResourceType;
import com.fensalor.etl.server.api.model.trans.TransStatus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

class TransApiTest extends StandInTestBase {

	/**
	 * Empty named parameters for the calls that take a parameter map but need none.
	 */
	static final Map<String, String> NO_PARAMS = Collections.emptyMap();

	@AllTransports
	void deploysFromXmlAndFromTheRepository(AETLServerApiType type, DataTransferFormat format) throws Exception {
		IAETLServerApiClient client = client(type, format);
		ITransApi api = client.getTransApi();
		// When a meta id is given, the result's id is that same meta id.
		WebResult fromXml = api.deployTrans(trans("t1", 2), "/d", "meta-1");
		assertEquals("OK", fromXml.getResult());
		assertEquals("meta-1", fromXml.getId());

		api.addTransToRepo(trans("t2", 1), "/d");
		// No meta id is given here, so the server picks one, and it is read back from the result.
		WebResult fromRepo = api.deployTransFromLocalRepo("t2", "/d", null);
		assertEquals("OK", fromRepo.getResult());
		// Preparing against the returned meta id yields an id that begins with that meta id
		// followed by '&'.
		assertTrue(api.prepareExecTrans("t2", fromRepo.getId(), NO_PARAMS).getId().startsWith(fromRepo.getId() + "&"));
		// t1 and t2 are both deployed, so the server counts two transformation metas.
		assertEquals(2, client.getSlaveServerApi().getSlaveServerSummaryInfo().getNumTransMeta());
		// t3 was never stored, so deploying it from the repository gives an ERROR result rather
		// than an exception.
		assertEquals("ERROR", api.deployTransFromLocalRepo("t3", "/d", null).getResult());
	}

	@AllTransports
	void undeploysFromTheServerAloneOrWithTheRepository(AETLServerApiType type, DataTransferFormat format) throws Exception {
		IAETLServerApiClient client = client(type, format);
		ITransApi api = client.getTransApi();
		api.deployTrans(trans("kept", 1), "/u", "k");
		api.deployTrans(trans("gone", 1), "/u", "g");

		// Undeploying from the server alone drops the deployment, so preparing a run fails, while
		// the stored transformation stays in the repository.
		assertEquals("OK", api.unDeployTransFromServer("kept", "/u", "k").getResult());
		assertEquals("ERROR", api.prepareExecTrans("kept", "k", NO_PARAMS).getResult());
		assertNotNull(client.getRepositoryApi().getResource("kept", "/u", ResourceType.TRANSFORMATION, null));

		// The full undeploy also removes the stored resource, and a second attempt finds nothing
		// and gives ERROR.
		assertEquals("OK", api.unDeployTrans("gone", "/u", "g").getResult());
		assertThrows(AETLServerApiException.class,
				() -> client.getRepositoryApi().getResource("gone", "/u", ResourceType.TRANSFORMATION, null));
		assertEquals("ERROR", api.unDeployTrans("gone", "/u", "g").getResult());
	}

	@AllTransports
	void runLogsItsStepsAndNamedParameter(AETLServerApiType type, DataTransferFormat format) throws Exception {
		ITransApi api = client(type, format).getTransApi();
		api.deployTrans(trans("run", 3), "/r", "m");
		// No meta id is given, so the run uses the deployment of that name; its id starts with
		// "m&" because it was deployed with meta id "m".
		WebResult started = api.execTransFromServer("run", Collections.singletonMap("REGION", "north"));
		assertEquals("OK", started.getResult());
		assertTrue(started.getId().startsWith("m&"));

		TransStatus status = awaitEnd(api, "run", instId(started.getId()));
		assertEquals(TransStatus.FINISHED, status.getStatusDesc());
		assertEquals(Arrays.asList("s1", "s2", "s3"), Arrays.asList(status.getStepStatusList().get(0).getStepName(),
				status.getStepStatusList().get(1).getStepName(), status.getStepStatusList().get(2).getStepName()));
		assertTrue(status.getResult().isResult());
		// The named parameter is logged as REGION=north, and the last step also appears in the
		// log.
		assertTrue(status.getLoggingStr().contains("REGION=north"));
		assertTrue(status.getLoggingStr().contains("s3"));

		TransStatus tail = api.getTransStatus("run", instId(started.getId()), 2);
		assertEquals(2, tail.getFirstLoggingLineNr());
		assertEquals(status.getLastLoggingLineNr(), tail.getLastLoggingLineNr());
		assertFalse(tail.getLoggingStr().contains("REGION=north"));
		assertTrue(tail.getLoggingStr().contains("s3"));

		Map<String, TransStatus> map = api.getTransStatusMap("run", "m");
		// The status map is keyed by instance id and holds only the one run.
		assertEquals(Collections.singleton(instId(started.getId())), map.keySet());
		assertEquals(TransStatus.FINISHED, map.get(instId(started.getId())).getStatusDesc());
		// A finished run no longer counts as running.
		assertEquals(0, api.getTransRunningCount("run", "m"));
	}

	@AllTransports
	void heldRunIsPausedResumedAndStopped(AETLServerApiType type, DataTransferFormat format) throws Exception {
		// 400 ms per step holds the six-step run for about 2.4 seconds, long enough to pause,
		// resume and stop it.
		startServer(400);
		ITransApi api = client(type, format).getTransApi();
		api.deployTrans(trans("slow", 6), "/h", "m");
		String id = instId(api.execTransFromServer("slow", "m", NO_PARAMS).getId());
		// The run is counted as running right after the exec call returns.
		assertEquals(1, api.getTransRunningCount("slow", "m"));

		assertEquals("OK", api.pauseTrans("slow", id).getResult());
		assertEquals(TransStatus.PAUSED, api.getTransStatus("slow", id).getStatusDesc());
		assertTrue(api.getTransStatus("slow", id).isPaused());
		// pauseTrans toggles, so calling it again on a paused run resumes it and the status goes
		// back to Running.
		assertEquals("OK", api.pauseTrans("slow", id).getResult());
		assertEquals(TransStatus.RUNNING, api.getTransStatus("slow", id).getStatusDesc());

		// Stopping ends the run with status Stopped and the stopped flag set in its result.
		assertEquals("OK", api.stopTrans("slow", id).getResult());
		TransStatus stopped = awaitEnd(api, "slow", id);
		assertEquals(TransStatus.STOPPED, stopped.getStatusDesc());
		assertTrue(stopped.getResult().isStopped());
		// A run that has ended can no longer be paused, so the call gives ERROR.
		assertEquals("ERROR", api.pauseTrans("slow", id).getResult());
	}

	@AllTransports
	void instancesAreListedAndRemovedByMetaAndInstanceKey(AETLServerApiType type, DataTransferFormat format) throws Exception {
		ITransApi api = client(type, format).getTransApi();
		api.deployTrans(trans("many", 1), "/i", "m");
		// Three instances of one meta are prepared but never started; only the first one's
		// instance id is kept.
		String first = instId(api.prepareExecTrans("many", "m", NO_PARAMS).getId());
		api.prepareExecTrans("many", "m", NO_PARAMS);
		api.prepareExecTrans("many", "m", NO_PARAMS);

		List<ExecuteInstance> all = instances(api, "many", 3);
		// Instances that were only prepared are listed as TRANS type with status Waiting.
		assertEquals(ExecuteInstance.EXECUTE_INSTANCE_TYPE_TRANS, all.get(0).getInstType());
		assertEquals(TransStatus.WAITING, all.get(0).getStatusDesc());

		// Removal by instance key drops just that instance, leaving two; removal by meta key then
		// drops the rest.
		assertEquals("OK", api.removeTransInstByInstKey("many", first).getResult());
		assertFalse(instances(api, "many", 2).stream().anyMatch(inst -> first.equals(inst.getInstId())));
		assertEquals("OK", api.removeTransInstsByMetaKey("many", "m").getResult());
		instances(api, "many", 0);
	}

	@AllTransports
	void imageIsAPngOfTheStoredTransformation(AETLServerApiType type, DataTransferFormat format) throws Exception {
		ITransApi api = client(type, format).getTransApi();
		api.deployTrans(trans("pic", 2), "/p", null);
		byte[] png = api.getTransImage("pic");
		// Every PNG file begins with the byte 0x89 followed by "PNG".
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(png, 4));
		// A name that was never deployed or stored makes the image call throw.
		assertThrows(AETLServerApiException.class, () -> api.getTransImage("nothing"));
	}

	@AllTransports
	void badHopEndsTheRunWithAnError(AETLServerApiType type, DataTransferFormat format) throws Exception {
		ITransApi api = client(type, format).getTransApi();
		// The extra hop points from s2 to a step that does not exist.
		api.deployTrans(trans("broken", 2, "s2>missing"), "/b", "m");
		TransStatus status = awaitEnd(api, "broken", instId(api.execTransFromServer("broken", NO_PARAMS).getId()));
		// The bad hop still ends the run as Finished, but with one error, a false result, and an
		// error text naming the missing step.
		assertEquals(TransStatus.FINISHED, status.getStatusDesc());
		assertEquals(1, status.getResult().getNrErrors());
		assertFalse(status.getResult().isResult());
		assertTrue(status.getErrorDesc().contains("missing"));
	}

	@AllTransports
	void unknownInstancesUndeployedRunsAndEmptyIdsAreRefused(AETLServerApiType type, DataTransferFormat format) throws Exception {
		ITransApi api = client(type, format).getTransApi();
		api.deployTrans(trans("t", 1), "/e", "m");
		// An unknown instance id makes the status call throw, while the start call gives an ERROR
		// result.
		assertThrows(AETLServerApiException.class, () -> api.getTransStatus("t", "999"));
		assertEquals("ERROR", api.startExecTrans("t", "999").getResult());
		assertEquals("ERROR", api.execTransFromServer("never", NO_PARAMS).getResult());
		// An empty or null instance id, or an empty name, throws IllegalArgumentException rather
		// than the API exception.
		assertThrows(IllegalArgumentException.class, () -> api.stopTrans("t", ""));
		assertThrows(IllegalArgumentException.class, () -> api.pauseTrans("t", null));
		assertThrows(IllegalArgumentException.class, () -> api.removeTransInstByInstKey("t", ""));
		assertThrows(IllegalArgumentException.class, () -> api.getTransStatus("", "1"));
	}

	/** The instances of a transformation, after checking how many there are. */
	static List<ExecuteInstance> instances(ITransApi api, String transName, int expected) throws Exception {
		List<ExecuteInstance> instances = api.getTransInstances(transName);
		assertEquals(expected, instances.size());
		return instances;
	}
}
