package com.drabevo.vsuite.flow.enums.transaction;

/**
 * Transaction response codes, three digits in the style of ISO 8583 action codes, with the name
 * shown for each. "000" is the only success code.
 */
public enum ResponseCode {
    /**
     * Codes must be unique, because getName returns the first match in declaration order.
     */
    APPROVED("000", "Approved"),
    HONOUR_WITH_IDENTIFICATION("001", "Honour with identification"),
    APPROVED_PARTIAL_AMOUNT("002", "Approved for partial amount"),
    /**
     * The 1xx codes decline the transaction; the 9xx codes report format, processing or system
     * errors.
     */
    DO_NOT_HONOUR("100", "Do not honour"),
    EXPIRED_CARD("101", "Expired card"),
    SUSPECTED_FRAUD("102", "Suspected fraud"),
    RESTRICTED_CARD("104", "Restricted card"),
    PIN_TRIES_EXCEEDED("106", "Allowable PIN tries exceeded"),
    REFER_TO_CARD_ISSUER("107", "Refer to card issuer"),
    INVALID_MERCHANT("109", "Invalid merchant"),
    INVALID_AMOUNT("110", "Invalid amount"),
    INVALID_CARD_NUMBER("111", "Invalid card number"),
    NO_ACCOUNT_OF_TYPE("114", "No account of type requested"),
    INSUFFICIENT_FUNDS("116", "Insufficient funds"),
    INCORRECT_PIN("117", "Incorrect PIN"),
    NO_CARD_RECORD("118", "No card record"),
    NOT_PERMITTED_TO_CARDHOLDER("119", "Transaction not permitted to cardholder"),
    NOT_PERMITTED_TO_TERMINAL("120", "Transaction not permitted to terminal"),
    EXCEEDS_WITHDRAWAL_AMOUNT_LIMIT("121", "Exceeds withdrawal amount limit"),
    EXCEEDS_WITHDRAWAL_FREQUENCY_LIMIT("123", "Exceeds withdrawal frequency limit"),
    CARD_NOT_EFFECTIVE("125", "Card not effective"),
    INVALID_TRANSACTION("902", "Invalid transaction"),
    RE_ENTER_TRANSACTION("903", "Re-enter transaction"),
    FORMAT_ERROR("904", "Format error"),
    ISSUER_OR_SWITCH_INOPERATIVE("907", "Card issuer or switch inoperative"),
    SYSTEM_MALFUNCTION("909", "System malfunction"),
    ISSUER_TIMED_OUT("911", "Card issuer timed out"),
    ISSUER_UNAVAILABLE("912", "Card issuer unavailable"),
    DUPLICATE_TRANSMISSION("913", "Duplicate transmission");

    /**
     * The three-digit code as exchanged; the description is the text shown.
     */
    private final String code;
    private final String description;

    ResponseCode(String code, String description) {
        this.code = code;
        this.description = description;
    }

    /**
     * Returns the name of a response code, never null: a code not in the table gives the code
     * itself, and a null code gives "Unknown".
     */
    public static String getName(String code) {
        if (code == null) return "Unknown";
        // An exact, case-sensitive match, so "0" or " 000" falls through and comes back unchanged.
        for (ResponseCode responseCode : values()) {
            if (responseCode.code.equals(code)) return responseCode.description;
        }
        // An unknown code is shown as it is and not hidden behind a generic name.
        return code;
    }
}
