package com.fensalor.etl.util;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * xml util 转换
 *
 */
public class XmlUtil {
	
	public static final String ENCODING = "UTF-8";
	
	/**
	 * Uses an identity Transformer that declares UTF-8. Any failure is rethrown as
	 * RuntimeException.
	 */
	public static String documentToString(Document doc) {
		try {
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t = tf.newTransformer();
			t.setOutputProperty(OutputKeys.ENCODING, ENCODING);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			t.transform(new DOMSource(doc), new StreamResult(bos));
			// Decodes with the same charset the transformer wrote, so non-ASCII text survives the
			// round trip.
			return bos.toString(ENCODING);
		} catch (Exception e) {
			throw new RuntimeException("XML org.w3c.dom.Document 转 String 出错",e);
		}
	}

	/**
	 * 获取xml文件 特定标签值
	 * 
	 * @param xml XML
	 * 
	 * @param subTags 标签
	 * 
	 * @return tag对应的value
	 */
	public static String getTagValueFromXml(String xml, String... subTags) {
		// Returns null when no tags are given. The first tag is looked up under the document, and
		// each later tag under the node found before it.
		if (subTags.length == 0)
			return null;
		Node node = getRootNodeFromXml(xml, subTags[0]);
		for (int i = 1; i < subTags.length; i++) {
			node = XmlHandler.getSubNode(node, subTags[i]);
		}
		return XmlHandler.getNodeValue(node);
	}
	
	/**
	 * 获取xml下的子节点
	 * @param xml XML
	 * @param rootTag 父节点
	 * @return 子节点
	 */
	public static Node getRootNodeFromXml(String xml, String rootTag) {
		// Parse failures are rethrown as RuntimeException, so bad XML is not taken for a missing tag.
		Document document = null;
		try {
			document = XmlHandler.loadXMLString(xml);
		} catch (Exception e) {
			throw new RuntimeException("XML 解析出错", e);
		}
		return document != null ? XmlHandler.getSubNode(document, rootTag)
				: null;
	}
	
	/**
	 * 获取Node下的子节点
	 * @param node 父节点
	 * @param subTag subTag 子节点标签
	 * @return 子节点value
	 */
	public static String getSubNodeValue(Node node, String subTag) {
		return XmlHandler.getNodeValue(XmlHandler.getSubNode(node, subTag));
	}

	/**
	 * 返回Node下tag 对应的子节点列表
	 * @param node Node
	 * @param subTag subTag
	 * @return 子节点列表
	 */
	public static List<Node> getSubNodeList(Node node, String subTag) {
		List<Node> subNodeList = new ArrayList<Node>();
		NodeList children = node.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			Node childNode = children.item(i);
			// Checks direct children only, and compares names case-insensitively. The result is an
			// empty list, never null, when nothing matches.
			if (childNode.getNodeName().equalsIgnoreCase(subTag)) {
				subNodeList.add(childNode);
			}
		}
		return subNodeList;
	}
}
