/*
 * Holds one parsed embedded object. Its type, name, category and two page header strings are fixed
 * at construction, and a parent category name can be set later. The name and category getters turn
 * blank values into null, so callers only need to test for null.
 */
package com.obleto.clh.webservices.model.parseddataholder;

public class RBBEmbededObject {
    final private String type;
    final private String name;
    final private String category;
    private final String pgHeader1;
    private final String pgHeader2;
    private String parentCategory;

    public RBBEmbededObject(String type, String name, String category, String pgHeader1, String pgHeader2) {
        super();
        this.type = type;
        this.name = name;
        this.category = category;
        this.pgHeader1 = pgHeader1;
        this.pgHeader2 = pgHeader2;
    }

    public final String getPgHeader1() {
        return pgHeader1;
    }

    public final String getPgHeader2() {
        return pgHeader2;
    }

    /**
     * Stores the value that getParentCategoryName returns; until this is called that value is
     * null.
     */
    public void setMainCategoryName(String name) {
        parentCategory = name;
    }

    public String getParentCategoryName() {
        return parentCategory;
    }

    public final String getType() {
        return type;
    }

    public final String getName() {
        String retval = name;
        // A whitespace-only name such as "  " trims to length 0, so it comes back as null, the
        // same as a missing one; getCategory applies the same rule.
        if (retval == null || retval.trim().length() <= 0) {
            retval = null;
        }
        return retval;
    }

    public final String getCategory() {
        String retVal = category;
        if (retVal == null || retVal.trim().length() <= 0) {
            retVal = null;
        }
        return retVal;
    }
}
