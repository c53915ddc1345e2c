/*
 * Profile of the customer read from JSON. Properties the class lacks are skipped when parsing. The
 * two lists are left null, not empty, when the body omits them.
 */
package com.drabevo.vsuite.android.core.api.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The customer's profile with the accounts and cards linked to it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CustomerRecordDto {

    private String firstName;
    private String lastName;
    private String msisdn;
    private String salutation;
    /**
     * Both flags are primitives, so a missing property reads as false rather than unknown. Jackson
     * binds them through isActive and isDeviceDetailsRegistered.
     */
    private boolean active;
    private boolean deviceDetailsRegistered;
    private List<AccountDto> linkedAccounts;
    /**
     * BankingDomainCardDto declares no properties and ignores unknown ones, so each card parses to
     * an empty object. The list size still counts the cards.
     */
    private List<BankingDomainCardDto> linkedCards;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getSalutation() {
        return salutation;
    }

    public void setSalutation(String salutation) {
        this.salutation = salutation;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeviceDetailsRegistered() {
        return deviceDetailsRegistered;
    }

    public void setDeviceDetailsRegistered(boolean deviceDetailsRegistered) {
        this.deviceDetailsRegistered = deviceDetailsRegistered;
    }

    public List<AccountDto> getLinkedAccounts() {
        return linkedAccounts;
    }

    public void setLinkedAccounts(List<AccountDto> linkedAccounts) {
        this.linkedAccounts = linkedAccounts;
    }

    public List<BankingDomainCardDto> getLinkedCards() {
        return linkedCards;
    }

    public void setLinkedCards(List<BankingDomainCardDto> linkedCards) {
        this.linkedCards = linkedCards;
    }
}
