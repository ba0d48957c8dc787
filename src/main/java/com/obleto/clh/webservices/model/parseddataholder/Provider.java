/*
 * Holds a provider's name, id, attributes, specialties, education and badge, set once in the
 * constructor and read through getters; the getters return the stored arrays themselves, so
 * callers share them.
 */
package com.obleto.clh.webservices.model.parseddataholder;

/**
 * Holds the details of a provider
 *
 */
public final class Provider { 

  private String name;

  private String providerId;

  private Attributes[] attr;

  private String[] specialties;

  private Education[] education;
  
  private String badgeLabel;
  
  private String badgeType;

  public Provider(String name, String providerId, Attributes[] attr, String[] specialties,
        Education[] education, String badgeLabel, String badgeType) {
    this.name = name;
    this.providerId = providerId;
    this.attr = attr;
    this.specialties = specialties;
    this.education = education;
    this.badgeLabel = badgeLabel;
    this.badgeType = badgeType;
  }

  final public String getBadgeLabel() { return badgeLabel; }

  public String getName() { return name; }

  public String getProviderId() { return providerId; }

  public Attributes[] getAttr() { return attr; }

  public String[] getSpecialties() { return specialties; }

  public Education[] getEducation() { return education; }

  final public String getBadgeType() { return badgeType; }

  /**
   * Calls clear on every Attributes and Education element before dropping the arrays, so a null
   * element throws NullPointerException; the badge label and badge type are not reset.
   */
  public void clear() {
	int count;
	if(attr != null) {
		for(count = 0; count < attr.length; count++)
			attr[count].clear();
	}
	if(education != null) {
		for(count = 0; count < education.length; count++)
			education[count].clear();
	}
	attr = null;
	education = null;
	providerId = null;
	name = null;
	specialties = null;
  }
}
