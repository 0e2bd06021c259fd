/*
 * Edits one consumed-part line of a service call and posts the edited line back to the server.
 * onCreate reads the line identifiers from the intent, binds the views through init, then loads
 * the saved line with getLNDETAILSofConsume and the item list with getItemList. The lookup pickers
 * (item, location, tax narrations, barcode) store their choices in private String fields, and each
 * choice can trigger the next fetch: item to locations, location to barcodes, narration 1 to
 * narration 2. The rate watcher, the quantity and discount dialogs and the two tax watchers share
 * the double fields and recompute the amount, discount, after-discount, tax and net fields. Both
 * save buttons run checkvalidation and send the same request, and differ only in where the screen
 * goes after a successful save.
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

import java.math.BigDecimal;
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

public class EditConsumePartDetails extends AppCompatActivity {

    /**
     * Created in init. It supplies the employee and user ids sent with the lookup and save
     * requests, and it stores the invoice number before each save.
     */
    PrefManager prefManager;
    /**
     * Set to this activity in init. Every dialog, toast, progress dialog and system-service lookup
     * uses it, so init must run before any of them.
     */
    public Context context;
    Toolbar toolbar;
    ImageView imgBackToolBar;
    TextView lblTootBarTiltle;
    TextView warrantyPeriod;
    /**
     * The calculation reads several of these fields back as text, not only the double fields.
     * consumeAAD is the base for both tax amounts, and consumenetamount being empty or not chooses
     * the recompute branch. So what a field displays is part of the calculation state.
     */
    EditText consumeitem,consumelocation,consumeqquantity,consumerate,consumeamount,consumediscountnaration,consumediscount,consumediscounamount,consumeAAD,
            consumeTaxNaration1,consumetax1,consumetextamount1,consumeTaxNaration2,consumetex2, consumetextamount2,consumenetamount,cosumeitemDesciption,consumebarcodedrop;
    /**
     * consumeoldsrno and consumenewrno are sent unchanged as OldPartsSrNo and NewPartsSrNo, and
     * they are filled from the same keys when the line loads.
     */
    EditText consumebarcode,consumeoldsrno,consumenewrno;
    /**
     * checkvalidation requires it to be non-empty, and each save writes it into prefManager before
     * the request is sent.
     */
    EditText spareinvoicenumber;

    Button saveButtonConsumepart,saveandaddButtonConsumepart;



    /**
     * Filled by getItemList. Each entry holds an item's title, id and rate. The item field opens
     * its picker only when this list is non-empty, so until the fetch finishes a tap shows the "no
     * item" toast.
     */
    ArrayList<SamplesearchmodelCustom> itemsearchable = new ArrayList<>();
    /**
     * Filled by getLocation for the selected item. Each entry's title already contains the stock
     * in brackets, and the stock is also kept separately so that checkvalidation can compare
     * quantities against it.
     */
    ArrayList<SampleSearchModelForLocation> locationsearchable = new ArrayList<>();
    /**
     * Lists for the two tax narration pickers, filled by getTaxnaration1 and getTaxnaration2. Each
     * is cleared at the start of every successful response, so a refetch replaces the list rather
     * than appending to it.
     */
    ArrayList<SampleSearchModel> narration1searchable = new ArrayList<>();
    ArrayList<SampleSearchModel> narration2searchable = new ArrayList<>();
    /**
     * Filled by getBarcodelist for the current location and item. Entries are built with a null
     * id, so picking one sets selectedbarcodeID to null; the save sends selectedbarcodename as
     * SrNo.
     */
    ArrayList<SampleSearchModel> barcodesearchable = new ArrayList<>();
    /**
     * Picker selections. An empty string means nothing has been picked yet, and the save methods
     * send whatever these fields hold at that moment.
     */
    private String selectedconitemName = "",selectedconitemID = "",selectedconitemRate = "";
    private String selectedlocationName = "" ,selectedLocationID = "";
    private String selectedtaxnarationID = "" ,selectedtaxnarationName = "";
    private String selectedtaxnarationID2 = "" ,selectedtaxnarationName2 = "";
    private String selectedbarcodeID = "" ,selectedbarcodename = "";
    /**
     * mainservicecallID comes from init, while mainconsumeLNID and mainLNNO come from onCreate.
     * The save request sends all three, together with Update TRUE, to name the line being changed.
     */
    private String mainservicecallID = "" ,mainconsumeLNID = "",mainLNNO = "";
    /**
     * selectedcustomerID (the lagerID extra) filters the item and location lookups.
     * selectedLocationStock is the whole-number stock string of the chosen location, and
     * checkvalidation parses it as an int.
     */
    private String selectedcustomerID = "",selectedLocationStock ="";
    private String serivcecalldate = "";
    private String productstatus = "";


     /**
      * Shared running totals written by the calculation paths. Example: rate 100 and quantity 2
      * give amount 200; a 10% discount gives discountamount 20 and amountafterdiscount 180; tax 1
      * at 18% gives texamount1 32.40; tax 2 at 5% gives texamount2 9.00; netamount is then 221.40.
      */
     double rate=0.0 , quantity=0.0 , amount=0.0, discount=0.0,discountamount=0.0,tex1=0.0,
             texamount1=0.0,tex2=0.0,texamount2=0.0,netamount=0.0,amountafterdiscount=0.0;
     /**
      * The whole body sits in one try block, so an exception at any step is logged to Crashlytics
      * and every listener after that step stays unattached. The intent extras are read after init
      * because init itself reads the servicecallID, lagerID and Dt extras.
      */
     @Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         try
         {
             setContentView(R.layout.activity_edit_consume_part_details);
             Utils.initStatusBar(this);
             // Must follow setContentView, because init looks up every view; every listener
             // attached below also uses the fields that init assigns.
             init();
             mainconsumeLNID =  getIntent().getExtras().getString("ServiceCallItmLnId");
             mainLNNO =  getIntent().getExtras().getString("LnNo");
             // Productstatus is not used on this screen. It is only forwarded in the intent that
             // SaveandAddconsumeDetails starts after a successful save.
             productstatus =  getIntent().getExtras().getString("Productstatus");
             imgBackToolBar.setOnClickListener(listenerImageNavigation);
             // Without a connection both loads are skipped and the form stays empty; nothing
             // retries them later. When connected, the two requests run concurrently, each behind
             // its own non-cancelable progress dialog.
             if (new ConnectionDetector(context).isInternetConnected()) {
                 getLNDETAILSofConsume(getIntent().getExtras().getString("ServiceCallItmLnId"));
                 getItemList();
             } else {
                 Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
             }


             // Opens the item picker. A pick in openSerchableDialog1 resets the rate, clears
             // location and barcode, and starts new location and tax narration 1 fetches.
             consumeitem.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try{
                         if (itemsearchable.size() > 0) {
                             openSerchableDialog1(itemsearchable, "Item", consumeitem);
                         } else {
                             Toast.makeText(context, "There is no item available.", Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }

             });

             // The location picker is built here rather than through openSerchableDialog, because
             // its entries are SampleSearchModelForLocation, which also carry the stock that
             // checkvalidation needs.
             consumelocation.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     try {
                         if (locationsearchable.size() > 0) {

                             new SimpleSearchDialogCompat(context, "Location",
                                     "Search location", null, locationsearchable, new SearchResultListener<SampleSearchModelForLocation>() {
                                 @Override
                                 public void onSelected(BaseSearchDialogCompat baseSearchDialogCompat, SampleSearchModelForLocation item, int position) {
                                     consumelocation.setText(item.getTitle());
                                     consumelocation.setError(null);
                                     selectedlocationName = item.getTitle() ;
                                     selectedLocationID = item.getmId() ;
                                     selectedLocationStock = item.getStk() ;
                                     // Barcodes are fetched per location and item, so the old
                                     // barcode text and name are cleared before getBarcodelist
                                     // reloads the list for the new location.
                                     consumebarcodedrop.setText("");
                                     selectedbarcodename = "";
                                     getBarcodelist();

                                     baseSearchDialogCompat.dismiss();
                                 }
                             }).show();
                         } else {
                             Toast.makeText(context, "There is No location available.", Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }
             });

             // The narration 1 pick is handled in openSerchableDialog: it stores the id and name
             // and then fetches the narration 2 list.
             consumeTaxNaration1.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try{
                         if (narration1searchable.size() > 0) {
                             openSerchableDialog(narration1searchable, "Tax Narration 1", consumeTaxNaration1);
                         } else {
                             Toast.makeText(context, "There is No record in Tax narration 1." , Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }

             });


             // A narration 2 pick only stores its id and name; it starts no further fetch.
             consumeTaxNaration2.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try{
                         if (narration2searchable.size() > 0) {
                             openSerchableDialog(narration2searchable, "Tax Narration 2", consumeTaxNaration2);
                         } else {
                             Toast.makeText(context, "There is No record in Tax narration 2.", Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }

             });

             // A barcode pick stores the title in selectedbarcodename; that value is what the save
             // sends as SrNo.
             consumebarcodedrop.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try{
                         if (barcodesearchable.size() > 0) {
                             openSerchableDialog(barcodesearchable, "Barcode", consumebarcodedrop);
                         } else {
                             Toast.makeText(context, "There is No record barcode." , Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }

             });

             // The quantity is entered through a dialog instead of typed into the field. The field
             // has no text watcher, so the recalculation runs inline in the dialog's save handler.
             // Cancelling the dialog leaves the quantity and every amount unchanged.
             consumeqquantity.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try{
                         final View dialoglayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_quantyty, null);
                         final EditText quantitydilog = dialoglayout.findViewById(R.id.quantity);
                         Button savequantity = dialoglayout.findViewById(R.id.savequantity);
                         AlertDialog.Builder pwdDialog = new AlertDialog.Builder(context);
                         pwdDialog.setView(dialoglayout);
                         final AlertDialog pwdDialog1 = pwdDialog.create();
                         pwdDialog1.setCancelable(true);
                         pwdDialog1.show();
                         savequantity.setOnClickListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View view) {

                                 consumeqquantity.setError(null);
                                 // The quantity field is updated even when no rate is present; in
                                 // that case the amounts keep their previous values and only the
                                 // toast below appears.
                                 consumeqquantity.setText(quantitydilog.getText().toString().trim());
                                 if(!consumerate.getText().toString().equals(""))
                                 {

                                     // The running totals are zeroed first so that no value from
                                     // an earlier calculation leaks into branches that skip a
                                     // step, for example a tax amount when the tax field is now
                                     // empty.
                                     rate=0.0;
                                     quantity=0.0;
                                     amount=0.0;
                                     discount=0.0;
                                     discountamount=0.0;
                                     tex1=0.0;
                                     texamount1=0.0;
                                     tex2=0.0;
                                     texamount2=0.0;
                                     netamount=0.0;


                                     rate = Double.parseDouble(consumerate.getText().toString().trim());
                                     if(!consumeqquantity.getText().toString().trim().equals(""))
                                     {
                                         // An empty net field means no calculation has been shown
                                         // yet, so the amount is copied unchanged into
                                         // after-discount and net. Example: rate 150 and quantity
                                         // 3 show 450.00 in all three fields.
                                         if(consumenetamount.getText().toString().equals(""))
                                         {
                                             quantity = Double.parseDouble(consumeqquantity.getText().toString().trim());
                                             amount = rate*quantity;
                                             netamount = amount;
                                             consumeamount.setText(String.format(Locale.US, "%.2f",amount));
                                             amountafterdiscount = amount;
                                             consumeAAD.setText(String.format(Locale.US, "%.2f",amount));
                                             consumenetamount.setText(String.format("%.2f",netamount));
                                         }
                                         else
                                         {
                                             // The net field already shows a value, so the whole
                                             // chain is recomputed from the discount and tax
                                             // fields. Example: rate 100, quantity 2, discount 10,
                                             // tax 1 18 and tax 2 5 give 200.00, 20.00, 180.00,
                                             // 32.40, 9.00 and net 221.40.
                                             if(!consumenetamount.getText().toString().equals(""))
                                             {
                                                 quantity = Double.parseDouble(consumeqquantity.getText().toString().trim());
                                                 amount = rate*quantity;
                                                 consumeamount.setText(String.format(Locale.US, "%.2f",amount));
                                                 netamount = amount;
                                                 amountafterdiscount = amount;
                                                 consumeAAD.setText(String.format(Locale.US, "%.2f",amount));

                                                 if(!consumediscount.getText().toString().trim().equals(""))
                                                 {
                                                     discount = Double.parseDouble(consumediscount.getText().toString().trim());
                                                     discountamount = amount * (discount/100);
                                                     consumediscounamount.setText(String.format("%.2f",discountamount));
                                                     amountafterdiscount = amount - discountamount;
                                                     consumeAAD.setText(String.format(Locale.US, "%.2f",amountafterdiscount));
                                                     netamount = amountafterdiscount;
                                                     // Tax 2 is looked at only inside the tax 1 branch.
                                                     // When tax 1 is empty, the net is the after-discount
                                                     // amount even if a tax 2 percentage is filled in.
                                                     if(!consumetax1.getText().toString().trim().equals(""))
                                                     {
                                                         tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                                         texamount1 = amountafterdiscount * (tex1/100);
                                                         consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));
                                                         netamount = netamount + texamount1;

                                                         if(!consumetex2.getText().toString().trim().equals(""))
                                                         {
                                                             tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                                             texamount2 = amountafterdiscount * (tex2/100);
                                                             consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));
                                                             netamount = netamount + texamount2;
                                                             consumenetamount.setText(String.format("%.2f",netamount));

                                                         }
                                                         else
                                                         {
                                                             consumenetamount.setText(String.format("%.2f",netamount));

                                                         }
                                                     }
                                                     else
                                                     {
                                                         consumenetamount.setText(String.format("%.2f",netamount));
                                                     }

                                                 }
                                                 else
                                                 {

                                                     // Without a discount, both taxes are charged on the
                                                     // full amount. Example: amount 200 and tax 1 at 18
                                                     // give a tax amount of 36.00 and a net of 236.00.
                                                     if(!consumetax1.getText().toString().trim().equals(""))
                                                     {
                                                         tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                                         texamount1 = amount * (tex1/100);
                                                         consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));
                                                         netamount = netamount + texamount1;

                                                         if(!consumetex2.getText().toString().trim().equals(""))
                                                         {
                                                             tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                                             texamount2 = amount * (tex2/100);
                                                             consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));
                                                             netamount = netamount + texamount2;
                                                             consumenetamount.setText(String.format("%.2f",netamount));

                                                         }
                                                         else
                                                         {
                                                             consumenetamount.setText(String.format("%.2f",netamount));
                                                         }
                                                     }
                                                     else
                                                     {
                                                         // No discount and no tax 1, so the net equals the
                                                         // amount.
                                                         consumenetamount.setText(String.format("%.2f",amount));
                                                     }

                                                 }

                                             }
                                         }
                                     }

                                 }
                                 else
                                 {
                                     Toast.makeText(context, "There is no rate available for selected item.", Toast.LENGTH_SHORT).show();
                                 }
                                 // Reached on every path, including the missing-rate path, so the
                                 // dialog always closes after save is pressed.
                                 pwdDialog1.dismiss();
                             }
                         });

                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }
             });

             // Runs on every change to the rate, whether typed or set by code. Code sets it when
             // an item is picked and when the saved line loads. The work happens in onTextChanged;
             // the other two callbacks are empty.
             consumerate.addTextChangedListener(new TextWatcher() {
                 @Override
                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                 }

                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {

                     try{
                         // An empty rate shows a toast and leaves the totals untouched. This also
                         // fires when an item with no rate is picked, because openSerchableDialog1
                         // then sets the rate to an empty string.
                         if(!consumerate.getText().toString().equals(""))
                         {
                             rate=0.0;
                             quantity=0.0;
                             amount=0.0;
                             discount=0.0;
                             discountamount=0.0;
                             tex1=0.0;
                             texamount1=0.0;
                             tex2=0.0;
                             texamount2=0.0;
                             netamount=0.0;
                             // Unlike the quantity dialog, this path also zeroes
                             // amountafterdiscount, because the tax watchers it may trigger read
                             // that field.
                             amountafterdiscount=0.0;

                             rate = Double.parseDouble(consumerate.getText().toString().trim());
                             if(!consumeqquantity.getText().toString().trim().equals(""))
                             {
                                 // Same two-way split as the quantity dialog: an empty net field
                                 // copies the amount straight through, and a filled one recomputes
                                 // discount and taxes.
                                 if(consumenetamount.getText().toString().equals(""))
                                 {
                                     quantity = Double.parseDouble(consumeqquantity.getText().toString().trim());
                                     amount = rate*quantity;
                                     netamount = amount;
                                     consumeamount.setText(String.format(Locale.US, "%.2f",amount));
                                     amountafterdiscount = amount;
                                     consumeAAD.setText(String.format(Locale.US, "%.2f",amount));
                                     consumenetamount.setText(String.format("%.2f",netamount));
                                 }
                                 else
                                 {
                                     if(!consumenetamount.getText().toString().equals(""))
                                     {
                                         quantity = Double.parseDouble(consumeqquantity.getText().toString().trim());
                                         amount = rate*quantity;
                                         consumeamount.setText(String.format(Locale.US, "%.2f",amount));
                                         amountafterdiscount = amount;
                                         consumeAAD.setText(String.format(Locale.US, "%.2f",amount));

                                         if(!consumediscount.getText().toString().trim().equals(""))
                                         {
                                             discount = Double.parseDouble(consumediscount.getText().toString().trim());
                                             discountamount = amount * (discount/100);
                                             consumediscounamount.setText(String.format("%.2f",discountamount));
                                             amountafterdiscount = amount - discountamount;
                                             consumeAAD.setText(String.format(Locale.US, "%.2f",amountafterdiscount));
                                             netamount = amountafterdiscount;
                                             if(!consumetax1.getText().toString().trim().equals(""))
                                             {
                                                 tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                                 // Both tax amounts here are computed from the text
                                                 // that consumeAAD was just given, a two-decimal
                                                 // Locale.US string, so taxes are charged on the
                                                 // displayed after-discount value.
                                                 texamount1 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex1 / 100);
                                                 consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));
                                                 netamount = netamount + texamount1;

                                                 if(!consumetex2.getText().toString().trim().equals(""))
                                                 {
                                                     tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                                     texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2/100);
                                                     consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));
                                                     netamount = netamount + texamount2;
                                                     consumenetamount.setText(String.format("%.2f",netamount));
                                                 }
                                                 else
                                                 {
                                                     consumenetamount.setText(String.format("%.2f",netamount));
                                                 }
                                             }
                                             else
                                             {
                                                 consumenetamount.setText(String.format("%.2f",netamount));
                                             }

                                         }
                                         else
                                         {
                                             // The net is first set to the plain amount. The
                                             // self-assignment on the next line then triggers the
                                             // tax-1 watcher, which replaces it: with tax 1 empty
                                             // it writes amountafterdiscount plus texamount2,
                                             // which this watcher has already reset to 0.
                                             consumenetamount.setText(String.format("%.2f",amount));
                                             consumetax1.setText(consumetax1.getText().toString()); // taxes back into the net (tax-1 watcher)
                                         }

                                     }
                                 }
                             }
                             // Every non-empty rate change refetches the tax narration 1 list
                             // behind a progress dialog, including each keystroke and each rate
                             // set by code.
                             getTaxnaration1();
                         }
                         else
                         {
                             Toast.makeText(context, "There is no rate available for selected item.", Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }

                 }

                 @Override
                 public void afterTextChanged(Editable s) {

                 }
             });

             // Opens a dialog for a discount percentage. It works only after an amount is shown,
             // and it uses the amount double field, which is set by the calculation paths or by
             // loading the saved line.
             consumediscount.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try {
                         if (!consumeamount.getText().toString().trim().equals("")) {
                             final View dialoglayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_discount, null);
                             final EditText discountdilog = dialoglayout.findViewById(R.id.discount);
                             Button savediscount = dialoglayout.findViewById(R.id.savediscount);
                             AlertDialog.Builder pwdDialog = new AlertDialog.Builder(context);
                             pwdDialog.setView(dialoglayout);
                             final AlertDialog pwdDialog1 = pwdDialog.create();
                             pwdDialog1.setCancelable(true);
                             pwdDialog1.show();
                             savediscount.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View view) {
                                     consumediscount.setError(null);
                                     consumediscount.setText(discountdilog.getText().toString().trim());
                                     // The discount field is filled before this check, so clearing
                                     // the dialog text and pressing save goes through
                                     // removeDiscount and restores the undiscounted amounts.
                                     if(!discountdilog.getText().toString().trim().equals(""))
                                     {
                                         discount = Double.parseDouble(consumediscount.getText().toString().trim());
                                         // Example: amount 200 and discount 12.5 give a discount
                                         // amount of 25.00 and an after-discount amount of 175.00,
                                         // which also becomes the net before taxes.
                                         discountamount = amount * (discount/100);
                                         amountafterdiscount = amount - discountamount;
                                         consumeAAD.setText(String.format(Locale.US, "%.2f",amountafterdiscount));
                                         netamount = amountafterdiscount;
                                         consumediscounamount.setText(String.format("%.2f",discountamount));

                                         if(!consumetax1.getText().toString().trim().equals(""))
                                         {
                                             tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                             texamount1 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex1/100);
                                             consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));
                                             netamount = netamount + texamount1;

                                             if(!consumetex2.getText().toString().trim().equals(""))
                                             {
                                                 tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                                 texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2/100);
                                                 consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));
                                                 netamount = netamount + texamount2;
                                                 consumenetamount.setText(String.format("%.2f",netamount));
                                             }
                                             else
                                             {
                                                 consumenetamount.setText(String.format("%.2f",netamount));
                                             }
                                         }
                                         else
                                         {
                                             // Without tax 1, resetting the tax 2 text to its own
                                             // value triggers the tax-2 watcher. That watcher
                                             // recomputes the net as the after-discount text, plus
                                             // the tax 1 amount text (empty counts as 0), plus tax
                                             // 2.
                                             consumetex2.setText(consumetex2.getText().toString());
                                         }

                                     }
                                     else
                                     {
                                         removeDiscount();
                                     }
                                     pwdDialog1.dismiss();
                                 }
                             });

                         } else {
                             consumeamount.setError("Amount should not be null");

                             Toast.makeText(context, "Amount should not be null." , Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }

             });

             // The reverse of the percentage dialog: the user enters a discount amount and the
             // percentage is derived from it. It needs an amount on screen, just as the percentage
             // dialog does.
             consumediscounamount.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try{
                         if (!consumeamount.getText().toString().trim().equals("")) {
                             final View dialoglayout = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_discount_amount, null);
                             final EditText discountamountdilog = dialoglayout.findViewById(R.id.discountamount);
                             Button savediscount = dialoglayout.findViewById(R.id.savediscount);
                             AlertDialog.Builder pwdDialog = new AlertDialog.Builder(context);
                             pwdDialog.setView(dialoglayout);
                             final AlertDialog pwdDialog1 = pwdDialog.create();
                             pwdDialog1.setCancelable(true);
                             pwdDialog1.show();
                             savediscount.setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View view) {
                                     consumediscounamount.setError(null);
                                     consumediscounamount.setText(discountamountdilog.getText().toString().trim());
                                     if(!consumediscounamount.getText().toString().trim().equals(""))
                                     {
                                         // Derive the discount percentage from the entered discount amount
                                         discountamount = Double.parseDouble(consumediscounamount.getText().toString().trim());
                                         // Example: amount 400 and discount amount 100 give a
                                         // percentage of 25.0 and an after-discount amount of
                                         // 300.0.
                                         discount = (discountamount * 100) / amount;
                                         amountafterdiscount = amount - discountamount;
                                         // Written with String.valueOf, not formatted, so the
                                         // field can show a long fraction. The tax computations
                                         // below and the tax watchers parse this text back.
                                         consumeAAD.setText(String.valueOf(amountafterdiscount));
                                         netamount = amountafterdiscount;
                                         // consumediscount has a click listener and no text
                                         // watcher, so setting its text here does not start
                                         // another recalculation.
                                         consumediscount.setText(String.valueOf(discount));

                                         if(!consumetax1.getText().toString().trim().equals(""))
                                         {
                                             tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                             texamount1 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex1/100);
                                             // These values also go through String.valueOf, so the
                                             // tax amount and the net can show unrounded
                                             // fractions; only the else branch further down
                                             // formats the net to two decimals.
                                             consumetextamount1.setText(String.valueOf(texamount1));
                                             netamount = netamount + texamount1;

                                             if(!consumetex2.getText().toString().trim().equals(""))
                                             {
                                                 tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                                 texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2/100);
                                                 consumetextamount2.setText(String.valueOf(texamount2));
                                                 netamount = netamount + texamount2;
                                                 consumenetamount.setText(String.valueOf(netamount));
                                             }
                                             else
                                             {
                                                 consumenetamount.setText(String.format("%.2f",netamount));
                                             }
                                         }
                                         else
                                         {
                                             // Same as the percentage dialog: when tax 1 is empty,
                                             // the tax-2 watcher is triggered to rebuild the net
                                             // from the new after-discount text.
                                             consumetex2.setText(consumetex2.getText().toString());
                                         }

                                     }
                                     else
                                     {
                                         // An empty discount amount clears both discount fields
                                         // and restores the undiscounted totals through
                                         // removeDiscount.
                                         removeDiscount();
                                     }
                                     pwdDialog1.dismiss();
                                 }
                             });

                         } else {
                             consumeamount.setError("Amount should not be null");

                             Toast.makeText(context, "Amount should not be null." , Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }

             });

             // Runs after every change to the tax 1 percentage, including the self-assignments in
             // other paths that exist only to trigger it. Only NumberFormatException is caught
             // here.
             consumetax1.addTextChangedListener(new TextWatcher() {
                 @Override
                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                 }

                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {

                 }

                 @Override
                 public void afterTextChanged(Editable s) {
                     try{
                         // The net is rebuilt only when an amount is shown. Changing tax 1 on an
                         // empty form shows a toast and changes nothing.
                         if(!consumeamount.getText().toString().equals(""))
                         {
                             if(!consumetax1.getText().toString().trim().equals(""))
                             {
                                 tex1 = Double.parseDouble(consumetax1.getText().toString().trim());
                                 texamount1 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex1/100);
                                 consumetextamount1.setText(String.format(Locale.US, "%.2f",texamount1));
                                 // The net starts from the amountafterdiscount field, but the tax
                                 // is computed from the consumeAAD text. Example: 180 and 18% give
                                 // 32.40 and a net of 212.40; with tax 2 at 5%, adding 9.00 gives
                                 // 221.40.
                                 netamount = amountafterdiscount + texamount1;
                                 consumenetamount.setText(String.format("%.2f",netamount));

                                 if(!consumetex2.getText().toString().trim().equals(""))
                                 {
                                     tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                     texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2/100);
                                     consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));
                                     netamount = netamount + texamount2;
                                     consumenetamount.setText(String.format("%.2f",netamount));
                                 }
                                 else
                                 {
                                     consumenetamount.setText(String.format("%.2f",netamount));
                                 }
                             }
                             else
                             {
                                 // Clearing tax 1 removes only its own share and keeps whatever
                                 // texamount2 last held. Example: after-discount 180 and
                                 // texamount2 9 give a net of 189.00.
                                 consumetextamount1.setText("");
                                 texamount1 = 0.0;
                                 netamount = amountafterdiscount + texamount1 + texamount2;
                                 consumenetamount.setText(String.format("%.2f",netamount));
                             }
                         }
                         else
                         {
                             Toast.makeText(context, "Amount should not be null." , Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (NumberFormatException ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }
             });

             // Runs after every change to the tax 2 percentage. removeDiscount and both discount
             // dialogs trigger it on purpose to recompute the net.
             consumetex2.addTextChangedListener(new TextWatcher() {
                 @Override
                 public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                 }

                 @Override
                 public void onTextChanged(CharSequence s, int start, int before, int count) {

                 }

                 @Override
                 public void afterTextChanged(Editable s) {
                     try{
                         if(!consumeamount.getText().toString().equals(""))
                         {
                             // Reset first so that the empty branch below leaves out any earlier
                             // tax 2 amount.
                             texamount2 = 0.0;
                             if(!consumetex2.getText().toString().equals(""))
                             {
                                 tex2 = Double.parseDouble(consumetex2.getText().toString().trim());
                                 texamount2 = Double.parseDouble(consumeAAD.getText().toString().trim()) * (tex2/100);
                                 consumetextamount2.setText(String.format(Locale.US, "%.2f",texamount2));
                                 Double.parseDouble(consumeamount.getText().toString().trim());
                                 // Built from the displayed text rather than the fields. An empty
                                 // tax 1 amount counts as 0. Example: after-discount "180.00", tax
                                 // 1 amount "32.40" and tax 2 at 5% give 9.00 and a net of 221.40.
                                 netamount = Double.parseDouble(consumeAAD.getText().toString().trim()) + (consumetextamount1.getText().toString().trim().equals("") ? 0.0 : Double.parseDouble(consumetextamount1.getText().toString().trim())) + texamount2;
                                 consumenetamount.setText(String.format("%.2f",netamount));
                             }
                             else
                             {
                                 consumetextamount2.setText("");
                                 // With tax 2 cleared, the net is the after-discount amount plus
                                 // tax 1, taken from the fields.
                                 netamount = amountafterdiscount + texamount1;
                                 consumenetamount.setText(String.format("%.2f",netamount));
                             }
                         }
                         else
                         {
                             Toast.makeText(context, "Amount should not be null." , Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (NumberFormatException ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }
             });

             // Checks the connection first, then validation; Submitconsume runs only when both
             // pass. After a successful save that method closes this screen.
             saveButtonConsumepart.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try{
                         if (new ConnectionDetector(context).isInternetConnected()) {


                             if(checkvalidation())
                             {
                                 Submitconsume();
                             }

                         } else {
                             Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }
             });

             // Same checks as the save button, but a successful save goes through
             // SaveandAddconsumeDetails, which opens the consume-part screen for a new line.
             saveandaddButtonConsumepart.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View view) {
                     try{
                         if (new ConnectionDetector(context).isInternetConnected()) {


                             if(checkvalidation())
                             {
                                 SaveandAddconsumeDetails();
                             }

                         } else {
                             Toast.makeText(context, "Please, Check your internet connection.", Toast.LENGTH_SHORT).show();
                         }
                     }
                     catch (Exception ex)
                     {
                         ex.printStackTrace();
                         Crashlytics.logException(ex);
                     }
                 }
             });
         }
         catch (Exception ex)
         {
             ex.printStackTrace();
             Crashlytics.logException(ex);
         }
     }

    // Both discount fields cleared: the amounts go back to the undiscounted amount, and the
    // tax watchers recalculate the taxes and the net amount on it.
    private void removeDiscount() {
        // The shared state is reset before the fields change, because the tax watchers triggered
        // below read amountafterdiscount and texamount1.
        discount = 0.0;
        discountamount = 0.0;
        amountafterdiscount = amount;
        consumediscount.setText("");
        consumediscounamount.setText("");
        consumeAAD.setText(String.format(Locale.US, "%.2f",amountafterdiscount));
        // Order matters: the tax-1 watcher runs first and recomputes tax 1, then the tax-2 watcher
        // rebuilds the net from the displayed text. Example: amount 200, tax 1 at 18 and tax 2 at
        // 5 end as 200.00, 36.00, 10.00 and a net of 246.00.
        consumetax1.setText(consumetax1.getText().toString());
        consumetex2.setText(consumetex2.getText().toString());
    }

    /**
     * The checks run in a fixed order and stop at the first failure. Only the invoice, quantity,
     * rate and amount fields are required; the net, discount and tax fields are not checked.
     */
    private boolean checkvalidation() {

        try
        {
            // The stock check runs only when a location label is shown. Quantity 5 against stock 3
            // is rejected. A quantity that is not a whole number, such as 2.5, or an empty
            // quantity or stock, throws in parseInt and ends in the catch below.
            if(!consumelocation.getText().toString().trim().equals("") && Integer.parseInt(consumeqquantity.getText().toString().trim()) > Integer.parseInt(selectedLocationStock)){
                Toast.makeText(context, "You can not enter quantity more than stock quantity." ,Toast.LENGTH_SHORT).show();
                return false;
            }
            else if (spareinvoicenumber.getText().toString().equals("")) {
                spareinvoicenumber.setError("Please enter invoice number.");
                spareinvoicenumber.requestFocus();
                CommonUses.showToast(this, "Please enter invoice number.");

                return false;
            }
            else if (consumeqquantity.getText().toString().equals("")) {
                consumeqquantity.setError("Please enter quantity.");
                consumeqquantity.requestFocus();
                CommonUses.showToast(this, "Please enter quantity.");

                return false;
            }
            else if (consumerate.getText().toString().equals("")) {
                consumerate.setError("Rate should not be blank or null.");
                consumerate.requestFocus();

                CommonUses.showToast(this, "Rate should not be blank or null.");

                return false;
            }

            else if (consumeamount.getText().toString().equals("")) {
                consumeamount.setError("Amount should not be blank or null.");
                consumeamount.requestFocus();
                CommonUses.showToast(this, "Amount should not be blank or null.");
                return false;
            }
        }
        catch (Exception ex)
        {
            // Every parse failure, including an empty quantity while a location is shown, lands
            // here and shows the valid-quantity toast instead of the field-specific message.
            ex.printStackTrace();
            Crashlytics.logException(ex);
            CommonUses.showToast(this, "Please enter a valid quantity.");
            return false;
        }

        return true;
    }

    /**
     * Sets context first, because PrefManager and every dialog need it. It then reads the
     * servicecallID, lagerID and Dt extras and binds the views; the field names do not always
     * match the view ids, for example consumerate is bound to cosumerate.
     */
    private void init() {
        try
        {
            context = this;
            prefManager = new PrefManager(context);

            mainservicecallID = getIntent().getExtras().getString("servicecallID");
            selectedcustomerID =  getIntent().getExtras().getString("lagerID");
            serivcecalldate =  getIntent().getExtras().getString("Dt");


            toolbar = findViewById(R.id.toolBar);
            imgBackToolBar = findViewById(R.id.imgBackToolBar);
            lblTootBarTiltle = findViewById(R.id.actionBarTitle);
            lblTootBarTiltle.setText("Consume Parts");

            // The activity's own toolbar view serves as the action bar. The title and back arrow
            // are set on its child views rather than through the action bar.
            setSupportActionBar(toolbar);
            spareinvoicenumber = findViewById(R.id.spareinvoicenumber);
            consumeitem = findViewById(R.id.consumeitem);
            consumelocation = findViewById(R.id.consumelocation);
            consumeqquantity = findViewById(R.id.consumeqquantity);
            consumerate = findViewById(R.id.cosumerate);
            consumeamount = findViewById(R.id.cosumeamount);
            consumediscountnaration = findViewById(R.id.consumediscountnaration);
            consumediscount = findViewById(R.id.consumediscount);
            consumediscounamount = findViewById(R.id.consumediscounamount);
            consumeAAD = findViewById(R.id.consumeAAD);
            consumeTaxNaration1 = findViewById(R.id.consumeTaxNaration1);
            consumetax1 = findViewById(R.id.consumetax1);
            consumetextamount1 = findViewById(R.id.consumetextamount1);
            consumeTaxNaration2 = findViewById(R.id.consumeTaxNaration2);
            consumetex2 = findViewById(R.id.consumetext2);
            consumetextamount2 = findViewById(R.id.consumetextamount2);
            consumenetamount = findViewById(R.id.consumenetamount);
            cosumeitemDesciption = findViewById(R.id.cosumeitemDesciption);
            warrantyPeriod = findViewById(R.id.warrantyPeriod);
            consumeoldsrno = findViewById(R.id.consumeoldsrno);
            consumenewrno = findViewById(R.id.consumenewrno);
            saveButtonConsumepart = findViewById(R.id.saveButtonConsumepart);
            consumebarcodedrop = findViewById(R.id.consumebarcodedrop);
            saveandaddButtonConsumepart = findViewById(R.id.saveandaddButtonConsumepart);
            consumebarcode = findViewById(R.id.consumebarcode);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }

    /**
     * Handles the item list only. The selection handler acts only when the title is exactly
     * "Item", which is the title the item field passes in.
     */
    public void openSerchableDialog1(ArrayList<SamplesearchmodelCustom> arraylist, final String diialogTiltle, final EditText textview) {
        try
        {
            hideKeybord();
            new SimpleSearchDialogCompat(context, diialogTiltle,
                    "Search For " + diialogTiltle + "...", null, arraylist,
                    new SearchResultListener<SamplesearchmodelCustom>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog,
                                               SamplesearchmodelCustom item, int position) {
                            textview.setText(item.getTitle());
                            dialog.dismiss();
                            // This local barcodesearchable holds the picked item's title and hides
                            // the list field of the same name inside this handler.
                            String barcodesearchable = item.getTitle();
                            String mid= item.getmId();
                            String midrate = item.getMrate();

                            if (diialogTiltle.equals("Item")) {
                                consumeitem.setError(null);
                                selectedconitemName = barcodesearchable;
                                selectedconitemID = mid;
                                selectedconitemRate = midrate;
                                // The amount is cleared before the rate changes, so the discount
                                // dialogs and tax watchers refuse to work until the rate watcher
                                // can compute a new amount from the quantity.
                                consumeamount.setText("");
                                if(!selectedconitemRate.equals("")) {
                                    consumerate.setError(null);
                                    // Setting the rate triggers the rate watcher, which recomputes
                                    // the totals from the current quantity. Example: a rate of
                                    // "75" is shown as "75.00".
                                    consumerate.setText(String.format(Locale.US, "%.2f",Double.parseDouble(String.valueOf(selectedconitemRate))));
                                }
                                else
                                {
                                    // An empty rate is written unchanged, and the rate watcher
                                    // then shows the no-rate toast.
                                    consumerate.setText(String.valueOf(selectedconitemRate));
                                }

                                // Locations and barcodes depend on the item, so both are cleared.
                                // selectedLocationStock keeps its old value, but the stock check
                                // is skipped while the location label is empty.
                                consumelocation.setText("");
                                selectedLocationID = "";
                                consumebarcodedrop.setText("");
                                selectedbarcodeID = "";

                                // Both fetches run asynchronously, each behind its own progress
                                // dialog; the location list is replaced when its response arrives.
                                getLocation(selectedconitemID);
                                getTaxnaration1();

                            }
                        }
                    }).show();

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }

    /**
     * Hides the soft keyboard of whichever view has focus before a search dialog opens. When no
     * view has focus, nothing happens.
     */
    private void hideKeybord() {
        try
        {
            View view = getCurrentFocus();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }

        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }

    }

    /**
     * Fetches the customer's items, using selectedcustomerID, into itemsearchable. The progress
     * dialog is dismissed on every outcome: success, error status, parse exception or network
     * failure.
     */
    public void getItemList() {

        ProgressDialog mDialog = null;

        try
        {
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Getting list of item...");
            mDialog.setCancelable(false);
            mDialog.show();
            ApiInterface service = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("CustomerLgrId", NetworkUtils.createPartFromString(selectedcustomerID));

            final ProgressDialog finalMDialog = mDialog;

            service.getitemlist(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try
                    {
                        // The list is cleared before the body is parsed, so a failed parse leaves
                        // it empty or partly filled rather than holding the previous items.
                        itemsearchable.clear();
                        JSONArray jArray;
                        JSONObject json_data;
                        // An HTTP error response from Retrofit has no body here, so the call
                        // throws, the exception is logged, and the list stays empty.
                        String server_response = response.body().string();
                        JSONObject response2 = new JSONObject(server_response);

                        if (response2.getString("status").equals("200")) {
                            jArray = new JSONArray(response2.getString("result"));
                            for (int i = 0; i < jArray.length(); i++) {

                                json_data = jArray.getJSONObject(i);
                                // optString returns an empty string for a missing key, so an item
                                // without a Rate can still be picked; it then leaves the rate
                                // field empty. The literal text u0027 and u0026 in names is
                                // replaced with ' and &.
                                itemsearchable.add(new SamplesearchmodelCustom(json_data.optString("ItemName").replace("u0027","'").replace("u0026","&"),json_data.optString("ItmId"),json_data.optString("Rate")));
                            }
                        } else if (response2.getString("status").equals("209")) {

                            // Status 209 shows the server message as a long toast; any other
                            // status except 200 shows it as a short toast. Neither fills the list.
                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        finalMDialog.dismiss();
                    }
                    catch (Exception ex)
                    {
                        ex.getMessage();

                        finalMDialog.dismiss();
                        Crashlytics.logException(ex);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network-level failures show one fixed message; the list is left as it was.
                    finalMDialog.dismiss();

                    Toast.makeText(EditConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            mDialog.dismiss();
            Crashlytics.logException(ex);
            Log.d("tag", "Exeption is " + ex.getMessage());

        }

    }
     /**
      * Fetches the tax narration 1 list with no parameters. It is called after an item pick, on
      * every non-empty rate change, and when the saved line loads, so several requests can
      * overlap, each with its own progress dialog.
      */
     public void getTaxnaration1() {

        ProgressDialog mDialog = null;

        try
        {
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Getting list of tax narration 1...");
            mDialog.setCancelable(false);
            mDialog.show();
            ApiInterface service = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);


            final ProgressDialog finalMDialog = mDialog;

            service.getnaration1().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try
                    {

                        narration1searchable.clear();
                        JSONArray jArray;
                        JSONObject json_data;
                        String server_response = response.body().string();
                        JSONObject response2 = new JSONObject(server_response);

                        if (response2.getString("status").equals("200")) {
                            jArray = new JSONArray(response2.getString("result"));
                            for (int i = 0; i < jArray.length(); i++) {

                                json_data = jArray.getJSONObject(i);
                                // Each entry keeps the narration's name as title and its LgrId as
                                // id. The id becomes selectedtaxnarationID when picked and is sent
                                // as TaxNarrationId1.
                                narration1searchable.add(new SampleSearchModel(json_data.optString("Name").replace("u0027","'").replace("u0026","&"),json_data.optString("LgrId")));


                            }
                        } else if (response2.getString("status").equals("209")) {

                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        finalMDialog.dismiss();
                    }
                    catch (Exception ex)
                    {
                        ex.getMessage();


                        finalMDialog.dismiss();
                        Crashlytics.logException(ex);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMDialog.dismiss();

                    Toast.makeText(EditConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            mDialog.dismiss();
            Crashlytics.logException(ex);
            Log.d("tag", "Exeption is " + ex.getMessage());

        }

    }

    /**
     * Fetches the tax narration 2 list. It is called when a narration 1 is picked and when the
     * saved line loads.
     */
    public void getTaxnaration2() {

        ProgressDialog mDialog = null;

        try
        {
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Getting list of tax narration 2...");
            mDialog.setCancelable(false);
            mDialog.show();
            ApiInterface service = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);



            final ProgressDialog finalMDialog = mDialog;

            service.getnaration2().enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try
                    {
                        narration2searchable.clear();
                        JSONArray jArray;
                        JSONObject json_data;
                        String server_response = response.body().string();
                        JSONObject response2 = new JSONObject(server_response);

                        if (response2.getString("status").equals("200")) {
                            jArray = new JSONArray(response2.getString("result"));
                            for (int i = 0; i < jArray.length(); i++) {

                                json_data = jArray.getJSONObject(i);
                                narration2searchable.add(new SampleSearchModel(json_data.optString("Name").replace("u0027","'").replace("u0026","&"),json_data.optString("LgrId")));

                            }
                        } else if (response2.getString("status").equals("209")) {

                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        finalMDialog.dismiss();
                    }
                    catch (Exception ex)
                    {
                        ex.getMessage();

                        finalMDialog.dismiss();
                        Crashlytics.logException(ex);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMDialog.dismiss();

                    Toast.makeText(EditConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            mDialog.dismiss();
            Crashlytics.logException(ex);
            Log.d("tag", "Exeption is " + ex.getMessage());

        }

    }

    /**
     * Fetches the locations that hold the given item, for this employee and customer. It replaces
     * locationsearchable, which the location picker then shows.
     */
    public void getLocation(String itemid) {

        ProgressDialog mDialog = null;

        try
        {

            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Getting list of location...");
            mDialog.setCancelable(false);
            mDialog.show();
            ApiInterface service = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ItmId", NetworkUtils.createPartFromString(itemid));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            map.put("Mode", NetworkUtils.createPartFromString("S"));
            map.put("LgrId", NetworkUtils.createPartFromString(selectedcustomerID));



            final ProgressDialog finalMDialog = mDialog;

            service.getlocation(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try
                    {
                        locationsearchable.clear();
                        JSONArray jArray;
                        JSONObject json_data;
                        String server_response = response.body().string();
                        JSONObject response2 = new JSONObject(server_response);

                        if (response2.getString("status").equals("200")) {
                            jArray = new JSONArray(response2.getString("result"));
                            for (int i = 0; i < jArray.length(); i++) {

                                json_data = jArray.getJSONObject(i);
                                // The stock is rounded to a whole number with %.0f, both in the
                                // title and in the stored stock. Example: Name "Store A" with Stk
                                // "7.000" becomes "Store A - ( 7 )" with stock "7". A missing or
                                // non-numeric Stk stops the loop and leaves the list partly
                                // filled.
                                locationsearchable.add(new SampleSearchModelForLocation(json_data.optString("Name").replace("u0027","'").replace("u0026","&") + " - ( " + String.format("%.0f",Double.parseDouble(json_data.getString("Stk"))) + " )",json_data.optString("LocId"),String.format("%.0f",Double.parseDouble(json_data.getString("Stk")))));

                            }
                        } else if (response2.getString("status").equals("209")) {

                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        finalMDialog.dismiss();
                    }
                    catch (Exception ex)
                    {
                        ex.getMessage();


                        finalMDialog.dismiss();
                        Crashlytics.logException(ex);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMDialog.dismiss();

                    Toast.makeText(EditConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            mDialog.dismiss();
            Crashlytics.logException(ex);
            Log.d("tag", "Exeption is " + ex.getMessage());

        }


    }

    /**
     * Fetches the barcodes for selectedLocationID and selectedconitemID, so it must run after both
     * are set. It is called after a location pick and after the saved line loads.
     */
    public void getBarcodelist() {

        ProgressDialog mDialog = null;

        try
        {
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Getting list of barcode...");
            mDialog.setCancelable(false);
            mDialog.show();
            ApiInterface service = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("LocId", NetworkUtils.createPartFromString(selectedLocationID));
            map.put("itmid", NetworkUtils.createPartFromString(selectedconitemID));


            final ProgressDialog finalMDialog = mDialog;

            service.getbarcode(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try
                    {
                        barcodesearchable.clear();
                        JSONArray jArray;
                        JSONObject json_data;
                        String server_response = response.body().string();
                        JSONObject response2 = new JSONObject(server_response);

                        if (response2.getString("status").equals("200")) {
                            jArray = new JSONArray(response2.getString("result"));
                            for (int i = 0; i < jArray.length(); i++) {

                                json_data = jArray.getJSONObject(i);
                                // Barcodes have no separate id; only the barcode text is kept, and
                                // it is what the save sends.
                                barcodesearchable.add(new SampleSearchModel(json_data.optString("Barcode").replace("u0027","'").replace("u0026","&"),null));

                            }
                        } else if (response2.getString("status").equals("209")) {

                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        finalMDialog.dismiss();
                    }
                    catch (Exception ex)
                    {
                        ex.getMessage();


                        finalMDialog.dismiss();
                        Crashlytics.logException(ex);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMDialog.dismiss();

                    Toast.makeText(EditConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            mDialog.dismiss();
            Crashlytics.logException(ex);
            Log.d("tag", "Exeption is " + ex.getMessage());

        }


    }

    /**
     * A shared picker for SampleSearchModel lists. Its callers pass the titles "Tax Narration 1",
     * "Tax Narration 2" and "Barcode", and the selection handler compares them exactly, so a title
     * change at a call site must also change here.
     */
    public void openSerchableDialog(ArrayList<SampleSearchModel> arraylist, final String diialogTiltle, final EditText textview) {
        try
        {

            hideKeybord();
            new SimpleSearchDialogCompat(context, diialogTiltle,
                    "Search For " + diialogTiltle + "...", null, arraylist,
                    new SearchResultListener<SampleSearchModel>() {
                        @Override
                        public void onSelected(BaseSearchDialogCompat dialog,
                                               SampleSearchModel item, int position) {
                            textview.setText(item.getTitle());
                            dialog.dismiss();
                            String barcodesearchable = item.getTitle();
                            String mid= item.getmId();


                            if (diialogTiltle.equals("Location")) {
                                consumelocation.setError(null);
                                selectedlocationName = barcodesearchable;
                                selectedLocationID = mid;
                                consumebarcodedrop.setText("");
                                selectedbarcodename = "";
                                getBarcodelist();

                            }
                            // Picking narration 1 triggers a fetch of the narration 2 list.
                            if (diialogTiltle.equals("Tax Narration 1")) {
                                selectedtaxnarationID = mid;
                                selectedtaxnarationName = barcodesearchable;
                                getTaxnaration2();

                            }

                            if (diialogTiltle.equals("Tax Narration 2")) {
                                selectedtaxnarationID2 = mid;
                                selectedtaxnarationName2 = barcodesearchable;
                            }

                            if (diialogTiltle.equals("Barcode")) {
                                selectedbarcodeID = mid;
                                selectedbarcodename = barcodesearchable;
                            }

                        }
                    }).show();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            Crashlytics.logException(ex);
        }
    }

    /**
     * Sends the edited line. Every amount goes as the text currently on screen, not as the double
     * fields. On status 200 the screen closes; any other status shows the server message and keeps
     * the form for correction.
     */
    private void Submitconsume() {

        ProgressDialog mDialog = null;

        try
        {
            // Stored before the request, so the invoice number is kept in preferences even when
            // the save then fails.
            prefManager.setconsumepartno(spareinvoicenumber.getText().toString().trim());
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Saving data..." );
            mDialog.setCancelable(false);
            mDialog.show();
            ApiInterface service = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();

            map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            map.put("ItmId", NetworkUtils.createPartFromString(selectedconitemID));
            map.put("Qty", NetworkUtils.createPartFromString(consumeqquantity.getText().toString().trim()));
            map.put("Rate", NetworkUtils.createPartFromString(consumerate.getText().toString().trim()));
            map.put("Amt", NetworkUtils.createPartFromString(consumeamount.getText().toString().trim()));
            map.put("Notes", NetworkUtils.createPartFromString(cosumeitemDesciption.getText().toString().trim()));
            map.put("LocId", NetworkUtils.createPartFromString(selectedLocationID));
            map.put("Mode", NetworkUtils.createPartFromString("S"));
            // SrNo takes the barcode name, because barcode entries carry no id.
            map.put("SrNo", NetworkUtils.createPartFromString(selectedbarcodename));
            map.put("TaxNarrationId1", NetworkUtils.createPartFromString(selectedtaxnarationID));
            map.put("TaxPer1", NetworkUtils.createPartFromString(consumetax1.getText().toString().trim()));
            map.put("TaxAmt1", NetworkUtils.createPartFromString(consumetextamount1.getText().toString().trim()));
            map.put("TaxNarrationId2", NetworkUtils.createPartFromString(selectedtaxnarationID2));
            map.put("TaxPer2", NetworkUtils.createPartFromString(consumetex2.getText().toString().trim()));
            map.put("TaxAmt2", NetworkUtils.createPartFromString(consumetextamount2.getText().toString().trim()));
            map.put("NetAmt", NetworkUtils.createPartFromString(consumenetamount.getText().toString().trim()));

            map.put("ServiceInvoiceNo", NetworkUtils.createPartFromString(spareinvoicenumber.getText().toString().trim()));
            map.put("DiscountAmt", NetworkUtils.createPartFromString(consumediscounamount.getText().toString().trim()));
            map.put("DiscountPer", NetworkUtils.createPartFromString(consumediscount.getText().toString().trim()));
            map.put("DiscountNarration", NetworkUtils.createPartFromString(consumediscountnaration.getText().toString().trim()));
            map.put("AmtAfterDisc", NetworkUtils.createPartFromString(consumeAAD.getText().toString().trim()));
            map.put("OldPartsSrNo", NetworkUtils.createPartFromString(consumeoldsrno.getText().toString().trim()));
            map.put("NewPartsSrNo", NetworkUtils.createPartFromString(consumenewrno.getText().toString().trim()));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            // Update TRUE, with LnNo and ServiceCallItmLnId from the intent, names the existing
            // line the server should change.
            map.put("Update", NetworkUtils.createPartFromString("TRUE"));
            map.put("LnNo", NetworkUtils.createPartFromString(mainLNNO));
            map.put("ServiceCallItmLnId", NetworkUtils.createPartFromString(mainconsumeLNID));
            map.put("Dt", NetworkUtils.createPartFromString(serivcecalldate));
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));



            final ProgressDialog finalMDialog = mDialog;
            service.insertconsume(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String server_response = response.body().string();
                        JSONObject response2 = new JSONObject(server_response);

                        if (response2.getString("status").equals("200")) {

                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();
                            // finish() runs before the progress dialog is dismissed below; the
                            // dismiss still happens in the same callback.
                            finish();
                        } else if (response2.getString("status").equals("209")) {

                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        finalMDialog.dismiss();
                    }
                    catch (Exception ex)
                    {
                        ex.getMessage();
                        finalMDialog.dismiss();

                        Crashlytics.logException(ex);
                        // A body that cannot be parsed counts as a failed save and shows the
                        // generic save-error toast.
                        Toast.makeText(EditConsumePartDetails.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMDialog.dismiss();

                    Toast.makeText(EditConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        }
        catch (Exception ex)
        {
            mDialog.dismiss();
            Crashlytics.logException(ex);
            Log.d("tag", "Exeption is " + ex.getMessage());

        }
    }

    /**
     * Fills the form from the saved line. Order matters: setting the rate, tax 1 and tax 2 text
     * triggers their watchers, and the server's tax and net amounts are written after each watcher
     * so that the saved values are what the form finally shows.
     */
    public void getLNDETAILSofConsume(String consumeLNID) {
        ProgressDialog mDialog = null;
        try
        {

            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Getting consume data..." );
            mDialog.setCancelable(false);
            mDialog.show();
            ApiInterface service = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();

            map.put("ServiceCallItmLnId", NetworkUtils.createPartFromString(consumeLNID));
            map.put("Mode", NetworkUtils.createPartFromString("S"));

            final ProgressDialog finalMDialog = mDialog;
            service.getdataofConsumeET(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String server_response = response.body().string();
                        JSONObject response2 = new JSONObject(server_response);

                        if (response2.getString("status").equals("200")) {
                            JSONObject json;
                            JSONArray json_array = new JSONArray(response2.getString("result"));

                            // Only the first element of the result array is read; an empty array
                            // throws and goes to the catch block.
                            json = json_array.getJSONObject(0);
                            spareinvoicenumber.setText(json.getString("ServiceInvoiceNo"));
                            consumeitem.setText(json.getString("ItmName"));
                            selectedconitemID=json.getString("ItmId");
                            // The location list is requested before selectedLocationID is set. The
                            // callback runs later, and the list it builds does not depend on that
                            // field.
                            getLocation(selectedconitemID);
                            selectedLocationID = json.getString("LocId");
                            if(!json.getString("Rate").equals(""))
                            {
                                // Triggers the rate watcher while the quantity is still empty, so
                                // the watcher only zeroes the totals and starts a tax narration 1
                                // fetch.
                                consumerate.setText(String.format(Locale.US, "%.2f",Double.parseDouble(json.getString("Rate"))));
                            }

                            if(!json.getString("Qty").equals(""))
                            {
                                // Rounded to a whole number with %.0f, so checkvalidation can
                                // parse it as an int. Example: "2.000" becomes "2".
                                consumeqquantity.setText(String.format("%.0f",Double.parseDouble(json.getString("Qty"))));
                            }

                            if(!json.getString("Amt").equals(""))
                            {
                                consumeamount.setText(String.format(Locale.US, "%.2f",Double.parseDouble(json.getString("Amt"))));
                                // Only amount and amountafterdiscount are loaded into the double
                                // fields; the discount doubles keep the zeros that the rate
                                // watcher set.
                                amount = Double.parseDouble(json.getString("Amt"));
                            }

                            if(!json.getString("DiscountNarration").equals(""))
                            {
                                consumediscountnaration.setText(json.getString("DiscountNarration").replace("u0027","'").replace("u0026","&"));
                            }

                            if(!json.getString("DiscountPer").equals(""))
                            {
                                // stripTrailingZeros followed by toPlainString shows "10.00" as
                                // "10" and "12.50" as "12.5"; toPlainString keeps "10" from being
                                // written as "1E+1".
                                consumediscount.setText(new BigDecimal(json.getString("DiscountPer").trim()).stripTrailingZeros().toPlainString());

                            }

                            if(!json.getString("DiscountAmt").equals(""))
                            {
                                consumediscounamount.setText(String.format("%.2f",Double.parseDouble(json.getString("DiscountAmt"))));
                            }

                            if(!json.getString("AmtAfterDisc").equals(""))
                            {
                                consumeAAD.setText(String.format(Locale.US, "%.2f",Double.parseDouble(json.getString("AmtAfterDisc"))));
                                amountafterdiscount = Double.parseDouble(json.getString("AmtAfterDisc"));
                            }
                            consumeTaxNaration1.setText(json.getString("TaxNarrationName1"));
                            selectedtaxnarationID = json.getString("TaxNarrationId1");

                            if(!json.getString("TaxPer1").equals(""))
                            {
                                // Triggers the tax-1 watcher, which computes a tax amount from the
                                // after-discount text; the saved TaxAmt1 then overwrites that
                                // figure.
                                consumetax1.setText(new BigDecimal(json.getString("TaxPer1").trim()).stripTrailingZeros().toPlainString());
                            }

                            if(!json.getString("TaxAmt1").equals(""))
                            {
                                consumetextamount1.setText(String.format(Locale.US, "%.2f",Double.parseDouble(json.getString("TaxAmt1"))));
                            }

                            consumeTaxNaration2.setText(json.getString("TaxNarrationName2"));
                            selectedtaxnarationID2 = json.getString("TaxNarrationId2");

                            if(!json.getString("TaxPer2").equals(""))
                            {
                                // Triggers the tax-2 watcher, which recomputes tax 2 and the net;
                                // the saved TaxAmt2 and NetAmt written afterwards replace both
                                // figures.
                                consumetex2.setText(new BigDecimal(json.getString("TaxPer2").trim()).stripTrailingZeros().toPlainString());
                            }

                            if(!json.getString("TaxAmt2").equals(""))
                            {
                                consumetextamount2.setText(String.format(Locale.US, "%.2f",Double.parseDouble(json.getString("TaxAmt2"))));
                            }



                            cosumeitemDesciption.setText(json.getString("Notes").replace("u0027","'").replace("u0026","&"));

                            // The saved serial number is shown as the barcode; the barcode fetch
                            // uses the location id set above.
                            consumebarcodedrop.setText(json.getString("SrNo"));
                            getBarcodelist();
                            getTaxnaration1();
                            getTaxnaration2();

                            // A second location request, used only to restore the saved location's
                            // label and stock, because getLocation only fills the picker list.
                            getLocationForSetDetails(selectedconitemID);

                            selectedbarcodename = json.getString("SrNo");
                            consumeoldsrno.setText(json.getString("OldPartsSrNo"));
                            consumenewrno.setText(json.getString("NewPartsSrNo"));

                            if(!json.getString("NetAmt").equals(""))
                            {
                                // Written last, so the saved net replaces whatever the tax
                                // watchers computed while the fields were being filled.
                                consumenetamount.setText(String.format("%.2f",Double.parseDouble(json.getString("NetAmt"))));
                            }



                        } else if (response2.getString("status").equals("209")) {

                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        finalMDialog.dismiss();
                    }
                    catch (Exception ex)
                    {
                        ex.getMessage();
                        Log.d("tag", "Exeption is " + ex.getMessage());
                        finalMDialog.dismiss();

                        Crashlytics.logException(ex);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMDialog.dismiss();

                    Toast.makeText(EditConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        }
        catch (Exception ex)
        {
            mDialog.dismiss();
            Crashlytics.logException(ex);
            Log.d("tag", "Exeption is " + ex.getMessage());

        }







    }

    /**
     * The toolbar's back image behaves like the system back button.
     */
    private View.OnClickListener listenerImageNavigation = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            onBackPressed();
        }
    };

    /**
     * Sends the same request as getLocation but leaves the picker list untouched. It looks for the
     * entry whose LocId equals selectedLocationID and restores the location label and stock from
     * it.
     */
    public void getLocationForSetDetails(String itemid) {

        ProgressDialog mDialog = null;

        try
        {

            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Getting list of location...");
            mDialog.setCancelable(false);
            mDialog.show();
            ApiInterface service = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();
            map.put("ItmId", NetworkUtils.createPartFromString(itemid));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            map.put("Mode", NetworkUtils.createPartFromString("S"));
            map.put("LgrId", NetworkUtils.createPartFromString(selectedcustomerID));



            final ProgressDialog finalMDialog = mDialog;

            service.getlocation(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try
                    {

                        JSONArray jArray;
                        JSONObject json_data;
                        String server_response = response.body().string();
                        JSONObject response2 = new JSONObject(server_response);

                        if (response2.getString("status").equals("200")) {
                            jArray = new JSONArray(response2.getString("result"));
                            for (int i = 0; i < jArray.length(); i++) {

                                json_data = jArray.getJSONObject(i);
                                // If no entry matches, the label stays empty and the stock check
                                // in checkvalidation is skipped. If several entries match, the
                                // last one wins.
                                if(json_data.optString("LocId").equals(selectedLocationID)) {
                                    consumelocation.setText(json_data.optString("Name").replace("u0027", "'").replace("u0026", "&") + " - ( " + String.format("%.0f", Double.parseDouble(json_data.getString("Stk"))) + " )");
                                    selectedLocationStock = String.format("%.0f",Double.parseDouble(json_data.getString("Stk")));
                                }

                            }
                        } else if (response2.getString("status").equals("209")) {

                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        finalMDialog.dismiss();
                    }
                    catch (Exception ex)
                    {
                        ex.getMessage();


                        finalMDialog.dismiss();
                        Crashlytics.logException(ex);
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMDialog.dismiss();

                    Toast.makeText(EditConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });
        }
        catch (Exception ex)
        {
            mDialog.dismiss();
            Crashlytics.logException(ex);
            Log.d("tag", "Exeption is " + ex.getMessage());

        }
    }

    /**
     * Sends the same request as Submitconsume. On status 200 it opens ConsumePartDetails in Insert
     * mode for the same service call, then finishes this screen.
     */
    private void SaveandAddconsumeDetails() {

        ProgressDialog mDialog = null;

        try
        {
            prefManager.setconsumepartno(spareinvoicenumber.getText().toString().trim());
            mDialog = new ProgressDialog(context);
            mDialog.setMessage("Saving data..." );
            mDialog.setCancelable(false);
            mDialog.show();
            ApiInterface service = APIClient.getClient("https://203.0.113.10/api/").create(ApiInterface.class);
            HashMap<String, RequestBody> map = new HashMap<>();

            map.put("ServiceCallId", NetworkUtils.createPartFromString(mainservicecallID));
            map.put("ItmId", NetworkUtils.createPartFromString(selectedconitemID));
            map.put("Qty", NetworkUtils.createPartFromString(consumeqquantity.getText().toString().trim()));
            map.put("Rate", NetworkUtils.createPartFromString(consumerate.getText().toString().trim()));
            map.put("Amt", NetworkUtils.createPartFromString(consumeamount.getText().toString().trim()));
            map.put("Notes", NetworkUtils.createPartFromString(cosumeitemDesciption.getText().toString().trim()));
            map.put("LocId", NetworkUtils.createPartFromString(selectedLocationID));
            map.put("Mode", NetworkUtils.createPartFromString("S"));
            map.put("SrNo", NetworkUtils.createPartFromString(selectedbarcodename));
            map.put("TaxNarrationId1", NetworkUtils.createPartFromString(selectedtaxnarationID));
            map.put("TaxPer1", NetworkUtils.createPartFromString(consumetax1.getText().toString().trim()));
            map.put("TaxAmt1", NetworkUtils.createPartFromString(consumetextamount1.getText().toString().trim()));
            map.put("TaxNarrationId2", NetworkUtils.createPartFromString(selectedtaxnarationID2));
            map.put("TaxPer2", NetworkUtils.createPartFromString(consumetex2.getText().toString().trim()));
            map.put("TaxAmt2", NetworkUtils.createPartFromString(consumetextamount2.getText().toString().trim()));
            map.put("NetAmt", NetworkUtils.createPartFromString(consumenetamount.getText().toString().trim()));

            map.put("ServiceInvoiceNo", NetworkUtils.createPartFromString(spareinvoicenumber.getText().toString().trim()));
            map.put("DiscountAmt", NetworkUtils.createPartFromString(consumediscounamount.getText().toString().trim()));
            map.put("DiscountPer", NetworkUtils.createPartFromString(consumediscount.getText().toString().trim()));
            map.put("DiscountNarration", NetworkUtils.createPartFromString(consumediscountnaration.getText().toString().trim()));
            map.put("AmtAfterDisc", NetworkUtils.createPartFromString(consumeAAD.getText().toString().trim()));
            map.put("OldPartsSrNo", NetworkUtils.createPartFromString(consumeoldsrno.getText().toString().trim()));
            map.put("NewPartsSrNo", NetworkUtils.createPartFromString(consumenewrno.getText().toString().trim()));
            map.put("EmpId", NetworkUtils.createPartFromString(prefManager.getEmpId()));
            map.put("Update", NetworkUtils.createPartFromString("TRUE"));
            map.put("LnNo", NetworkUtils.createPartFromString(mainLNNO));
            map.put("ServiceCallItmLnId", NetworkUtils.createPartFromString(mainconsumeLNID));
            map.put("Dt", NetworkUtils.createPartFromString(serivcecalldate));
            map.put("UserId", NetworkUtils.createPartFromString(prefManager.getUserId()));



            final ProgressDialog finalMDialog = mDialog;
            service.insertconsume(map).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        String server_response = response.body().string();
                        JSONObject response2 = new JSONObject(server_response);

                        if (response2.getString("status").equals("200")) {

                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();

                            // Forwards the service call id, customer id, Productstatus and date
                            // that this screen received, so the next screen can add a new line to
                            // the same call.
                            Intent intent = new Intent(EditConsumePartDetails.this, ConsumePartDetails.class);
                            intent.putExtra("servicecallID", mainservicecallID);
                            intent.putExtra("lagerID", selectedcustomerID);
                            intent.putExtra("type", "Insert");
                            intent.putExtra("Productstatus", productstatus);
                            intent.putExtra("Dt", serivcecalldate);
                            startActivity(intent);
                            finish();
                        } else if (response2.getString("status").equals("209")) {

                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_LONG).show();

                        } else {
                            Toast.makeText(EditConsumePartDetails.this, response2.getString("message"), Toast.LENGTH_SHORT).show();

                        }
                        finalMDialog.dismiss();
                    }
                    catch (Exception ex)
                    {
                        ex.getMessage();
                        finalMDialog.dismiss();

                        Crashlytics.logException(ex);
                        Toast.makeText(EditConsumePartDetails.this, "Unable to save data, Please try again later !!", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    finalMDialog.dismiss();

                    Toast.makeText(EditConsumePartDetails.this, "Server is not in connection, Please try again later !!", Toast.LENGTH_SHORT).show();
                }
            });

        }
        catch (Exception ex)
        {
            mDialog.dismiss();
            Crashlytics.logException(ex);
            Log.d("tag", "Exeption is " + ex.getMessage());

        }
    }


}
