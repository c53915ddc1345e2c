// Stand-in for the app's back-end (NG API family): POST transaction and GET transaction of the MyCash flows.
package com.drabevo.vsuite.stub.server;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Runs each MyCash flow's sends on the store: an AUTH send only looks up and checks, a MANAGEMENT or
 * REQUEST send makes the change. The response is the request with responseCode,
 * responseDescription (and displayMessage on a decline) and the looked-up additionalData added.
 * Every send is kept as one of the agent's transactions.
 */
class TransactionEndpoints {

    private final Store store;

    TransactionEndpoints(Store store) {
        this.store = store;
    }

    /** A business decline: HTTP 200 with a response code other than 000. */
    static class Declined extends RuntimeException {
        final String code;

        Declined(String code, String description) {
            super(description);
            this.code = code;
        }
    }

    Map<String, Object> post(Store.Agent agent, Map<String, Object> request) {
        Map<String, Object> response = Json.copy(request);
        String[] payee = new String[1];
        try {
            String description = handle(agent, request, response, payee);
            response.put("responseCode", "000");
            response.put("responseDescription", description);
        } catch (Declined declined) {
            response.put("responseCode", declined.code);
            response.put("responseDescription", declined.getMessage());
            response.put("displayMessage", declined.getMessage());
        }
        String reference = Json.string(request, "reference");
        agent.transactions.add(Json.of(
                "reference", reference == null ? UUID.randomUUID().toString() : reference,
                "created", System.currentTimeMillis(),
                "messageType", Json.string(request, "messageType"),
                "type", Json.string(request, "type"),
                "extendedType", Json.string(request, "extendedType"),
                "amount", Json.amount(request, "amount"),
                "currencyCode", Json.string(request, "currencyCode"),
                "payee", payee[0],
                "participantId", agent.participantId,
                "responseCode", response.get("responseCode"),
                "responseDescription", response.get("responseDescription"),
                "additionalData", response.get("additionalData")));
        System.out.printf("TXN %s %s/%s/%s %s %s -> %s %s%n", agent.msisdn, request.get("messageType"), request.get("type"),
                request.get("extendedType"), request.get("currencyCode"), request.get("amount"),
                response.get("responseCode"), response.get("responseDescription"));
        return response;
    }

    /** The agent's transactions, newest first unless orderBy ends in ASC. */
    List<Map<String, Object>> list(Store.Agent agent, String orderBy) {
        List<Map<String, Object>> result = new ArrayList<>(agent.transactions);
        if (orderBy == null || !orderBy.toUpperCase().endsWith("ASC")) {
            Collections.reverse(result);
        }
        return result;
    }

    private String handle(Store.Agent agent, Map<String, Object> request, Map<String, Object> response, String[] payee) {
        String messageType = String.valueOf(request.get("messageType"));
        String extendedType = String.valueOf(request.get("extendedType"));
        boolean lookup = "AUTH".equals(messageType);
        if (!lookup && !"MANAGEMENT".equals(messageType) && !"REQUEST".equals(messageType)) {
            throw new Declined("058", "Message type " + messageType + " not supported");
        }
        switch (extendedType) {
            case "USER_CARD_ACCOUNT_SIGNUP":
            case "USER_ACCOUNT_SIGNUP":
                return signup(lookup, request, response, payee);
            case "ADD_IDENTIFICATION":
                return addIdentification(request, response, payee);
            case "REPLACE_CARD":
                return replaceCard(lookup, request, response, payee);
            case "CASH_IN":
                return cashIn(agent, lookup, request, response, payee);
            case "CASH_OUT_REDEMPTION":
                return cashOut(agent, lookup, request, response, payee);
            default:
                throw new Declined("058", "Transaction " + extendedType + " not supported");
        }
    }

    /** Lookup finds an existing customer to upgrade (or none); submit creates or upgrades with the tier's product. */
    private String signup(boolean lookup, Map<String, Object> request, Map<String, Object> response, String[] payee) {
        String mobile = required(request, "additionalData.USER.contactDetail.mobileNumber", "Mobile number");
        String product = required(request, "debitAccount.product", "Product");
        String currency = required(request, "currencyCode", "Currency");
        payee[0] = store.normalize(mobile);
        Store.Customer customer = store.customer(mobile);
        if (lookup) {
            if (customer == null) {
                return "New customer";
            }
            Json.put(response, "additionalData.USER", user(customer));
            return "Existing customer found, upgrade to " + product;
        }
        String nationalId = required(request, "additionalData.USER.nationalId", "National ID");
        boolean created = customer == null;
        if (created) {
            customer = new Store.Customer();
            customer.id = store.nextId("CUS");
            customer.mobileNumber = store.normalize(mobile);
            customer.firstName = required(request, "additionalData.USER.firstName", "First name");
            customer.lastName = required(request, "additionalData.USER.lastName", "Last name");
            store.customers.add(customer);
        }
        customer.nationalId = nationalId;
        customer.product = product;
        for (String field : new String[]{"gender", "dateOfBirth", "contactDetail.emailAddress", "contactDetail.addressLine1",
                "contactDetail.addressLine2", "contactDetail.city", "contactDetail.country"}) {
            String value = Json.string(request, "additionalData.USER." + field);
            if (value != null) {
                customer.kyc.put(field, value);
            }
        }
        if (Json.string(request, "card.pan") != null) {
            customer.cardNumber = Json.string(request, "card.pan");
            customer.cardExpiry = Json.string(request, "card.expiry");
        }
        store.openAccount(customer, currency);
        Json.put(response, "additionalData.USER", user(customer));
        receipt(response, "Customer", name(customer), "Mobile Number", customer.mobileNumber, "Product", product,
                "Account", customer.accountNumbers.get(currency));
        System.out.println((created ? "CUSTOMER created " : "CUSTOMER upgraded ") + customer.id + " " + name(customer) + " " + product);
        return created ? "Customer account created" : "Customer upgraded to " + product;
    }

    private String addIdentification(Map<String, Object> request, Map<String, Object> response, String[] payee) {
        Store.Customer customer = existing(request, "additionalData.USER.contactDetail.mobileNumber", payee);
        Json.put(response, "additionalData.USER", user(customer));
        receipt(response, "Customer", name(customer), "Mobile Number", customer.mobileNumber, "National ID", customer.nationalId);
        return "Customer found";
    }

    /** Checks the old card and expiry (by month); the MANAGEMENT send gives the customer the new card. */
    private String replaceCard(boolean lookup, Map<String, Object> request, Map<String, Object> response, String[] payee) {
        Store.Customer customer = existing(request, "additionalData.USER.contactDetail.mobileNumber", payee);
        String oldPan = required(request, "additionalData.OLD_CARD.pan", "Old card number");
        if (!oldPan.equals(customer.cardNumber)) {
            throw new Declined("012", "Old card number does not match the customer's card");
        }
        if (!month(customer.cardExpiry).equals(month(Json.string(request, "additionalData.OLD_CARD.expiry")))) {
            throw new Declined("012", "Old card expiry does not match the customer's card");
        }
        String newPan = required(request, "card.pan", "New card number");
        if (newPan.equals(oldPan)) {
            throw new Declined("012", "The new card is the old card");
        }
        Json.put(response, "additionalData.USER", user(customer));
        if (lookup) {
            return "Card found";
        }
        customer.cardNumber = newPan;
        customer.cardExpiry = Json.string(request, "card.expiry");
        receipt(response, "Customer", name(customer), "New Card", mask(newPan), "Expiry", customer.cardExpiry);
        System.out.println("CARD replaced for " + customer.id + ": " + mask(oldPan) + " -> " + mask(newPan));
        return "Card replaced";
    }

    /** Moves the amount from the agent's float to the customer's account in that currency. */
    private String cashIn(Store.Agent agent, boolean lookup, Map<String, Object> request, Map<String, Object> response, String[] payee) {
        Store.Customer customer = existing(request, "additionalData.SEARCH_MSISDN", payee);
        String currency = required(request, "currencyCode", "Currency");
        BigDecimal amount = positiveAmount(request);
        String account = customer.accountNumbers.get(currency);
        if (!lookup) {
            account = required(request, "creditAccount.id", "Credit account");
            customer = store.customerByAccount(account);
            if (customer == null || !account.equals(customer.accountNumbers.get(currency))) {
                throw new Declined("014", "No " + currency + " account " + account);
            }
        } else if (account == null) {
            throw new Declined("014", "Customer has no " + currency + " account");
        }
        BigDecimal float_ = agent.floats.getOrDefault(currency, BigDecimal.ZERO);
        if (float_.compareTo(amount) < 0) {
            throw new Declined("051", "Insufficient agent float (" + currency + " " + float_ + ")");
        }
        receiver(response, customer, account);
        if (lookup) {
            return "Customer found";
        }
        agent.floats.put(currency, float_.subtract(amount));
        customer.balances.put(currency, customer.balances.get(currency).add(amount));
        receipt(response, "Customer", name(customer), "Account", account, "Amount", currency + " " + amount);
        return "Deposit successful";
    }

    /** Checks the token; the REQUEST send pays its amount from the customer's account to the agent's float. */
    private String cashOut(Store.Agent agent, boolean lookup, Map<String, Object> request, Map<String, Object> response, String[] payee) {
        String mobile = required(request, "additionalData.MobileNumber", "Mobile number");
        payee[0] = store.normalize(mobile);
        Store.CashOutToken token = store.cashOutToken(mobile, required(request, "additionalData.TokenCode", "Token code"));
        String currency = required(request, "currencyCode", "Currency");
        if (token == null) {
            throw new Declined("012", "Invalid token");
        }
        if (token.used) {
            throw new Declined("012", "Token already redeemed");
        }
        if (!token.currency.equals(currency)) {
            throw new Declined("012", "The token is not for " + currency);
        }
        if (positiveAmount(request).compareTo(token.amount) != 0) {
            throw new Declined("013", "Amount does not match the token");
        }
        Store.Customer customer = existing(request, "additionalData.MobileNumber", payee);
        BigDecimal balance = customer.balances.getOrDefault(currency, BigDecimal.ZERO);
        if (balance.compareTo(token.amount) < 0) {
            throw new Declined("051", "Insufficient funds in the customer's account");
        }
        receiver(response, customer, customer.accountNumbers.get(currency));
        if (lookup) {
            return "Token valid";
        }
        customer.balances.put(currency, balance.subtract(token.amount));
        agent.floats.put(currency, agent.floats.getOrDefault(currency, BigDecimal.ZERO).add(token.amount));
        token.used = true;
        receipt(response, "Customer", name(customer), "Token", token.tokenCode, "Amount", currency + " " + token.amount);
        return "Withdrawal successful";
    }

    private Store.Customer existing(Map<String, Object> request, String mobilePath, String[] payee) {
        String mobile = required(request, mobilePath, "Mobile number");
        payee[0] = store.normalize(mobile);
        Store.Customer customer = store.customer(mobile);
        if (customer == null) {
            throw new Declined("014", "Customer not found: " + mobile);
        }
        return customer;
    }

    private static String required(Map<String, Object> request, String path, String what) {
        String value = Json.string(request, path);
        if (value == null) {
            throw new Declined("030", what + " is required");
        }
        return value;
    }

    private static BigDecimal positiveAmount(Map<String, Object> request) {
        BigDecimal amount = Json.amount(request, "amount");
        if (amount == null || amount.signum() <= 0) {
            throw new Declined("013", "Invalid amount");
        }
        return amount;
    }

    private static void receiver(Map<String, Object> response, Store.Customer customer, String account) {
        Json.put(response, "additionalData.receiverAccountNumber", account);
        Json.put(response, "additionalData.receiverFirstName", customer.firstName);
        Json.put(response, "additionalData.receiverLastName", customer.lastName);
        Json.put(response, "additionalData.receiverIdentityNumber", customer.nationalId);
    }

    /** The receipt rows the app shows (one per key) under additionalData.RECEIPT_DATA.additionalData. */
    private static void receipt(Map<String, Object> response, Object... rows) {
        Json.put(response, "additionalData.RECEIPT_DATA.additionalData", Json.of(rows));
    }

    private static Map<String, Object> user(Store.Customer customer) {
        return Json.of("id", customer.id, "firstName", customer.firstName, "lastName", customer.lastName,
                "nationalId", customer.nationalId, "product", customer.product,
                "contactDetail", Json.of("mobileNumber", customer.mobileNumber));
    }

    private static String name(Store.Customer customer) {
        return customer.firstName + " " + customer.lastName;
    }

    /** yyyy-MM of a yyyy-MM-dd date. */
    private static String month(String date) {
        return date == null || date.length() < 7 ? "" : date.substring(0, 7);
    }

    private static String mask(String pan) {
        return pan.length() < 8 ? pan : pan.substring(0, 6) + "******" + pan.substring(pan.length() - 4);
    }
}
