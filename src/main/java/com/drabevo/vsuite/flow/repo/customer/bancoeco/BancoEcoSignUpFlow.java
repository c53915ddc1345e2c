/*
 * Customizes the inherited SignupFlow after super has built its standard steps, finding forms by
 * name and adding, changing or relabelling their fields, then editing the first step directly. The
 * basic-information form gains a middle name and stricter ID and mobile formats. The further KYC
 * form gains TPIN and province fields and gets fixed country and city lists. The signature form
 * gains a terms checkbox. prefillSignUp changes the parent's sample mobile number to the new
 * format and adds samples for the two new fields.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.enums.AndroidInputType;
import com.drabevo.vsuite.flow.model.flow.Binding;
import com.drabevo.vsuite.flow.model.flow.FlowBuilder;
import com.drabevo.vsuite.flow.model.flow.Step;
import com.drabevo.vsuite.flow.repo.flows.SignupFlow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BancoEcoSignUpFlow extends SignupFlow{

    /**
     * includeCard goes to the parent and is also read later by the card-number modifier, so one
     * flag decides whether that field is active.
     */
    public BancoEcoSignUpFlow(String title, String productCode, boolean includeCard) {
        super(title, productCode, includeCard);
        // fieldsAfter places the new field directly after firstName. The middle-name pattern needs
        // one or more characters that are neither digits nor whitespace: "Anne" passes, while
        // "Anne Marie" and "J2" fail.
        findForm("enterBasicInformation")
                .fieldsAfter("firstName",
                        field("Middle Name")
                                .binding(requestAddDataBinding("USER.middleName"))
                                .validations(
                                        matchesRegex("^[^\\d\\s]+$")
                                                .errorText("Must not contain digits or spaces")
                                )
                                .required(false)
                )
                .modifyField("nationalId", new FlowBuilder.FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder builder) {
                        // The NRC pattern is six digits, a slash, two digits, a slash and one
                        // digit: "123456/78/9" passes, while "12345/78/9" and "123456/78/90" fail.
                        builder.prompt("NRC Number")
                                .validations(matchesRegex("^\\d{6}\\/\\d{2}\\/\\d$")
                                        .errorText("Wrong format, must match 000000/00/0"));
                    }
                })
                .modifyField("mobileNumber",new FlowBuilder.FieldBuilder.FieldModifier(){
                    @Override
                    public void modify(FieldBuilder builder) {
                        // The number must be 260, then 95, 96, 97 or 76, then exactly seven
                        // digits, twelve digits in all. "260971234567" passes, while "0971234567"
                        // and "260771234567" fail here, though VsuiteBillPayFlow's mobile pattern
                        // accepts both.
                        builder.validations(matchesRegex("^260(95|96|97|76)\\d{7}$").errorText("Wrong format, must match 2609DDDDDDDD or 26076DDDDDDD"));
                    }
                })
                .modifyField("cardNumber", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder builder) {
                        // The card field gets a new label and moves its value to the
                        // CARD_TRACER_ID additional-data key. It uses a numeric input type and is
                        // active only when includeCard is true. The anonymous class can read
                        // includeCard because the parameter is never reassigned.
                        builder
                                .prompt("Card Tracer Number")
                                .binding(requestAddDataBinding("CARD_TRACER_ID"))
                                .androidInputType(AndroidInputType.TYPE_CLASS_NUMBER)
                                .active(includeCard);
                    }
                })
                .onEnterSteps(setViewModelProperties(requestAddDataBinding("USER.contactDetail.country","ZMB")));
        // TPIN is added as an optional field right after emailAddress, and Province right after
        // city, with its choices from BancoEcoConstants.PROVINCES.
        findForm("enterFurtherKYCInformation")
                .fieldsAfter("emailAddress",
                        field("TPIN")
                                .binding(requestAddDataBinding("USER.additionalData.tpin"))
                                .required(false)
                )
                .fieldsAfter("city",
                        field("Province")
                                .binding(requestAddDataBinding("USER.contactDetail.province"))
                                .options(BancoEcoConstants.PROVINCES)
                )
                .modifyField("dateOfBirth", new FlowBuilder.FieldBuilder.FieldModifier() {

                    @Override
                    public void modify(FieldBuilder builder) {
                        // The evaluated expression builds a date 18 years before today from the
                        // deprecated Date fields, and a birth date on or before that day passes.
                        builder.validations(beanShellEval("!value.after(new Date(now.getYear()-18,now.getMonth(),now.getDate()))")
                                .errorText("Age must be 18 years or older"));
                    }
                })
                .modifyField("country", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder builder) {
                        // The country choice is a single option shown as "Zambia" with the value
                        // "ZMB", the same code set on entry to the basic-information form.
                        builder.options(option("Zambia","ZMB"));
                    }
                })
                .modifyField("city",new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder builder) {
                        // Each city uses the one-argument option form, unlike the country option,
                        // which gives a separate label and value.
                        builder.options(
                                option("Chadiza"),
                                option("Chama"),
                                option("Chavuma"),
                                option("Chembe"),
                                option("Chibombo "),
                                option("Chiengi/Chienge"),
                                option("Chikankata"),
                                option("Chilanga "),
                                option("Chililabombwe"),
                                option("Chilinda"),
                                option("Chilubi "),
                                option("Chingola"),
                                option("Chinsali"),
                                option("Chipata"),
                                option(" Chipili"),
                                option("Chirundu "),
                                option("Chisamba "),
                                option("Chitambo "),
                                option("Choma"),
                                option("Chongwe "),
                                option("Gwembe"),
                                option("Ikelenge"),
                                option("Isoka"),
                                option("Itezhi-Tezhi "),
                                option("Kabompo"),
                                option("Kabwe "),
                                option("Kafue "),
                                option("Kalabo"),
                                option("Kalomo"),
                                option("Kalulushi"),
                                option("Kalumbila"),
                                option("Kanchibiya"),
                                option("Kaoma"),
                                option("Kapiri-Mposhi "),
                                option("Kaputa"),
                                option("Kasama"),
                                option("Kasempa"),
                                option("Katete"),
                                option("Kawambwa"),
                                option("Kazungula"),
                                option("Kitwe"),
                                option("Lavushimanda"),
                                option("Limulunga"),
                                option("Livingstone"),
                                option("Luampa"),
                                option("Luangwa "),
                                option("Luano"),
                                option("Luanshya"),
                                option("Lufwanyama"),
                                option("Lukulu"),
                                option("Lundazi"),
                                option("Lunga"),
                                option("Lunte"),
                                option("Lusaka "),
                                option("Luwingu"),
                                option("Mafinga"),
                                option("Mambwe"),
                                option("Mansa"),
                                option("Manyinga"),
                                option("Masaiti"),
                                option("Mazabuka"),
                                option("Mbala"),
                                option("Milenge"),
                                option("Milengi"),
                                option("Mitete"),
                                option("Mkushi"),
                                option("Mongu"),
                                option("Monze"),
                                option("Mpika"),
                                option("Mpongwe"),
                                option("Mporokoso"),
                                option("Mpulungu"),
                                option("Mufulira"),
                                option("Mufumbwe"),
                                option("Mulobezi"),
                                option("Mumbwa"),
                                option("Mungwi"),
                                option("Mushindano"),
                                option("Mwandi"),
                                option("Mwansabombwe"),
                                option("Mwense"),
                                option("Mwinilunga"),
                                option("Nakonde"),
                                option("Nalolo"),
                                option("Namwala"),
                                option("Nchelenge"),
                                option("Ndola"),
                                option("Ngabwe"),
                                option("Nkeyema"),
                                option("Nsama"),
                                option("Nyimba"),
                                option("Pemba"),
                                option("Petauke"),
                                option("Rufunsa "),
                                option("Samfya"),
                                option("Senanga"),
                                option("Senga"),
                                option("Serenje"),
                                option("Sesheke"),
                                option("Shang'ombo"),
                                option("Shibuyunji "),
                                option("Shiwang'andu"),
                                option("Siavonga"),
                                option("Sikongo"),
                                option("Sinazongwe"),
                                option("Sinda"),
                                option("Sioma"),
                                option("Solwezi"),
                                option("Vubwi"),
                                option("Zambezi"),
                                option("Zimba")
                        );
                    }
                });
        // The checkbox goes immediately before the signature field and writes a BOOLEAN to
        // termsAndConditionsChecked. Its isNotEmpty check carries the error shown when acceptance
        // is missing.
        findForm("signatureForm")
                .fieldsBefore("signature",
                        field("I accept all terms and conditions")
                                .type("BOOLEAN")
                                .binding(requestAddDataBinding("termsAndConditionsChecked"))
                                .validations(isNotEmpty().errorText("You must accept the terms and conditions"))
                );

        // Default the country before anything else runs on the first step
        List<Step> onEnterSteps = result.getSteps().get(0).getOnEnterSteps();
        // The first step may have no on-enter list yet, so a new one is attached to the step;
        // otherwise the insertion below would hit null. Step 0 must exist, or get(0) throws
        // IndexOutOfBoundsException.
        if (onEnterSteps == null){
            onEnterSteps = new ArrayList<>();
            result.getSteps().get(0).setOnEnterSteps(onEnterSteps);
        }
        // Index 0 puts the country default ahead of any on-enter steps the parent gave the first
        // step, and create() turns the builder into the Step that the list holds.
        onEnterSteps.add(0,setViewModelProperties(requestAddDataBinding("USER.contactDetail.country","ZMB")).create());
    }

    @Override
    protected StepBuilder prefillSignUp() {
        StepBuilder prefill =  super.prefillSignUp();
        List<Binding> bindings = prefill.getResult().getViewModelPropertySetter().getBindings();
        // Replace the prefilled mobile number with one in the local format
        for (Binding binding: bindings){
            // Bindings without a path are skipped so that equals is never called on null.
            if (binding.getPath()==null)continue;
            if (binding.getPath().equals("request.additionalData.USER.contactDetail.mobileNumber")){
                // Each binding with this exact path gets a sample that matches the mobile pattern
                // set in the constructor (260, 97, then 1234567). If none matches, the parent's
                // value stays.
                binding.setValue("260971234567");
            }
        }
        // Appends samples for the two added fields. "Norman" passes the middle-name pattern, and
        // TPIN has no pattern to meet.
        bindings.addAll(Arrays.asList(
                requestAddDataBinding("USER.middleName","Norman").create(),
                requestAddDataBinding("USER.additionalData.tpin","123456").create()
        ));
        return prefill;
    }

}
