/*
 * Callbacks from status report rows: view or download a report file, email it by MIS number, and
 * the two WhatsApp availability outcomes.
 */
package com.cynorix.dptracker.interfaces;

public interface StsRptInterface {
    public void onReportView(String file_path1 , String misNo);
    public void onReportDownload(String file_path, String misNo);
    public void onEmailCLicked(String mis_no , String companyId);
    public void onWhatsappNotInstalled();
    public void onWhatsappInstalled(String filePath);
}
