/*
 * Reads and rewrites the references that job XML entries make to other transformations or jobs.
 * resolveJobRefResourceInfo walks job/entries/entry and turns each trans or job entry into a
 * RefResourceInfo. changeJobRefResourceInfo takes such a list, matches its items back to entries
 * by entry name, writes the new name, reference type and directory into the XML, and returns the
 * serialized document. The two work as a pair: resolve, edit the returned objects, then change, as
 * main does.
 */
package com.fensalor.etl.server.api.helper;

import com.fensalor.etl.server.api.model.RefResourceInfo;
import com.fensalor.etl.util.XmlHandler;
import com.fensalor.etl.util.XmlUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Node;

public class RefResourceHelper {
    
    /**
     * Returns an empty list, never null, for null or empty XML; otherwise it gives one element per
     * trans or job entry in document order and drops entries of other types.
     */
    public static List<RefResourceInfo> resolveJobRefResourceInfo(String jobXml) {
        List<RefResourceInfo> refInfoList = new ArrayList<RefResourceInfo>();
        if (StringUtils.isEmpty(jobXml)) {
            return refInfoList;
        }
        Node rootNode = XmlUtil.getRootNodeFromXml(jobXml, "job");
        Node entriesNode = XmlHandler.getSubNode(rootNode, "entries");
        List<Node> entryNodeList = XmlUtil.getSubNodeList(entriesNode, "entry");
        for (Node entryNode : entryNodeList) {
            RefResourceInfo refInfo = resolveJobEntry(entryNode);
            if (refInfo != null) {
                refInfoList.add(refInfo);
            }
        }
        return refInfoList;
    }

    /**
     * Returns null for any entry whose type is neither trans nor job, which is how the caller
     * knows to skip it.
     */
    private static RefResourceInfo resolveJobEntry(Node entryNode) {
        String entryTypeStr = XmlUtil.getSubNodeValue(entryNode, "type");
        if (!(RefResourceInfo.EntryType.TRANS.getType().equals(entryTypeStr)
                || RefResourceInfo.EntryType.JOB.getType().equals(entryTypeStr))) {
            return null;
        }
        RefResourceInfo refInfo = new RefResourceInfo();
        refInfo.setEntryName(XmlUtil.getSubNodeValue(entryNode, "name"));
        RefResourceInfo.EntryType entryType = RefResourceInfo.EntryType.getEntryTypeByType(entryTypeStr);
        refInfo.setEntryType(entryType);
        RefResourceInfo.RefType refType = 
                RefResourceInfo.RefType.getRefTypeByType(XmlUtil.getSubNodeValue(entryNode, "specification_method"));
        refInfo.setRefType(refType);
        // A file reference keeps only its path, taken from filename, and leaves the resource name
        // unset. Any other reference type reads the name from transname or jobname, chosen by
        // entry type, plus the path from directory. Calling FILE.equals puts a null ref type in
        // the else branch instead of throwing.
        if (RefResourceInfo.RefType.FILE.equals(refType)) {
            refInfo.setResPath(XmlUtil.getSubNodeValue(entryNode, "filename"));
        } else {
            String refResTagName = RefResourceInfo.EntryType.TRANS.equals(entryType) ? "transname" : "jobname";
            refInfo.setResName(XmlUtil.getSubNodeValue(entryNode, refResTagName));
            refInfo.setResPath(XmlUtil.getSubNodeValue(entryNode, "directory"));
        }
        return refInfo;
    }
    
    public static String changeJobRefResourceInfo(String jobXml, List<RefResourceInfo> refInfoList) {
        // Null or empty XML, or a null or empty list, returns the input string unchanged without
        // parsing it.
        if (StringUtils.isEmpty(jobXml) || refInfoList == null || refInfoList.size() == 0) {
            return jobXml;
        }
        Node rootNode = XmlUtil.getRootNodeFromXml(jobXml, "job");
        Node entriesNode = XmlHandler.getSubNode(rootNode, "entries");
        List<Node> entryNodeList = XmlUtil.getSubNodeList(entriesNode, "entry");
        for (Node entryNode : entryNodeList) {
            String entryName = XmlUtil.getSubNodeValue(entryNode, "name");
            // Entries whose name matches nothing in the list are left exactly as they were.
            RefResourceInfo refInfo = getRefInfoByEntryName(refInfoList, entryName);
            if (refInfo == null) {
                continue;
            }
            // The tag written is chosen by the list item's entry type, not by the type recorded in
            // the XML.
            if (refInfo.getEntryType().equals(RefResourceInfo.EntryType.TRANS)) {
                XmlHandler.getSubNode(entryNode, "transname").setTextContent(refInfo.getResName());
            } else {
                XmlHandler.getSubNode(entryNode, "jobname").setTextContent(refInfo.getResName());
            }
            
            XmlHandler.getSubNode(entryNode, "specification_method").setTextContent(refInfo.getRefType().getType());
            // A missing directory element is created and appended so the new path can always be
            // written, for example when a file reference becomes a repository one.
            Node directoryNode = XmlHandler.getSubNode(entryNode, "directory");
            if (directoryNode == null) {
                directoryNode = entryNode.getOwnerDocument().createElement("directory");
                entryNode.appendChild(directoryNode);
            }
            directoryNode.setTextContent(refInfo.getResPath());
        }
        // Serializes the whole owning document, so elements outside the entries come back as they
        // were parsed.
        return XmlUtil.documentToString(rootNode.getOwnerDocument());
    }

    /**
     * Linear scan that returns the first match, so with duplicate entry names only the earliest
     * list item is used; StringUtils.equals also lets two null names match.
     */
    private static RefResourceInfo getRefInfoByEntryName(List<RefResourceInfo> refInfoList, String entryName) {
        for (RefResourceInfo refInfo : refInfoList) {
            if (StringUtils.equals(entryName, refInfo.getEntryName())) {
                return refInfo;
            }
        }
        return null;
    }
    
    /**
     * Manual check: it reads the job file named by the first argument, rewrites each reference as
     * a repository reference, and prints the references before and after.
     */
    public static void main(String[] args) throws IOException {
        File jobFile = new File(args[0]);
        String jobXml_old = FileUtils.readFileToString(jobFile, "UTF-8");
        
        List<RefResourceInfo> refInfoList_old = resolveJobRefResourceInfo(jobXml_old);
        System.out.println("//////////////////////原jobXml的资源引用信息: ");
        for (RefResourceInfo refInfo : refInfoList_old) {
            System.out.println(refInfo);
            // Mutates the parsed list in place, so every trans or job entry is redirected to the
            // same repository name and path before the rewrite below.
            refInfo.setRefType(RefResourceInfo.RefType.REPO);
            refInfo.setResName("测试testResourceFileName.kkk");
            refInfo.setResPath("/测试/dri1");
        }
        
        String jobXmlNew = changeJobRefResourceInfo(jobXml_old, refInfoList_old);
        
        System.out.println("//////////////////////更新后的jobXml的资源引用信息: ");
        // Re-parses the rewritten XML so the printout shows what the document now holds, not the
        // edited objects.
        List<RefResourceInfo> refInfoList_new = resolveJobRefResourceInfo(jobXmlNew);
        System.out.println("//////////////////////更新后的jobXml的资源引用信息: ");
        for (RefResourceInfo refInfo : refInfoList_new) {
            System.out.println(refInfo);
        }
    }
    
}
