/*
 * Renders each TransactionDto as a list row showing its amount, description, result and timestamp;
 * TransactionLogActivity fills the adapter with the view model's transactions. getView inflates
 * the row layout only when no recycled view is supplied. Each populate method then fills one
 * TextView.
 */
package com.drabevo.vsuite.android.agency.mycash.activity;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.drabevo.vsuite.android.agency.mycash.R;
import com.drabevo.vsuite.android.agency.mycash.view_model.TransactionLogViewModel;
import com.drabevo.vsuite.android.core.api.dto.ResponseCode;
import com.drabevo.vsuite.android.core.api.dto.TransactionDto;

import java.math.BigDecimal;
import java.util.LinkedList;

public class TransactionLogAdapter extends ArrayAdapter<TransactionDto> {

    public TransactionLogAdapter(Context context) {
        // Resource id 0 is passed because getView inflates its own layout instead of relying on
        // ArrayAdapter's default view creation.
        super(context, 0, new LinkedList<>());
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {

        TransactionDto transaction = getItem(position);

        if (contentView == null)
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_transaction_log, parent, false);

        TextView amountView = contentView.findViewById(R.id.transaction_amount_text);
        TextView descriptionView = contentView.findViewById(R.id.transaction_description_text);
        TextView resultView = contentView.findViewById(R.id.transaction_result);
        TextView timeView = contentView.findViewById(R.id.transaction_timestamp_text);

        populateTransactionAmount(amountView, transaction);
        populateTransactionDescription(descriptionView, transaction);
        populateTransactionResult(resultView, transaction);
        populateTransactionTimestamp(timeView, transaction);
        return contentView;
    }


    private void populateTransactionAmount(TextView view, TransactionDto transaction) {
        // Null, zero and negative amounts show as "--". Otherwise the currency code is prefixed,
        // and debits get a leading minus; for example, a debit of 50.00 with currency code C shows
        // as "- C 50.00".
        String amount = "--";

        if (transaction.getAmount() != null && transaction.getAmount().compareTo(BigDecimal.ZERO) > 0) {
            amount = String.valueOf(transaction.getAmount());
            amount = transaction.getCurrencyCode() + " " + amount;
            if (TransactionLogViewModel.isDebitTransaction(transaction))
                amount = "- " + amount;
        }

        view.setText(amount);
    }

    private void populateTransactionDescription(TextView view, TransactionDto transaction) {
        view.setText(TransactionLogViewModel.getTransactionDescription(transaction));
    }

    private void populateTransactionResult(TextView view, TransactionDto transaction) {
        // The text comes from ResponseCode.getName. The colour is green only for code "000",
        // compared case-insensitively, and red for every other code, including null.
        view.setText(ResponseCode.getName(transaction.getResponseCode()));

        if ("000".equalsIgnoreCase(transaction.getResponseCode()))
            view.setTextColor(Color.GREEN);
        else
            view.setTextColor(Color.RED);
    }

    private void populateTransactionTimestamp(TextView view, TransactionDto transaction) {
        // The pattern gives the abbreviated weekday, day, month name and year, then the 12-hour
        // time with its AM/PM marker.
        view.setText(DateFormat.format("E dd MMM yyyy h:mmaa", transaction.getCreated()));
    }
}
