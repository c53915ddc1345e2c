// Stand-in for the app's back-end (NG API family): the stand-in server's state, seeded from its data file.
package com.drabevo.vsuite.stub.server;

import com.fasterxml.jackson.databind.JsonNode;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Everything the stand-in server knows, held in memory. The public fields of the data file
 * (agents, customers, cashOutTokens, settings, menu, countryCode) are read straight into it; the
 * rest is built while the server runs. Callers synchronise on the Store.
 */
public class Store {

    public String countryCode = "263";
    public Map<String, Object> settings = new LinkedHashMap<>();
    /** MenuItem JSON served as MAIN_MENU_FLOW; null serves no menu. */
    public JsonNode menu;
    public List<Agent> agents = new ArrayList<>();
    public List<Customer> customers = new ArrayList<>();
    public List<CashOutToken> cashOutTokens = new ArrayList<>();

    final Map<String, Instance> instances = new HashMap<>();
    final Map<String, RefreshToken> refreshTokens = new HashMap<>();
    final List<String> sms = new ArrayList<>();
    final Map<String, String> lastOtp = new HashMap<>();
    final List<Map<String, Object>> documents = new ArrayList<>();
    long menuUpdated = System.currentTimeMillis();
    private int sequence = 1000;

    public static class Agent {
        public String msisdn;
        public String firstName;
        public String lastName;
        public String participantId;
        public Map<String, BigDecimal> floats = new LinkedHashMap<>();
        /** Absent until the agent sets a first PIN. */
        public String pin;
        public int failedAttempts;
        public boolean locked;
        public List<Map<String, Object>> transactions = new ArrayList<>();
    }

    public static class Customer {
        public String id;
        public String mobileNumber;
        public String firstName;
        public String lastName;
        public String nationalId;
        public String product;
        public String cardNumber;
        /** yyyy-MM-dd */
        public String cardExpiry;
        public Map<String, Object> kyc = new LinkedHashMap<>();
        public Map<String, BigDecimal> balances = new LinkedHashMap<>();
        /** currency -> account number, made at load and when an account is opened. */
        public Map<String, String> accountNumbers = new LinkedHashMap<>();
    }

    public static class CashOutToken {
        public String mobileNumber;
        public String tokenCode;
        public BigDecimal amount;
        public String currency;
        public boolean used;
    }

    /** One application instance (device) that asked for verification. */
    static class Instance {
        String msisdn;
        String otpId;
        String otp;
        String otpReference;
        String resetOtpId;
        String resetOtp;
        String resetOtpReference;
        List<String> keys;
    }

    static class RefreshToken {
        String msisdn;
        String instanceId;
        long expiresAt;
    }

    /** Gives seeded customers their ids and account numbers. */
    void seeded() {
        for (Customer customer : customers) {
            if (customer.id == null) {
                customer.id = nextId("CUS");
            }
            for (String currency : customer.balances.keySet()) {
                openAccount(customer, currency);
            }
        }
    }

    String nextId(String prefix) {
        return prefix + (++sequence);
    }

    /** Opens an account in that currency unless the customer has one. */
    void openAccount(Customer customer, String currency) {
        customer.balances.putIfAbsent(currency, BigDecimal.ZERO);
        customer.accountNumbers.computeIfAbsent(currency, c -> "40" + String.format("%08d", ++sequence));
    }

    /** A number with its leading 0 or without its country code becomes the full international form. */
    String normalize(String msisdn) {
        if (msisdn == null) {
            return null;
        }
        String digits = msisdn.replaceAll("\\D", "");
        if (digits.startsWith(countryCode)) {
            return digits;
        }
        return countryCode + (digits.startsWith("0") ? digits.substring(1) : digits);
    }

    Agent agent(String msisdn) {
        String number = normalize(msisdn);
        for (Agent agent : agents) {
            if (normalize(agent.msisdn).equals(number)) {
                return agent;
            }
        }
        return null;
    }

    Customer customer(String mobileNumber) {
        if (mobileNumber == null || mobileNumber.trim().isEmpty()) {
            return null;
        }
        String number = normalize(mobileNumber);
        for (Customer customer : customers) {
            if (number.equals(normalize(customer.mobileNumber))) {
                return customer;
            }
        }
        return null;
    }

    Customer customerByAccount(String accountNumber) {
        for (Customer customer : customers) {
            if (customer.accountNumbers.containsValue(accountNumber)) {
                return customer;
            }
        }
        return null;
    }

    CashOutToken cashOutToken(String mobileNumber, String tokenCode) {
        if (mobileNumber == null || tokenCode == null) {
            return null;
        }
        for (CashOutToken token : cashOutTokens) {
            if (normalize(token.mobileNumber).equals(normalize(mobileNumber)) && token.tokenCode.equals(tokenCode.trim())) {
                return token;
            }
        }
        return null;
    }

    long settingLong(String key, long fallback) {
        Object value = settings.get(key);
        return value == null ? fallback : Long.parseLong(String.valueOf(value));
    }

    /** Prints the SMS as one line and keeps its OTP for the tests. */
    void sendSms(String msisdn, String what, String otp, String reference) {
        String line = String.format("SMS to %s: your %s is %s (ref %s)", msisdn, what, otp, reference);
        sms.add(line);
        lastOtp.put(normalize(msisdn), otp);
        System.out.println(line);
    }
}
