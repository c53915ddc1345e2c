/*
 * Holds the transaction log screen's state as RxJava streams. The loaded list, the selected date
 * and the search text feed combineLatest, which re-runs filterTransactions whenever any of them
 * emits. load publishes the cached transactions by decoding their stored JSON; refresh fetches
 * from the service, replaces the cache, and publishes the fetched list. The static helpers give a
 * transaction's display description and whether it debits the account.
 */
package com.drabevo.vsuite.android.agency.mycash.view_model;

import com.drabevo.vsuite.android.agency.mycash.api.TransactionService;
import com.drabevo.vsuite.android.agency.mycash.model.dao.TransactionDao;
import com.drabevo.vsuite.android.agency.mycash.model.entity.Transaction;
import com.drabevo.vsuite.android.core.api.dto.PagedContent;
import com.drabevo.vsuite.android.core.api.dto.ResponseCode;
import com.drabevo.vsuite.android.core.api.dto.TransactionDto;
import com.drabevo.vsuite.android.core.util.IocUtil;
import com.drabevo.vsuite.android.core.viewmodel.CoreViewModel;
import com.drabevo.vsuite.flow.model.flow.Flow;
import com.drabevo.vsuite.flow.util.Util;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.time.DateUtils;

import rx.Observable;
import rx.functions.Func3;
import rx.subjects.BehaviorSubject;

public class TransactionLogViewModel extends CoreViewModel {

    /**
     * Starts at the current instant. The filter adds one day to it, so selecting 10:00 keeps
     * transactions created before 10:00 the next day.
     */
    private final BehaviorSubject<Date> dateSubject = BehaviorSubject.create(new Date());
    private final Func3<List<TransactionDto>, Date, String, List<TransactionDto>> filterTransactions = new Func3<List<TransactionDto>, Date, String, List<TransactionDto>>() {
        @Override
        public List<TransactionDto> call(List<TransactionDto> transactionDtos, Date date, String search) {
            List<TransactionDto> filtered = new LinkedList<>();

            for (TransactionDto dto : transactionDtos) {
                // A transaction matches when the search text, ignoring case, appears in its
                // description or response-code name, and it was created no later than the selected
                // day. A null date or empty search disables that part of the filter. A null
                // created date throws.
                if (
                    (
                        StringUtils.isEmpty(search) ||
                        getTransactionDescription(dto).toUpperCase().contains(search.toUpperCase()) ||
                        ResponseCode.getName(dto.getResponseCode()).toUpperCase().contains(search.toUpperCase())
                    ) &&
                    (
                        date == null ||
                        dto.getCreated().before(DateUtils.addDays(date, 1))
                    )
                ) {
                    filtered.add(dto);
                }
            }

            return filtered;
        }
    };

    /**
     * Starts empty, so search does not filter at first. The debounce also delays that first value
     * by 500 ms, and combineLatest emits nothing until every source has emitted.
     */
    private final BehaviorSubject<String> searchSubject = BehaviorSubject.create("");

    private final TransactionService transactionService = IocUtil.inject(TransactionService.class);
    private final TransactionDao transactionDao = IocUtil.inject(TransactionDao.class);

    private final BehaviorSubject<List<TransactionDto>> transactionSubject = BehaviorSubject.create(new LinkedList<TransactionDto>());
    /**
     * Each emission is a new filtered list built from the latest list, date and debounced search.
     */
    private final Observable<List<TransactionDto>> transactions = Observable.combineLatest(
        transactionSubject,
        dateSubject,
        searchSubject.debounce(500, TimeUnit.MILLISECONDS),
        filterTransactions
    );

    public static Flow createResultFormFlow(TransactionDto dto) {
        return new ResultFormFlow(dto).create();
    }

    /**
     * Types and extended types are compared ignoring case. An ENQUIRY with an unlisted extended
     * type, or any unlisted type, stays "Unknown". A null payee on BILL or PREPAID appears as
     * "null".
     */
    public static String getTransactionDescription(TransactionDto dto) {
        String description = "Unknown";

        if ("DEPOSIT".equalsIgnoreCase(dto.getType())) {
            description = "Deposit";
        } else if ("PAYMENT".equalsIgnoreCase(dto.getType())) {
            if ("BILL".equalsIgnoreCase(dto.getExtendedType())) {
                description = "Bill Payment: " + dto.getPayee();
            } else if ("PREPAID".equalsIgnoreCase(dto.getExtendedType())) {
                description = "Airtime Payment: " + dto.getPayee();
            } else if (!StringUtils.isEmpty(dto.getPayee())) {
                description = "Payment: " + dto.getPayee();
            } else {
                description = "Payment";
            }
        } else if ("PURCHASE".equalsIgnoreCase(dto.getType())) {
            description = "Purchase";
        } else if ("WITHDRAWAL".equalsIgnoreCase(dto.getType())) {
            description = "Withdrawal";
        } else if ("TRANSFER".equalsIgnoreCase(dto.getType())) {
            description = "Transfer";
        } else if ("ADMINISTRATIVE".equalsIgnoreCase(dto.getType())) {
            description = "Admin";
        } else if ("ENQUIRY".equalsIgnoreCase(dto.getType())) {
            if ("BALANCE".equalsIgnoreCase(dto.getExtendedType())) {
                description = "Balance";
            } else if ("MINISTATEMENT".equalsIgnoreCase(dto.getExtendedType())) {
                description = "Mini Statement";
            } else if ("FULL_STATEMENT".equalsIgnoreCase(dto.getExtendedType())) {
                description = "Statement";
            }
        }

        return description;
    }

    /**
     * Type matching here is case-sensitive. PAYMENT is a debit, but a REVERSAL of a PAYMENT is
     * not; only a reversed DEPOSIT counts as a debit.
     */
    public static boolean isDebitTransaction(TransactionDto dto) {
        List<String> debitTypes = Arrays.asList("ENQUIRY", "PAYMENT", "WITHDRAWAL", "PURCHASE");
        List<String> reversalDebitTypes = Collections.singletonList("DEPOSIT");

        boolean debited;

        if ("REVERSAL".equalsIgnoreCase(dto.getMessageType())) {
            debited = reversalDebitTypes.contains(dto.getType());
        } else {
            debited = debitTypes.contains(dto.getType());
        }

        return debited;
    }

    public Observable<Date> getDate() {
        return dateSubject;
    }

    public void setDate(Date date) {
        dateSubject.onNext(date);
    }

    public Observable<List<TransactionDto>> getTransactions() {
        return transactions;
    }

    private void setTransactions(List<TransactionDto> transactions) {
        transactionSubject.onNext(transactions);
    }

    /**
     * Decodes each stored row's JSON in DAO order; a decode failure propagates and nothing is
     * published.
     */
    public void load() throws Throwable {
        List<Transaction> transactions = transactionDao.get();
        List<TransactionDto> transactionDtos = new LinkedList<>();

        for(Transaction transaction : transactions) {
            TransactionDto dto = Util.fromJson(transaction.getData(), TransactionDto.class);
            transactionDtos.add(dto);
        }

        setTransactions(transactionDtos);
    }

    /**
     * Calls the service synchronously on the caller's thread and caches only the returned page's
     * content.
     */
    public void refresh() {
        PagedContent<TransactionDto> contentPage = transactionService.getTransactions();

        List<Transaction> transactions = new LinkedList<>();

        for(TransactionDto dto : contentPage.getContent()) {
            Transaction transaction = new Transaction();

            // The transaction's own reference is the row id, so every transaction keeps its row.
            transaction.setId(dto.getReference());
            transaction.setCreated(dto.getCreated());
            transaction.setData(Util.toJson(dto));

            transactions.add(transaction);
        }

        // Clearing before replace drops cached transactions that the service no longer returns.
        transactionDao.clear();
        transactionDao.replace(transactions);

        // Publishes the service's DTOs directly rather than re-reading the cache.
        setTransactions(contentPage.getContent());
    }

    /**
     * The 500 ms debounce means fast typing triggers only one re-filter, after typing pauses.
     */
    public void setSearch(String search) {
        searchSubject.onNext(search);
    }
}
