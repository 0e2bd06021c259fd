/*
 * Callback delivering a selected circle together with its lgr and company ids.
 */
package com.cynorix.dptracker.interfaces;

public interface CircleInterface {
    public void onCircleSelected(String cirlceId, String cirlceName, String lgrId, String lgrName, String companyId);
}
