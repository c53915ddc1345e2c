/*
 * One transaction of the log, read from JSON; properties the class lacks are ignored. The app's
 * Transaction entity keeps this object's JSON in its data field. ResponseCode.getName turns
 * responseCode into its name.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Map;

/**
 * A transaction from the transaction log.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TransactionDto {

    /**
     * BigDecimal keeps the decimal amount exactly as sent, with no binary rounding. Compare
     * amounts with compareTo: equals also checks scale, so 10.1 and 10.10 are not equal.
     */
    private BigDecimal amount;
    private String currencyCode;
    /**
     * Kept as text, so a code with leading zeros keeps them.
     */
    private String responseCode;
    private String responseDescription;
    private String participantId;
    private String reference;
    private String type;
    private String extendedType;
    private String payee;
    private String messageType;
    /**
     * Stays null when the log entry has no created property.
     */
    private Date created;
    /**
     * Holds any extra JSON under its name. With Jackson's default typing, nested objects arrive as
     * maps, arrays as lists and numbers as Integer, Long or Double, so readers must cast each
     * value.
     */
    private Map<String, Object> additionalData;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDescription() {
        return responseDescription;
    }

    public void setResponseDescription(String responseDescription) {
        this.responseDescription = responseDescription;
    }

    public String getParticipantId() {
        return participantId;
    }

    public void setParticipantId(String participantId) {
        this.participantId = participantId;
    }

    public String getReference() {
        return reference;
    }

    public void setReference(String reference) {
        this.reference = reference;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtendedType() {
        return extendedType;
    }

    public void setExtendedType(String extendedType) {
        this.extendedType = extendedType;
    }

    public String getPayee() {
        return payee;
    }

    public void setPayee(String payee) {
        this.payee = payee;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Map<String, Object> getAdditionalData() {
        return additionalData;
    }

    public void setAdditionalData(Map<String, Object> additionalData) {
        this.additionalData = additionalData;
    }
}
