// Stand-in for the AETL server, for tests and tries: XML building, parsing and JSON conversion.
package com.fensalor.etl.stub;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.XMLStreamWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.codehaus.jettison.json.JSONObject;
import org.codehaus.jettison.mapped.Configuration;
import org.codehaus.jettison.mapped.MappedNamespaceConvention;
import org.codehaus.jettison.mapped.MappedXMLStreamReader;
import org.codehaus.jettison.mapped.MappedXMLStreamWriter;
import org.codehaus.jettison.mapped.SimpleConverter;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

final class StandInXml {

	private StandInXml() {
	}

	/** Escapes text for element content. */
	static String esc(Object o) {
		String s = o == null ? "" : String.valueOf(o);
		StringBuilder sb = new StringBuilder(s.length() + 8);
		for (char c : s.toCharArray()) {
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Appends &lt;name&gt;value&lt;/name&gt;. */
	static StringBuilder el(StringBuilder sb, String name, Object value) {
		return sb.append('<').append(name).append('>').append(esc(value)).append("</").append(name).append('>');
	}

	/** Appends name/value pairs as elements. */
	static StringBuilder els(StringBuilder sb, Object... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			el(sb, (String) pairs[i], pairs[i + 1]);
		}
		return sb;
	}

	static String yn(boolean b) {
		return b ? "Y" : "N";
	}

	/** Timestamps as yyyy-MM-dd HH:mm:ss.SSS in UTC. */
	static String timestamp(long millis) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(new Date(millis));
	}

	static String webResult(boolean ok, String message, String id) {
		return els(new StringBuilder("<webresult>"), "result", ok ? "OK" : "ERROR", "message", message, "id", id)
				.append("</webresult>").toString();
	}

	/** Parses XML text; throws IllegalArgumentException when it is not well formed. */
	static Document parse(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalArgumentException("not well-formed XML: " + e.getMessage());
		}
	}

	static List<Element> children(Node parent, String name) {
		List<Element> list = new ArrayList<Element>();
		if (parent == null) {
			return list;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (name == null || name.equals(n.getNodeName()))) {
				list.add((Element) n);
			}
		}
		return list;
	}

	static Element child(Node parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Trimmed text of the element reached by following child names, or "" when missing. */
	static String text(Node node, String... path) {
		for (String p : path) {
			node = child(node, p);
			if (node == null) {
				return "";
			}
		}
		return node == null ? "" : node.getTextContent().trim();
	}

	/** Serialises a node without an XML declaration. */
	static String serialize(Node node) {
		try {
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			StringWriter sw = new StringWriter();
			t.transform(new DOMSource(node), new StreamResult(sw));
			return sw.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static MappedNamespaceConvention convention() {
		Configuration conf = new Configuration();
		conf.setTypeConverter(new SimpleConverter());
		return new MappedNamespaceConvention(conf);
	}

	/** The mapped-convention JSON form of an XML document; every value stays a string. */
	static String toJson(String xml) {
		try {
			StringWriter sw = new StringWriter();
			XMLStreamWriter w = new MappedXMLStreamWriter(convention(), sw);
			w.writeStartDocument();
			writeJson(w, parse(xml).getDocumentElement());
			w.writeEndDocument();
			w.close();
			return sw.toString();
		} catch (IllegalArgumentException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static void writeJson(XMLStreamWriter w, Element e) throws Exception {
		w.writeStartElement(e.getTagName());
		List<Element> kids = children(e, null);
		if (!kids.isEmpty()) {
			for (Element k : kids) {
				writeJson(w, k);
			}
		} else if (e.getTextContent().length() > 0) {
			w.writeCharacters(e.getTextContent());
		}
		w.writeEndElement();
	}

	/** Reads a mapped-convention JSON document back to XML text. */
	static String fromJson(String json) {
		try {
			XMLStreamReader r = new MappedXMLStreamReader(new JSONObject(json), convention());
			StringBuilder sb = new StringBuilder();
			while (r.hasNext()) {
				int ev = r.next();
				if (ev == XMLStreamConstants.START_ELEMENT) {
					sb.append('<').append(r.getLocalName()).append('>');
				} else if (ev == XMLStreamConstants.CHARACTERS) {
					sb.append(esc(r.getText()));
				} else if (ev == XMLStreamConstants.END_ELEMENT) {
					sb.append("</").append(r.getLocalName()).append('>');
				}
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalArgumentException("bad JSON: " + e.getMessage());
		}
	}
}
