/*
 * Downloads a PDF named in the launching intent into a folder on external storage, shows it in a
 * PDFView, and lets the user send it through a share intent. onCreate sets up the toolbar and
 * calls init. init reads the extras "PDFLink", "MisNo" and "PDFKey", derives fileName from the MIS
 * number, and for the key "view" writes the download to MaterialTracker/<fileName>.pdf before
 * calling viewPDF. viewPDF loads that same path and closes the progress dialog when loading ends.
 * fileName is shared with the share button, which rebuilds the path from it.
 */
package com.cynorix.dptracker.activities.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.utilities.Downloader;
import com.cynorix.dptracker.utilities.Utils;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

import java.io.File;
import java.io.IOException;

import ru.dimorinny.floatingtextbutton.FloatingTextButton;

public class PdfViewActivity extends AppCompatActivity {

    /**
     * Holds the launching intent's extras. When they are null, init shows no dialog and loads
     * nothing.
     */
    Bundle bundle = null;
    PDFView pdfView;

    private String TAG = PdfViewActivity.class.getSimpleName();
    /**
     * Created only when extras exist, which is why the PDFView callbacks check it for null before
     * dismissing.
     */
    private ProgressDialog progressDialog = null;
    /**
     * Stays empty unless "MisNo" was supplied; the share button treats an empty name as no file.
     */
    private String fileName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_pdf_view);

            Utils.initStatusBar(this);

            Toolbar toolbar = findViewById(R.id.toolbarPDF);
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }

            init();
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private void init() {
        try {
            bundle = getIntent().getExtras();
            pdfView = findViewById(R.id.pdfView);

            FloatingTextButton fabShare = findViewById(R.id.fabShareWhatApp);
            // The share listener is attached even when there are no extras; it checks fileName
            // itself.
            fabShare.setOnClickListener(listenerFabShare);

            if (bundle != null) {
                progressDialog = new ProgressDialog(this);
                progressDialog.setMessage("Opening...");
                // The dialog is closed only by viewPDF's load and error callbacks.
                progressDialog.show();

                String url = bundle.getString("PDFLink");
                String MisStr = bundle.getString("MisNo");
                if (MisStr != null) {
                    // A "/" would act as a path separator, so it is replaced. For example, MisNo
                    // "12/3" gives "MIS 12_3", saved as "MIS 12_3.pdf".
                    fileName = "MIS " + MisStr.replace("/", "_");
                }
                if (getSupportActionBar() != null) {
                    // The title is the derived file name, or empty when no MIS number came with
                    // the intent.
                    getSupportActionBar().setTitle(fileName);
                }
                if (bundle.getString("PDFKey").equals("view")) {
                    String fileDir = Environment.getExternalStorageDirectory().toString();
                    File sampleFile = new File(fileDir, "MaterialTracker");
                    // Creates the folder when it is absent; if it already exists, the call simply
                    // returns false, which is ignored.
                    sampleFile.mkdir();
                    String filename = fileName + ".pdf";
                    File mFile = new File(sampleFile, filename);
                    // An existing copy is deleted and recreated so the download lands in a fresh
                    // empty file. Both branches then download to, and view, the same path.
                    if (mFile.exists()) {
                        mFile.delete();
                        try {
                            mFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        Downloader.DownloadFile(url, mFile);
                        // viewPDF is passed only the bare name and rebuilds the folder path
                        // itself.
                        viewPDF(filename);
                    } else {
                        try {
                            mFile.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                            Crashlytics.logException(e);
                        }
                        Downloader.DownloadFile(url, mFile);
                        viewPDF(filename);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    public void viewPDF(String fileName) {
        try {
            // This path must match the one init builds from the external storage root and
            // "MaterialTracker", or the viewer opens a different file.
            File sampleFile = new File(Environment.getExternalStorageDirectory() + "/MaterialTracker/" + fileName);
            pdfView.fromFile(sampleFile)
                    .enableSwipe(true)
                    .enableDoubletap(true)
                    .enableAnnotationRendering(true)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                        }
                    })
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            // On a load failure, the dialog is closed and the error text is both
                            // logged and shown in a toast.
                            if (progressDialog != null) {
                                if (progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                            }
                            Log.e(TAG, "onError: " + t.getLocalizedMessage());
                            Toast.makeText(PdfViewActivity.this, "Error --> " + t.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                        }
                    })
                    .onPageError(new OnPageErrorListener() {
                        @Override
                        public void onPageError(int page, Throwable t) {
                            // A failing page is only logged; the rest of the document stays open.
                            Log.e(TAG, "onError: " + t.getLocalizedMessage());
                        }
                    })
                    .load();

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    private View.OnClickListener listenerFabShare = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                // An empty name means no MIS number came with the intent, so the file path cannot
                // be built.
                if (TextUtils.isEmpty(fileName) || fileName.equalsIgnoreCase("")) {
                    Toast.makeText(PdfViewActivity.this, "File Not Found !!", Toast.LENGTH_SHORT).show();
                } else {
                    String sdPath = Environment.getExternalStorageDirectory().toString();
                    File appFolder = new File(sdPath, "MaterialTracker");
                    // the folder init() saved the viewed file in.
                    appFolder.mkdir();
                    String filenameStr = fileName + ".pdf";
                    File file = new File(appFolder, filenameStr);
                    // The Uri points at the same file that init downloaded and viewPDF displays.
                    Uri path = Uri.fromFile(file);
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.setType("application/pdf");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, path);
                    // This limits the share to the single package named here. If no activity in it
                    // handles the intent, startActivity throws and the catch below logs the error.
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    };

}
