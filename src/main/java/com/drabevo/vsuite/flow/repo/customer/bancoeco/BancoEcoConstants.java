/*
 * Holds fixed option lists for location choices: ten province names and 111 place names, each
 * entry made once by the single-argument FlowBuilder.option(...). The two arrays are independent
 * flat lists, so nothing here ties a city to its province or narrows one list by the other.
 */
package com.drabevo.vsuite.flow.repo.customer.bancoeco;

import com.drabevo.vsuite.flow.model.flow.FlowBuilder;

import static com.drabevo.vsuite.flow.model.flow.FlowBuilder.option;

/**
 * Only static constants, so no instance is needed.
 */
public class BancoEcoConstants {

    /**
     * final fixes only the array reference: its slots can still be reassigned, and every user
     * reads the same OptionBuilder objects, so a change to an element or to one of those builders
     * reaches every flow that uses the list.
     */
    public static final FlowBuilder.OptionBuilder[] PROVINCES = new FlowBuilder.OptionBuilder[]{
            option("Central"),
            option("Copperbelt"),
            option("Eastern"),
            option("Luapula"),
            option("Lusaka"),
            option("Muchinga"),
            option("North-Western"),
            option("Northern"),
            option("Southern"),
            option("Western")
    };

    /**
     * Each label is kept exactly as typed, including a leading or trailing space on some, such as
     * " Chipili" and "Kabwe ". As a result "Lusaka " here differs from the province "Lusaka", and
     * text compared with these labels must carry the same spaces. Close spellings are separate
     * entries, Milenge and Milengi, while "Chiengi/Chienge" is one label.
     */
    public static final FlowBuilder.OptionBuilder[] CITIES = new FlowBuilder.OptionBuilder[]{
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
    };
}
