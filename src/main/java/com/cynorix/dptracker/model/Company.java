/*
 * Pairs a company's name with its id. Both are set once in the constructor and then only read.
 */
package com.cynorix.dptracker.model;

/** Read-only holder. */
public class Company {
    private String companyName;
    private String companyId;

    public Company(String companyName, String companyId) {
        this.companyName = companyName;
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getCompanyId() {
        return companyId;
    }
}
