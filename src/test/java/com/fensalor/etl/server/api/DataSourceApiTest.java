/*
 * Stores a transformation with two connections in repository directory /dw. It then reads
 * connections back through the data source API for each API type and data format the test
 * receives. A named lookup must return every field and the code-to-value attribute map. The log
 * connection lookup must return logdb's server. An unknown name must fail with the API's own
 * exception, while an empty name is refused with IllegalArgumentException.
 */
package com.fensalor.etl.server.api;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fensalor.etl.server.api.client.AETLServerApiType;
import com.fensalor.etl.server.api.client.IAETLServerApiClient;
import com.fensalor.etl.server.api.exception.AETLServerApiException;
import com.fensalor.etl.server.api.model.ConncetionMeta;

class DataSourceApiTest extends StandInTestBase {

	/**
	 * Each attribute pairs a code with a nested attribute element holding its value. The second
	 * connection has an empty attributes element.
	 */
	static final String TRANS = "<transformation><info><name>load</name></info>"
			+ "<connection><name>warehouse</name><server>db-host</server><type>POSTGRESQL</type><access>Native</access>"
			+ "<database>dw</database><port>5432</port><username>etl</username><password>pw</password>"
			+ "<attributes><attribute><code>PORT_NUMBER</code><attribute>5432</attribute></attribute>"
			+ "<attribute><code>USE_POOLING</code><attribute>N</attribute></attribute></attributes></connection>"
			+ "<connection><name>logdb</name><server>log-host</server><type>MYSQL</type><attributes/></connection>"
			+ "</transformation>";

	@AllTransports
	void connectionOfAStoredTransformationIsRead(AETLServerApiType type, DataTransferFormat format) throws Exception {
		IAETLServerApiClient client = client(type, format);
		client.getTransApi().addTransToRepo(TRANS, "/dw");
		IDataSourceApi api = client.getDataSourceApi();

		ConncetionMeta meta = api.getConncetionMeta("warehouse", "/dw");
		assertEquals("db-host", meta.getServer());
		assertEquals("POSTGRESQL", meta.getType());
		assertEquals("5432", meta.getPort());
		// The port appears both as its own field and as the PORT_NUMBER attribute, and both read
		// as "5432".
		assertEquals("5432", meta.getAttributes().get("PORT_NUMBER"));
		assertEquals("N", meta.getAttributes().get("USE_POOLING"));
		assertEquals("log-host", api.getLogConncetionMeta().getServer());

		assertThrows(AETLServerApiException.class, () -> api.getConncetionMeta("nowhere", "/dw"));
		assertThrows(IllegalArgumentException.class, () -> api.getConncetionMeta("", "/dw"));
	}
}
