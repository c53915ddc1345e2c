/*
 * Extends DeviceManager so that the outcome of the most recent card transaction is kept in fields
 * a caller can poll. Each performTransaction overload clears the previous error and results, sets
 * the volatile processing flag and passes the request to DeviceManager. The overridden
 * onTradeCompleted, onTransactionFinished and onTransactionError hooks record whatever arrives and
 * clear the flag. A caller can therefore start a transaction, wait until isProcessing returns
 * false, and then read the getters. A SwipeData trade result of NONE starts checkCard(30) again
 * instead of completing.
 */
package com.drabevo.vsuite.android.mpos.managers;

import android.content.Context;
import android.util.Log;

import com.drabevo.vsuite.android.mpos.listeners.DefaultQPosListener;
import com.drabevo.vsuite.android.mpos.listeners.QPosListenerInterface;
import com.drabevo.vsuite.android.mpos.objects.SwipeData;
import com.dspread.xpos.QPOSService;

import java.util.Hashtable;

public abstract class MPosManager extends DeviceManager {

    /**
     * Assigned only by the two constructors that take no listener; it remains null when a listener
     * is passed in.
     */
    DefaultQPosListener defaultListener;
    private QPOSService.TransactionResult recentTransactionResult;
    private QPOSService.DoTradeResult recentTradeResult;
    private Hashtable<String, String> recentTransactionData;
    /**
     * Neither this field nor recentTransactionData, tlv or doesCardExist is reset by
     * performTransaction, so they can still hold values from an earlier trade.
     */
    private SwipeData recentTransactionDataObject;
    private String recentTransactionDataString;
    private QPOSService.Error transactionError;
    private boolean doesCardExist;
    /**
     * Volatile so that a write made on one thread is seen by another thread polling isProcessing.
     */
    private volatile boolean processing;
    private String tlv;

    /**
     * The caller's listener is handed to DeviceManager, and no default listener is created.
     */
    public MPosManager(Context context, ConnectionType connectivityType, QPosListenerInterface listenerInterface) {
        super(context, connectivityType, listenerInterface);
    }

    public MPosManager(Context context, ConnectionType connectionType) {
        super(context, connectionType);
        this.setQposListenerInterface(defaultListener = new DefaultQPosListener());
    }

    /**
     * Defaults the connection to Bluetooth and installs a no-op listener.
     */
    public MPosManager(Context context) {
        super(context, ConnectionType.BLUETOOTH);
        this.setQposListenerInterface(defaultListener = new DefaultQPosListener());
    }

    @Override
    protected void onTradeCompleted(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData) {
        recentTradeResult = result;
        recentTransactionData = decodeData;
        // result must be non-null, because toString is called on it before processing is cleared.
        Log.d("TradeResult: ", result.toString());
        processing = false;
    }

    @Override
    protected void onTradeCompleted(QPOSService.DoTradeResult result, SwipeData decodeData) {
        // A NONE result leaves processing true and starts checkCard(30) again, so a caller polling
        // isProcessing keeps waiting. Any other result stores the result and data and ends
        // processing.
        if (result == QPOSService.DoTradeResult.NONE) {
            checkCard(30);
        } else {
            recentTradeResult = result;
            recentTransactionDataObject = decodeData;
            processing = false;
        }

    }

    @Override
    protected void onGetCardNo() {
        Log.d("SWIPE CARD", "Please swipe card");
        // Delegates to pos to read the card number; the result arrives through a later callback.
        pos.getCardNo();

    }

    @Override
    protected void onEMVCompleted(String content) {
        // Not cleared at the start of a transaction, so getTlv can return EMV content from the
        // previous transaction until new content replaces it.
        tlv = content;
    }

    @Override
    protected void onTransactionFinished(QPOSService.TransactionResult transactionResult) {
        recentTransactionResult = transactionResult;
        Log.d("TransactionResult: ", transactionResult.toString());
        processing = false;
    }

    @Override
    protected void onTransactionError(QPOSService.Error transactionError) {
        // Only the error is stored; the trade and transaction results remain null because
        // performTransaction cleared them.
        processing = false;
        this.transactionError = transactionError;
    }

    @Override
    protected void onDoesCardExist(boolean hasCard) {
        doesCardExist = hasCard;
    }

    /**
     * Empty: PIN results passed to this override are not stored.
     */
    @Override
    public void onGetPin(Hashtable<String, String> result) {

    }

    @Override
    public void checkCardExist(int cardResult) {
        super.checkCardExist(cardResult);
    }

    @Override
    public void checkCard(int cardType) {
        super.checkCard(cardType);
    }

    /**
     * The previous transaction's error and results are cleared, and processing is set before
     * delegating so a callback arriving during the call still clears it last.
     */
    @Override
    public void performTransaction(String transactionAmount, String cashBack, QPOSService.TransactionType transactionType) {
        this.transactionError = null;
        this.recentTradeResult = null;
        this.recentTransactionResult = null;
        this.processing = true;
        super.performTransaction(transactionAmount, cashBack, transactionType);
    }

    /**
     * Sends "0" as the cash-back amount, for example performTransaction("5.00", type) forwards
     * ("5.00", "0", type).
     */
    public void performTransaction(String amount, QPOSService.TransactionType transactionType) {
        this.transactionError = null;
        this.recentTradeResult = null;
        this.recentTransactionResult = null;
        this.processing = true;
        super.performTransaction(amount, "0", transactionType);
    }

    /**
     * Equivalent to performTransaction(amount, "0", GOODS), with the same clearing of state
     * beforehand.
     */
    public void performTransaction(String amount) {
        this.transactionError = null;
        this.recentTradeResult = null;
        this.recentTransactionResult = null;
        this.processing = true;
        super.performTransaction(amount, "0", QPOSService.TransactionType.GOODS);
    }

    /**
     * Stays false until onDoesCardExist first reports a card.
     */
    public boolean isDoesCardExist() {
        return doesCardExist;
    }

    public boolean isProcessing() {
        return processing;
    }

    /**
     * Null from the start of performTransaction until onTransactionFinished runs.
     */
    public QPOSService.TransactionResult getCurrentTransactionResult() {
        return recentTransactionResult;
    }

    public Hashtable<String, String> getRecentTransactionData() {
        return recentTransactionData;
    }

    public QPOSService.DoTradeResult getRecentTradeResult() {
        return recentTradeResult;
    }

    public String getRecentTransactionDataString() {
        return recentTransactionDataString;
    }

    /**
     * Non-null only when the latest transaction ended through onTransactionError.
     */
    public QPOSService.Error getTransactionError() {
        return transactionError;
    }

    public SwipeData getRecentTransactionDataObject() {
        return recentTransactionDataObject;
    }

    /**
     * Holds the content last passed to onEMVCompleted, or null if that callback has not run.
     */
    public String getTlv() {
        return tlv;
    }
}
