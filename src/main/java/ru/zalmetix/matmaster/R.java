package ru.zalmetix.matmaster;

public final class R {
    private R() {}

    public static final class drawable {
        public static int ic_launcher = 2130968602;

        // Characters (Poses)
        public static int c_young_man_rustam_happy = 2130968594;
        public static int c_young_man_rustam_neutral = 2130968595;
        public static int c_middle_woman_aygul_happy = 2130968585;
        public static int c_middle_woman_aygul_neutral = 2130968586;
        public static int c_little_boy_arslan_happy = 2130968581;
        public static int c_little_boy_arslan_neutral = 2130968582;
        public static int c_little_girl_maral_happy = 2130968583;
        public static int c_little_girl_maral_neutral = 2130968584;
        public static int c_grandma_gozel_happy = 2130968579;
        public static int c_grandma_gozel_neutral = 2130968580;
        public static int c_old_man_bekmyrat_happy = 2130968587;
        public static int c_old_man_bekmyrat_neutral = 2130968588;
        public static int c_robot_happy = 2130968589;
        public static int c_robot_idle = 2130968590;
        public static int c_robot_oops = 2130968591;
        public static int c_robot_think = 2130968593;
        public static int c_robot_point = 2130968592;

        // Backgrounds
        public static int bg_bazaar_1 = 2130968576;
        public static int bg_bazaar_2 = 2130968577;
        public static int bg_bazaar_3 = 2130968578;

        // Props
        public static int p_apple = 2130968616;
        public static int p_banana = 2130968617;
        public static int p_carrot = 2130968625;
        public static int p_grapes = 2130968630;
        public static int p_watermelon = 2130968639;
        public static int p_melon = 2130968634;
        public static int p_pomegranate = 2130968637;
        public static int p_orange = 2130968635;
        public static int p_lemon = 2130968633;
        public static int p_cheese = 2130968626;
        public static int p_eggs = 2130968629;
        public static int p_pretzel = 2130968638;
        public static int p_bread = 2130968621;
        public static int p_pizza_top = 2130968636;
        public static int p_cake = 2130968622;
        public static int p_cookies = 2130968628;
        public static int p_candy = 2130968623;
        public static int p_chocolate = 2130968627;
        public static int p_carpet = 2130968624;
        public static int p_book = 2130968619;
        public static int p_basket = 2130968618;
        public static int p_box = 2130968620;
        public static int p_juice = 2130968632;
        public static int p_honey = 2130968631;

        // UI
        public static int u_coin = 2130968641;
        public static int u_gem = 2130968642;
        public static int u_star = 2130968650;
        public static int u_heart = 2130968644;
        public static int u_bag = 2130968640;
        public static int u_register = 2130968648;
        public static int u_key = 2130968645;
        public static int u_pricetag = 2130968647;
        public static int u_trophy = 2130968651;
        public static int u_medal = 2130968646;
        public static int u_gift = 2130968643;
        public static int u_ribbon = 2130968649;

        private drawable() {}
    }

    public static final class raw {
        public static int s_boop = 2131230733;
        public static int s_ding = 2131230737;
        public static int s_whoosh = 2131230741;
        public static int s_bell = 2131230732;
        public static int s_coin = 2131230736;
        public static int s_cash = 2131230734;
        public static int s_sparkle = 2131230740;
        public static int s_pop = 2131230739;
        public static int s_levelup = 2131230738;
        public static int s_cheer = 2131230735;

        public static int v_goal = 2131230772;
        public static int v_goal_tk = 2131230773;
        public static int v_change = 2131230746;
        public static int v_change_tk = 2131230747;
        public static int v_pizza = 2131230780;
        public static int v_pizza_tk = 2131230781;
        public static int v_discount = 2131230770;
        public static int v_discount_tk = 2131230771;
        public static int v_greet = 2131230774;
        public static int v_greet_tk = 2131230775;
        public static int v_customer1 = 2131230766;
        public static int v_customer1_tk = 2131230767;
        public static int v_customer2 = 2131230768;
        public static int v_customer2_tk = 2131230769;
        public static int v_correct1 = 2131230754;
        public static int v_correct1_tk = 2131230755;
        public static int v_correct2 = 2131230756;
        public static int v_correct2_tk = 2131230757;
        public static int v_correct3 = 2131230758;
        public static int v_correct3_tk = 2131230759;
        public static int v_correct4 = 2131230760;
        public static int v_correct4_tk = 2131230761;
        public static int v_correct5 = 2131230762;
        public static int v_correct5_tk = 2131230763;
        public static int v_correct6 = 2131230764;
        public static int v_correct6_tk = 2131230765;
        public static int v_wrong1 = 2131230782;
        public static int v_wrong1_tk = 2131230783;
        public static int v_wrong2 = 2131230784;
        public static int v_wrong2_tk = 2131230785;
        public static int v_wrong3 = 2131230786;
        public static int v_wrong3_tk = 2131230787;
        public static int v_wrong4 = 2131230788;
        public static int v_wrong4_tk = 2131230789;
        public static int v_wrong5 = 2131230790;
        public static int v_wrong5_tk = 2131230791;
        public static int v_combo1 = 2131230748;
        public static int v_combo1_tk = 2131230749;
        public static int v_combo2 = 2131230750;
        public static int v_combo2_tk = 2131230751;
        public static int v_combo3 = 2131230752;
        public static int v_combo3_tk = 2131230753;
        public static int v_levelup = 2131230778;
        public static int v_levelup_tk = 2131230779;
        public static int v_hint = 2131230776;
        public static int v_hint_tk = 2131230777;
        public static int v_bye1 = 2131230742;
        public static int v_bye1_tk = 2131230743;
        public static int v_bye2 = 2131230744;
        public static int v_bye2_tk = 2131230745;

        public static int w_hello = 2131230794;
        public static int w_hello_tk = 2131230795;
        public static int w_thanks = 2131230796;
        public static int w_thanks_tk = 2131230797;
        public static int w_bye = 2131230792;
        public static int w_bye_tk = 2131230793;

        public static int m_hello = 2131230728;
        public static int m_hello_tk = 2131230729;
        public static int m_thanks = 2131230730;
        public static int m_thanks_tk = 2131230731;
        public static int m_bye = 2131230726;
        public static int m_bye_tk = 2131230727;

        public static int k_hello = 2131230722;
        public static int k_hello_tk = 2131230723;
        public static int k_thanks = 2131230724;
        public static int k_thanks_tk = 2131230725;
        public static int k_bye = 2131230720;
        public static int k_bye_tk = 2131230721;

        private raw() {}
    }

    public static final class style {
        public static int Theme_MatMaster = 2131361800;

        private style() {}
    }
}
