/*
 * Declares the callbacks a card-reader listener receives, using QPOSService result and error
 * types. They fall into a few groups: connection, scanning and Bluetooth bonding events; requests
 * for input such as amount, PIN, time, final confirmation or EMV application choice; trade and
 * transaction outcomes; and results of key updates, APDU exchanges, ICC and NFC power commands and
 * configuration writes. Each method returns void, so an implementation answers a request through
 * separate calls rather than by returning a value. DefaultQPosListener gives every method an empty
 * body.
 */
package com.drabevo.vsuite.android.mpos.listeners;

import android.bluetooth.BluetoothDevice;

import com.dspread.xpos.QPOSService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;

public interface QPosListenerInterface {
    /**
     * Called when the user must act before work can continue.
     */
    void onRequestWaitingUser();

    void onQposDoGetTradeLogNum(String arg0);

    void onQposDoTradeLog(boolean arg0);

    void onQposIsCardExist(boolean arg0);

    void onRequestBatchData(String arg0);

    /**
     * Reports whether a custom configuration was applied, along with a string result.
     */
    void onReturnCustomConfigResult(boolean arg0, String arg1);

    void onRequestTransactionResult(QPOSService.TransactionResult arg0);

    void onRequestTransactionLog(String arg0);

    /**
     * Device information arrives as string pairs; Hashtable does not allow null keys or values, so
     * a missing item shows up as an absent key.
     */
    void onQposInfoResult(Hashtable<String, String> arg0, String arg1);

    void onQposKsnResult(Hashtable<String, String> arg0);

    void onQposIdResult(Hashtable<String, String> arg0);

    void onQposDoGetTradeLog(String arg0, String arg1);

    void onPinKey_TDES_Result(String arg0);

    void onRequestSetPin();

    void onRequestSetAmount();

    void onRequestIsServerConnected();

    void onRequestFinalConfirm();

    /**
     * Carries an integer and two strings describing communication with the reader.
     */
    void onGetPosComm(int arg0, String arg1, String arg2);

    void onRequestDisplay(QPOSService.Display displayMsg);

    void onRequestUpdateKey(String arg0);

    /**
     * RSA public key details arrive as a HashMap, which, unlike the Hashtable parameters, may hold
     * null keys and values.
     */
    void onReturnDownloadRsaPublicKey(HashMap<String, String> map);

    void onGetInputAmountResult(boolean success, String amount);

    /**
     * The response length is passed separately from the apduResult string.
     */
    void onReturnNFCApduResult(boolean isSuccess, String apduResult,
                               int apduResponseLength);

    void onReturnPowerOnNFCResult(boolean arg0, String arg1, String arg2, int arg3);

    void onReturnPowerOffNFCResult(boolean arg0);

    /**
     * Values are typed as Object, so implementers must cast each entry to its actual type.
     */
    void onSetParamsResult(boolean isSuccess, Hashtable<String, Object> signature);

    void onDeviceFound(BluetoothDevice bluetoothDevice);


    void onRequestDeviceScanFinished();

    void onError(QPOSService.Error errorState);

    void onRequestQposConnected();

    void onRequestQposDisconnected();

    /**
     * Receives the trade outcome together with decoded card fields and an extra string.
     */
    void onDoTradeResult(QPOSService.DoTradeResult result, Hashtable<String, String> decodeData, String str);

    void onReturnPowerOffIccResult(boolean flag);

    void onUpdatePosFirmwareResult(QPOSService.UpdateInformationResult result);

    void onGetCardNoResult(String cardNo);

    void onReturnGetPinResult(Hashtable<String, String> result);

    void onSetBuzzerResult(boolean isSuccess);

    void onEncryptData(String arg0);

    /**
     * Lists the candidate EMV applications to choose from.
     */
    void onRequestSelectEmvApp(ArrayList<String> arg0);

    void onReturnSetMasterKeyResult(boolean arg0);

    void onEmvICCExceptionData(String s);

    void onBluetoothBonding();

    void onBluetoothBonded();


    void onBluetoothBoardStateResult(boolean arg0);

    void onWriteBusinessCardResult(boolean arg0);

    void onRequestCalculateMac(String arg0);

    void onReturniccCashBack(Hashtable<String, String> arg0);

    void onRequestUpdateWorkKeyResult(QPOSService.UpdateInformationResult arg0);

    void onBluetoothBondTimeout();

    void onRequestOnlineProcess(String arg0);

    void onReadBusinessCardResult(boolean arg0, String arg1);

    void onAddKey(boolean arg0);

    void onRequestTime();

    /**
     * Because a LinkedHashMap is used, iteration order matches the order in which the
     * integer-keyed APDU results were inserted.
     */
    void onReturnBatchSendAPDUResult(
            LinkedHashMap<Integer, String> batchAPDUResult);

    void onRequestNoQposDetected();

    void onBluetoothBondFailed();

    void onReturnGetEMVListResult(String emvList);

    void onReturnReversalData(String tlv);

    void onReturnGetQuickEmvResult(boolean arg0);

    void onCbcMacResult(String arg0);

    void onLcdShowCustomDisplay(boolean arg0);

    /**
     * The signature is given as raw bytes.
     */
    void onRequestSignatureResult(byte[] arg0);

    void onUpdateMasterKeyResult(boolean arg0, Hashtable<String, String> arg1);

    void onReturnPowerOnIccResult(boolean arg0, String arg1, String arg2, int arg3);

    void onSetSleepModeTime(boolean arg0);

    void onWaitingforData(String arg0);

    void onReturnSetSleepTimeResult(boolean arg0);

    void onSetManagementKey(boolean arg0);

    void onReturnApduResult(boolean arg0, String arg1, int arg2);

    void onReturnUpdateIPEKResult(boolean arg0);

    void onReturnUpdateEMVResult(boolean arg0);

    void onReturnUpdateEMVRIDResult(boolean arg0);

    void onConfirmAmountResult(boolean arg0);

    /**
     * Mifare card search results are delivered as string pairs.
     */
    void onSearchMifareCardResult(Hashtable<String, String> arg0);
}
