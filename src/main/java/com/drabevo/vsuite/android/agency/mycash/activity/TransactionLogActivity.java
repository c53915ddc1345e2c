/*
 * Shows a searchable, date-filtered list of transactions backed by TransactionLogViewModel. The
 * search box and date picker push values into the view model, while subscriptions to its date and
 * transaction streams update the date field and the list adapter. On creation it loads and then
 * refreshes data in the background, and pull-to-refresh repeats only the refresh. Tapping a row
 * opens FlowActivity with the transaction converted to a result flow. Both subscriptions are kept
 * in fields so onDestroy can unsubscribe them.
 */
package com.drabevo.vsuite.android.agency.mycash.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabevo.vsuite.android.agency.mycash.R;
import com.drabevo.vsuite.android.agency.mycash.view_model.TransactionLogViewModel;
import com.drabevo.vsuite.android.core.api.dto.TransactionDto;
import com.drabevo.vsuite.android.core.util.AsyncRunner;
import com.drabevo.vsuite.android.core.util.DateUtil;
import com.drabevo.vsuite.android.core.util.JsonUtil;
import com.drabevo.vsuite.android.core.util.ResourceUtil;
import com.drabevo.vsuite.android.core.view.activity.CoreActivity;
import com.drabevo.vsuite.android.core.view.fragment.dialog.DateDialogBuilder;
import com.google.common.base.Strings;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import rx.Subscription;

public class TransactionLogActivity extends CoreActivity {

    /**
     * Assigned in createDatePicker and createListView; onDestroy unsubscribes both without a null
     * check, so onCreate must have run both methods.
     */
    private Subscription dateSubscription;
    private Subscription transactionsSubscription;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dateSubscription.unsubscribe();
        transactionsSubscription.unsubscribe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createTitleAndIcon();
        createListView();
        createDatePicker();
        createPullToRefresh();
        createSearch();
    }

    private void createSearch() {
        EditText searchEditText = findViewById(R.id.search_edit_text);

        searchEditText.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // Every keystroke sends the full current text to the view model; nothing here
                // delays or batches the updates.
                getViewModel().setSearch(s.toString());
            }
        });

    }

    private void createDatePicker() {
        EditText datePicker = findViewById(R.id.date_edit_text);
        datePicker.setOnClickListener(v -> {

            // Defaults to the current date; if the field holds text, it is parsed as yyyy-MM-dd,
            // and on a parse failure the current date is kept.
            Date date = new Date();

            if (!Strings.isNullOrEmpty(datePicker.getText().toString())) {
                try {
                    date = new SimpleDateFormat("yyyy-MM-dd").parse(datePicker.getText().toString());
                } catch (ParseException pe) {
                    pe.printStackTrace();
                }
            }

            new DateDialogBuilder(getSupportFragmentManager())
                    .date(date)
                    .onDateSetListener((view, year, month, dayOfMonth) -> {
                        // The dialog's month is zero-based, so one is added before calling
                        // DateUtil.dateFrom; for example, a picked month of 0 is passed as 1. The
                        // field text changes only through the date subscription below, not here.
                        Date value = DateUtil.dateFrom(year, month + 1, dayOfMonth);
                        getViewModel().setDate(value);
                    })
                    .show();
        });

        // The field mirrors the view model's date: a null date clears it, and any other date is
        // shown as yyyy-MM-dd, the same pattern the click handler parses.
        dateSubscription = getViewModel().getDate().subscribe(date -> {
            if (date == null)
                datePicker.setText(null);
            else
                datePicker.setText(DateFormat.format("yyyy-MM-dd", date).toString());
        });
    }

    private void createTitleAndIcon() {
        TextView titleTextView = findViewById(R.id.textview_flow_title);
        // The null checks allow layouts that lack a title or icon view.
        if (titleTextView != null)
            titleTextView.setText(getText(R.string.transaction_log_title));

        ImageView iconView = findViewById(R.id.imageview_flow_icon);
        if (iconView != null) {
            iconView.setImageResource(R.drawable.list);
            ResourceUtil.setTint(iconView, R.color.theme_text_color_secondary);
        }
    }

    private void createListView() {
        ListView listView = findViewById(R.id.transactions_list_view);
        TransactionLogAdapter adapter = new TransactionLogAdapter(getApplicationContext());
        listView.setAdapter(adapter);

        // A click looks up the row's transaction by its position in the adapter's current
        // contents.
        listView.setOnItemClickListener((adapterView, view, position, id) ->
                viewTransaction(adapter.getItem(position)));

        transactionsSubscription = getViewModel().getTransactions().subscribe(transactions -> {

            // A null emission is treated as an empty list, so the adapter is cleared rather than
            // failing.
            List<TransactionDto> items = transactions == null ? new LinkedList<>() : transactions;

            // Emissions may arrive off the main thread, so adapter changes are posted to the UI
            // thread.
            runOnUiThread(() -> {
                adapter.clear();
                adapter.addAll(items);
                adapter.notifyDataSetChanged();
            });
        });
    }

    private void createPullToRefresh() {
        SwipeRefreshLayout refreshLayout = findViewById(R.id.pull_to_refresh);
        // Pull-to-refresh calls only refresh, in the background; the spinner stops on either a
        // result or an exception, and exceptions are reported to Crashlytics.
        refreshLayout.setOnRefreshListener(() ->
                AsyncRunner.builder()
                        .method(() -> {
                            getViewModel().refresh();
                            return null;
                        })
                        .onException(e -> {
                            FirebaseCrashlytics.getInstance().recordException(e);

                            refreshLayout.setRefreshing(false);
                        })
                        .onResult(result -> refreshLayout.setRefreshing(false))
                        .run()
        );


        // Shows the spinner at once for the initial load, which runs load and then refresh in the
        // background.
        refreshLayout.setRefreshing(true);
        AsyncRunner.builder()
                .method(() -> {

                    try {
                        getViewModel().load();
                    } catch (Throwable throwable) {
                        // Wrapping lets the failure leave the lambda and reach onException;
                        // refresh is skipped when load fails.
                        throw new RuntimeException(throwable);
                    }
                    getViewModel().refresh();

                    return null;
                })
                .onException(e -> {
                    FirebaseCrashlytics.getInstance().recordException(e);

                    refreshLayout.setRefreshing(false);
                })
                .onResult(result -> refreshLayout.setRefreshing(false))
                .run();


    }

    @Override
    protected void setContentView() {
        super.setContentView(R.layout.activity_transaction_log);
    }

    @Override
    protected boolean isSecureActivity() {
        return true;
    }

    public void viewTransaction(TransactionDto transaction) {
        Intent intent = new Intent(this, FlowActivity.class);
        // The transaction is converted into a result form flow and passed as JSON under the PARAM
        // extra.
        intent.putExtra("PARAM", JsonUtil.toJson(TransactionLogViewModel.createResultFormFlow(transaction)));
        startActivity(intent);
    }

    @Override
    public TransactionLogViewModel getViewModel() {
        return getViewModel(TransactionLogViewModel.class);
    }
}
