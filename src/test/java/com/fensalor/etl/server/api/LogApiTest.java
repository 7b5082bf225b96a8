/*
 * Runs two transformations to their end, one without errors and one that logs a step error. It
 * then reads, deletes and rereads the transformation log and the step error log through the log
 * API. Both runs must have ended before any log is read. The rows are expected in run order: good
 * first, then bad. Empty delete arguments must be refused with IllegalArgumentException.
 */
package com.fensalor.etl.server.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.etl.server.api.client.AETLServerApiType;
import com.fensalor.etl.server.api.client.IAETLServerApiClient;
import com.fensalor.etl.server.api.model.log.ErrorType;
import com.fensalor.etl.server.api.model.log.StepErrorLog;
import com.fensalor.etl.server.api.model.log.TransLog;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class LogApiTest extends StandInTestBase {

	@AllTransports
	void runsLeaveLogRowsThatAreReadAndDeleted(AETLServerApiType type, DataTransferFormat format) throws Exception {
		IAETLServerApiClient client = client(type, format);
		ITransApi transApi = client.getTransApi();
		transApi.deployTrans(trans("good", 1), "/l", null);
		transApi.deployTrans(trans("bad", 2, "s1>nowhere"), "/l", null);
		// Waiting for both ends comes first, because the log rows are checked right after.
		awaitEnd(transApi, "good", instId(transApi.execTransFromServer("good", Collections.<String, String>emptyMap()).getId()));
		awaitEnd(transApi, "bad", instId(transApi.execTransFromServer("bad", Collections.<String, String>emptyMap()).getId()));
		ILogApi api = client.getLogApi();

		List<TransLog> transLogs = api.getTransLogs(0);
		assertEquals(Arrays.asList("good", "bad"), Arrays.asList(transLogs.get(0).getTransName(), transLogs.get(1).getTransName()));
		// The failed run's row counts one error, and its end time is not before its start time.
		assertEquals(1, transLogs.get(1).getErrors());
		assertTrue(!transLogs.get(1).getEndDate().before(transLogs.get(1).getStartDate()));
		// With 1 as the argument, the call returns a single row.
		assertEquals(1, api.getTransLogs(1).size());

		List<StepErrorLog> errors = api.getStepErrLogs(0);
		assertEquals(1, errors.size());
		assertEquals("bad", errors.get(0).getTransName());
		// The one step error is of type SYSTEM, and its stack text names nowhere.
		assertEquals(ErrorType.SYSTEM, errors.get(0).getErrorType());
		assertTrue(errors.get(0).getAetlErrStack().contains("nowhere"));

		// Deletion takes row ids as ints. Once good's row is deleted, bad's row comes first.
		assertEquals("OK", api.delTransLogs(Collections.singletonList((int) transLogs.get(0).getId())).getResult());
		assertEquals("bad", api.getTransLogs(0).get(0).getTransName());
		// An error id with an empty second argument is accepted. An empty first argument is
		// refused even when the second is set.
		assertEquals("OK", api.delStepErrLogs(String.valueOf(errors.get(0).getId()), "").getResult());
		assertTrue(api.getStepErrLogs(0).isEmpty());
		assertThrows(IllegalArgumentException.class, () -> api.delTransLogs(Collections.<Integer>emptyList()));
		assertThrows(IllegalArgumentException.class, () -> api.delStepErrLogs("", "2"));
	}
}
