/*
 * Holds a name, a ppid and a procedure mapping id, set once in the constructor and read through
 * getters; clear() nulls all three.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public final class Metadata { 
	
	private String name;
	
	private String ppid;
	
	private String procedure_mapping_id;
	
	public Metadata(String name, String ppid, String procedure_mapping_id) {
	    this.name = name;
		this.ppid = ppid;
		this.procedure_mapping_id = procedure_mapping_id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPpid() {
		return ppid;
	}

	public String getProcedure_mapping_id() {
		return procedure_mapping_id;
	}
	
	public void clear() {
		procedure_mapping_id = null;
		name = null;
		ppid = null;
	}
}
