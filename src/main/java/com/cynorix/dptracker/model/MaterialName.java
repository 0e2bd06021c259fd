/*
 * Holds a material name and its id. The constructor takes the name before the id.
 */
package com.cynorix.dptracker.model;

public class MaterialName {
    private String materialName;
    private String materialId;

    public MaterialName(String materialName, String materialId){
        this.materialName = materialName;
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialId() {
        return materialId;
    }
}
