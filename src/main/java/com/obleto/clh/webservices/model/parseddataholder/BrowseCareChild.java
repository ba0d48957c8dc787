package com.obleto.clh.webservices.model.parseddataholder;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * If we have a child under care tree, this class will hold information about that child.
 *
 */
public class BrowseCareChild implements Serializable {

	/**
	 * Changing this value breaks reading of instances that were serialized earlier.
	 */
	private static final long serialVersionUID = 178234242L;
	private String ntype;
	private String label;
	private String value;
	private String queryText;
	private ArrayList<BrowseCareChild> innerChild;

	public BrowseCareChild(String ntype, String label, String value, String queryText) {
		super();
		this.ntype = ntype;
		this.label = label;
		this.value = value;
		this.queryText = queryText;
	}

	/**
	 * @return the queryText
	 */
	public final String getQueryText() {
		return queryText;
	}

	/**
	 * Add more child under this. This is set as a recursive structure.
	 * 
	 * @param child
	 */
	public void addBrowseCareChild(BrowseCareChild child) {
		// The list is created on the first add, so getBrowseCareChildren returns null for a leaf
		// rather than an empty list.
		if (innerChild == null) {
			innerChild = new ArrayList<BrowseCareChild>();
		}
		innerChild.add(child);
	}

	/**
	 * @return all the children present under this Browse child.
	 */
	public ArrayList<BrowseCareChild> getBrowseCareChildren() {
		return innerChild;
	}

	/**
	 * @return the ntype
	 */
	public final String getNtype() {
		return ntype;
	}

	/**
	 * @return the label
	 */
	public final String getLabel() {
		return label;
	}

	/**
	 * @return the value
	 */
	public final String getValue() {
		return value;
	}

	@Override
	public String toString() {
		// innerChild is printed recursively through the list's toString, so deep trees give long
		// strings. queryText is not included.
		return "BrowseCareChild [ntype=" + ntype + ", label=" + label + ", value=" + value + ", innerChild="
				+ innerChild + "]";
	}
}
