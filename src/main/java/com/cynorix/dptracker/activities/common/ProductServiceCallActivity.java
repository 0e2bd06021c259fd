/*
 * Reuses the AddserviceCall form with its own layout and title, but the customer comes from a
 * lookup by product serial number instead of free picking. init runs the parent setup, turns off
 * the customer field's click handler, and wires the lookup button to getProductDetails. That
 * method posts "SrNo" and copies the first returned row into the customer, address, serial number
 * and item fields, and into ids. validate blocks the save until the lookup has stored a customer
 * id, then passes on to the parent's checks.
 */
package com.cynorix.dptracker.activities.common;

import android.view.View;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.cynorix.dptracker.R;
import com.cynorix.dptracker.utilities.CommonUses;
import com.cynorix.dptracker.utilities.NetworkUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "Add Product Service call": the form of AddserviceCall, starting from a product's serial number
 * (API_GetProductDetailFromSerialNumber), which fills the customer and the product.
 */
public class ProductServiceCallActivity extends AddserviceCall {
    EditText productSerialNo;

    @Override
    protected int layout() {
        return R.layout.activity_product_service_call;
    }

    @Override
    protected String title() {
        return "Add Product Service call";
    }

    @Override
    void init() {
        // The parent setup has to run first; the lines below use customer, which this class never
        // assigns.
        super.init();
        productSerialNo = findViewById(R.id.edtProductSerialNo);
        // The customer comes from the serial number only
        customer.setOnClickListener(null);
        findViewById(R.id.btnGetProductDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String srNo = productSerialNo.getText().toString().trim();
                // The input is trimmed first, so a blank or all-space serial number never reaches
                // the server; the error shows both on the field and as a toast.
                if (srNo.equals("")) {
                    productSerialNo.setError("Please enter serial no.");
                    CommonUses.showToast(context, "Please enter serial no.");
                } else {
                    getProductDetails(srNo);
                }
            }
        });
    }

    void getProductDetails(String srNo) {
        HashMap<String, RequestBody> params = new HashMap<>();
        params.put("SrNo", NetworkUtils.createPartFromString(srNo));
        call(apiService.getProductDetails(params), new Rows() {
            public void on(JSONArray rows) throws Exception {
                // Only the first row is used; if the array is empty, getJSONObject throws, and
                // on() declares that exception to its caller.
                JSONObject row = rows.getJSONObject(0);
                customer.setText(row.getString("LgrName"));
                customer.setError(null);
                // ids is keyed by view id; the LgrId stored under edtCustomer is what validate
                // checks.
                ids.put(R.id.edtCustomer, row.getString("LgrId"));
                picked(customer, null);
                address = row.getString("Address");
                serialNo.setText(row.getString("SrNo"));
                // The serial number field's id entry is set to the row's ItmId, the same value
                // stored for the item field below.
                ids.put(R.id.edtSerialNo, row.getString("ItmId"));
                item.setText(row.getString("ItmName"));
                item.setError(null);
                ids.put(R.id.edtItem, row.getString("ItmId"));
            }
        });
    }

    @Override
    boolean validate() {
        // The customer id is null until a lookup has succeeded; with the customer click turned
        // off, the lookup is the only way it is set in this class.
        if (ids.get(R.id.edtCustomer) == null) {
            productSerialNo.setError("Please get the product details of a serial no.");
            CommonUses.showToast(context, "Please get the product details of a serial no.");
            return false;
        }
        return super.validate();
    }
}
