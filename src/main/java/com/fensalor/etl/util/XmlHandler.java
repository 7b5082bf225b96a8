package com.fensalor.etl.util;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers for tags, sub nodes and node text.
 */
public class XmlHandler {

	public static String openTag(String tag) {
		return "<" + tag + ">";
	}

	public static String closeTag(String tag) {
		return "</" + tag + ">";
	}

	/**
	 * The first direct child of that name, or null; a null node gives null.
	 */
	public static Node getSubNode(Node node, String tag) {
		if (node == null) {
			return null;
		}
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE && childNode.getNodeName().equals(tag)) {
				return childNode;
			}
		}
		return null;
	}

	/**
	 * The text the node holds, or null for a null node or one without children.
	 */
	public static String getNodeValue(Node node) {
		if (node == null || node.getFirstChild() == null) {
			return null;
		}
		return node.getFirstChild().getNodeValue();
	}

	public static Document loadXMLString(String xml) throws ParserConfigurationException, SAXException, IOException {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
