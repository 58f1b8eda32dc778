/*
 * Requirement row of type 1 holding a requirement text and the region name shown with it.
 */
package com.lanvatia.commlib.publish.model;

public class RequirementItem extends BaseFormItem {

    public RequirementItem(int position, String code, String name, int id) {
        super(position, code, name, id);
    }

    /**
     * Returns null when no region was set, unlike getRequirement, which returns an empty string.
     */
    public String getRegionName() {
        return regionName;
    }

    public String getRequirement() {
        return requirement == null ? "" : requirement;
    }

    @Override
    public int getType() {
        return 1;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    private String regionName;
    private String requirement;
}
