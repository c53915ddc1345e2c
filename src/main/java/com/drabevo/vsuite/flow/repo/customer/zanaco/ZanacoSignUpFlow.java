/*
 * Changes the inherited sign-up flow after the superclass has built its forms. The constructor
 * edits four forms by name: it adds fields, tightens validations, limits country, city and
 * province to fixed lists, and adds an upgrade button when the auth result fails. Country is
 * preset to ZMB in two places: on entering the basic information form, and as the first on-enter
 * setter of the flow's first step. prefillSignUp is changed so its sample values pass the stricter
 * mobile and NRC checks and fill in the two added fields.
 */
package com.drabevo.vsuite.flow.repo.customer.zanaco;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.Binding;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.flow.Step;
import com.drabevo.vsuite.flow.repo.flows.SignupFlow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ZanacoSignUpFlow extends SignupFlow {

    /**
     * Product code compared with the response's debitAccount.product to decide whether the Upgrade
     * button on the auth failure form is active.
     */
    public static final String PRODUCT_XAPIT_ZERO = "XAPIT_ZERO";

    /**
     * super must finish first, because each alter method finds forms by name in the flow it built.
     * includeCard goes both to the superclass and to alterBasicInfoForm, where it decides whether
     * the repurposed card field is active.
     */
    public ZanacoSignUpFlow(String title, String product, final boolean includeCard) {
        super(title, product, includeCard);
        alterBasicInfoForm(includeCard);
        alterFurtherKycInfoForm();
        alterSignUpFlowForUpgrade();
        alterSignatureForm();
    }

    /**
     * Edits the basic information form in place. A middle name field goes after firstName, the NRC
     * and mobile fields get local formats, and the card field becomes a card tracer number.
     * Entering the form also sets the user's country to ZMB.
     */
    private void alterBasicInfoForm(final boolean includeCard) {
        // The middle name must be one or more characters with no digit and no whitespace, so a
        // hyphenated name passes and one with a space or a digit fails.
        findForm("enterBasicInformation")
                .fieldsAfter(
                        "firstName",
                        field("Middle Name").binding(requestAddDataBinding("USER.middleName"))
                                .validations(matchesRegex("^[^\\d\\s]+$").errorText("Must not contain digits or spaces"))
                                .required(false)
                )
                .modifyField(
                        "nationalId",
                        new FlowBuilder.FieldBuilder.FieldModifier() {
                            @Override
                            public void modify(FlowBuilder.FieldBuilder builder) {
                                // The NRC format is six digits, a slash, two digits, a slash and
                                // one digit. 123456/78/9 passes, and 12345/78/9 fails because the
                                // first group has only five digits.
                                builder.prompt("NRC Number")
                                        .validations(
                                                FlowBuilder.matchesRegex("^\\d{6}\\/\\d{2}\\/\\d$")
                                                        .errorText("Wrong format, must match 000000/00/0")
                                        );
                            }
                        }
                )

                .modifyField(
                        "mobileNumber",
                        new FlowBuilder.FieldBuilder.FieldModifier() {
                            @Override
                            public void modify(FlowBuilder.FieldBuilder builder) {
                                // Accepts 260 or 0, then network code 95, 96, 97, 77 or 76, then
                                // seven digits that end the value. For example, 0971234567 splits
                                // into 0, 97 and 1234567 and passes, and 260761234567 passes the
                                // same way, while 0981234567 fails at the network code.
                                builder.validations(
                                        FlowBuilder.matchesRegex("(260|0)(95|96|97|77|76)\\d{7}$")
                                                .errorText("Wrong format, must match 2609DDDDDDDD or 26076DDDDDDD"));
                            }
                        }
                )
                .modifyField(
                        "cardNumber",
                        new FlowBuilder.FieldBuilder.FieldModifier() {
                            @Override
                            public void modify(FlowBuilder.FieldBuilder builder) {
                                // The card field keeps its place but now prompts for a card tracer
                                // number, binds to CARD_TRACER_ID in the additional data and takes
                                // numeric input. active(includeCard) ties it to the constructor
                                // flag, so a flow built with false leaves the field inactive.
                                builder.prompt("Card Tracer Number")
                                        .binding(requestAddDataBinding("CARD_TRACER_ID"))
                                        .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                        .active(includeCard);
                            }
                        }
                )
                .onEnterSteps(setViewModelProperties(requestAddDataBinding("USER.contactDetail.country", "ZMB")));
    }

    /**
     * Edits the further KYC form. It adds an optional TPIN after emailAddress and a province
     * picker after city with ten fixed choices. It also adds an age check on dateOfBirth and sets
     * fixed option lists for country and city. The province value goes to
     * USER.contactDetail.province, and its options carry labels only.
     */
    private void alterFurtherKycInfoForm() {
        findForm("enterFurtherKYCInformation")
                .fieldsAfter(
                        "emailAddress",
                        field("TPIN").binding(requestAddDataBinding("USER.additionalData.tpin")).required(false)
                )
                .fieldsAfter(
                        "city",
                        field("Province")
                                .binding(requestAddDataBinding("USER.contactDetail.province"))
                                .options(
                                        option("Central"), option("Copperbelt"), option("Eastern"),
                                        option("Luapula"), option("Lusaka"), option("Muchinga"),
                                        option("North-Western"), option("Northern"), option("Southern"),
                                        option("Western")
                                )
                )
                .modifyField(
                        "dateOfBirth",
                        new FlowBuilder.FieldBuilder.FieldModifier() {
                            // getYear() counts years from 1900, and the three-argument Date
                            // constructor uses the same base, so subtracting 18 gives the same day
                            // and month eighteen years back. A birth date one day after that
                            // cut-off fails with the age message, while the cut-off day itself and
                            // any earlier date pass.
                            @Override
                            public void modify(FlowBuilder.FieldBuilder builder) {
                                // The check builds a date 18 years before today with the
                                // deprecated Date constructor, and the birth date must fall on
                                // or before it. Someone whose 18th birthday is today is
                                // accepted.
                                builder.validations(
                                        FlowBuilder.beanShellEval("!value.after(new Date(now.getYear()-18,now.getMonth(),now.getDate()))")
                                                .errorText("Age must be 18 years or older")
                                );
                            }
                        }
                )
                .modifyField(
                        "country",
                        new FlowBuilder.FieldBuilder.FieldModifier() {
                            // Country has a single choice, shown as Zambia with the value ZMB.
                            // This is the same code the on-enter setters preset, so the preset
                            // value is one of the listed options.
                            @Override
                            public void modify(FlowBuilder.FieldBuilder builder) {
                                builder.options(
                                        FlowBuilder.option("Zambia", "ZMB")
                                );
                            }
                        }
                )
                .modifyField(
                        "city",
                        new FlowBuilder.FieldBuilder.FieldModifier() {
                            // Each city option passes only a label to option(...), as the province
                            // options do.
                            @Override
                            public void modify(FlowBuilder.FieldBuilder builder) {
                                builder.options(
                                        FlowBuilder.option( "Chadiza"),
                                        FlowBuilder.option( "Chama"),
                                        FlowBuilder.option( "Chavuma"),
                                        FlowBuilder.option( "Chembe"),
                                        FlowBuilder.option( "Chibombo "),
                                        FlowBuilder.option( "Chiengi/Chienge"),
                                        FlowBuilder.option( "Chikankata"),
                                        FlowBuilder.option( "Chilanga "),
                                        FlowBuilder.option( "Chililabombwe"),
                                        FlowBuilder.option( "Chilinda"),
                                        FlowBuilder.option( "Chilubi "),
                                        FlowBuilder.option( "Chingola"),
                                        FlowBuilder.option( "Chinsali"),
                                        FlowBuilder.option( "Chipata"),
                                        FlowBuilder.option( " Chipili"),
                                        FlowBuilder.option( "Chirundu "),
                                        FlowBuilder.option( "Chisamba "),
                                        FlowBuilder.option( "Chitambo "),
                                        FlowBuilder.option( "Choma"),
                                        FlowBuilder.option( "Chongwe "),
                                        FlowBuilder.option( "Gwembe"),
                                        FlowBuilder.option( "Ikelenge"),
                                        FlowBuilder.option( "Isoka"),
                                        FlowBuilder.option( "Itezhi-Tezhi "),
                                        FlowBuilder.option( "Kabompo"),
                                        FlowBuilder.option( "Kabwe "),
                                        FlowBuilder.option( "Kafue "),
                                        FlowBuilder.option( "Kalabo"),
                                        FlowBuilder.option( "Kalomo"),
                                        FlowBuilder.option( "Kalulushi"),
                                        FlowBuilder.option( "Kalumbila"),
                                        FlowBuilder.option( "Kanchibiya"),
                                        FlowBuilder.option( "Kaoma"),
                                        FlowBuilder.option( "Kapiri-Mposhi "),
                                        FlowBuilder.option( "Kaputa"),
                                        FlowBuilder.option( "Kasama"),
                                        FlowBuilder.option( "Kasempa"),
                                        FlowBuilder.option( "Katete"),
                                        FlowBuilder.option( "Kawambwa"),
                                        FlowBuilder.option( "Kazungula"),
                                        FlowBuilder.option( "Kitwe"),
                                        FlowBuilder.option( "Lavushimanda"),
                                        FlowBuilder.option( "Limulunga"),
                                        FlowBuilder.option( "Livingstone"),
                                        FlowBuilder.option( "Luampa"),
                                        FlowBuilder.option( "Luangwa "),
                                        FlowBuilder.option( "Luano" ),
                                        FlowBuilder.option( "Luanshya"),
                                        FlowBuilder.option( "Lufwanyama"),
                                        FlowBuilder.option( "Lukulu"),
                                        FlowBuilder.option( "Lundazi"),
                                        FlowBuilder.option( "Lunga"),
                                        FlowBuilder.option( "Lunte"),
                                        FlowBuilder.option( "Lusaka "),
                                        FlowBuilder.option( "Luwingu"),
                                        FlowBuilder.option( "Mafinga"),
                                        FlowBuilder.option( "Mambwe"),
                                        FlowBuilder.option( "Mansa"),
                                        FlowBuilder.option( "Manyinga"),
                                        FlowBuilder.option( "Masaiti"),
                                        FlowBuilder.option( "Mazabuka"),
                                        FlowBuilder.option( "Mbala"),
                                        FlowBuilder.option( "Milenge"),
                                        FlowBuilder.option( "Milengi"),
                                        FlowBuilder.option( "Mitete"),
                                        FlowBuilder.option( "Mkushi"),
                                        FlowBuilder.option( "Mongu"),
                                        FlowBuilder.option( "Monze"),
                                        FlowBuilder.option( "Mpika"),
                                        FlowBuilder.option( "Mpongwe"),
                                        FlowBuilder.option( "Mporokoso"),
                                        FlowBuilder.option( "Mpulungu"),
                                        FlowBuilder.option( "Mufulira"),
                                        FlowBuilder.option( "Mufumbwe"),
                                        FlowBuilder.option( "Mulobezi"),
                                        FlowBuilder.option( "Mumbwa"),
                                        FlowBuilder.option( "Mungwi"),
                                        FlowBuilder.option( "Mushindano"),
                                        FlowBuilder.option( "Mwandi"),
                                        FlowBuilder.option( "Mwansabombwe"),
                                        FlowBuilder.option( "Mwense"),
                                        FlowBuilder.option( "Mwinilunga"),
                                        FlowBuilder.option( "Nakonde"),
                                        FlowBuilder.option( "Nalolo"),
                                        FlowBuilder.option( "Namwala"),
                                        FlowBuilder.option( "Nchelenge"),
                                        FlowBuilder.option( "Ndola"),
                                        FlowBuilder.option( "Ngabwe"),
                                        FlowBuilder.option( "Nkeyema"),
                                        FlowBuilder.option( "Nsama"),
                                        FlowBuilder.option( "Nyimba"),
                                        FlowBuilder.option( "Pemba"),
                                        FlowBuilder.option( "Petauke"),
                                        FlowBuilder.option( "Rufunsa "),
                                        FlowBuilder.option( "Samfya"),
                                        FlowBuilder.option( "Senanga"),
                                        FlowBuilder.option( "Senga"),
                                        FlowBuilder.option( "Serenje"),
                                        FlowBuilder.option( "Sesheke"),
                                        FlowBuilder.option( "Shang'ombo" ),
                                        FlowBuilder.option( "Shibuyunji "),
                                        FlowBuilder.option( "Shiwang'andu"),
                                        FlowBuilder.option( "Siavonga"),
                                        FlowBuilder.option( "Sikongo"),
                                        FlowBuilder.option( "Sinazongwe"),
                                        FlowBuilder.option( "Sinda"),
                                        FlowBuilder.option( "Sioma"),
                                        FlowBuilder.option( "Solwezi"),
                                        FlowBuilder.option( "Vubwi"),
                                        FlowBuilder.option( "Zambezi"),
                                        FlowBuilder.option( "Zimba")
                                );
                            }
                        }
                )
        ;
    }

    /**
     * Adds an Upgrade button to the failure buttons of the auth result form. It is active only
     * when the response's debitAccount.product equals this class's product constant, so a failure
     * on any other product shows no upgrade choice.
     */
    private void alterSignUpFlowForUpgrade() {

        findForm("authResultForm")
                .failButtons(
                        button("Upgrade")
                                .activeIf(responseBinding("debitAccount.product", PRODUCT_XAPIT_ZERO))
                                .next(true)
                );
    }

    /**
     * Places a BOOLEAN terms field, bound to termsAndConditionsChecked, before the signature, with
     * an isNotEmpty validation that carries the must-accept message. It then adds a ZMB country
     * preset to the first step of the whole flow, so the country is set whichever form the user
     * reaches first.
     */
    private void alterSignatureForm() {

        findForm("signatureForm")
                .fieldsBefore(
                        "signature",
                        field("I accept all terms and conditions")
                                .type("BOOLEAN")
                                .binding(requestAddDataBinding("termsAndConditionsChecked"))
                                .validations(
                                        FlowBuilder.isNotEmpty().errorText("You must accept the terms and conditions")
                                )
                );
        // result is the flow the superclass has built, and step 0 is its first step.
        List<Step> steps = result.getSteps().get(0).getOnEnterSteps();

        // A step built without on-enter setters can hold null here, so a new list is created and
        // attached to the step, giving the insert below a list to go into.
        if (steps == null) {
            steps = new ArrayList<>();
            result.getSteps().get(0).setOnEnterSteps(steps);
        }

        // Index 0 puts the country setter ahead of any on-enter setters already on that step, so
        // it runs before them.
        steps.add(
                0,
                setViewModelProperties(requestAddDataBinding("USER.contactDetail.country", "ZMB")).create()
        );
    }

    /**
     * Takes the superclass prefill step and edits its list of bindings in place, then returns the
     * same builder. Two existing values are replaced with ones that pass this flow's stricter
     * checks, and values are added for the middle name and TPIN fields that this class introduces.
     */
    @Override
    protected FlowBuilder.StepBuilder prefillSignUp() {

        FlowBuilder.StepBuilder resultBuilder = super.prefillSignUp();

        List<Binding> bindings = resultBuilder.getResult().getViewModelPropertySetter().getBindings();

        // Bindings with no path are skipped, because calling equals on a null path would throw a
        // NullPointerException.
        for (Binding binding : bindings) {
            if (binding.getPath() == null) {
                continue;
            }

            // The mobile prefill becomes a 12-digit value of 260, network code 97 and seven
            // digits, so it passes the mobile check set in alterBasicInfoForm.
            if (binding.getPath().equals("request.additionalData.USER.contactDetail.mobileNumber")) {
                binding.setValue("260971234567");
            }

            // 123456/00/1 is six digits, two digits and one digit with slashes between them, so it
            // matches the NRC format.
            if (binding.getPath().equals("request.additionalData.USER.nationalId")) {
                binding.setValue("123456/00/1");
            }
        }

        // The middle name sample has letters only, so it passes the rule of no digits and no
        // spaces, and the TPIN sample fills the optional field added after emailAddress.
        bindings.addAll(
                Arrays.asList(
                        requestAddDataBinding("USER.middleName", "Norman").create(),
                        requestAddDataBinding("USER.additionalData.tpin", "123456").create()
                )
        );
        return resultBuilder;
    }

}
