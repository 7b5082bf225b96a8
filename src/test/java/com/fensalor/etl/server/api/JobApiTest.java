/*
 * Drives the job API through deploy, run, stop, rerun, instance listing, removal and undeploy,
 * once for each API type and data format a test receives. Instance ids come from the run reply and
 * are used for every later status and control call. A run's end is awaited before its status is
 * read. Local job files are written to a per-test temporary directory so that file references
 * point at real paths.
 */
package com.fensalor.etl.server.api;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fensalor.etl.server.api.client.AETLServerApiType;
import com.fensalor.etl.server.api.client.IAETLServerApiClient;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.ExecuteInstance;
import com.fensalor.etl.server.api.model.repository.ResourceType;
import com.fensalor.etl.server.api.model.job.JobStatus;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.io.TempDir;

class JobApiTest extends StandInTestBase {

	/**
	 * Runs in these tests pass no named parameters.
	 */
	static final Map<String, String> NO_PARAMS = Collections.emptyMap();

	@TempDir
	Path dir;

	/**
	 * Builds a TRANS job entry with an empty transname element. The reference markup, such as a
	 * filename or directory element, is inserted after it.
	 */
	static String transEntry(String name, String method, String reference) {
		return "<entry><name>" + name + "</name><type>TRANS</type><specification_method>" + method
				+ "</specification_method><transname></transname>" + reference + "<xloc>90</xloc><yloc>20</yloc></entry>";
	}

	@AllTransports
	void localJobFileUploadsTheTransformationItRefersTo(AETLServerApiType type, DataTransferFormat format) throws Exception {
		File transFile = dir.resolve("step.ktr").toFile();
		Files.write(transFile.toPath(), trans("step", 2).getBytes(StandardCharsets.UTF_8));
		IAETLServerApiClient client = client(type, format);
		IJobApi api = client.getJobApi();

		String jobXml = job("wrapper", transEntry("call step", "filename", "<filename>" + transFile + "</filename>"));
		// Deploying from a local file also uploads the transformation the entry refers to. The
		// stored job then refers to it by repository name in the same directory, /jobs.
		assertEquals("OK", api.deployJobFromLocalFile(jobXml, "/jobs", "jm").getResult());

		IRepositoryApi repo = client.getRepositoryApi();
		assertTrue(repo.getResource("step", "/jobs", ResourceType.TRANSFORMATION, null).contains("<name>s2</name>"));
		String storedJob = repo.getResource("wrapper", "/jobs", ResourceType.JOB, null);
		assertTrue(storedJob.contains("<specification_method>rep_name</specification_method>"));
		assertTrue(storedJob.contains("<transname>step</transname>"));

		// The run must finish without errors, and its log must name the entry that called the
		// transformation.
		JobStatus status = awaitEnd(api, "wrapper", instId(api.execJobFromServer("wrapper", NO_PARAMS).getId()));
		assertEquals(JobStatus.FINISHED, status.getStatusDesc());
		assertEquals(0, status.getResult().getNrErrors());
		assertTrue(status.getLoggingStr().contains("call step"));

		File missing = dir.resolve("missing.ktr").toFile();
		// A job whose entry points at a file that does not exist fails to deploy with
		// AETLServerApiException.
		assertThrows(AETLServerApiException.class, () -> api.deployJobFromLocalFile(
				job("w2", transEntry("x", "filename", "<filename>" + missing + "</filename>")), "/jobs", null));
		assertThrows(AETLServerApiException.class, () -> api.deployJobFromRemoteRepo("wrapper", "/jobs", null));
	}

	@AllTransports
	void repositoryJobRunsAgainIsStoppedAndReports(AETLServerApiType type, DataTransferFormat format) throws Exception {
		startServer(300);
		IJobApi api = client(type, format).getJobApi();
		api.addJobToRepo(job("nightly", "<entry><name>wait</name><type>SPECIAL</type></entry>",
				"<entry><name>end</name><type>SUCCESS</type></entry>"), "/n");
		assertEquals("OK", api.deployJobFromLocalRepo("nightly", "/n", "jm").getResult());

		// Right after starting, the run is counted as running on jm; stopping it must end with
		// STOPPED.
		String id = instId(api.execJobFromServer("nightly", "jm", Collections.singletonMap("DAY", "mon")).getId());
		assertEquals(1, api.getJobRunningCount("nightly", "jm"));
		assertEquals("OK", api.stopJob("nightly", id).getResult());
		assertEquals(JobStatus.STOPPED, awaitEnd(api, "nightly", id).getStatusDesc());

		// Restarting the same instance id runs it again to FINISHED, and its log must mention the
		// end entry.
		assertEquals("OK", api.startExecJob("nightly", id).getResult());
		JobStatus again = awaitEnd(api, "nightly", id);
		assertEquals(JobStatus.FINISHED, again.getStatusDesc());
		assertTrue(again.getLoggingStr().contains("end"));

		List<ExecuteInstance> instances = api.getJobInstances("nightly", "jm");
		assertEquals(Arrays.asList(id, ExecuteInstance.EXECUTE_INSTANCE_TYPE_JOB),
				Arrays.asList(instances.get(0).getInstId(), instances.get(0).getInstType()));
		assertEquals(JobStatus.FINISHED, api.getJobStatusMap("nightly", "jm").get(id).getStatusDesc());
		// The job image must begin with the PNG signature bytes.
		assertArrayEquals(new byte[] {(byte) 0x89, 'P', 'N', 'G'}, Arrays.copyOf(api.getJobImage("nightly"), 4));

		// Removal by instance key and by meta key each leave no instances. After undeploy, a run
		// request returns ERROR instead of throwing.
		assertEquals("OK", api.removeJobInstByInstKey("nightly", id).getResult());
		assertTrue(api.getJobInstances("nightly").isEmpty());
		api.execJobFromServer("nightly", "jm", NO_PARAMS);
		assertEquals("OK", api.removeJobInstsByMetaKey("nightly", "jm").getResult());
		assertTrue(api.getJobInstances("nightly").isEmpty());
		assertEquals("OK", api.unDeployJob("nightly", "/n", "jm").getResult());
		assertEquals("ERROR", api.execJobFromServer("nightly", "jm", NO_PARAMS).getResult());
	}

	@AllTransports
	void unresolvedRepositoryReferenceFailsItsEntry(AETLServerApiType type, DataTransferFormat format) throws Exception {
		IJobApi api = client(type, format).getJobApi();
		// The entry refers by repository name to ghost in /none, which the repository does not
		// hold.
		api.addJobToRepo(job("dangling", transEntry("call", "rep_name", "<directory>/none</directory>")
				.replace("<transname></transname>", "<transname>ghost</transname>")), "/d");
		api.deployJobFromLocalRepo("dangling", "/d", null);
		JobStatus status = awaitEnd(api, "dangling", instId(api.execJobFromServer("dangling", NO_PARAMS).getId()));
		// The run still ends, with one error whose description names ghost.
		assertEquals(1, status.getResult().getNrErrors());
		assertTrue(status.getErrorDesc().contains("ghost"));
		// An unknown instance id fails with AETLServerApiException, and an empty one is refused
		// with IllegalArgumentException.
		assertThrows(AETLServerApiException.class, () -> api.getJobStatus("dangling", "999"));
		assertThrows(IllegalArgumentException.class, () -> api.stopJob("dangling", ""));
	}
}
