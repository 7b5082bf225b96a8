/*
 * Shared setup for the API tests. Before each test a StandInServer is started on port 0 with an
 * admin/admin login, and it is stopped after the test. Clients are built through
 * AETLServerApiClientFactory against that server's current port. AllTransports turns a method into
 * a parameterized test fed by transports(), so it runs once per pair of AETLServerApiType and
 * DataTransferFormat. Helpers build transformation and job XML, poll a run until it ends, and take
 * the instance id out of a returned id.
 */
package com.fensalor.etl.server.api;

import static org.junit.jupiter.api.Assertions.fail;

import com.fensalor.etl.server.api.client.AETLServerApiType;
import com.fensalor.etl.server.api.client.IAETLServerApiClient;
import com.fensalor.etl.server.api.client.factory.AETLServerApiClientFactory;
import com.fensalor.etl.server.api.model.job.JobStatus;
import com.fensalor.etl.server.api.model.trans.TransStatus;
import com.fensalor.etl.stub.StandInServer;

import java.io.IOException;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.stream.Stream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Starts the stand-in server on a free port for each test; clients come from the factory, for
 * every transport and format.
 */
abstract class StandInTestBase {

	/** Runs a test once per transport and format. */
	@Target(ElementType.METHOD)
	@Retention(RetentionPolicy.RUNTIME)
	@ParameterizedTest(name = "{0} {1}")
	@MethodSource("com.fensalor.etl.server.api.StandInTestBase#transports")
	@interface AllTransports {
	}

	/**
	 * Replaced whenever startServer(long) runs; clients read its port when they are created, so a
	 * client made before a restart still points at the old server.
	 */
	protected StandInServer server;

	/**
	 * Yields one Arguments per type and format pair, types in the outer loop, in enum order;
	 * AllTransports names this method by its fully qualified name.
	 */
	static Stream<Arguments> transports() {
		Stream.Builder<Arguments> all = Stream.builder();
		for (AETLServerApiType type : AETLServerApiType.values()) {
			for (DataTransferFormat format : DataTransferFormat.values()) {
				all.add(Arguments.of(type, format));
			}
		}
		return all.build();
	}

	@BeforeEach
	void startServer() throws IOException {
		// Zero time per step, so runs are not held.
		startServer(0);
	}

	/** Restarts the server with the given time per step, so a run can be held. */
	protected void startServer(long stepMillis) throws IOException {
		// @BeforeEach has already started a server, so a test that calls this to restart stops
		// that one first instead of leaving it running.
		if (server != null) {
			server.stop();
		}
		// The admin/admin login matches the credentials that client(type, format) uses.
		server = new StandInServer(0, "admin", "admin", stepMillis);
		server.start();
	}

	@AfterEach
	void stopServer() {
		// Only the latest server needs stopping here, since any earlier one was stopped by
		// startServer(long).
		server.stop();
	}

	protected IAETLServerApiClient client(AETLServerApiType type, DataTransferFormat format) {
		return client(type, format, "admin", "admin");
	}

	protected IAETLServerApiClient client(AETLServerApiType type, DataTransferFormat format, String user, String password) {
		// SERVLET_API_TYPE gets the servlet client; every other type gets the RESTful one.
		IAETLServerApiClient client = type == AETLServerApiType.SERVLET_API_TYPE
				? AETLServerApiClientFactory.createServletApiClient("localhost", server.getPort(), user, password)
				: AETLServerApiClientFactory.createRestfulApiClient("localhost", server.getPort(), user, password);
		client.setDataTransferFormat(format);
		return client;
	}

	/** A transformation of the given steps, each hopping to the next; extra hops are given as "from>to". */
	static String trans(String name, int steps, String... extraHops) {
		// Steps are named s1..n and placed at xloc i*60, yloc 40, and consecutive steps are
		// chained by hops. For example, steps = 3 gives s1, s2 and s3 at x 60, 120 and 180 with
		// hops s1>s2 and s2>s3.
		StringBuilder xml = new StringBuilder("<transformation><info><name>" + name + "</name></info>");
		for (int i = 1; i <= steps; i++) {
			xml.append("<step><name>s" + i + "</name><type>Dummy</type><GUI><xloc>" + (i * 60) + "</xloc><yloc>40</yloc></GUI></step>");
		}
		xml.append("<order>");
		for (int i = 1; i < steps; i++) {
			xml.append(hop("s" + i, "s" + (i + 1)));
		}
		for (String extra : extraHops) {
			// Splits at '>', so "s2>missing" adds a hop from s2 to missing; anything after a
			// second '>' is dropped.
			xml.append(hop(extra.split(">")[0], extra.split(">")[1]));
		}
		return xml.append("</order></transformation>").toString();
	}

	private static String hop(String from, String to) {
		return "<hop><from>" + from + "</from><to>" + to + "</to></hop>";
	}

	/** A job of a start entry followed by the given entries. */
	static String job(String name, String... entries) {
		// Holds only a START entry of type SPECIAL followed by the given raw entry XML, and its
		// hops element is always empty.
		StringBuilder xml = new StringBuilder("<job><name>" + name + "</name><entries>"
				+ "<entry><name>START</name><type>SPECIAL</type><xloc>20</xloc><yloc>20</yloc></entry>");
		for (String entry : entries) {
			xml.append(entry);
		}
		return xml.append("</entries><hops></hops></job>").toString();
	}

	static TransStatus awaitEnd(ITransApi transApi, String transName, String transInstId) throws Exception {
		// Polls up to 200 times, 50 ms apart (about ten seconds), and returns the first status
		// that is neither Running nor Waiting.
		for (int i = 0; i < 200; i++) {
			TransStatus status = transApi.getTransStatus(transName, transInstId);
			if (!TransStatus.RUNNING.equals(status.getStatusDesc()) && !TransStatus.WAITING.equals(status.getStatusDesc())) {
				return status;
			}
			Thread.sleep(50);
		}
		// fail always throws; its generic return type is what lets it stand in this return
		// statement.
		return fail("the run did not end");
	}

	/**
	 * Same polling as the transformation overload, applied to job status.
	 */
	static JobStatus awaitEnd(IJobApi jobApi, String jobName, String jobInstId) throws Exception {
		for (int i = 0; i < 200; i++) {
			JobStatus status = jobApi.getJobStatus(jobName, jobInstId);
			if (!JobStatus.RUNNING.equals(status.getStatusDesc()) && !JobStatus.WAITING.equals(status.getStatusDesc())) {
				return status;
			}
			Thread.sleep(50);
		}
		return fail("the run did not end");
	}

	static String instId(String id) {
		// Returned ids have the form metaId&instId, as StandInRuns builds them; the second
		// '&'-separated part is the instance id, so "m&abc" gives "abc".
		return id.split("&")[1];
	}
}
