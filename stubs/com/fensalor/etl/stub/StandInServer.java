// Stand-in for the AETL server, for tests and tries: HTTP plumbing, auth, routing and the plain operations.
package com.fensalor.etl.stub;

import static com.fensalor.etl.stub.StandInXml.children;
import static com.fensalor.etl.stub.StandInXml.el;
import static com.fensalor.etl.stub.StandInXml.els;
import static com.fensalor.etl.stub.StandInXml.text;
import static com.fensalor.etl.stub.StandInXml.webResult;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.lang.management.OperatingSystemMXBean;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/** Serves /aetl/NAME (servlet names) and the REST paths; all state is in memory. */
public class StandInServer {

	/** REST routes: "VERB path" to "servletName [invokedMethod]". */
	private static final Map<String, String> ROUTES = new HashMap<String, String>();
	/** Request parameters that are not named parameters of a run. */
	private static final Set<String> KNOWN = new HashSet<String>(Arrays.asList("transName", "transMetaId",
			"transInstId", "jobName", "jobMetaId", "jobInstId", "relRepoPath", "from", "name", "id", "xml", "json"));

	static {
		String[] routes = {
			"GET slaveserver/summary", "slaveServerSummaryInfo", "GET slaveserver/status", "status",
			"POST slaveserver/stop", "stopServer", "GET slaveserver/config", "server",
			"PUT slaveserver/config", "server/config", "GET slaveserver/slaves", "getSlaves",
			"POST slaveserver/slaves", "registerSlave", "DELETE slaveserver/slaves", "removeSlave",
			"GET datasource/connection", "getDatabaseMeta",
			"GET repository/resource", "getResourceMetaData", "POST repository/resource", "addResourceToRepo",
			"DELETE repository/resource", "removeResourceFromRepo", "GET repository/nodes", "getResourceNodeList",
			"GET repository/nodes/all", "getAllResourceNode", "GET repository/nodes/path", "getResourceNodeTreePath",
			"POST trans/deployment", "deployTrans", "DELETE trans/deployment", "undeployTrans",
			"POST trans/instances", "prepareExecTrans", "GET trans/instances", "getTransInstance",
			"DELETE trans/instances", "removeTransInstsByInstKey", "PUT trans/instances/start", "startExecTrans",
			"PUT trans/instances/stop", "stopExecTrans", "PUT trans/instances/pause", "pauseTrans",
			"GET trans/status", "transInstStatus", "GET trans/statusmap", "transStatusMap",
			"GET trans/runningcount", "transRunningCount", "GET trans/image", "transImage",
			"POST job/deployment", "deployJob", "DELETE job/deployment", "undeployJob",
			"POST job/instances", "startExecJob", "GET job/instances", "getJobInstance",
			"DELETE job/instances", "removeJobInstsByInstKey", "PUT job/instances/start", "startJob",
			"PUT job/instances/stop", "stopExecJob", "GET job/status", "jobInstStatus",
			"GET job/statusmap", "jobStatusMap", "GET job/runningcount", "jobRunningCount", "GET job/image", "jobImage",
			"GET users", "user", "POST users", "user", "PUT users", "user", "DELETE users", "user",
			"GET logs/trans", "translog getTransLogs", "DELETE logs/trans", "translog delTransLogs",
			"GET logs/steperror", "stepErrorLog getStepErrLogs", "DELETE logs/steperror", "stepErrorLog delStepErrLogs",
		};
		for (int i = 0; i < routes.length; i += 2) {
			ROUTES.put(routes[i], routes[i + 1]);
		}
	}

	/** One request: method, parameters (null and "" left out), body (XML or empty) and format. */
	static final class Req {
		final String method, body;
		final Map<String, String> params;
		final boolean json;

		Req(String method, Map<String, String> params, String body, boolean json) {
			this.method = method;
			this.params = params;
			this.body = body;
			this.json = json;
		}

		/** The first of the named parameters that is present. */
		String get(String... names) {
			for (String n : names) {
				if (params.get(n) != null) {
					return params.get(n);
				}
			}
			return null;
		}

		Map<String, String> namedParams() {
			Map<String, String> m = new LinkedHashMap<String, String>(params);
			m.keySet().removeAll(KNOWN);
			return m;
		}
	}

	/** A reply sent as it is, never turned into JSON. */
	private static final class Raw {
		final String text, type;

		Raw(String text, String type) {
			this.text = text;
			this.type = type;
		}
	}

	/** A trans_log or step_err_log row. */
	private static final class LogRow {
		long id, batch, errors, start, end;
		String name, step, status;
	}

	private final int requestedPort;
	private final long startMillis = System.currentTimeMillis();
	private final Map<String, String> users = new LinkedHashMap<String, String>();
	private final Map<String, String> slaves = new LinkedHashMap<String, String>();
	private final Map<String, String[]> repo = new TreeMap<String, String[]>(); // key() -> {type, path, name, xml}
	private final List<LogRow> transLogs = new ArrayList<LogRow>(), errLogs = new ArrayList<LogRow>();
	private final Object logLock = new Object();
	private final AtomicLong batchSeq = new AtomicLong();
	private long transLogSeq, errLogSeq;
	private final StandInRuns runs;
	private final CountDownLatch stopped = new CountDownLatch(1);
	private HttpServer http;
	private ExecutorService pool;

	// slave server configuration
	private String cfgName = "stand-in", cfgHost = "localhost", cfgUser, cfgPassword;
	private int cfgPort, maxLogLines = 5000, maxLogTimeout = 1440, objectTimeout = 1440;
	private boolean cfgMaster = true, reporting, joining;

	public StandInServer(int port, String user, String password, long stepMillis) {
		this.requestedPort = port;
		this.cfgUser = user;
		this.cfgPassword = password;
		users.put(user, password);
		runs = new StandInRuns(this, stepMillis);
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
	}

	public void start() throws IOException {
		http = HttpServer.create(new InetSocketAddress(requestedPort), 0);
		pool = Executors.newFixedThreadPool(8, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "stand-in-http");
				t.setDaemon(true);
				return t;
			}
		});
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					serve(ex);
				} finally {
					ex.close();
				}
			}
		});
		http.start();
		cfgPort = getPort();
	}

	public void stop() {
		synchronized (stopped) {
			if (http != null && stopped.getCount() > 0) {
				http.stop(0);
				pool.shutdownNow();
			}
			stopped.countDown();
		}
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	/** Arguments: port user password [stepMillis]; defaults 8080 admin admin 0. Runs until stopServer. */
	public static void main(String[] args) throws Exception {
		StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
				args.length > 1 ? args[1] : "admin", args.length > 2 ? args[2] : "admin",
				args.length > 3 ? Long.parseLong(args[3]) : 0L);
		s.start();
		System.out.println("Stand-in AETL server listening on port " + s.getPort());
		s.stopped.await();
	}

	// ---- HTTP plumbing

	private void serve(HttpExchange ex) throws IOException {
		byte[] raw = readAll(ex.getRequestBody());
		if (!authorised(ex.getRequestHeaders().getFirst("Authorization"))) {
			ex.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"AETL\"");
			send(ex, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
			return;
		}
		String path = ex.getRequestURI().getRawPath();
		String name = path.startsWith("/aetl/") ? path.substring(6).replaceAll("/+$", "") : "";
		String method = ex.getRequestMethod().toUpperCase();
		Map<String, String> params = new LinkedHashMap<String, String>();
		parseForm(ex.getRequestURI().getRawQuery(), params, false);
		String body = new String(raw, StandardCharsets.UTF_8).trim();
		if (!body.isEmpty() && !body.startsWith("<") && !body.startsWith("{")) {
			parseForm(body, params, true);
			body = "";
		}
		String route = ROUTES.get(method + " " + name);
		if (route != null) {
			String[] r = route.split(" ");
			name = r[0];
			if (r.length > 1) {
				params.put("invokedMethod", r[1]);
			}
		}
		boolean json = "Y".equals(params.get("json"));
		Object out;
		try {
			if (body.startsWith("{")) {
				body = StandInXml.fromJson(body);
			}
			synchronized (this) {
				out = call(name, new Req(method, params, body, json));
			}
		} catch (RuntimeException e) { // bad XML, JSON or number
			out = webResult(false, e.getMessage() != null ? e.getMessage() : e.toString(), "");
		}
		if (out == null) {
			send(ex, 404, "text/plain", ("Not found: " + name).getBytes(StandardCharsets.UTF_8));
		} else if (out instanceof byte[]) {
			send(ex, 200, "image/png", (byte[]) out);
		} else if (out instanceof Raw) {
			send(ex, 200, ((Raw) out).type, ((Raw) out).text.getBytes(StandardCharsets.UTF_8));
		} else {
			String text = json ? StandInXml.toJson((String) out) : (String) out;
			String type = (json ? "application/json" : "text/xml") + "; charset=UTF-8";
			send(ex, 200, type, text.getBytes(StandardCharsets.UTF_8));
		}
	}

	private synchronized boolean authorised(String header) {
		if (header == null || !header.regionMatches(true, 0, "Basic ", 0, 6)) {
			return false;
		}
		try {
			String up = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
			int c = up.indexOf(':');
			return c > 0 && up.substring(c + 1).equals(users.get(up.substring(0, c)));
		} catch (IllegalArgumentException e) {
			return false;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	/** Query (a literal '+' stays '+') or form body ('+' is a space); "null" and "" count as absent. */
	private static void parseForm(String s, Map<String, String> into, boolean form) {
		for (String pair : s == null ? new String[0] : s.split("&")) {
			int eq = pair.indexOf('=');
			String k = decode(eq < 0 ? pair : pair.substring(0, eq), form);
			String v = eq < 0 ? "" : decode(pair.substring(eq + 1), form);
			if (!k.isEmpty() && !v.isEmpty() && !"null".equals(v)) {
				into.put(k, v);
			}
		}
	}

	private static String decode(String s, boolean form) {
		try {
			return URLDecoder.decode(form ? s : s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream os = ex.getResponseBody();
			os.write(body);
			os.close();
		}
	}

	// ---- dispatch (under the server lock); null means 404

	private Object call(String op, Req req) throws IOException {
		String t = StandInRuns.TRANS, j = StandInRuns.JOB;
		switch (op) {
			case "slaveServerSummaryInfo": return summary();
			case "status": return serverStatus();
			case "stopServer": stopSoon(); return webResult(true, "stopping", "");
			case "server": return configXml();
			case "server/config": return updateConfig(req);
			case "registerSlave": return registerSlave(req);
			case "getSlaves": return "<SlaveServerDetections>" + join(slaves.values()) + "</SlaveServerDetections>";
			case "removeSlave":
				return slaves.remove(String.valueOf(req.get("name"))) != null ? webResult(true, "removed", "")
						: webResult(false, "unknown slave server: " + req.get("name"), "");
			case "getDatabaseMeta": return databaseMeta(req);
			case "addResourceToRepo": return addResource(req);
			case "removeResourceFromRepo": return removeResource(req);
			case "getResourceMetaData": return resourceMetaData(req);
			case "getResourceNodeList": return nodeList(req);
			case "getAllResourceNode": return allNodes(req);
			case "getResourceNodeTreePath": return treePath(req);
			case "user": return user(req);
			case "translog":
			case "stepErrorLog": return logs(op, req);
			case "deployTrans": return runs.deploy(t, req);
			case "undeployTrans": return runs.undeploy(t, req);
			case "prepareExecTrans": return runs.prepare(t, req, false);
			case "startExecTrans": return runs.start(t, req);
			case "stopExecTrans": return runs.stop(t, req);
			case "pauseTrans": return runs.pause(t, req);
			case "getTransInstance": return runs.instances(t, req);
			case "removeTransInstsByMetaKey":
			case "removeTransInstsByInstKey": return runs.remove(t, req);
			case "transInstStatus": return runs.status(t, req);
			case "transStatusMap": return runs.statusMap(t, req);
			case "transRunningCount": return count(runs.runningCount(t, req));
			case "transImage": return runs.image(t, req);
			case "deployJob": return runs.deploy(j, req);
			case "undeployJob": return runs.undeploy(j, req);
			case "startExecJob": return runs.prepare(j, req, true);
			case "startJob": return runs.start(j, req);
			case "stopExecJob": return runs.stop(j, req);
			case "getJobInstance": return runs.instances(j, req);
			case "removeJobInstsByMetaKey":
			case "removeJobInstsByInstKey": return runs.remove(j, req);
			case "jobInstStatus": return runs.status(j, req);
			case "jobStatusMap": return runs.statusMap(j, req);
			case "jobRunningCount": return count(runs.runningCount(j, req));
			case "jobImage": return runs.image(j, req);
			default: return null;
		}
	}

	private static Object count(String n) {
		return n == null ? webResult(false, "not deployed", "") : new Raw(n, "text/plain; charset=UTF-8");
	}

	private static String join(Iterable<String> parts) {
		StringBuilder sb = new StringBuilder();
		for (String p : parts) {
			sb.append(p);
		}
		return sb.toString();
	}

	// ---- slave server

	private String summary() {
		String t = StandInRuns.TRANS, j = StandInRuns.JOB;
		return els(new StringBuilder("<SlaveServerSummaryInfo>"), "id", 1, "name", cfgName, "hostname", cfgHost,
				"port", cfgPort, "statusDesc", "Online", "numTransMeta", runs.countMetas(t),
				"numJobMeta", runs.countMetas(j), "numTransInst", runs.countInsts(t), "numJobInst", runs.countInsts(j))
				.append("</SlaveServerSummaryInfo>").toString();
	}

	private String serverStatus() {
		Runtime rt = Runtime.getRuntime();
		OperatingSystemMXBean os = ManagementFactory.getOperatingSystemMXBean();
		long cpu = os instanceof com.sun.management.OperatingSystemMXBean
				? ((com.sun.management.OperatingSystemMXBean) os).getProcessCpuTime() : 0L;
		StringBuilder sb = els(new StringBuilder("<serverstatus>"), "statusdesc", "Online", "error_desc", "");
		sb.append("<transstatuslist>").append(runs.allStatuses(StandInRuns.TRANS)).append("</transstatuslist>");
		sb.append("<jobstatuslist>").append(runs.allStatuses(StandInRuns.JOB)).append("</jobstatuslist>");
		return els(sb, "memory_free", rt.freeMemory(), "memory_total", rt.totalMemory(),
				"cpu_cores", rt.availableProcessors(), "cpu_process_time", Math.max(0L, cpu),
				"uptime", System.currentTimeMillis() - startMillis,
				"thread_count", ManagementFactory.getThreadMXBean().getThreadCount(),
				"load_avg", os.getSystemLoadAverage(), "os_name", System.getProperty("os.name"),
				"os_version", System.getProperty("os.version"), "os_arch", System.getProperty("os.arch"))
				.append("</serverstatus>").toString();
	}

	private void stopSoon() {
		Thread t = new Thread(new Runnable() {
			public void run() {
				try {
					Thread.sleep(300); // let the reply go out first
				} catch (InterruptedException e) {
					// stop anyway
				}
				stop();
			}
		}, "stand-in-stop");
		t.setDaemon(true);
		t.start();
	}

	private String configXml() {
		StringBuilder sb = els(new StringBuilder("<slave_config><slaveserver>"), "name", cfgName, "hostname", cfgHost,
				"port", cfgPort, "username", cfgUser, "password", cfgPassword, "master", StandInXml.yn(cfgMaster));
		return els(sb.append("</slaveserver>"), "reporting_to_masters", reporting, "joining", joining,
				"max_log_lines", maxLogLines, "max_log_timeout_minutes", maxLogTimeout,
				"object_timeout_minutes", objectTimeout).append("</slave_config>").toString();
	}

	private String updateConfig(Req req) {
		// numbers first, so that a bad one changes nothing
		int port = num(req.get("port"), cfgPort), lines = num(req.get("maxLogLines"), maxLogLines);
		int logTimeout = num(req.get("maxLogTimeoutMinutes"), maxLogTimeout);
		objectTimeout = num(req.get("object_timeout_minutes"), objectTimeout);
		cfgPort = port;
		maxLogLines = lines;
		maxLogTimeout = logTimeout;
		cfgName = or(req.get("name"), cfgName);
		cfgHost = or(req.get("hostname"), cfgHost);
		cfgUser = or(req.get("username"), cfgUser);
		cfgPassword = or(req.get("password"), cfgPassword);
		cfgMaster = flag(req.get("master"), cfgMaster);
		reporting = flag(req.get("reportToMasters"), reporting);
		joining = flag(req.get("joining"), joining);
		return webResult(true, "configuration updated", "");
	}

	private static int num(String s, int dflt) {
		try {
			return s == null ? dflt : Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + s);
		}
	}

	private static String or(String s, String dflt) {
		return s == null ? dflt : s;
	}

	private static boolean flag(String s, boolean dflt) {
		return s == null ? dflt : "Y".equalsIgnoreCase(s) || "true".equalsIgnoreCase(s);
	}

	private String registerSlave(Req req) {
		String name = req.body.isEmpty() ? ""
				: text(StandInXml.parse(req.body).getDocumentElement(), "slaveserver", "name");
		if (name.isEmpty()) {
			return webResult(false, "no SlaveServerDetection with slaveserver/name posted", "");
		}
		slaves.put(name, req.body.replaceFirst("^<\\?xml[^>]*\\?>\\s*", ""));
		return webResult(true, "registered " + name, "");
	}

	// ---- repository and data source

	/** Empty means "/", a leading "/" and no trailing "/". */
	static String normPath(String p) {
		String s = ("/" + (p == null ? "" : p.trim())).replaceAll("/+", "/");
		return s.length() > 1 && s.endsWith("/") ? s.substring(0, s.length() - 1) : s;
	}

	/** Repository key; the separator sorts before any path character. */
	private static String key(String type, String path, String name) {
		return type + "\u0001" + path + "\u0001" + name;
	}

	/** Stored XML of (type, path, name), or null. */
	synchronized String resource(String type, String path, String name) {
		String[] r = repo.get(key(type, normPath(path), name));
		return r == null ? null : r[3];
	}

	/** The first stored resource of that type and name, at any path. */
	String resourceByName(String type, String name) {
		for (String[] r : resources(type, "/", true)) {
			if (r[2].equals(name)) {
				return r[3];
			}
		}
		return null;
	}

	/** Stored resources of the type (any when null) at base, or also under it when deep. */
	private List<String[]> resources(String type, String base, boolean deep) {
		List<String[]> list = new ArrayList<String[]>();
		for (String[] r : repo.values()) {
			boolean at = r[1].equals(base) || deep && (base.equals("/") || r[1].startsWith(base + "/"));
			if ((type == null || r[0].equals(type)) && at) {
				list.add(r);
			}
		}
		return list;
	}

	private String[] findResource(Req req) {
		for (String[] r : resources(req.get("resType"), normPath(req.get("resPath")), false)) {
			if (r[2].equals(req.get("resName"))) {
				return r;
			}
		}
		return null;
	}

	private String addResource(Req req) {
		String type = req.get("resType");
		if (!"TRANSFORMATION".equals(type) && !"JOB".equals(type)) {
			return webResult(false, "resType must be TRANSFORMATION or JOB", "");
		}
		if (req.body.isEmpty()) {
			return webResult(false, "empty resource XML", "");
		}
		Element root = StandInXml.parse(req.body).getDocumentElement();
		boolean trans = "TRANSFORMATION".equals(type);
		String name = !root.getTagName().equals(trans ? "transformation" : "job") ? ""
				: trans ? text(root, "info", "name") : text(root, "name");
		if (name.isEmpty()) {
			return webResult(false, "no " + (trans ? "transformation/info/name" : "job/name") + " in the XML", "");
		}
		String path = normPath(req.get("resPath"));
		repo.put(key(type, path, name), new String[] {type, path, name, req.body});
		return webResult(true, "stored " + name + " at " + path, "");
	}

	private String removeResource(Req req) {
		String[] r = findResource(req);
		if (r == null) {
			return webResult(false, "no resource " + req.get("resName"), "");
		}
		repo.remove(key(r[0], r[1], r[2]));
		return webResult(true, "removed " + r[2], "");
	}

	private Object resourceMetaData(Req req) {
		String[] r = findResource(req);
		return r == null ? webResult(false, "no resource " + req.get("resName"), "")
				: new Raw(r[3], "text/xml; charset=UTF-8");
	}

	private static void node(StringBuilder sb, String name, String path, String type) {
		els(sb.append("<ResourceNode>"), "name", name, "path", path, "type", type).append("</ResourceNode>");
	}

	/** Sub-directories holding resources of the type (path = the directory itself), then the resources there. */
	private String nodeList(Req req) {
		String base = normPath(req.get("resPath"));
		Set<String> dirs = new TreeSet<String>();
		for (String[] r : resources(req.get("resType"), base, true)) {
			if (!r[1].equals(base)) {
				dirs.add(r[1].substring(base.length() == 1 ? 1 : base.length() + 1).split("/")[0]);
			}
		}
		StringBuilder sb = new StringBuilder("<list>");
		for (String d : dirs) {
			node(sb, d, normPath(base + "/" + d), "DIRECTORY");
		}
		for (String[] r : resources(req.get("resType"), base, false)) {
			node(sb, r[2], r[1], r[0]);
		}
		return sb.append("</list>").toString();
	}

	private String allNodes(Req req) {
		StringBuilder sb = new StringBuilder("<list>");
		for (String[] r : resources(req.get("resType"), normPath(req.get("resPath")), true)) {
			node(sb, r[2], r[1], r[0]);
		}
		return sb.append("</list>").toString();
	}

	private String treePath(Req req) {
		String[] r = findResource(req);
		if (r == null) {
			return webResult(false, "no resource " + req.get("resName"), "");
		}
		StringBuilder sb = new StringBuilder("<list>");
		String path = "";
		for (String seg : r[1].substring(1).split("/")) {
			if (!seg.isEmpty()) {
				path += "/" + seg;
				node(sb, seg, path, "DIRECTORY");
			}
		}
		node(sb, r[2], r[1], r[0]);
		return sb.append("</list>").toString();
	}

	/** A connection element (direct child of a stored transformation or job) with that name. */
	private String databaseMeta(Req req) {
		String name = req.get("name");
		for (String[] r : resources(null, normPath(req.get("relRepoPath")), true)) {
			Document doc = StandInXml.parse(r[3]);
			for (Element c : children(doc.getDocumentElement(), "connection")) {
				if (text(c, "name").equals(name)) {
					if (req.json) { // in JSON the inner attribute is named value
						for (Element a : children(StandInXml.child(c, "attributes"), "attribute")) {
							for (Element v : children(a, "attribute")) {
								doc.renameNode(v, null, "value");
							}
						}
					}
					return StandInXml.serialize(c);
				}
			}
		}
		return webResult(false, "no connection named " + name, "");
	}

	// ---- users

	private String user(Req req) {
		String name = req.get("name"), password = req.get("password");
		if ("GET".equals(req.method)) {
			StringBuilder sb = new StringBuilder("<users>");
			for (String u : users.keySet()) {
				el(sb, "user", u);
			}
			return sb.append("</users>").toString();
		}
		if (name == null || password == null && !"DELETE".equals(req.method)) {
			return webResult(false, "name and password are required", "");
		}
		if (!Arrays.asList("POST", "PUT", "DELETE").contains(req.method)) {
			return webResult(false, "unsupported method " + req.method, "");
		}
		if ("DELETE".equals(req.method)) {
			return users.remove(name) != null ? webResult(true, "removed " + name, "")
					: webResult(false, "unknown user " + name, "");
		}
		if ("POST".equals(req.method) == users.containsKey(name)) {
			return webResult(false, users.containsKey(name) ? "user " + name + " exists" : "unknown user " + name, "");
		}
		users.put(name, password);
		return webResult(true, ("POST".equals(req.method) ? "added " : "password changed for ") + name, "");
	}

	// ---- logs

	long nextBatchId() {
		return batchSeq.incrementAndGet();
	}

	void addTransLog(long batch, String name, String status, long errors, long start) {
		LogRow r = row(batch, name, null, status, errors, start);
		synchronized (logLock) {
			r.id = ++transLogSeq;
			transLogs.add(r);
		}
	}

	void addStepErrLog(long batch, String name, String step, String message) {
		LogRow r = row(batch, name, step, message, 1, 0);
		synchronized (logLock) {
			r.id = ++errLogSeq;
			errLogs.add(r);
		}
	}

	private static LogRow row(long batch, String name, String step, String status, long errors, long start) {
		LogRow r = new LogRow();
		r.batch = batch;
		r.name = name;
		r.step = step;
		r.status = status; // the message, for a step_err_log row
		r.errors = errors;
		r.start = start;
		r.end = System.currentTimeMillis();
		return r;
	}

	/** translog (getTransLogs, delTransLogs) and stepErrorLog (getStepErrLogs, delStepErrLogs). */
	private String logs(String op, Req req) {
		boolean trans = op.equals("translog");
		String m = String.valueOf(req.get("invokedMethod")), what = trans ? "TransLogs" : "StepErrLogs";
		List<LogRow> rows = trans ? transLogs : errLogs;
		synchronized (logLock) {
			if (m.equals("get" + what)) {
				int max = (int) longOf(or(req.get("queryLimit"), "0"));
				StringBuilder sb = new StringBuilder("<list>");
				for (int i = 0; i < rows.size() && (max <= 0 || i < max); i++) {
					LogRow r = rows.get(i);
					if (trans) {
						els(sb.append("<trans_log>"), "id", r.id, "id_batch", r.batch, "trans_name", r.name,
								"status", r.status, "errors", r.errors, "start_date", StandInXml.timestamp(r.start),
								"end_date", StandInXml.timestamp(r.end)).append("</trans_log>");
					} else {
						els(sb.append("<step_err_log>"), "id", r.id, "id_batch", r.batch, "trans_name", r.name,
								"step_name", r.step, "aetl_err_cnt", r.errors, "aetl_err_stack", r.status,
								"log_date", StandInXml.timestamp(r.end), "error_type", "SYSTEM")
								.append("</step_err_log>");
					}
				}
				return sb.append("</list>").toString();
			}
			if (!m.equals("del" + what)) {
				return webResult(false, "unknown invokedMethod " + m, "");
			}
			Set<Long> ids = new HashSet<Long>();
			if (trans) {
				for (String s : or(req.get("ids"), "").split(",")) {
					ids.add(longOf(s));
				}
			} else { // from startID to endID, only startID when endID is not a number
				long start = longOf(or(req.get("startID"), "")), end;
				try {
					end = Long.parseLong(String.valueOf(req.get("endID")).trim());
				} catch (NumberFormatException e) {
					end = start;
				}
				for (LogRow r : rows) {
					if (r.id >= start && r.id <= end) {
						ids.add(r.id);
					}
				}
			}
			int n = 0;
			for (Iterator<LogRow> it = rows.iterator(); it.hasNext();) {
				if (ids.contains(it.next().id)) {
					it.remove();
					n++;
				}
			}
			return webResult(true, "removed " + n + " row(s)", "");
		}
	}

	private static long longOf(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			throw new IllegalArgumentException("not a number: " + s);
		}
	}
}
