/*
 * Callback delivering the id and name of a chosen company.
 */
package com.cynorix.dptracker.interfaces;

public interface CompanyInterface {
    public void onCompanySelected(String companyId , String companyName);
}
