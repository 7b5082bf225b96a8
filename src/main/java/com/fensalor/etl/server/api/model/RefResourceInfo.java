/*
 * Records one reference from an entry, named and typed TRANS or JOB, to a resource given by name,
 * path and a RefType of FILE or REPO. The two enums map between these kinds and their string
 * codes.
 */
package com.fensalor.etl.server.api.model;

public class RefResourceInfo {
	
	private String entryName;
	private EntryType entryType; 
	
	private RefType refType;
	private String resName;
	private String resPath;
	
	public enum EntryType {
		TRANS("TRANS"),JOB("JOB");
		private String type;
		private EntryType(String type) {
			this.type = type;
		}
		
		public String getType() {
			return type;
		}
		
		/**
		 * Scans every constant and returns the first whose code equals type exactly,
		 * case-sensitive. An unknown code or null gives null, not an exception, so callers must
		 * check: "JOB" gives JOB, but "job" gives null.
		 */
		public static EntryType getEntryTypeByType(String type) {
			for (EntryType entryType : EntryType.values()) {
				if (entryType.getType().equals(type)) return entryType;
			}
			return null;
		}
	}
	
	public enum RefType {
		FILE("filename"),REPO("rep_name");
		private String type;
		private RefType(String type) {
			this.type = type;
		}
		
		public String getType() {
			return type;
		}
		
		/**
		 * Works like the EntryType lookup, keyed by "filename" or "rep_name"; any other string,
		 * including "FILE", returns null.
		 */
		public static RefType getRefTypeByType(String type) {
			for (RefType refType : RefType.values()) {
				if (refType.getType().equals(type)) return refType;
			}
			return null;
		}
	}
	
	
	public String getEntryName() {
		return entryName;
	}
	public void setEntryName(String entryName) {
		this.entryName = entryName;
	}
	public EntryType getEntryType() {
		return entryType;
	}
	public void setEntryType(EntryType entryType) {
		this.entryType = entryType;
	}
	public RefType getRefType() {
		return refType;
	}
	public void setRefType(RefType refType) {
		this.refType = refType;
	}
	public String getResName() {
		return resName;
	}
	public void setResName(String resName) {
		this.resName = resName;
	}
	public String getResPath() {
		return resPath;
	}
	public void setResPath(String resPath) {
		this.resPath = resPath;
	}
	@Override
	public String toString() {
		return "{'entryName':'"+entryName+"'; 'entryType':'"+entryType+"'; 'refType':'"+refType
				+"'; 'resName':'"+resName+"'; 'resPath':'"+resPath+"';}";
	}
}
