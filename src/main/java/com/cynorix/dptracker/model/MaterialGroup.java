/*
 * Holds a material group's display name and id. The constructor takes the name first, then the id.
 */
package com.cynorix.dptracker.model;

public class MaterialGroup {
    private String materialGroupName;
    private String materialGroupId;

    public MaterialGroup( String materialGroupName, String materialGroupId){
        this.materialGroupName = materialGroupName;
        this.materialGroupId = materialGroupId;
    }

    public String getMaterialGroupName() {
        return materialGroupName;
    }

    public String getMaterialGroupId() {
        return materialGroupId;
    }
}
