/*
 * Reads the transformation XML from the file in args[0] and passes that text to deployTrans. The
 * name inside the XML then drives the run and every status query that follows. One WebResult
 * variable holds the deploy reply and, if deploy succeeded, is replaced by the run reply, so a
 * single check reports whichever step failed first. A successful run reply carries the instance id
 * that the polling loop needs.
 */
import com.fensalor.etl.server.api.ITransApi;
import com.fensalor.etl.server.api.client.IAETLServerApiClient;
import com.fensalor.etl.server.api.client.factory.AETLServerApiClientFactory;
import com.fensalor.etl.server.api.model.WebResult;
import com.fensalor.etl.server.api.model.trans.TransStatus;
import com.fensalor.etl.util.XmlUtil;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

/**
 * Example: deploys the transformation file named by the first argument, runs it with the named
 * parameter GREETING, waits for it to end and prints its status and log.
 * Arguments: file [host] [port].
 */
public class RunTransformation {

	public static void main(String[] args) throws Exception {
		String transXML = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
		String host = args.length > 1 ? args[1] : "localhost";
		// A port argument that is not a number ends the program here with a NumberFormatException.
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 8080;
		IAETLServerApiClient client = AETLServerApiClientFactory.createServletApiClient(host, port, "admin", "admin");
		ITransApi transApi = client.getTransApi();

		WebResult result = transApi.deployTrans(transXML, "/examples", null);
		// The run and status calls address the transformation by this name, read from
		// transformation/info/name, not by the file name.
		String transName = XmlUtil.getTagValueFromXml(transXML, "transformation", "info", "name");
		if ("OK".equals(result.getResult())) {
			result = transApi.execTransFromServer(transName, Collections.singletonMap("GREETING", "hello"));
		}
		if (!"OK".equals(result.getResult())) {
			System.out.println("failed: " + result.getMessage());
			return;
		}
		// A prepared run's id has the form METAID&INSTID, so index 1 is the instance id; for
		// example "m1&7" gives "7".
		String transInstId = result.getId().split("&")[1];
		TransStatus status = transApi.getTransStatus(transName, transInstId);
		// Polls every 200 ms until the status leaves RUNNING and WAITING. There is no timeout, so
		// a run that never ends keeps this loop going.
		while (TransStatus.RUNNING.equals(status.getStatusDesc()) || TransStatus.WAITING.equals(status.getStatusDesc())) {
			Thread.sleep(200);
			status = transApi.getTransStatus(transName, transInstId);
		}
		System.out.println(transName + ": " + status.getStatusDesc() + ", errors: " + status.getResult().getNrErrors());
		System.out.println(status.getLoggingStr());
	}
}
