/*
 * Adapts the generic sign-up flow by editing the forms it builds, once the parent constructor has
 * run. The edits add optional fields, set stricter formats for the national ID and the mobile
 * number, add a minimum age check, fix the country, province and city choices, and add a terms
 * checkbox. Each form is found by name with findForm and changed through fieldsAfter, fieldsBefore
 * and modifyField callbacks. The country code ZMB is preset twice: when the basic information form
 * is entered, and at the front of the first step's entry actions. The prefill override adjusts the
 * parent's sample data so that it fits the new validations.
 */
package com.drabevo.vsuite.flow.repo.customer.fbc;

import com.drabevo.vsuite.flow.model.flow.Binding;
import com.drabevo.vsuite.flow.model.flow.Step;
import com.drabevo.vsuite.flow.repo.customer.zanaco.ZanacoConstants;
import com.drabevo.vsuite.flow.repo.flows.SignupFlow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Every edit finds its form or field by a name string, such as "enterBasicInformation" or
 * "nationalId", so these strings must match the names SignupFlow uses.
 */
public class FbcSignUpFlow extends SignupFlow {
    public FbcSignUpFlow(String title, String product, boolean isForCard) {
        super(title, product, isForCard);
        // Middle Name is inserted right after firstName and is optional. If it is given, it must
        // be one run of characters with no digits or whitespace: "Norman" passes, while "Jo Ann"
        // and "Ann2" fail.
        findForm("enterBasicInformation")
                .fieldsAfter("firstName",
                        field("Middle Name").binding(requestAddDataBinding("USER.middleName"))
                                .validations(matchesRegex("^[^\\d\\s]+$").errorText("Must not contain digits or spaces"))
                                .required(false))
                .modifyField("nationalId", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder builder) {
                        // The field is relabelled NRC Number and must be six digits, a slash, two
                        // digits, a slash and one digit. For example, 123456/78/9 passes and
                        // 12345/78/9 fails.
                        builder.prompt("NRC Number")
                                .validations(matchesRegex("^\\d{6}\\/\\d{2}\\/\\d$")
                                        .errorText("Wrong format, must match 000000/00/0"));
                    }
                })
                .modifyField("mobileNumber", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder builder) {
                        // Accepts only 260, then one of 95, 96, 97 or 76, then exactly seven
                        // digits, twelve digits in all. For example, 260971234567 passes and
                        // 0971234567 fails at the prefix.
                        builder.validations(matchesRegex("^260(95|96|97|76)\\d{7}$")
                                .errorText("Wrong format, must match 2609DDDDDDDD or 26076DDDDDDD"));
                    }
                })
                .onEnterSteps(setViewModelProperties(requestAddDataBinding("USER.contactDetail.country", "ZMB")));
        // TPIN is optional and follows emailAddress. Province follows city, and its choices come
        // from ZanacoConstants.PROVINCES.
        findForm("enterFurtherKYCInformation")
                .fieldsAfter("emailAddress",
                        field("TPIN").binding(requestAddDataBinding("USER.additionalData.tpin")).required(false))
                .fieldsAfter("city",
                        field("Province").binding(requestAddDataBinding("USER.contactDetail.province"))
                                .options(ZanacoConstants.PROVINCES))
                .modifyField("dateOfBirth", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder builder) {
                        // This BeanShell expression builds the date exactly 18 years before today
                        // using the deprecated Date(year, month, day) constructor. A birth date on
                        // or before that day passes, so an 18th birthday today is accepted.
                        builder.validations(beanShellEval("!value.after(new Date(now.getYear()-18,now.getMonth(),now.getDate()))")
                                .errorText("Age must be 18 years or older"));
                    }
                })
                .modifyField("country", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder builder) {
                        // Country offers a single option, with text Zambia and code ZMB; this is
                        // the same code that the flow presets.
                        builder.options(option("Zambia", "ZMB"));
                    }
                })
                .modifyField("city", new FieldBuilder.FieldModifier() {
                    @Override
                    public void modify(FieldBuilder builder) {
                        builder.options(option("Chadiza"), option("Chama"), option("Chavuma"), option("Chembe"),
                                option("Chibombo "), option("Chiengi/Chienge"), option("Chikankata"),
                                option("Chilanga "), option("Chililabombwe"), option("Chilinda"), option("Chilubi "),
                                option("Chingola"), option("Chinsali"), option("Chipata"), option(" Chipili"),
                                option("Chirundu "), option("Chisamba "), option("Chitambo "), option("Choma"),
                                option("Chongwe "), option("Gwembe"), option("Ikelenge"), option("Isoka"),
                                option("Itezhi-Tezhi "), option("Kabompo"), option("Kabwe "), option("Kafue "),
                                option("Kalabo"), option("Kalomo"), option("Kalulushi"), option("Kalumbila"),
                                option("Kanchibiya"), option("Kaoma"), option("Kapiri-Mposhi "), option("Kaputa"),
                                option("Kasama"), option("Kasempa"), option("Katete"), option("Kawambwa"),
                                option("Kazungula"), option("Kitwe"), option("Lavushimanda"), option("Limulunga"),
                                option("Livingstone"), option("Luampa"), option("Luangwa "), option("Luano"),
                                option("Luanshya"), option("Lufwanyama"), option("Lukulu"), option("Lundazi"),
                                option("Lunga"), option("Lunte"), option("Lusaka "), option("Luwingu"),
                                option("Mafinga"), option("Mambwe"), option("Mansa"), option("Manyinga"),
                                option("Masaiti"), option("Mazabuka"), option("Mbala"), option("Milenge"),
                                option("Milengi"), option("Mitete"), option("Mkushi"), option("Mongu"),
                                option("Monze"), option("Mpika"), option("Mpongwe"), option("Mporokoso"),
                                option("Mpulungu"), option("Mufulira"), option("Mufumbwe"), option("Mulobezi"),
                                option("Mumbwa"), option("Mungwi"), option("Mushindano"), option("Mwandi"),
                                option("Mwansabombwe"), option("Mwense"), option("Mwinilunga"), option("Nakonde"),
                                option("Nalolo"), option("Namwala"), option("Nchelenge"), option("Ndola"),
                                option("Ngabwe"), option("Nkeyema"), option("Nsama"), option("Nyimba"),
                                option("Pemba"), option("Petauke"), option("Rufunsa "), option("Samfya"),
                                option("Senanga"), option("Senga"), option("Serenje"), option("Sesheke"),
                                option("Shang'ombo"), option("Shibuyunji "), option("Shiwang'andu"),
                                option("Siavonga"), option("Sikongo"), option("Sinazongwe"), option("Sinda"),
                                option("Sioma"), option("Solwezi"), option("Vubwi"),
                                option("Zambezi"), option("Zimba")
                        );

                    }
                });
        // The terms checkbox is a BOOLEAN field placed before signature. Its value is stored under
        // termsAndConditionsChecked and checked with isNotEmpty.
        findForm("signatureForm")
                .fieldsBefore("signature", field("I accept all terms and conditions").type("BOOLEAN")
                        .binding(requestAddDataBinding("termsAndConditionsChecked"))
                        .validations(isNotEmpty().errorText("You must accept the terms and conditions")));
        // Preset the country as the very first action of the flow's first step
        List<Step> onEnterSteps = result.getSteps().get(0).getOnEnterSteps();
        // When the first step's entry list is null, a new list is stored on the step. The
        // assignment inside the call makes the local variable refer to that same list, so the add
        // below changes the step itself.
        if (onEnterSteps == null) {
            result.getSteps().get(0).setOnEnterSteps(onEnterSteps = new ArrayList<>());
        }
        // Index 0 puts the country preset ahead of any entry actions already on the first step, so
        // those actions see USER.contactDetail.country set to ZMB. create() turns the builder into
        // the Step that the list holds.
        onEnterSteps.add(0, setViewModelProperties(
                requestAddDataBinding("USER.contactDetail.country", "ZMB")).create());
    }

    @Override
    protected StepBuilder prefillSignUp() {
        // Starts from the parent's prefill step and edits its view-model bindings in place, then
        // returns that same builder.
        StepBuilder builder = super.prefillSignUp();
        List<Binding> bindings = builder.getResult().getViewModelPropertySetter().getBindings();
        // Only a binding whose path is exactly
        // request.additionalData.USER.contactDetail.mobileNumber is changed. Bindings with no path
        // are skipped by the null check. If no binding matches, the loop changes nothing.
        for (Binding binding : bindings) {
            if (binding.getPath() != null &&
                    binding.getPath().equals("request.additionalData.USER.contactDetail.mobileNumber")) {
                // 260971234567 is 260, then 97, then the seven digits 1234567, so the sample
                // number passes the mobile format set in the constructor.
                binding.setValue("260971234567");
            }
        }
        // These samples fill the two fields this class adds. "Norman" contains no digits or
        // spaces, so it meets the middle name rule, and TPIN carries no format check.
        bindings.addAll(Arrays.asList(
                requestAddDataBinding("USER.middleName", "Norman").create(),
                requestAddDataBinding("USER.additionalData.tpin", "123456").create()
        ));
        return builder;
    }
}
