/*
 * Builds a prepaid electricity bill payment as five steps: an entry form, an AUTH request, a
 * confirm form, a REQUEST message and a result form. The entry form writes the meter number to
 * creditAccount.id, the recipient mobile to additionalData.RecipientMsdn and the amount to amount.
 * The first sendRequest stamps the message, payment type, payee and product onto that same request
 * on entry. The second sendRequest changes only messageType, so every other request value stays as
 * the earlier steps left it. The response from that second send fills the token fields on the
 * result form.
 */
package com.drabevo.vsuite.flow.repo.customer.zss;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

import java.math.BigDecimal;

/**
 * Adds no members of its own. The whole definition is the chain of builder calls in the
 * constructor, working on state inherited from FlowBuilder.
 */
public class ZssZesaFlow extends FlowBuilder {

    /**
     * The meter regex accepts exactly eleven digits. The mobile regex accepts an optional 263 or 0
     * prefix, then 7, one of 7/8/1/3, and seven digits, e.g. 0771234567 or 263771234567. The
     * amount must be at least 20.00, as its prompt says.
     */
    public ZssZesaFlow() {
        // The order of the steps carries the two-phase exchange. On entry, step two sends AUTH.
        // Step four then overwrites messageType with REQUEST. Step two's onReturnSteps puts AUTH
        // back, so re-entering step two does not send the REQUEST value that step four wrote. A
        // failed AUTH goes straight to a result form through failSteps and skips confirmation. The
        // confirm form reads the customer name and address from
        // additionalData.RECEIPT_DATA.additionalData and gives the address four lines. The result
        // form takes token voucher, units and rate from response additional data, but takes the
        // amount from the request, so it shows the value entered.
        title("Zesa Prepaid")
                .iconUrl("http://cdn.example/static/images/billers/zetdc.jpg")
                .steps(
                        form("Enter payment details")
                                .type("ENTRY")
                                .fields(
                                        field("Enter Meter Number")
                                                .name("Meter Number")
                                                .type("TEXT")
                                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                                .binding(requestBinding("creditAccount.id"))
                                                .required(true)
                                                .validations(
                                                        matchesRegex("^[0-9]{11,11}$")
                                                                .errorText("Enter a valid 11 digits Meter Number")),
                                        field("Enter Recipient Mobile Number")
                                                .name("Mobile Number")
                                                .type("TEXT")
                                                .androidInputType(AndroidInputType.TYPE_CLASS_PHONE)
                                                .binding(requestBinding("additionalData.RecipientMsdn"))
                                                .validations(
                                                        matchesRegex("^(263|0)?7(7|8|1|3)\\d{7}$")
                                                                .errorText("Invalid mobile number"))
                                                .required(true),
                                        field("Enter Amount To Pay (min $20.00)")
                                                .name("Amount")
                                                .binding(requestBinding("amount"))
                                                .type("AMOUNT")
                                                .required(true)
                                                .validations(isAtLeast(BigDecimal.valueOf(20)))
                                )
                                .buttons(nextButton()),
                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "AUTH"),
                                                requestBinding("type", "PAYMENT"),
                                                requestBinding("extendedType", "BILL"),
                                                requestBinding("payee", "ZETDC_PPE"),
                                                requestBinding("payeeProduct", "DEFAULT")
                                        )
                                )
                                .onReturnSteps(setViewModelProperties(
                                        requestBinding("messageType", "AUTH")
                                ))
                                .successSteps(
                                        setViewModelProperties(
                                                responseBinding("additionalData.CUSTOMER.customerName", "Jane Doe"),
                                                responseBinding("additionalData.CUSTOMER.customerAddress",
                                                        "1 Sample Road\nSampleville\nSample City")
                                        ).simulateOnly()
                                )
                                .failSteps(resultForm()),
                        confirmForm()
                                .fields(
                                        field("Customer Name")
                                                .binding(responseBinding("additionalData.RECEIPT_DATA.additionalData.CustomerName")),
                                        field("Customer Address")
                                                .binding(responseBinding("additionalData.RECEIPT_DATA.additionalData"
                                                        + ".PromptVerificationData"))
                                                .lines(4)
                                ),
                        sendRequest()
                                .onEnterSteps(
                                        setViewModelProperties(
                                                requestBinding("messageType", "REQUEST")
                                        )),
                        resultForm()
                                .fields(
                                        field("Token Voucher")
                                                .binding(responseAddDataBinding("TokenVoucher")),
                                        field("Token Units")
                                                .binding(responseAddDataBinding("TokenUnits")),
                                        field("Token Rate")
                                                .binding(responseAddDataBinding("TokenRate")),
                                        field("Amount")
                                                .binding(requestBinding("amount"))
                                )
                );
    }
}
