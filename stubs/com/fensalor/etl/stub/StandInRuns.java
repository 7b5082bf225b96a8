// Stand-in for the AETL server, for tests and tries: deployed metas, instances and the run engine.
package com.fensalor.etl.stub;

import static com.fensalor.etl.stub.StandInXml.children;
import static com.fensalor.etl.stub.StandInXml.child;
import static com.fensalor.etl.stub.StandInXml.el;
import static com.fensalor.etl.stub.StandInXml.els;
import static com.fensalor.etl.stub.StandInXml.text;
import static com.fensalor.etl.stub.StandInXml.webResult;
import static com.fensalor.etl.stub.StandInXml.yn;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class StandInRuns {

	static final String TRANS = "TRANS";
	static final String JOB = "JOB";

	/** A deployed transformation or job. */
	static final class Meta {
		String kind, name, id, path, xml;
	}

	/** An instance of a deployed meta, with its run state and log. */
	final class Inst {
		Meta meta;
		String id;
		Map<String, String> params;
		String status = "Waiting", errorDesc = "";
		final List<String> log = new ArrayList<String>();
		final List<String[]> steps = new ArrayList<String[]>(); // {name, status}
		long nrErrors, batch, startMillis;
		boolean paused, stopped, running;
		int gen;
	}

	private final StandInServer server;
	private final long stepMillis;
	private final Map<String, Meta> metas = new LinkedHashMap<String, Meta>(); // kind|name|id
	private final Map<String, Inst> insts = new LinkedHashMap<String, Inst>(); // instance id

	StandInRuns(StandInServer server, long stepMillis) {
		this.server = server;
		this.stepMillis = stepMillis;
	}

	// ---- names per kind

	private static String nameKey(String kind) {
		return TRANS.equals(kind) ? "transName" : "jobName";
	}

	private static String metaKey(String kind) {
		return TRANS.equals(kind) ? "transMetaId" : "jobMetaId";
	}

	private static String instKey(String kind) {
		return TRANS.equals(kind) ? "transInstId" : "jobInstId";
	}

	private static String resType(String kind) {
		return TRANS.equals(kind) ? "TRANSFORMATION" : "JOB";
	}

	// ---- lookups (callers hold the server lock)

	private List<Meta> findMetas(String kind, String name, String metaId) {
		List<Meta> list = new ArrayList<Meta>();
		for (Meta m : metas.values()) {
			if (m.kind.equals(kind) && (name == null || m.name.equals(name))
					&& (metaId == null || m.id.equals(metaId))) {
				list.add(m);
			}
		}
		return list;
	}

	private List<Inst> findInsts(String kind, String name, String metaId, String instId) {
		List<Inst> list = new ArrayList<Inst>();
		for (Inst in : insts.values()) {
			Meta m = in.meta;
			if (m.kind.equals(kind) && (name == null || m.name.equals(name))
					&& (metaId == null || m.id.equals(metaId)) && (instId == null || in.id.equals(instId))) {
				list.add(in);
			}
		}
		return list;
	}

	private Inst inst(String kind, String name, String instId) {
		List<Inst> list = instId == null ? new ArrayList<Inst>() : findInsts(kind, name, null, instId);
		return list.isEmpty() ? null : list.get(0);
	}

	int countMetas(String kind) {
		return findMetas(kind, null, null).size();
	}

	int countInsts(String kind) {
		return findInsts(kind, null, null, null).size();
	}

	// ---- operations

	String deploy(String kind, StandInServer.Req req) {
		String name = req.get(nameKey(kind));
		if (name == null) {
			return webResult(false, nameKey(kind) + " is required", "");
		}
		String path = StandInServer.normPath(req.get("relRepoPath"));
		String xml = server.resource(resType(kind), path, name);
		if (xml == null) {
			return webResult(false, "no " + resType(kind).toLowerCase() + " " + name + " stored at " + path, "");
		}
		String id = req.get(metaKey(kind));
		if (id == null) {
			id = UUID.randomUUID().toString();
		}
		Meta m = metas.get(kind + "|" + name + "|" + id);
		if (m == null) {
			m = new Meta();
			m.kind = kind;
			m.name = name;
			m.id = id;
			metas.put(kind + "|" + name + "|" + id, m);
		}
		m.path = path;
		m.xml = xml;
		return webResult(true, "deployed " + name, id);
	}

	String undeploy(String kind, StandInServer.Req req) {
		String name = req.get(nameKey(kind));
		List<Meta> found = findMetas(kind, name, req.get(metaKey(kind)));
		if (name == null || found.isEmpty()) {
			return webResult(false, "not deployed: " + name, "");
		}
		for (Meta m : found) {
			for (Inst in : findInsts(kind, m.name, m.id, null)) {
				stopInst(in);
				insts.remove(in.id);
			}
			metas.remove(kind + "|" + m.name + "|" + m.id);
		}
		return webResult(true, "undeployed " + name, "");
	}

	/** prepareExecTrans (run = false) and startExecJob (run = true). */
	String prepare(String kind, StandInServer.Req req, boolean run) {
		String name = req.get(nameKey(kind));
		List<Meta> found = findMetas(kind, name, req.get(metaKey(kind)));
		if (name == null || found.isEmpty()) {
			return webResult(false, "not deployed: " + name, "");
		}
		Inst in = new Inst();
		in.meta = found.get(found.size() - 1); // without a meta id: the latest deployed of that name
		in.id = UUID.randomUUID().toString();
		in.params = req.namedParams();
		insts.put(in.id, in);
		if (run) {
			startInst(in);
		}
		return webResult(true, (run ? "started " : "prepared ") + name, in.meta.id + "&" + in.id);
	}

	/** startExecTrans (transName, transInstId) and startJob (name, id). */
	String start(String kind, StandInServer.Req req) {
		Inst in = inst(kind, req.get("name", nameKey(kind)), req.get("id", instKey(kind)));
		if (in == null) {
			return webResult(false, "no such instance", "");
		}
		synchronized (in) {
			if (in.running) {
				return webResult(false, "instance " + in.id + " is " + in.status, "");
			}
		}
		startInst(in);
		return webResult(true, "started " + in.meta.name, in.meta.id + "&" + in.id);
	}

	String stop(String kind, StandInServer.Req req) {
		Inst in = inst(kind, req.get(nameKey(kind), "name"), req.get(instKey(kind), "id"));
		if (in == null) {
			return webResult(false, "no such instance", "");
		}
		if (!stopInst(in)) {
			return webResult(false, "instance " + in.id + " is not running", "");
		}
		return webResult(true, "stopped " + in.meta.name, in.id);
	}

	String pause(String kind, StandInServer.Req req) {
		Inst in = inst(kind, req.get("name", nameKey(kind)), req.get("id", instKey(kind)));
		if (in == null) {
			return webResult(false, "no such instance", "");
		}
		synchronized (in) {
			if (!in.running) {
				return webResult(false, "instance " + in.id + " is not running", "");
			}
			in.paused = !in.paused;
			in.status = in.paused ? "Paused" : "Running";
			in.notifyAll();
			return webResult(true, in.status, in.id);
		}
	}

	String instances(String kind, StandInServer.Req req) {
		String name = req.get(nameKey(kind)), metaId = req.get(metaKey(kind));
		if (name != null && findMetas(kind, name, metaId).isEmpty()) {
			return webResult(false, "not deployed: " + name, "");
		}
		StringBuilder sb = new StringBuilder("<list>");
		for (Inst in : findInsts(kind, name, metaId, null)) {
			synchronized (in) {
				els(sb.append("<ExecuteInstance>"), "name", in.meta.name, "metaId", in.meta.id, "instId", in.id,
						"statusDesc", in.status, "instType", kind);
			}
			sb.append("</ExecuteInstance>");
		}
		return sb.append("</list>").toString();
	}

	/** removeXxxInstsByMetaKey / ByInstKey: keys from a posted list, else from the parameters. */
	String remove(String kind, StandInServer.Req req) {
		List<String[]> keys = new ArrayList<String[]>();
		String keyElem = TRANS.equals(kind) ? "TransKey" : "JobKey";
		if (req.body.startsWith("<")) {
			// also nested ones: a JSON array reads back as list/list/TransKey
			NodeList found = StandInXml.parse(req.body).getElementsByTagName(keyElem);
			for (int i = 0; i < found.getLength(); i++) {
				Element k = (Element) found.item(i);
				keys.add(new String[] {opt(text(k, nameKey(kind))), opt(text(k, metaKey(kind))),
						opt(text(k, instKey(kind)))});
			}
		} else if (req.get(nameKey(kind)) != null || req.get(instKey(kind)) != null) {
			keys.add(new String[] {req.get(nameKey(kind)), req.get(metaKey(kind)), req.get(instKey(kind))});
		}
		if (keys.isEmpty()) {
			return webResult(false, "no " + keyElem + " given", "");
		}
		for (String[] k : keys) {
			if (k[2] != null ? findInsts(kind, k[0], k[1], k[2]).isEmpty() : findMetas(kind, k[0], k[1]).isEmpty()) {
				return webResult(false, "no match for " + keyElem + " " + k[0] + "/" + k[1] + "/" + k[2], "");
			}
		}
		int n = 0;
		for (String[] k : keys) {
			for (Inst in : findInsts(kind, k[0], k[1], k[2])) {
				stopInst(in);
				insts.remove(in.id);
				n++;
			}
		}
		return webResult(true, "removed " + n + " instance(s)", "");
	}

	String status(String kind, StandInServer.Req req) {
		Inst in = inst(kind, req.get(nameKey(kind)), req.get(instKey(kind)));
		if (in == null) {
			return webResult(false, "no such instance", "");
		}
		return statusXml(in, from(req), true);
	}

	String statusMap(String kind, StandInServer.Req req) {
		String name = req.get(nameKey(kind)), metaId = req.get(metaKey(kind));
		if (findMetas(kind, name, metaId).isEmpty()) {
			return webResult(false, "not deployed: " + name, "");
		}
		StringBuilder sb = new StringBuilder("<map>");
		for (Inst in : findInsts(kind, name, metaId, null)) {
			sb.append("<entry>");
			el(sb, "key", in.id);
			sb.append(statusXml(in, from(req), true)).append("</entry>");
		}
		return sb.append("</map>").toString();
	}

	/** The number of Running instances, or an ERROR webresult. */
	String runningCount(String kind, StandInServer.Req req) {
		String name = req.get(nameKey(kind)), metaId = req.get(metaKey(kind));
		if (findMetas(kind, name, metaId).isEmpty()) {
			return null;
		}
		int n = 0;
		for (Inst in : findInsts(kind, name, metaId, null)) {
			synchronized (in) {
				n += "Running".equals(in.status) ? 1 : 0;
			}
		}
		return String.valueOf(n);
	}

	/** Status of every instance, without logs, for the server status. */
	String allStatuses(String kind) {
		StringBuilder sb = new StringBuilder();
		for (Inst in : findInsts(kind, null, null, null)) {
			sb.append(statusXml(in, 0, false));
		}
		return sb.toString();
	}

	private static int from(StandInServer.Req req) {
		try {
			return Math.max(0, Integer.parseInt(req.get("from")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String opt(String s) {
		return s.isEmpty() || "null".equals(s) ? null : s;
	}

	private String statusXml(Inst in, int from, boolean withLog) {
		boolean trans = TRANS.equals(in.meta.kind);
		StringBuilder sb = new StringBuilder(trans ? "<transstatus>" : "<jobstatus>");
		synchronized (in) {
			els(sb, trans ? "transname" : "jobname", in.meta.name, "id", in.id, "status_desc", in.status,
					"error_desc", in.errorDesc);
			if (trans) {
				el(sb, "paused", yn(in.paused)).append("<stepstatuslist>");
				for (String[] s : in.steps) {
					els(sb.append("<stepstatus>"), "stepname", s[0], "copy", 0, "lines_read", 0, "lines_written", 0,
							"errors", "Error".equals(s[1]) ? 1 : 0, "status_desc", s[1]).append("</stepstatus>");
				}
				sb.append("</stepstatuslist>");
			}
			int first = Math.min(from, in.log.size());
			els(sb, "first_log_line_nr", first, "last_log_line_nr", in.log.size());
			boolean ok = "Finished".equals(in.status) && in.nrErrors == 0;
			els(sb.append("<result>"), "nr_errors", in.nrErrors, "result", yn(ok), "is_stopped", yn(in.stopped))
					.append("</result>");
			el(sb, "logging_string", withLog ? encodeLog(in.log.subList(first, in.log.size())) : "");
		}
		return sb.append(trans ? "</transstatus>" : "</jobstatus>").toString();
	}

	/** CDATA-wrapped base64 of the gzipped log text. */
	private static String encodeLog(List<String> lines) {
		StringBuilder text = new StringBuilder();
		for (String l : lines) {
			text.append(l).append('\n');
		}
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			GZIPOutputStream gz = new GZIPOutputStream(bos);
			gz.write(text.toString().getBytes(StandardCharsets.UTF_8));
			gz.close();
			return "<![CDATA[" + Base64.getEncoder().encodeToString(bos.toByteArray()) + "]]>";
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	// ---- the run engine

	private void startInst(final Inst in) {
		final int gen;
		synchronized (in) {
			gen = ++in.gen;
			in.running = true;
			in.paused = false;
			in.stopped = false;
			in.status = "Running";
			in.errorDesc = "";
			in.nrErrors = 0;
			in.batch = server.nextBatchId();
			in.startMillis = System.currentTimeMillis();
			in.steps.clear();
		}
		Thread t = new Thread(new Runnable() {
			public void run() {
				runInst(in, gen);
			}
		}, "stand-in-run-" + in.meta.name);
		t.setDaemon(true);
		t.start();
	}

	/** Stops a running or paused instance; false when it was not running. */
	private boolean stopInst(Inst in) {
		synchronized (in) {
			if (!in.running) {
				return false;
			}
			in.log.add("Stopped on request");
			for (String[] s : in.steps) {
				s[1] = "Finished".equals(s[1]) ? s[1] : "Stopped";
			}
			end(in, "Stopped", null, null);
			in.notifyAll();
			return true;
		}
	}

	/** Ends the current run (caller holds the instance lock) and writes its log rows. */
	private void end(Inst in, String status, String errStep, String error) {
		in.running = false;
		in.paused = false;
		in.status = status;
		in.stopped = "Stopped".equals(status);
		if (error != null) {
			in.errorDesc = error;
			in.nrErrors = 1;
			in.log.add("ERROR: " + error);
			server.addStepErrLog(in.batch, in.meta.name, errStep, error);
		}
		server.addTransLog(in.batch, in.meta.name, status, in.nrErrors, in.startMillis);
	}

	private void runInst(Inst in, int gen) {
		boolean trans = TRANS.equals(in.meta.kind);
		List<Element> nodes;
		List<Element> hops;
		try {
			Element root = StandInXml.parse(in.meta.xml).getDocumentElement();
			nodes = trans ? children(root, "step") : children(child(root, "entries"), "entry");
			hops = children(child(root, trans ? "order" : "hops"), "hop");
		} catch (IllegalArgumentException e) {
			synchronized (in) {
				if (in.gen == gen && in.running) {
					end(in, "Finished", in.meta.name, e.getMessage());
				}
			}
			return;
		}
		Set<String> names = new HashSet<String>();
		synchronized (in) {
			for (Element n : nodes) {
				names.add(text(n, "name"));
				in.steps.add(new String[] {text(n, "name"), "Waiting"});
			}
			for (Map.Entry<String, String> p : in.params.entrySet()) {
				in.log.add("Parameter " + p.getKey() + "=" + p.getValue());
			}
		}
		for (Element h : hops) {
			String from = text(h, "from"), to = text(h, "to");
			String bad = !names.contains(from) ? from : !names.contains(to) ? to : null;
			if (bad != null) {
				synchronized (in) {
					if (in.gen == gen && in.running) {
						end(in, "Finished", bad, "Hop " + from + " -> " + to + ": no " + (trans ? "step" : "entry")
								+ " named " + bad);
					}
				}
				return;
			}
		}
		for (int i = 0; i < nodes.size(); i++) {
			String name = text(nodes.get(i), "name");
			synchronized (in) {
				while (in.paused && in.running && in.gen == gen) {
					try {
						in.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (in.gen != gen || !in.running) {
					return;
				}
				in.steps.get(i)[1] = "Running";
			}
			if (stepMillis > 0) {
				try {
					Thread.sleep(stepMillis);
				} catch (InterruptedException e) {
					return;
				}
			}
			String error = trans ? null : checkEntry(nodes.get(i));
			synchronized (in) {
				if (in.gen != gen || !in.running) {
					return;
				}
				if (error != null) {
					in.steps.get(i)[1] = "Error";
					end(in, "Finished", name, error);
					return;
				}
				in.steps.get(i)[1] = "Finished";
				in.log.add((trans ? "Step " : "Entry ") + name + " finished");
			}
		}
		synchronized (in) {
			if (in.gen == gen && in.running) {
				end(in, "Finished", null, null);
			}
		}
	}

	/** A TRANS or JOB entry that names a repository resource must find it stored. */
	private String checkEntry(Element entry) {
		String type = text(entry, "type");
		if (!("TRANS".equals(type) || "JOB".equals(type)) || !"rep_name".equals(text(entry, "specification_method"))) {
			return null;
		}
		boolean t = "TRANS".equals(type);
		String name = text(entry, t ? "transname" : "jobname");
		String dir = StandInServer.normPath(text(entry, "directory"));
		if (server.resource(t ? "TRANSFORMATION" : "JOB", dir, name) == null) {
			return "Entry " + text(entry, "name") + ": no " + (t ? "transformation " : "job ") + name
					+ " stored in " + dir;
		}
		return null;
	}

	// ---- images

	/** A PNG of the meta named by name (and id), or null when there is no such name. */
	byte[] image(String kind, StandInServer.Req req) throws IOException {
		String name = req.get("name", nameKey(kind));
		Inst in = inst(kind, name, req.get("id", instKey(kind)));
		List<Meta> found = findMetas(kind, name, null);
		String xml = in != null ? in.meta.xml : !found.isEmpty() ? found.get(found.size() - 1).xml
				: name == null ? null : server.resourceByName(resType(kind), name);
		if (xml == null) {
			return null;
		}
		boolean trans = TRANS.equals(kind);
		Document doc = StandInXml.parse(xml);
		Element root = doc.getDocumentElement();
		Map<String, int[]> pos = new LinkedHashMap<String, int[]>();
		int w = 200, h = 120;
		for (Element n : trans ? children(root, "step") : children(child(root, "entries"), "entry")) {
			Element g = trans ? child(n, "GUI") : n;
			int[] p = {num(text(g, "xloc")), num(text(g, "yloc"))};
			pos.put(text(n, "name"), p);
			w = Math.max(w, p[0] + 80);
			h = Math.max(h, p[1] + 80);
		}
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, w, h);
		g.setColor(Color.GRAY);
		g.setStroke(new BasicStroke(2));
		for (Element hop : children(child(root, trans ? "order" : "hops"), "hop")) {
			int[] a = pos.get(text(hop, "from")), b = pos.get(text(hop, "to"));
			if (a != null && b != null) {
				g.drawLine(a[0] + 16, a[1] + 16, b[0] + 16, b[1] + 16);
			}
		}
		for (int[] p : pos.values()) {
			g.setColor(new Color(220, 230, 245));
			g.fillRect(p[0], p[1], 32, 32);
			g.setColor(Color.DARK_GRAY);
			g.drawRect(p[0], p[1], 32, 32);
		}
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	private static int num(String s) {
		try {
			return Math.max(0, Integer.parseInt(s.trim()));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
