/*
 * Shows a bottom sheet with a RecyclerView of companies backed by CompanyAdapter. When the user
 * picks a company, its name and id are forwarded to the caller's CompanyInterface and the sheet
 * closes.
 */
package com.cynorix.dptracker.fragments.common;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynorix.dptracker.R;
import com.cynorix.dptracker.adapters.common.CompanyAdapter;
import com.cynorix.dptracker.interfaces.CompanyInterface;
import com.cynorix.dptracker.model.Company;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.List;

public class CompanyFragment extends BottomSheetDialogFragment {

    private CompanyInterface companyInterface;
    private List<Company> listCompany;

    public CompanyFragment(CompanyInterface companyInterface, List<Company> listCompany) {
        this.companyInterface = companyInterface;
        this.listCompany = listCompany;
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_company, null);
        dialog.setContentView(view);

        RecyclerView recyclerViewCompany = view.findViewById(R.id.recyclerViewCompany);

        // Without an activity no layout manager is set, and a RecyclerView without one lays out no
        // items.
        if (getActivity() != null) {
            recyclerViewCompany.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerViewCompany.setItemAnimator(new DefaultItemAnimator());
        }

        // Wrapping the caller's interface makes every selection also dismiss the sheet, right
        // after the caller is notified.
        CompanyAdapter companyAdapter = new CompanyAdapter(getActivity(), listCompany, new CompanyInterface() {
            @Override
            public void onCompanySelected(String companyName, String companyId) {
                companyInterface.onCompanySelected(companyName, companyId);
                dismiss();
            }
        });
        recyclerViewCompany.setAdapter(companyAdapter);
    }
}
