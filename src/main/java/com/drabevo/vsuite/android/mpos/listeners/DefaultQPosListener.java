/*
 * Implements every QPosListenerInterface callback with an empty body, so an instance accepts any
 * notification and does nothing with it. MPosManager installs one when it is built without a
 * listener, which keeps a non-null listener in place. A subclass can override only the callbacks
 * it cares about and inherit the no-ops for the rest.
 */
package com.drabevo.vsuite.android.mpos.listeners;

import android.bluetooth.BluetoothDevice;

import com.dspread.xpos.QPOSService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

/**
 * Concrete and not abstract, so it can be used directly as a placeholder listener as well as a
 * base class.
 */
public class DefaultQPosListener implements QPosListenerInterface {

    /**
     * Empty: a request to wait for the user gets no response from this class.
     */
    @Override
    public void onRequestWaitingUser() {

    }

    @Override
    public void onQposDoGetTradeLogNum(String arg0) {

    }

    @Override
    public void onQposDoTradeLog(boolean arg0) {

    }

    @Override
    public void onQposIsCardExist(boolean arg0) {

    }

    @Override
    public void onRequestBatchData(String arg0) {

    }

    @Override
    public void onReturnCustomConfigResult(boolean arg0, String arg1) {

    }

    /**
     * The final transaction outcome is dropped here; MPosManager keeps its own copy through
     * onTransactionFinished rather than through this listener.
     */
    @Override
    public void onRequestTransactionResult(QPOSService.TransactionResult arg0) {

    }

    @Override
    public void onRequestTransactionLog(String arg0) {

    }

    @Override
    public void onQposInfoResult(Hashtable<String, String> arg0, String arg1) {

    }

    @Override
    public void onQposKsnResult(Hashtable<String, String> arg0) {

    }

    @Override
    public void onQposIdResult(Hashtable<String, String> arg0) {

    }

    @Override
    public void onQposDoGetTradeLog(String arg0, String arg1) {

    }

    @Override
    public void onPinKey_TDES_Result(String arg0) {

    }

    /**
     * No PIN is entered by this method, so any PIN handling has to come from an override.
     */
    @Override
    public void onRequestSetPin() {

    }

    /**
     * Supplies no amount; a subclass must override this to answer an amount request.
     */
    @Override
    public void onRequestSetAmount() {

    }

    @Override
    public void onRequestIsServerConnected() {

    }

    /**
     * Gives no final confirmation; an override is needed to answer it.
     */
    @Override
    public void onRequestFinalConfirm() {

    }

    @Override
    public void onGetPosComm(int arg0, String arg1, String arg2) {

    }

    @Override
    public void onRequestDisplay(QPOSService.Display displayMsg) {
    }

    @Override
    public void onRequestUpdateKey(String arg0) {
    }

    @Override
    public void onReturnDownloadRsaPublicKey(HashMap<String, String> map) {
    }

    @Override
    public void onGetInputAmountResult(boolean success, String amount) {
    }

    @Override
    public void onReturnNFCApduResult(boolean isSuccess, String apduResult,
                                      int apduResponseLength) {
    }

    @Override
    public void onReturnPowerOnNFCResult(boolean arg0, String arg1, String arg2, int arg3) {

    }

    @Override
    public void onReturnPowerOffNFCResult(boolean arg0) {

    }

    @Override
    public void onSetParamsResult(boolean isSuccess, Hashtable<String, Object> signature) {

    }

    /**
     * Found Bluetooth devices are not collected, so a scan through this listener produces no
     * device list.
     */
    @Override
    public void onDeviceFound(BluetoothDevice bluetoothDevice) {

    }


    @Override
    public void onRequestDeviceScanFinished() {

    }

    /**
     * Errors reaching this listener are discarded; MPosManager records transaction errors through
     * onTransactionError instead.
     */
    @Override
    public void onError(QPOSService.Error errorState) {

    }

    @Override
    public void onRequestQposConnected() {

    }

    @Override
    public void onRequestQposDisconnected() {

    }

    /**
     * Trade results and the decoded card data are ignored here; MPosManager stores them through
     * its onTradeCompleted overrides.
     */
    @Override
    public void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData, String str) {

    }

    @Override
    public void onReturnPowerOffIccResult(boolean flag) {
    }

    @Override
    public void onUpdatePosFirmwareResult(QPOSService.UpdateInformationResult result) {
    }

    @Override
    public void onGetCardNoResult(String cardNo) {
    }

    @Override
    public void onReturnGetPinResult(Hashtable<String, String> result) {
    }

    @Override
    public void onSetBuzzerResult(boolean isSuccess) {
    }

    @Override
    public void onEncryptData(String arg0) {
    }

    /**
     * No EMV application is chosen from the offered list, so choosing one requires an override.
     */
    @Override
    public void onRequestSelectEmvApp(ArrayList<String> arg0) {
    }

    @Override
    public void onReturnSetMasterKeyResult(boolean arg0) {
    }

    @Override
    public void onEmvICCExceptionData(String s) {
    }

    @Override
    public void onBluetoothBonding() {
    }

    @Override
    public void onBluetoothBonded() {
    }


    @Override
    public void onBluetoothBoardStateResult(boolean arg0) {
    }

    @Override
    public void onWriteBusinessCardResult(boolean arg0) {
    }

    @Override
    public void onRequestCalculateMac(String arg0) {
    }

    @Override
    public void onReturniccCashBack(Hashtable<String, String> arg0) {
    }

    @Override
    public void onRequestUpdateWorkKeyResult(QPOSService.UpdateInformationResult arg0) {
    }

    @Override
    public void onBluetoothBondTimeout() {
    }

    /**
     * Nothing is sent online and no reply is produced for the request string.
     */
    @Override
    public void onRequestOnlineProcess(String arg0) {
    }

    @Override
    public void onReadBusinessCardResult(boolean arg0, String arg1) {
    }

    @Override
    public void onAddKey(boolean arg0) {
    }

    /**
     * No time value is supplied in answer to the time request.
     */
    @Override
    public void onRequestTime() {
    }

    @Override
    public void onReturnBatchSendAPDUResult(
            LinkedHashMap<Integer, String> batchAPDUResult) {
    }

    @Override
    public void onRequestNoQposDetected() {
    }

    @Override
    public void onBluetoothBondFailed() {
    }

    @Override
    public void onReturnGetEMVListResult(String emvList) {
    }

    @Override
    public void onReturnReversalData(String tlv) {
    }

    @Override
    public void onReturnGetQuickEmvResult(boolean arg0) {
    }

    @Override
    public void onCbcMacResult(String arg0) {
    }

    @Override
    public void onLcdShowCustomDisplay(boolean arg0) {
    }

    /**
     * The signature bytes are not stored or forwarded.
     */
    @Override
    public void onRequestSignatureResult(byte[] arg0) {
    }

    @Override
    public void onUpdateMasterKeyResult(boolean arg0, Hashtable<String, String> arg1) {
    }

    @Override
    public void onReturnPowerOnIccResult(boolean arg0, String arg1, String arg2, int arg3) {
    }

    @Override
    public void onSetSleepModeTime(boolean arg0) {
    }

    @Override
    public void onWaitingforData(String arg0) {
    }

    @Override
    public void onReturnSetSleepTimeResult(boolean arg0) {
    }

    @Override
    public void onSetManagementKey(boolean arg0) {
    }

    @Override
    public void onReturnApduResult(boolean arg0, String arg1, int arg2) {
    }

    @Override
    public void onReturnUpdateIPEKResult(boolean arg0) {
    }

    @Override
    public void onReturnUpdateEMVResult(boolean arg0) {
    }

    @Override
    public void onReturnUpdateEMVRIDResult(boolean arg0) {
    }

    @Override
    public void onConfirmAmountResult(boolean arg0) {
    }

    @Override
    public void onSearchMifareCardResult(Hashtable<String, String> arg0) {
    }

}
