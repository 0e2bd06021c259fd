/*
 * Records a spare part consumed on a service call and posts it to the service API. The item list
 * loads first, and the chain runs in order from there: choosing an item fills the rate and fetches
 * that item's stock locations, and choosing a location fetches its barcodes. Rate, quantity,
 * discount and tax inputs update shared double fields and the read-only amount fields, producing
 * amount, discount amount, amount after discount, two tax amounts and a net amount. Editing the
 * rate also reloads tax narration 1, and resuming the screen reloads tax narration 2. Saving
 * validates the form and posts every field, then either closes the screen or reopens it empty for
 * another part.
 */
package com.cynorix.dptracker.activities.common;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.api.APIClient;
import com.cynorix.dptracker.interfaces.ApiInterface;
import com.cynorix.dptracker.model.SampleSearchModel;
import com.cynorix.dptracker.model.SampleSearchModelForLocation;
import com.cynorix.dptracker.model.SamplesearchmodelCustom;
import com.cynorix.dptracker.utilities.CommonUses;
import com.cynorix.dptracker.utilities.ConnectionDetector;
import com.cynorix.dptracker.utilities.NetworkUtils;
import com.cynorix.dptracker.utilities.PrefManager;
import com.cynorix.dptracker.utilities.Utils;

import ir.mirrajabi.searchdialog.SimpleSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.BaseSearchDialogCompat;
import ir.mirrajabi.searchdialog.core.SearchResultListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConsumePartDetails extends AppCompatActivity {
    /**
     * Assigned to this activity in init; dialogs, toasts, PrefManager and every network callback
     * use it, so init has to run before any listener is attached.
     */
    public  Context context;
    PrefManager prefManager;

    /**
     * Backs the item picker; each entry carries name, id and rate. getItemList clears and refills
     * it, and the item field's click handler refuses to open the picker while it is empty.
     */
    ArrayList<SamplesearchmodelCustom> itemsearchable=new ArrayList<>();
    /**
     * Locations holding stock of the selected item, refilled by getLocation each time an item is
     * picked. Each title carries its stock count in parentheses, and the stock is also kept
     * separately for validation.
     */
    ArrayList<SampleSearchModelForLocation> locationsearchable=new ArrayList<>();
    /**
     * Filled by getTaxnaration1, which runs after every rate change, so the list is cleared and
     * rebuilt many times while the screen is open.
     */
    ArrayList<SampleSearchModel> narration1searchable=new ArrayList<>();

    /**
     * Filled by getTaxnaration2 from onResume; it keeps whatever the last successful response
     * held.
     */
    ArrayList<SampleSearchModel> narration2searchable=new ArrayList<>();

    /**
     * Barcodes for the selected item and location; entries are built with a null id, so only the
     * title is meaningful when one is picked.
     */
    ArrayList<SampleSearchModel> barcodesearchable=new ArrayList<>();

    /**
     * Set when an item is picked in openSerchableDialog1; the id is posted as ItmId and is also a
     * key for the location and barcode requests.
     */
    private String selectedconitemName="",selectedconitemID="",selectedconitemRate="";
    /**
     * Set by the location picker; the id is posted as LocId and keys the barcode request.
     */
    private String selectedlocationName="",selectedLocationID="";
    /**
     * Set either by the narration 1 picker or by the preselection in getTaxnaration1; the id is
     * posted as TaxNarrationId1.
     */
    private String selectedtaxnarationID="",selectedtaxnarationName="";
    /**
     * Set only by the narration 2 picker and posted as TaxNarrationId2; stays empty if nothing is
     * picked.
     */
    private String selectedtaxnarationID2="",selectedtaxnarationName2="";
    /**
     * The barcode name is what gets posted as SrNo; it is cleared whenever a new location is
     * chosen so that a barcode from another location is not sent.
     */
    private String selectedbarcodeID="",selectedbarcodename="";

    /**
     * The service call id, customer id, type, product status and date come from intent extras in
     * init; selectedLocationStock comes from the chosen location and caps the quantity in
     * checkvalidation.
     */
    private String mainservicecallID="",selectedcustomerID="",type="",productstatus="",selectedLocationStock="",serivcecalldate="";

    /**
     * Working totals shared by every calculation listener. Some listeners read these doubles and
     * others re-read the text fields, so both must be kept in step when changing any calculation.
     */
    double rate=0.0,quantity=0.0,amount=0.0,discount=0.0,discountamount=0.0;
    /**
     * Worked chain: rate 100 and quantity 2 give amount 200; a 10% discount gives 20 off and 180
     * after discount; tax 18% and 9% on 180 give 32.40 and 16.20; net is 228.60.
     */
    double tex1=0.0,texamount1=0.0,tex2=0.0,texamount2=0.0,netamount=0.0,amountafterdiscount=0.0;

    Toolbar toolbar;
    Button saveButtonConsumepart,saveandaddButtonConsumepart;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle,warrantyPeriod;

    EditText spareinvoicenumber;
    EditText consumeitem,consumelocation,consumeqquantity,consumerate,consumeamount,consumediscountnaration,consumediscount,consumediscounamount,consumeAAD;
    EditText consumeTaxNaration1,consumetax1,consumetextamount1,consumeTaxNaration2,consumetex2,consumetextamount2,consumenetamount,cosumeitemDesciption,consumeoldsrno,consumenewrno,consumebarcodedrop,consumebarcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before init runs, because init looks up every view by id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consume_part_details);
        Utils.initStatusBar(this);
        try {
            // Must come first: it sets context, prefManager, the intent values and every view
            // field used by the listeners below.
            init();
            // get last location name
            consumelocation.setText(prefManager.getLastLocationName());

            // The toolbar back icon goes straight to the default back behaviour.
            imgBackToolBar.setOnClickListener(listenerImageNavigation);

            // set default quantity 1
            consumeqquantity.setText("1");

            // check internet connection
            if (new ConnectionDetector(context).isInternetConnected()) {
                // get items list
                getItemList();
            } else {
                // Without a connection the item list stays empty, so tapping the item field
                // afterwards only shows the no-item toast.
                Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
            }

            // set invoice number for spare part
            if(!prefManager.getconsumepartno().equals("")) {
                // The invoice number saved by the last submit is reused, so several parts entered
                // in a row share one invoice number unless the user edits it.
                spareinvoicenumber.setText(prefManager.getconsumepartno());
            }else {
                // An empty stored value leaves the field blank, and checkvalidation will then ask
                // for an invoice number.
                spareinvoicenumber.setText("");
            }
            // get list of items for select box
            consumeitem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // The list is filled asynchronously, so a tap before the response arrives,
                        // or after an error status, only shows a toast.
                        if(itemsearchable.size()>0) {
                            // The title "Item" is the exact string openSerchableDialog1 compares
                            // against before it stores the selection and loads locations.
                            openSerchableDialog1(itemsearchable, "Item", consumeitem);
                        }else{
                            Toast.makeText(context, "There is no item available.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
            // get list of location
            consumelocation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(locationsearchable.size()>0) {
                            // The location picker is built inline rather than through
                            // openSerchableDialog because its model type differs and it must also
                            // capture the stock count.
                            new SimpleSearchDialogCompat(context, "Location", "Search location", null, locationsearchable,
                                    new SearchResultListener<SampleSearchModelForLocation>() {
                                        @Override
                                        public void onSelected(BaseSearchDialogCompat dialog, SampleSearchModelForLocation item, int position) {
                                            consumelocation.setText(item.getTitle());
                                            consumelocation.setError(null);
                                            selectedlocationName=item.getTitle();
                                            selectedLocationID=item.getmId();
                                            // The stock string is already rounded to a whole
                                            // number in getLocation, so checkvalidation can parse
                                            // it as an integer.
                                            selectedLocationStock=item.getStk();
                                            // get list of barcode
                                            consumebarcodedrop.setText("");
                                            selectedbarcodename="";
                                            getBarcodelist();
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }else{
                            Toast.makeText(context, "There is No location available.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
            //  get Tax narration 1
            consumeTaxNaration1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(narration1searchable.size()>0) {
                            // The title must match "Tax Narration 1" exactly, because
                            // openSerchableDialog uses it to decide which id fields to fill.
                            openSerchableDialog(narration1searchable, "Tax Narration 1", consumeTaxNaration1);
                        }else{
                            Toast.makeText(context, "There is No record in Tax narration 1.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
            //  get Tax narration 2
            consumeTaxNaration2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(narration2searchable.size()>0) {
                            // Same title-matching rule as narration 1; here the choice fills the
                            // second narration id and name.
                            openSerchableDialog(narration2searchable, "Tax Narration 2", consumeTaxNaration2);
                        }else{
                            Toast.makeText(context, "There is No record in Tax narration 2.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
            // get list of barcode
            consumebarcodedrop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(barcodesearchable.size()>0) {
                            // The "Barcode" title makes openSerchableDialog store the picked text
                            // as the serial number that gets posted.
                            openSerchableDialog(barcodesearchable, "Barcode", consumebarcodedrop);
                        }else{
                            Toast.makeText(context, "There is No record barcode.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }
                }
            });
            // dialog for quantity
            consumeqquantity.setOnClickListener(new View.OnClickListener() {
                @Override
                 public void onClick(View view) {
                    try {
                        // The quantity prompt is inflated anew on every tap, so the dialog starts
                        // empty each time rather than showing the current quantity.
                        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View promptsView = li.inflate(R.layout.dialog_quantyty, null);
                        final EditText quantitydilog = promptsView.findViewById(R.id.quantity);
                        Button savequantity = promptsView.findViewById(R.id.savequantity);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setView(promptsView);
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        // Cancelling the dialog leaves the quantity and all totals untouched; only
                        // the save button applies a change.
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                        savequantity.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The dialog text is copied into the field even when it is empty;
                                // the totals are only rebuilt when a rate is present.
                                consumeqquantity.setError(null);
                                consumeqquantity.setText(quantitydilog.getText().toString().trim());
                                if(!consumerate.getText().toString().equals("")) {
                                    // amount calculate after quantity change
                                    rate=0.0;quantity=0.0;amount=0.0;discount=0.0;discountamount=0.0;tex1=0.0;texamount1=0.0;tex2=0.0;texamount2=0.0;netamount=0.0;
                                    // All totals are zeroed first and then rebuilt from the text
                                    // fields, so values from an earlier item or quantity cannot
                                    // leak into the result.
                                    rate = Double.parseDouble(consumerate.getText().toString().trim());
                                    if(!consumeqquantity.getText().toString().trim().equals("")) {
                                        // An empty net amount means no calculation has run yet, so
                                        // only amount, amount after discount and net are filled
                                        // and discount and taxes are not consulted.
                                        if(consumenetamount.getText().toString().equals("")) {
                                            quantity = Double.parseDouble(consumeqquantity.getText().toString().trim());
                                            // For example, rate 150 and quantity 3 give 450, which
                                            // is shown as 450.00 in amount, amount after discount
                                            // and net.
                                            amount = rate * quantity;
                                            netamount = amount;
                                            consumeamount.setText(String.format(Locale.US, "%.2f",amount));
                                            amountafterdiscount = amount;
                                            consumeAAD.setText(String.format(Locale.US, "%.2f",amount));
                                            consumenetamount.setText(String.format("%.2f",netamount));
                                        }
                                        else if(!consumenetamount.getText().toString().equals("")) {
                                            // check discount
                                            quantity = Double.parseDouble(consumeqquantity.getText().toString().trim());
                                            // When a net amount already exists, the existing
                                            // discount and tax percentages are re-applied to the
                                            // new amount instead of being dropped.
                                            amount = rate * quantity;
                                            consumeamount.setText(String.format(Locale.US, "%.2f",amount));
                                            netamount = amount;
                                            amountafterdiscount = amount;
                                            consumeAAD.setText(String.format(Locale.US, "%.2f",amount));

                                            // The discount is re-read as a percentage: 450 with
                                            // 10% gives 45.00 off and 405.00 after discount, which
                                            // becomes the base for both taxes.
                                            if(!consumediscount.getText().toString().trim().equals("")) {
                                                discount = Double.parseDouble(consumediscount.getText().toString().trim());
                                                discountamount = amount * (discount / 100);
                                                consumediscounamount.setText(String.format("%.2f",discountamount));
                                                amountafterdiscount = amount - discountamount;
                                                consumeAAD.setText(String.format(Locale.US, "%.2f",amountafterdiscount));
                                                netamount = amountafterdiscount;
                                                if(!consumetax1.getText().toString().trim().equals("")) {
                                                    tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                                    // Tax is taken from the formatted
                                                    // amount-after-discount text rather than the double,
                                                    // so it matches the two-decimal value on screen;
                                                    // 405.00 at 18% gives 72.90.
                                                    texamount1 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex1 / 100);
                                                    consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));
                                                    netamount = netamount + texamount1;

                                                    if(!consumetex2.getText().toString().trim().equals("")) {
                                                        tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                                        // Tax 2 is also computed on the amount after
                                                        // discount, not on amount plus tax 1, so the two
                                                        // taxes do not compound: 405.00 at 9% gives 36.45,
                                                        // for a net of 514.35.
                                                        texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2 / 100);
                                                        consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));
                                                        netamount = netamount + texamount2;
                                                        consumenetamount.setText(String.format("%.2f",netamount));
                                                    }else {
                                                        consumenetamount.setText(String.format("%.2f",netamount));
                                                    }
                                                  }else{
                                                        consumenetamount.setText(String.format("%.2f",netamount));
                                                      }
                                                }else if(!consumetax1.getText().toString().trim().equals("")) {
                                                    tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                                    texamount1 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex1 / 100);
                                                    consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));
                                                    netamount = netamount + texamount1;

                                                    if(!consumetex2.getText().toString().trim().equals("")) {
                                                        tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                                        texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2 / 100);
                                                        consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));
                                                        netamount = netamount + texamount2;
                                                        consumenetamount.setText(String.format("%.2f",netamount));
                                                    }else {
                                                        consumenetamount.setText(String.format("%.2f",netamount));
                                                    }
                                                }
                                                else {
                                                    // With neither a discount nor tax 1, the net is the
                                                    // plain amount; in this listener tax 2 is only added
                                                    // inside the tax 1 branches.
                                                    consumenetamount.setText(String.format("%.2f",amount));
                                                }

                                        }
                                    }
                                }
                                else{
                                    // The quantity field has already been updated at this point,
                                    // but none of the totals change.
                                    Toast.makeText(context, "There is no rate available for selected item.", Toast.LENGTH_SHORT).show();
                                }
                                // Reached on every path through the handler, so the prompt closes
                                // whether or not any recalculation ran.
                                alertDialog.dismiss();
                            }
                        });
                    } catch (Exception e){
                        // The save handler runs later on its own click, so this catch covers only
                        // building and showing the dialog.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

            }
        });
        // rate filds change event
        consumerate.addTextChangedListener(new TextWatcher() {
            // Because this runs in onTextChanged, every keystroke in the rate field recalculates
            // the totals and starts a fresh tax narration 1 request.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // netamount = quantity * rate - discount + tax1 + tax2

                    if (!consumerate.getText().toString().equals("")) {
                        // amount calculate after rate change
                        rate = 0.0;quantity = 0.0;amount = 0.0;discount = 0.0;discountamount = 0.0;tex1 = 0.0;texamount1 = 0.0;tex2 = 0.0;
                        // The same full reset as in the quantity dialog, so each keystroke
                        // rebuilds the totals from the current text only.
                        texamount2 = 0.0;netamount = 0.0;amountafterdiscount = 0.0;

                        rate = Double.parseDouble(consumerate.getText().toString().trim());
                        if (!consumeqquantity.getText().toString().trim().equals("")) {

                            // Follows the same branching as the quantity dialog: the first
                            // calculation when net is empty, otherwise re-applying the discount
                            // and taxes.
                            if (consumenetamount.getText().toString().equals("")) {
                                quantity = Double.parseDouble(consumeqquantity.getText().toString().trim());
                                amount = rate * quantity;
                                netamount = amount;
                                consumeamount.setText(String.format(Locale.US, "%.2f",amount));
                                amountafterdiscount = amount;
                                consumeAAD.setText(String.format(Locale.US, "%.2f",amount));

                                consumenetamount.setText(String.format("%.2f",netamount));
                            }

                            else if (!consumenetamount.getText().toString().equals("")) {
                                // check discount
                                quantity = Double.parseDouble(consumeqquantity.getText().toString().trim());
                                // For example, changing the rate to 120 with quantity 2 gives an
                                // amount of 240 before any discount is re-applied.
                                amount = rate * quantity;
                                consumeamount.setText(String.format(Locale.US, "%.2f",amount));
                                amountafterdiscount = amount;
                                netamount = amount;
                                consumeAAD.setText(String.format(Locale.US, "%.2f",amount));
                                if (!consumediscount.getText().toString().trim().equals("")) {
                                    discount = Double.parseDouble(consumediscount.getText().toString().trim());
                                    // With a 10% discount on 240 the reduction is 24.00, leaving
                                    // 216.00 as the base for both taxes.
                                    discountamount = amount * (discount / 100);
                                    consumediscounamount.setText(String.format("%.2f",discountamount));
                                    amountafterdiscount = amount - discountamount;
                                    consumeAAD.setText(String.format(Locale.US, "%.2f",amountafterdiscount));

                                    netamount = amountafterdiscount;
                                    if (!consumetax1.getText().toString().trim().equals("")) {
                                        tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                        // On 216.00 an 18% tax 1 is 38.88.
                                        texamount1 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex1 / 100);
                                        consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));
                                        netamount = netamount + texamount1;
                                        if (!consumetex2.getText().toString().trim().equals("")) {
                                            tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                            // Still computed on the amount after discount, so 9%
                                            // of 216.00 gives 19.44 and the net becomes 274.32.
                                            texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2 / 100);
                                            consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));

                                            netamount = netamount + texamount2;
                                            consumenetamount.setText(String.format("%.2f",netamount));
                                        } else {
                                            consumenetamount.setText(String.format("%.2f",netamount));
                                        }
                                    } else {
                                        consumenetamount.setText(String.format("%.2f",netamount));
                                    }
                                } else if (!consumetax1.getText().toString().trim().equals("")) {
                                    tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                    texamount1 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex1 / 100);
                                    consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));

                                    netamount = netamount + texamount1;
                                    if (!consumetex2.getText().toString().trim().equals("")) {
                                        tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                        texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2 / 100);
                                        consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));

                                        netamount = netamount + texamount2;
                                        consumenetamount.setText(String.format("%.2f",netamount));
                                    } else {
                                        consumenetamount.setText(String.format("%.2f",netamount));
                                    }
                                } else {
                                    // No discount and no tax 1 means the net is just the amount,
                                    // even if a tax 2 percentage is present.
                                    consumenetamount.setText(String.format("%.2f",amount));
                                }

                            }
                        }
                        //First get tax naration 1
                        getTaxnaration1();
                    } else {
                        // When the rate is cleared, the earlier amounts stay on screen and the
                        // shared doubles are not reset.
                        Toast.makeText(context, "There is no rate available for selected item.", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (NumberFormatException ne){
                        ne.printStackTrace();
                        Crashlytics.logException(ne);
                }
            }
            // This method and afterTextChanged are empty because the rate recalculation already
            // runs in onTextChanged.
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });
            // discount percentage dialog
            consumediscount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A discount can only be applied once an amount exists, because the
                        // percentage is taken of the amount double.
                        if (!consumeamount.getText().toString().trim().equals("")) {
                            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            View promptsView = li.inflate(R.layout.dialog_discount, null);
                            final EditText discountdilog = promptsView.findViewById(R.id.discount);
                            Button savediscount = promptsView.findViewById(R.id.savediscount);
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                            alertDialogBuilder.setView(promptsView);
                            final AlertDialog alertDialog = alertDialogBuilder.create();
                            alertDialog.setCancelable(true);
                            alertDialog.show();
                            savediscount.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    consumediscount.setError(null);
                                    // The entered text is copied into the percentage field before
                                    // it is checked; an empty entry removes the discount.
                                    consumediscount.setText(discountdilog.getText().toString().trim());
                                    if (!discountdilog.getText().toString().trim().equals("")) {
                                        discount = Double.parseDouble(consumediscount.getText().toString().trim());
                                        // Uses the amount double from the last rate or quantity
                                        // calculation: on 200, a 10% discount gives 20 off and 180
                                        // after discount.
                                        discountamount = amount * (discount / 100);
                                        amountafterdiscount = amount - discountamount;
                                        consumeAAD.setText(String.format(Locale.US, "%.2f",amountafterdiscount));
                                        netamount = amountafterdiscount;
                                        consumediscounamount.setText(String.format("%.2f",discountamount));

                                        // When tax 1 is present, both taxes are recomputed here on
                                        // the new amount after discount.
                                        if (!consumetax1.getText().toString().trim().equals("")) {
                                            tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                            texamount1 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex1 / 100);
                                            consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));
                                            netamount = netamount + texamount1;

                                            if (!consumetex2.getText().toString().trim().equals("")) {
                                                tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                                texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2 / 100);
                                                consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));

                                                netamount = netamount + texamount2;
                                                consumenetamount.setText(String.format("%.2f",netamount));
                                            } else {
                                                consumenetamount.setText(String.format("%.2f",netamount));
                                            }
                                        } else {
                                            // Setting tax 2 to its own text fires the tax 2
                                            // watcher, which rebuilds the net from the new amount
                                            // after discount, so the net is updated even when
                                            // there is no tax 1.
                                            consumetex2.setText(consumetex2.getText().toString());
                                        }
                                    } else {
                                        // An empty percentage clears both discount fields and
                                        // restores the undiscounted totals.
                                        removeDiscount();
                                    }
                                    // Closes the prompt on both the apply and the clear paths.
                                    alertDialog.dismiss();
                                }
                            });
                        }else {
                            // The error marker on the amount field points the user to the field
                            // that is missing before a discount can be entered.
                            consumeamount.setError("Amount should not be null");
                            Toast.makeText(context,"Amount should not be null.",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e){
                        // Like the quantity dialog, this catch covers only creating the prompt;
                        // the save click runs later.
                        e.printStackTrace();
                        Crashlytics.logException(e);
                    }

                }
            });

        // Fires on typing, when getTaxnaration1 writes 18, and when removeDiscount rewrites the
        // text, so the tax 1 amount and net follow every one of those changes.
        consumetax1.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                try{
                    // An amount must exist before tax 1 can be applied; otherwise the watcher only
                    // shows a toast.
                    if (!consumeamount.getText().toString().equals("")) {
                        if (!consumetax1.getText().toString().trim().equals("")) {
                            tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                            // Based on the displayed amount after discount: 180.00 at 18% gives
                            // 32.40.
                            texamount1 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex1 / 100);
                            consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));

                            // The net is rebuilt from the amount-after-discount double plus tax 1,
                            // and tax 2 is added back below if present.
                            netamount = amountafterdiscount + texamount1;
                            consumenetamount.setText(String.format("%.2f",netamount));

                            if (!consumetex2.getText().toString().trim().equals("")) {
                                tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                // Tax 2 is recomputed on the same base, so a changed discount is
                                // reflected in both taxes at once.
                                texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2 / 100);
                                consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));

                                netamount = netamount + texamount2;
                                consumenetamount.setText(String.format("%.2f",netamount));
                            } else {
                                consumenetamount.setText(String.format("%.2f",netamount));
                            }
                        } else {
                            // Clearing tax 1 zeroes its amount but keeps the current tax 2 amount:
                            // with 180 after discount and tax 2 of 16.20, the net becomes 196.20.
                            consumetextamount1.setText("");
                            texamount1 = 0.0;

                            netamount = amountafterdiscount + texamount1 + texamount2;
                            consumenetamount.setText(String.format("%.2f",netamount));
                        }

                    } else {
                        Toast.makeText(context, "Amount should not be null.", Toast.LENGTH_SHORT).show();
                    }
                }
                catch (NumberFormatException ne){
                    // A partial entry such as "." is logged and the previous tax and net values
                    // stay on screen.
                    ne.printStackTrace();
                    Crashlytics.logException(ne);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
            int count) {

            }
        });
            // Recomputes tax 2 and the net whenever the tax 2 text changes, including the
            // self-assignments made by the discount handlers and removeDiscount.
            consumetex2.addTextChangedListener(new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // Like tax 1, tax 2 is only applied once an amount exists.
                        if (!consumeamount.getText().toString().equals("")) {

                            // Reset first, so that after the field is emptied the tax 1 watcher
                            // adds 0 rather than a stale tax 2 amount.
                            texamount2 = 0.0;
                            if (!consumetex2.getText().toString().equals("")) {
                                tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                // On the displayed amount after discount: 180.00 at 9% gives
                                // 16.20.
                                texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2 / 100);
                                consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));

                                // validates the amount field; throws on a non-numeric value
                                Double.parseDouble(consumeamount.getText().toString().trim());
                                // Unlike the tax 1 watcher, the net here is built from the
                                // displayed text values, with an empty tax 1 amount counted as 0:
                                // 180.00 + 32.40 + 16.20 gives 228.60.
                                double b = Double.parseDouble(consumeAAD.getText().toString().trim());
                                double c = consumetextamount1.getText().toString().trim().equals("") ? 0.0 : Double.parseDouble(consumetextamount1.getText().toString().trim());
                                netamount = b + c + texamount2;
                                consumenetamount.setText(String.format("%.2f",netamount));
                            } else {
                                // Emptying tax 2 drops its percentage and amount, and the net
                                // falls back to the amount after discount plus tax 1.
                                tex2 = 0.0;
                                consumetextamount2.setText("");
                                netamount = amountafterdiscount + texamount1;
                                consumenetamount.setText(String.format("%.2f",netamount));
                            }
                        } else {
                            // Shown when tax 2 changes before any amount exists; the tax fields
                            // themselves are left as they are.
                            Toast.makeText(context, "Amount should not be null.", Toast.LENGTH_SHORT).show();
                        }
                    }
                    catch (NumberFormatException ne){
                        // Non-numeric text in the tax 2, amount, amount-after-discount or tax 1
                        // amount fields ends up here, and the net keeps its previous value.
                        ne.printStackTrace();
                        Crashlytics.logException(ne);
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count,
                                              int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {

                }
            });
            // save button code
            saveButtonConsumepart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Order of checks: connectivity, then the form rules, and only then the
                    // request; a failure at any step shows a message and sends nothing.
                    if (new ConnectionDetector(context).isInternetConnected()) {
                        if( checkvalidation()){
                            // On success the request closes this screen.
                            Submitconsume();
                        }
                    } else {
                        Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

            saveandaddButtonConsumepart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (new ConnectionDetector(context).isInternetConnected()) {
                        // Same checks as the plain save; only the action after a successful
                        // response differs.
                        if( checkvalidation()){
                            SaveandAddconsumeDetails();}
                    } else {
                        Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        // The inverse of the percentage dialog: a fixed discount amount is entered and the
        // percentage is derived from it.
        consumediscounamount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Needs an existing amount, because the percentage is computed by dividing by
                    // it.
                    if (!consumeamount.getText().toString().trim().equals("")) {
                        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View promptsView = li.inflate(R.layout.dialog_discount_amount, null);
                        final EditText discountamountdilog = promptsView.findViewById(R.id.discountamount);
                        Button savediscount = promptsView.findViewById(R.id.savediscount);
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
                        alertDialogBuilder.setView(promptsView);
                        final AlertDialog alertDialog = alertDialogBuilder.create();
                        alertDialog.setCancelable(true);
                        alertDialog.show();
                        savediscount.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                consumediscounamount.setError(null);
                               // The entry is copied into the discount amount field first; an
                               // empty entry removes the discount.
                               consumediscounamount.setText(discountamountdilog.getText().toString().trim());
                                if (!consumediscounamount.getText().toString().trim().equals("")) {
                                    discountamount = Double.parseDouble(consumediscounamount.getText().toString().trim());
                                    // The percentage is the share of the amount: 30 off 200 gives
                                    // 15.
                                    discount = (discountamount * 100) / amount;
                                    amountafterdiscount = amount - discountamount;
                                    // Written with String.valueOf, not two-decimal formatting, so
                                    // for example 170.0 is shown and later posted in that form.
                                    consumeAAD.setText(String.valueOf(amountafterdiscount));
                                    netamount = amountafterdiscount;
                                    consumediscount.setText(String.valueOf(discount));

                                    if (!consumetax1.getText().toString().trim().equals("")) {
                                        tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                        // Here the taxes use the amount-after-discount double
                                        // directly rather than its text, and are shown
                                        // unformatted: 170.0 at 18% gives 30.6.
                                        texamount1 = amountafterdiscount * (tex1 / 100);
                                        consumetextamount1.setText(String.valueOf(texamount1));

                                        netamount = netamount + texamount1;
                                        if (!consumetex2.getText().toString().trim().equals("")) {
                                            tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                            texamount2 = amountafterdiscount * (tex2 / 100);
                                            consumetextamount2.setText(String.valueOf(texamount2));

                                            netamount = netamount + texamount2;
                                            // With both taxes present, the net is also shown
                                            // unformatted: 170.0 + 30.6 + 15.3 gives 215.9.
                                            consumenetamount.setText(String.valueOf(netamount));
                                        } else {
                                            consumenetamount.setText(String.format("%.2f",netamount));
                                        }
                                    } else {
                                        // Rewriting tax 2 with its own text fires the tax 2
                                        // watcher, which rebuilds the net from the new amount
                                        // after discount.
                                        consumetex2.setText(consumetex2.getText().toString());
                                    }
                                } else {
                                    // An empty discount amount clears both discount fields and
                                    // restores the undiscounted totals.
                                    removeDiscount();
                                }
                                // Closes the prompt on both the apply and the clear paths.
                                alertDialog.dismiss();
                            }
                        });
                    }else {
                        // The error marker on the amount field shows what must be filled before a
                        // fixed discount can be entered.
                        consumeamount.setError("Amount should not be null");
                        Toast.makeText(context,"Amount should not be null.",Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
              }
            });
        } catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    // validation method
    // Both discount fields cleared: the amounts go back to the undiscounted amount, and the
    // tax watchers recalculate the taxes and the net amount on it.
    private void removeDiscount() {
        discount = 0.0;
        discountamount = 0.0;
        amountafterdiscount = amount;
        consumediscount.setText("");
        consumediscounamount.setText("");
        // The amount-after-discount text has to be updated before the tax fields are rewritten,
        // because both tax watchers read this text.
        consumeAAD.setText(String.format(Locale.US, "%.2f",amountafterdiscount));
        // Rewriting each tax with its own text fires its watcher. With amount 200 and taxes of 18%
        // and 9%, the tax 1 watcher gives 36.00 and 18.00 for a net of 254.00, and the tax 2
        // watcher then confirms 254.00.
        consumetax1.setText(consumetax1.getText().toString());
        consumetex2.setText(consumetex2.getText().toString());
    }

    /**
     * Returns true only when every check passes. The first failure shows its message, and for the
     * field checks it also marks the field and focuses it.
     */
    private boolean checkvalidation() {
        try{
            // The stock cap applies only when a location name is shown. Quantity and stock must
            // both parse as integers: quantity 5 against stock 3 is rejected, and a quantity such
            // as 1.5 throws and is reported by the catch below.
            if(!consumelocation.getText().toString().trim().equals("")){
                if((Integer.parseInt(consumeqquantity.getText().toString().trim())) > (Integer.parseInt(selectedLocationStock))){
                    Toast.makeText(context, "You can not enter quantity more than stock quantity.", Toast.LENGTH_SHORT).show();
                    return false;
                }
            }
           // The invoice number is checked before quantity, rate and amount, so with several gaps
           // only the invoice error appears first.
           if (spareinvoicenumber.getText().toString().equals("")) {
               spareinvoicenumber.setError("Please enter invoice number.");
               spareinvoicenumber.requestFocus();
                CommonUses.showToast(this, "Please enter invoice number.");
                return false;
            }
            if (consumeqquantity.getText().toString().equals("")) {
                consumeqquantity.setError("Please enter quantity.");
                consumeqquantity.requestFocus();
                CommonUses.showToast(this, "Please enter quantity.");
                return false;
            }
            // The rate comes from the picked item; an item without a rate leaves this field empty
            // and blocks saving.
            if (consumerate.getText().toString().equals("")) {
                consumerate.setError("Rate should not be blank or null.");
                consumerate.requestFocus();
                CommonUses.showToast(this, "Rate should not be blank or null.");
                return false;
            }
            // The amount is only filled by the calculation listeners, so this catches a form where
            // no calculation has run yet.
            if (consumeamount.getText().toString().equals("")) {
                consumeamount.setError("Amount should not be blank or null.");
                consumeamount.requestFocus();
                CommonUses.showToast(this, "Amount should not be blank or null.");
                return false;
            }
        }
        catch (NumberFormatException ne){
            ne.printStackTrace();
            Crashlytics.logException(ne);
            CommonUses.showToast(this, "Please enter a valid quantity.");
            return false;
        }
        return true;
    }
    // init method
    private void init() {
        // If anything here throws, it is logged and the remaining assignments are skipped.
        try{
            context=this;
            prefManager=new PrefManager(context);
            // These extras keys must be present on the launching intent; getExtras returns null
            // when the intent carries no extras at all.
            mainservicecallID=getIntent().getExtras().getString("servicecallID");
            selectedcustomerID=getIntent().getExtras().getString("lagerID");
            type=getIntent().getExtras().getString("type");
            productstatus=getIntent().getExtras().getString("Productstatus");

            // The service call date is passed through unchanged and posted as Dt.
            serivcecalldate=getIntent().getExtras().getString("Dt");

            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            // The title is set on the custom toolbar label before the toolbar is installed as the
            // action bar.
            lblTootBarTiltle.setText("Consume Parts");
            setSupportActionBar(toolbar);

            spareinvoicenumber=findViewById(R.id.spareinvoicenumber);
            consumeitem=findViewById(R.id.consumeitem);
            consumelocation=findViewById(R.id.consumelocation);
            consumeqquantity=findViewById(R.id.consumeqquantity);
            // Several layout ids are spelled differently from their fields (cosumerate,
            // cosumeamount, consumetext2), so go by the R.id used here when changing the layout.
            consumerate=findViewById(R.id.cosumerate);
            consumeamount=findViewById(R.id.cosumeamount);

            consumediscountnaration=findViewById(R.id.consumediscountnaration);
            consumediscount=findViewById(R.id.consumediscount);
            consumediscounamount=findViewById(R.id.consumediscounamount);

            consumeAAD=findViewById(R.id.consumeAAD);
            consumeTaxNaration1=findViewById(R.id.consumeTaxNaration1);
            consumetax1=findViewById(R.id.consumetax1);
            consumetextamount1=findViewById(R.id.consumetextamount1);

            consumeTaxNaration2=findViewById(R.id.consumeTaxNaration2);
            consumetex2=findViewById(R.id.consumetext2);
            consumetextamount2=findViewById(R.id.consumetextamount2);

            consumenetamount=findViewById(R.id.consumenetamount);
            cosumeitemDesciption=findViewById(R.id.cosumeitemDesciption);
            warrantyPeriod=findViewById(R.id.warrantyPeriod);
            consumeoldsrno=findViewById(R.id.consumeoldsrno);
            consumenewrno=findViewById(R.id.consumenewrno);
            saveButtonConsumepart=findViewById(R.id.saveButtonConsumepart);
            saveandaddButtonConsumepart=findViewById(R.id.saveandaddButtonConsumepart);
            consumebarcodedrop=findViewById(R.id.consumebarcodedrop);
            consumebarcode=findViewById(R.id.consumebarcode);

        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * An item picker separate from openSerchableDialog because its model also carries a rate. The
     * caller passes "Item" as the title, and only that title triggers the follow-up steps.
     */
    public void openSerchableDialog1(ArrayList<SamplesearchmodelCustom> list, final String dialogTitel, final EditText editText) {
        try{
            // Hides the soft keyboard so it does not cover the search dialog.
            hideKeybord();
            new SimpleSearchDialogCompat(context, dialogTitel,
                    "Search For "+dialogTitel+"...", null, list,
                    new SearchResultListener<SamplesearchmodelCustom>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog,
                                               SamplesearchmodelCustom item, int position) {
                            // The chosen title is written into the target field first, whatever
                            // the dialog title is.
                            editText.setText(item.getTitle());
                            dialog.dismiss();

                            String sTitle = item.getTitle();
                            String sID = item.getmId();
                            String sRate=item.getMrate();

                            if(dialogTitel.equals("Item")){
                                consumeitem.setError(null);
                                selectedconitemName=sTitle;
                                selectedconitemID=sID;
                                selectedconitemRate=sRate;
                                // The amount is cleared so that it is rebuilt from the new rate by
                                // the rate watcher.
                                consumeamount.setText("");
                                if(!selectedconitemRate.equals("")){
                                    consumerate.setError(null);
                                    // A numeric rate such as "250" is shown as 250.00. Setting it
                                    // fires the rate watcher, which recomputes the totals with the
                                    // current quantity and reloads tax narration 1.
                                    consumerate.setText(String.format(Locale.US, "%.2f",Double.parseDouble(String.valueOf(selectedconitemRate))));
                                }
                                else{
                                    // An empty rate leaves the field blank; the rate watcher then
                                    // only shows its no-rate toast.
                                    consumerate.setText(String.valueOf(selectedconitemRate));
                                }
                                // Location and barcode depend on the item, so both are cleared
                                // before the locations for the new item are requested.
                                consumelocation.setText("");
                                selectedLocationID="";
                                consumebarcodedrop.setText("");
                                selectedbarcodeID="";
                                // Loads the stock locations for the picked item; the location
                                // picker shows a toast until this response arrives.
                                getLocation(selectedconitemID);
                            }
                        }
                    }).show();
        }
        catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }

    }
    private void hideKeybord() {
        try{
            // Without a focused view there is no window token to hide the keyboard from, so
            // nothing is done.
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);}
        }catch(Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Calls the superclass back handling directly, leaving this screen without saving.
            ConsumePartDetails.super.onBackPressed();
        }
    };
    // get item list
    public void getItemList() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of item...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.58/ServiceApi/").create(ApiInterface.class);

            HashMap<String, RequestBody> map = new HashMap<>();
            // Keyed by the customer id passed in as the "lagerID" extra.
            map.put("CustomerLgrId", NetworkUtils.createPartFromString(selectedcustomerID));
            final ProgressDialog finalProgressDialog = progressDialog;
            apiService.getitemlist(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Cleared before parsing so a reload replaces the list instead of
                        // appending to it.
                        itemsearchable.clear();
                        String jsonData = response.body().string();

                        JSONObject jsonObject = new JSONObject(jsonData);
                        // The body carries its own status: "200" means success, and any other
                        // status shows the server's message, shown longer for "209".
                        if(jsonObject.getString("status").equals("200")){
                            // The result is a JSON array sent as a string, so it is parsed a
                            // second time.
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);

                                // Names that arrive with literal u0027 or u0026 text are turned
                                // back into an apostrophe or an ampersand before display.
                                itemsearchable.add(new SamplesearchmodelCustom(jo.optString("ItemName").replace("u0027","'").replace("u0026","&"),
                                        jo.optString("ItmId"), jo.optString("Rate")));
                            }
                        }
                        else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed after the list is handled, whichever status came back.
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        // A missing body or malformed JSON ends up here: the dialog closes and the
                        // error is logged, with no toast, leaving the list empty or partly filled.
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures show a generic toast and leave the previous list cleared
                    // only if a response had already been handled.
                    finalProgressDialog.dismiss();
                    Toast.makeText(ConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Dismisses the progress dialog if creating or sending the request fails.
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }
    /**
     * Runs after every rate change. Besides rebuilding the narration 1 list, it can preselect one
     * narration and fill in the tax 1 percentage.
     */
    public void getTaxnaration1() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of tax narration 1...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            final ProgressDialog finalProgressDialog = progressDialog;
            ApiInterface apiService = APIClient.getClient("https://203.0.113.58/ServiceApi/").create(ApiInterface.class);

            apiService.getnaration1().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Rebuilt from scratch on each call, so repeated rate edits do not pile up
                        // duplicates.
                        narration1searchable.clear();
                        String jsonData = response.body().string();

                        JSONObject jsonObject = new JSONObject(jsonData);
                        if(jsonObject.getString("status").equals("200")){
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);

                                // The same u0027 and u0026 clean-up as the item names.
                                narration1searchable.add(new SampleSearchModel(jo.optString("Name").replace("u0027","'").replace("u0026","&"),
                                        jo.optString("LgrId")));

                                // preselect the 18% tax narration unless the product has this status
                                if (!productstatus.equals("8d7969c9-cf8a-4175-894e-ad7c4dab1628")) {
                                    // Matches one fixed ledger id from the response; both the
                                    // visible name and the posted id are set here, because setting
                                    // the text alone would not change the id.
                                    if ((jo.optString("LgrId").equals("e4f8b93a-fc34-4157-ad91-ea4f6951fae5"))) {
                                        consumeTaxNaration1.setText(jo.optString("Name").replace("u0027","'").replace("u0026","&"));
                                        selectedtaxnarationID = jo.optString("LgrId");
                                        // Writing 18 fires the tax 1 watcher; with 200.00 after
                                        // discount, tax 1 becomes 36.00 and the net is
                                        // recalculated.
                                        consumetax1.setText("18");
                                    }
                                }
                            }
                        }
                        else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed after the list is handled, whichever status came back.
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        // A missing body or malformed JSON is logged and the dialog closes with no
                        // toast.
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(ConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressDialog.dismiss();
            Log.d("tag", "Exeption is " + e.getMessage());
            Crashlytics.logException(e);
        }
    }
    /**
     * Called from onResume, so it runs on first start and again each time the screen returns to
     * the foreground. Unlike narration 1, nothing is preselected.
     */
    public void getTaxnaration2() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of tax narration 2...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            final ProgressDialog finalProgressDialog = progressDialog;
            ApiInterface apiService = APIClient.getClient("https://203.0.113.58/ServiceApi/").create(ApiInterface.class);
            apiService.getnaration2().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Cleared before parsing so each resume replaces the list instead of
                        // appending.
                        narration2searchable.clear();
                        String jsonData = response.body().string();

                        JSONObject jsonObject = new JSONObject(jsonData);
                        if(jsonObject.getString("status").equals("200")){
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);

                                narration2searchable.add(new SampleSearchModel(jo.optString("Name").replace("u0027","'").replace("u0026","&"),
                                        jo.optString("LgrId")));
                            }
                        }
                        else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed after the list is handled, whichever status came back.
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(ConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Dismisses the progress dialog if creating or sending the request fails.
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }
    /**
     * Loads the stock locations for the given item id, together with the employee from
     * preferences, mode "S" and the customer.
     */
    public void getLocation(String id) {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of location...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            ApiInterface apiService = APIClient.getClient("https://203.0.113.58/ServiceApi/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            // The item id comes from the item picker; the employee id is read from preferences
            // each time.
            map.put("ItmId", NetworkUtils.createPartFromString(id));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            map.put("Mode",NetworkUtils.createPartFromString("S"));
            map.put("LgrId",NetworkUtils.createPartFromString(selectedcustomerID));
            final ProgressDialog finalProgressDialog = progressDialog;
            apiService.getlocation(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        // Cleared before parsing, so a new item never shows locations from the
                        // previous one.
                        locationsearchable.clear();
                        String jsonData = response.body().string();

                        JSONObject jsonObject = new JSONObject(jsonData);
                        if (jsonObject.getString("status").equals("200")) {
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);

                                // Stock is rounded to a whole number with half-up rounding, so
                                // "12.0" shows as "( 12 )" and "2.5" as "( 3 )". A missing or
                                // non-numeric Stk throws and stops the loop, leaving a partial
                                // list.
                                locationsearchable.add(new SampleSearchModelForLocation(jo.optString("Name").replace("u0027","'").replace("u0026","&")+" - ( "+String.format("%.0f",Double.parseDouble(jo.getString("Stk")))+" )",
                                        jo.optString("LocId"), String.format("%.0f",Double.parseDouble(jo.getString("Stk")))));
                            }
                        }
                        else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed after the list is handled, whichever status came back.
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(ConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Dismisses the progress dialog if creating or sending the request fails.
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exception is " + e.getMessage());
        }
    }
    // Get List of barcode
    public void getBarcodelist() {
        ProgressDialog progressDialog = null;
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Getting list of barcode...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.58/ServiceApi/").create(ApiInterface.class);

            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("LocId", NetworkUtils.createPartFromString(selectedLocationID));
            // The item key is sent in lower case as "itmid", unlike "ItmId" in the other requests.
            map.put("itmid",NetworkUtils.createPartFromString(selectedconitemID));
            final ProgressDialog finalProgressDialog = progressDialog;
            apiService.getbarcode(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                       // Cleared before parsing so barcodes from a previous location are dropped.
                       barcodesearchable.clear();
                        String jsonData = response.body().string();

                        JSONObject jsonObject = new JSONObject(jsonData);
                        if(jsonObject.getString("status").equals("200")){
                            JSONArray jsonArray = new JSONArray(jsonObject.getString("result"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jo = jsonArray.getJSONObject(i);

                                // Each barcode is stored only as a title with a null id.
                                barcodesearchable.add(new SampleSearchModel(jo.optString("Barcode").replace("u0027","'").replace("u0026","&"),
                                        null));
                            }
                        }
                        else if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed after the list is handled, whichever status came back.
                        finalProgressDialog.dismiss();
                    } catch (Exception e) {
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                    }
                }
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalProgressDialog.dismiss();
                    Toast.makeText(ConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Dismisses the progress dialog if creating or sending the request fails.
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }
    /**
     * A shared picker for plain search models; the dialog title decides which selection fields are
     * updated, so callers must pass one of the exact titles tested below.
     */
    public void openSerchableDialog(ArrayList<SampleSearchModel> list, final String dialogTitel, final EditText editText) {
        try{
            hideKeybord();
            new SimpleSearchDialogCompat(context, dialogTitel,
                    "Search For "+dialogTitel+"...", null, list,
                    new SearchResultListener<SampleSearchModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog,
                                               SampleSearchModel item, int position) {
                            // Whatever is chosen is written into the field that opened the picker.
                            editText.setText(item.getTitle());
                            dialog.dismiss();

                            String sTitle =item.getTitle();
                            String sID = item.getmId();

                            // For a "Location" title the same reset happens as in the inline
                            // location picker: the barcode choice is cleared and reloaded.
                            if(dialogTitel.equals("Location")){
                                consumelocation.setError(null);
                                selectedlocationName=sTitle;
                                selectedLocationID=sID;
                                // get list of barcode
                                consumebarcodedrop.setText("");
                                selectedbarcodename="";
                                getBarcodelist();
                            }
                            // The narration id and name are stored for posting; the tax percentage
                            // field is left for the user to fill.
                            if(dialogTitel.equals("Tax Narration 1")){
                                selectedtaxnarationID=sID;
                                selectedtaxnarationName=sTitle;
                            }
                            if(dialogTitel.equals("Tax Narration 2")){
                                selectedtaxnarationID2=sID;
                                selectedtaxnarationName2=sTitle;
                            }
                            // Barcode entries have a null id, so selectedbarcodeID becomes null
                            // while the name carries the value that is posted as SrNo.
                            if(dialogTitel.equals("Barcode")){
                                selectedbarcodeID=sID;
                                selectedbarcodename=sTitle;
                            }
                        }
                    }).show();
        }
        catch (Exception e){
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads narration 2 on every resume, including right after onCreate, so the list
        // reflects the server each time the screen comes back.
        getTaxnaration2();
    }
    // insert consume part
    private void Submitconsume() {
        ProgressDialog progressDialog = null;
        try {
            // The invoice number is stored before the request is sent, so it is reused on the next
            // form even if this save fails.
            prefManager.setconsumepartno(spareinvoicenumber.getText().toString().trim());
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Saving data...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.58/ServiceApi/").create(ApiInterface.class);

            // Every field is sent as its on-screen text, so the formatting of each field (two
            // decimals, or unformatted values from the discount amount dialog) goes to the server
            // as shown.
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            map.put("ItmId", NetworkUtils.createPartFromString(selectedconitemID));
            map.put("Qty", NetworkUtils.createPartFromString(consumeqquantity.getText().toString().trim()));
            map.put("Rate", NetworkUtils.createPartFromString(consumerate.getText().toString().trim()));
            map.put("Amt", NetworkUtils.createPartFromString(consumeamount.getText().toString().trim()));
            map.put("Notes", NetworkUtils.createPartFromString(cosumeitemDesciption.getText().toString().trim()));
            map.put("LocId", NetworkUtils.createPartFromString(selectedLocationID));
            // The same mode value "S" is used for the location lookup.
            map.put("Mode",NetworkUtils.createPartFromString("S"));
            // The serial number sent is the picked barcode text, empty when no barcode was chosen.
            map.put("SrNo", NetworkUtils.createPartFromString(selectedbarcodename));
            map.put("TaxNarrationId1", NetworkUtils.createPartFromString(selectedtaxnarationID));
            map.put("TaxPer1", NetworkUtils.createPartFromString(consumetax1.getText().toString().trim()));
            map.put("TaxAmt1", NetworkUtils.createPartFromString(consumetextamount1.getText().toString().trim()));
            map.put("TaxNarrationId2", NetworkUtils.createPartFromString(selectedtaxnarationID2));
            map.put("TaxPer2", NetworkUtils.createPartFromString(consumetex2.getText().toString().trim()));
            map.put("TaxAmt2", NetworkUtils.createPartFromString(consumetextamount2.getText().toString().trim()));
            map.put("NetAmt", NetworkUtils.createPartFromString(consumenetamount.getText().toString().trim()));
            map.put("ServiceInvoiceNo", NetworkUtils.createPartFromString(spareinvoicenumber.getText().toString().trim()));
            map.put("DiscountAmt",NetworkUtils.createPartFromString(consumediscounamount.getText().toString().trim()));
            map.put("DiscountPer", NetworkUtils.createPartFromString(consumediscount.getText().toString().trim()));
            map.put("DiscountNarration",NetworkUtils.createPartFromString(consumediscountnaration.getText().toString().trim()));
            map.put("AmtAfterDisc",NetworkUtils.createPartFromString(consumeAAD.getText().toString().trim()));
            map.put("OldPartsSrNo", NetworkUtils.createPartFromString(consumeoldsrno.getText().toString().trim()));
            map.put("NewPartsSrNo", NetworkUtils.createPartFromString(consumenewrno.getText().toString().trim()));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            // The service call date from the intent is sent unchanged.
            map.put("Dt",NetworkUtils.createPartFromString(serivcecalldate));
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));

            final ProgressDialog finalProgressDialog = progressDialog;
            apiService.insertconsume(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        // On success the server's message is shown and the screen closes,
                        // returning to the previous screen.
                        if (jsonObject.getString("status").equals("200")) {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                        else  if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed on every status once the response is handled.
                        finalProgressDialog.dismiss();

                    } catch (Exception e) {
                        // A missing body or malformed JSON closes the dialog and tells the user
                        // the save failed.
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                        Toast.makeText(ConsumePartDetails.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failures keep the form as entered so the user can try again.
                    finalProgressDialog.dismiss();
                    Toast.makeText(ConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Dismisses the progress dialog if creating or sending the request fails.
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }
    /**
     * Sends the same payload as Submitconsume, so any field added to one must be added to the
     * other; only the success handling differs.
     */
    private void SaveandAddconsumeDetails() {
        ProgressDialog progressDialog = null;
        try {
            // Stored before sending, so the reopened form starts with the same invoice number.
            prefManager.setconsumepartno(spareinvoicenumber.getText().toString().trim());
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Saving data...");
            progressDialog.setCancelable(false);
            progressDialog.show();

            ApiInterface apiService = APIClient.getClient("https://203.0.113.58/ServiceApi/").create(ApiInterface.class);

            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            map.put("ItmId", NetworkUtils.createPartFromString(selectedconitemID));
            map.put("Qty", NetworkUtils.createPartFromString(consumeqquantity.getText().toString().trim()));
            map.put("Rate", NetworkUtils.createPartFromString(consumerate.getText().toString().trim()));
            map.put("Amt", NetworkUtils.createPartFromString(consumeamount.getText().toString().trim()));
            map.put("Notes", NetworkUtils.createPartFromString(cosumeitemDesciption.getText().toString().trim()));
            map.put("LocId", NetworkUtils.createPartFromString(selectedLocationID));
            map.put("Mode",NetworkUtils.createPartFromString("S"));
            map.put("SrNo", NetworkUtils.createPartFromString(selectedbarcodename));
            map.put("TaxNarrationId1", NetworkUtils.createPartFromString(selectedtaxnarationID));
            map.put("TaxPer1", NetworkUtils.createPartFromString(consumetax1.getText().toString().trim()));
            map.put("TaxAmt1", NetworkUtils.createPartFromString(consumetextamount1.getText().toString().trim()));
            map.put("TaxNarrationId2", NetworkUtils.createPartFromString(selectedtaxnarationID2));
            map.put("TaxPer2", NetworkUtils.createPartFromString(consumetex2.getText().toString().trim()));
            map.put("TaxAmt2", NetworkUtils.createPartFromString(consumetextamount2.getText().toString().trim()));
            map.put("NetAmt", NetworkUtils.createPartFromString(consumenetamount.getText().toString().trim()));
            map.put("ServiceInvoiceNo", NetworkUtils.createPartFromString(spareinvoicenumber.getText().toString().trim()));
            map.put("DiscountAmt",NetworkUtils.createPartFromString(consumediscounamount.getText().toString().trim()));
            map.put("DiscountPer", NetworkUtils.createPartFromString(consumediscount.getText().toString().trim()));
            map.put("DiscountNarration",NetworkUtils.createPartFromString(consumediscountnaration.getText().toString().trim()));
            map.put("AmtAfterDisc",NetworkUtils.createPartFromString(consumeAAD.getText().toString().trim()));

            map.put("OldPartsSrNo", NetworkUtils.createPartFromString(consumeoldsrno.getText().toString().trim()));
            map.put("NewPartsSrNo", NetworkUtils.createPartFromString(consumenewrno.getText().toString().trim()));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            map.put("Dt",NetworkUtils.createPartFromString(serivcecalldate));
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));

            final ProgressDialog finalProgressDialog = progressDialog;
            apiService.insertconsume(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String jsonData = response.body().string();
                        JSONObject jsonObject = new JSONObject(jsonData);
                        if (jsonObject.getString("status").equals("200")) {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            // Restarting with the same intent keeps the same service call,
                            // customer and date extras, and the new form begins with quantity 1
                            // and the saved invoice number.
                            Intent intent = getIntent();
                            startActivity(intent);
                            // Finishing this instance after starting the new one leaves only the
                            // fresh form on the back stack.
                            finish();
                        }
                        else  if (jsonObject.getString("status").equals("209")) {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        }
                        else {
                            Toast.makeText(ConsumePartDetails.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        // Dismissed on every status once the response is handled.
                        finalProgressDialog.dismiss();

                    } catch (Exception e) {
                        // A missing body or malformed JSON closes the dialog and tells the user
                        // the save failed.
                        e.getMessage();
                        finalProgressDialog.dismiss();
                        Crashlytics.logException(e);
                        Toast.makeText(ConsumePartDetails.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // The form stays as entered on a network failure, so the user can retry.
                    finalProgressDialog.dismiss();
                    Toast.makeText(ConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        } catch (Exception e) {
            // Dismisses the progress dialog if creating or sending the request fails.
            progressDialog.dismiss();
            Crashlytics.logException(e);
            Log.d("tag", "Exeption is " + e.getMessage());
        }
    }
}
