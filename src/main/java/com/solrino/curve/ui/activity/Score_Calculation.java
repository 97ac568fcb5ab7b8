/*
 * Turns four counts of abrupt speed events and a travelled distance into an integer score. The
 * counts are summed, the distance picks one of thirteen half-open bands from 3 upward, and the sum
 * then picks one of six brackets inside that band. Each bracket starts from a base of 1000, 975,
 * 900, 750, 675 or 600 and subtracts a per-event penalty for each event past the bracket's lower
 * edge. The method is static and keeps no state, so calls may come in any order.
 */
package com.solrino.curve.ui.activity;

public class Score_Calculation {

    /**
     * The four counts are added with equal weight, so only their total affects the result, never
     * which kind of event occurred.
     */
    public static int countscore(int badspeeddown, int badspeedup, int worstspeeddown, int worstspeedup, double totaldistance){
        // Stays 0 when no branch matches: a distance below 3, a NaN distance, or a negative total.
        int score = 0;
        // A negative total fails every bracket test in every band, because each band starts at 0
        // or at an exact 0 check, so the result is 0.
        int totalabrupt = badspeeddown+badspeedup+worstspeeddown+worstspeedup;
        // Bands are half-open, so a distance of exactly 5 falls to the next band. The
        // non-short-circuit & evaluates both comparisons, but with plain primitives the outcome
        // matches &&.
        if(3 <= totaldistance & totaldistance <5){
            // The first two bands give exactly 0 events its own branch, while later bands fold 0
            // into a linear formula.
            if(totalabrupt == 0) { //0
                score = 1000;
            } else if(1 <= totalabrupt & totalabrupt <= 2) { //1~2
                // The full count is multiplied here, not the count past an edge: 1 event gives 975
                // - 37 = 938 and 2 give 901.
                score = (975) -((totalabrupt)*37);
            } else if(3 <= totalabrupt & totalabrupt <= 6) { //3~6
                // For 3 events the result is 900 - 37 = 863, and for 6 events it is 900 - 4*37 =
                // 752.
                score = (900) - ((totalabrupt - 2)*37);
            } else if(7 <= totalabrupt & totalabrupt <= 9) { //7~9
                // The result runs from 725 at 7 events to 675 at 9.
                score = (750) - ((totalabrupt - 6)*25);
            } else if(10 <= totalabrupt & totalabrupt <= 13) { //10~13
                // The result runs from 657 at 10 events to 603 at 13.
                score = (675) - ((totalabrupt - 9)*18);
            } else if(14 <= totalabrupt) { // 14~
                // Nothing limits this open-ended bracket, so 14 events give 590 and 74 events give
                // 600 - 61*10 = -10.
                score = (600) - ((totalabrupt - 13)*10);
            }
        } else if(5 <= totaldistance & totaldistance < 7){
            if(totalabrupt == 0) { //0
                score = 1000;
            } else if(1 <= totalabrupt & totalabrupt <= 2) { //1~2
                // Same formula as the 1-2 bracket of the shorter band; only the later brackets are
                // wider and gentler.
                score = (975) -((totalabrupt*37));
            } else if(3 <= totalabrupt & totalabrupt <= 8) { //3~8
                // For 3 events the result is 875, and for 8 events it is 900 - 6*25 = 750.
                score = (900) - ((totalabrupt - 2)*25);
            } else if(9 <= totalabrupt & totalabrupt <= 12) { //9~12
                score = (750) - ((totalabrupt - 8)*18);
            } else if(13 <= totalabrupt & totalabrupt <= 18) { //13~18
                score = (675) - ((totalabrupt - 12)*12);
            } else if(19 <= totalabrupt) { //19~
                score = (600) - ((totalabrupt - 18)*10);
            }
        } else if(7 <= totaldistance & totaldistance < 9){
            // From this band on, 0 sits in the first linear bracket: 0 events give 1000 and 1
            // gives 975.
            if(0 <= totalabrupt & totalabrupt <= 1) { //0~1
                score = 1000 - (totalabrupt * 25);
            } else if(2 <= totalabrupt & totalabrupt <= 4) { //2~4
                // Offsetting by the lower edge minus one means 2 events give 975 - 25 = 950.
                score = (975) - ((totalabrupt - 1)*25);
            } else if(5 <= totalabrupt & totalabrupt <= 11) { //5~11
                score = (900) - ((totalabrupt - 4)*21);
            } else if(12 <= totalabrupt & totalabrupt <= 16) { //12~16
                score = (750) - ((totalabrupt - 11)*15);
            } else if(17 <= totalabrupt & totalabrupt <= 24) { //17~24
                score = (675) - ((totalabrupt - 16)*9);
            } else if(25 <= totalabrupt) { //25~
                score = (600) - ((totalabrupt - 24)*8);
            }
        } else if(9 <= totaldistance & totaldistance < 12){
            if(0 <= totalabrupt & totalabrupt <= 2) { //0~2
                // For 2 events the result is 1000 - 24 = 976.
                score = 1000 - (totalabrupt * 12);
            } else if(3 <= totalabrupt & totalabrupt <= 5) { //3~5
                score = (975) - ((totalabrupt - 2)*25);
            } else if(6 <= totalabrupt & totalabrupt <= 14) { //6~14
                score = (900) - ((totalabrupt - 5)*16);
            } else if(15 <= totalabrupt & totalabrupt <= 19) { //15~19
                score = (750) - ((totalabrupt - 14)*15);
            } else if(20 <= totalabrupt & totalabrupt <= 30) { //20~30
                // The penalty here is 6 per event, while the next bracket uses 8, so a result can
                // fall faster after 30 events.
                score = (675) - ((totalabrupt - 19)*6);
            } else if(31 <= totalabrupt) { //31~
                score = (600) - ((totalabrupt - 30)*8);
            }
        } else if(12 <= totaldistance & totaldistance < 16) {
            if(0 <= totalabrupt & totalabrupt <= 2) { //0~2
                score = 1000 - (totalabrupt * 12);
            } else if(3 <= totalabrupt & totalabrupt <= 6) { //3~6
                score = (975) - ((totalabrupt - 2)*18);
            } else if(7 <= totalabrupt & totalabrupt <= 14) { //7~14
                score = (900) - ((totalabrupt - 6)*18);
            } else if(15 <= totalabrupt & totalabrupt <= 21) { //15~21
                score = (750) - ((totalabrupt - 14)*10);
            } else if(22 <= totalabrupt & totalabrupt <= 35) { //22~35
                score = (675) - ((totalabrupt - 21)*5);
            } else if(36 <= totalabrupt) { //36~
                // For 36 events the result is 600 - 1*6 = 594.
                score = (600) - ((totalabrupt - 35)*6);
            }
        } else if(16 <= totaldistance & totaldistance < 23) {
            if(0 <= totalabrupt & totalabrupt <= 2) { //0~2
                score = 1000 - (totalabrupt * 12);
            } else if(3 <= totalabrupt & totalabrupt <= 7) { //3~7
                score = (975) - ((totalabrupt - 2)*15);
            } else if(8 <= totalabrupt & totalabrupt <= 16) { //8~16
                score = (900) - ((totalabrupt - 7)*16);
            } else if(17 <= totalabrupt & totalabrupt <= 25) { //17~25
                score = (750) - ((totalabrupt - 16)*8);
            } else if(26 <= totalabrupt & totalabrupt <= 42) { //26~42
                score = (675) - ((totalabrupt - 25)*4);
            } else if(43 <= totalabrupt) { //43~
                score = (600) - ((totalabrupt - 42)*5);
            }
        } else if (23 <= totaldistance & totaldistance < 33) {
            if(0 <= totalabrupt & totalabrupt <= 3) { //0~3
                // Longer bands widen the first bracket and shrink its penalty: 3 events give 1000
                // - 24 = 976.
                score = 1000 - (totalabrupt * 8);
            } else if(4 <= totalabrupt & totalabrupt <= 8) { //4~8
                score = (975) - ((totalabrupt - 3)*15);
            } else if(9 <= totalabrupt & totalabrupt <= 17) { //9~17
                score = (900) - ((totalabrupt - 8)*16);
            } else if(18 <= totalabrupt & totalabrupt <= 24) { //18~24
                score = (750) - ((totalabrupt - 17)*10);
            } else if(25 <= totalabrupt & totalabrupt <= 40) { //25~40
                score = (675) - ((totalabrupt - 24)*4);
            } else if(41 <= totalabrupt) { //41~
                score = (600) - ((totalabrupt - 40)*3);
            }
        } else if(33 <= totaldistance & totaldistance < 55) {
            if(0 <= totalabrupt & totalabrupt <= 4) { //0~4
                score = 1000 - (totalabrupt * 6);
            } else if(5 <= totalabrupt & totalabrupt <= 9) { //5~9
                score = (975) - ((totalabrupt - 4)*15);
            } else if(10 <= totalabrupt & totalabrupt <= 19) { //10~19
                score = (900) - ((totalabrupt - 9)*15);
            } else if(20 <= totalabrupt & totalabrupt <= 27) { //20~27
                score = (750) - ((totalabrupt - 19)*9);
            } else if(28 <= totalabrupt & totalabrupt <= 42) { //28~42
                score = (675) - ((totalabrupt - 27)*5);
            } else if(43 <= totalabrupt) { //43~
                // For 43 events the result is 598, and the result drops 2 per further event.
                score = (600) - ((totalabrupt - 42)*2);
            }
        } else if(55 <= totaldistance & totaldistance < 87) {
            if(0 <= totalabrupt & totalabrupt <= 3) { //0~3
                score = 1000 - (totalabrupt * 8);
            } else if(4 <= totalabrupt & totalabrupt <= 9) { //4~9
                score = (975) - ((totalabrupt - 3)*12);
            } else if(10 <= totalabrupt & totalabrupt <= 22) { //10~22
                score = (900) - ((totalabrupt - 9)*11);
            } else if(23 <= totalabrupt & totalabrupt <= 32) { //23~32
                score = (750) - ((totalabrupt - 22)*7);
            } else if(33 <= totalabrupt & totalabrupt <= 53) { //33~53
                // The result runs from 672 at 33 events to 612 at 53.
                score = (675) - ((totalabrupt - 32)*3);
            } else if(54 <= totalabrupt) { //54~
                score = (600) - ((totalabrupt - 53)*2);
            }
        } else if(87 <= totaldistance & totaldistance < 121) {
            if(0 <= totalabrupt & totalabrupt <= 7) { //0~7
                score = 1000 - (totalabrupt * 3);
            } else if(8 <= totalabrupt & totalabrupt <= 17) { //8~17
                score = (975) - ((totalabrupt - 7)*7);
            } else if(18 <= totalabrupt & totalabrupt <= 35) { //18~35
                score = (900) - ((totalabrupt - 17)*8);
            } else if(36 <= totalabrupt & totalabrupt <= 53) { //36~53
                score = (750) - ((totalabrupt - 35)*4);
            } else if(54 <= totalabrupt & totalabrupt <= 105) { //54~105
                // With a penalty of 1, the result runs from 674 at 54 events to 623 at 105.
                score = (675) - ((totalabrupt - 53)*1);
            } else if(106 <= totalabrupt) { //106~
                score = (600) - ((totalabrupt - 105)*2);
            }
        } else if(121 <= totaldistance & totaldistance < 161) {
            if(0 <= totalabrupt & totalabrupt <= 10) { //0~10
                // Up to 10 events cost 2 points each, so 10 events give 980.
                score = 1000 - (totalabrupt * 2);
            } else if(11 <= totalabrupt & totalabrupt <= 19) { //11~19
                score = (975) - ((totalabrupt - 10)*8);
            } else if(20 <= totalabrupt & totalabrupt <= 40) { //20~40
                score = (900) - ((totalabrupt - 19)*7);
            } else if(41 <= totalabrupt & totalabrupt <= 54) { //41~54
                score = (750) - ((totalabrupt - 40)*5);
            } else if(55 <= totalabrupt & totalabrupt <= 86) { //55~86
                score = (675) - ((totalabrupt - 54)*2);
            } else if(87 <= totalabrupt) { //87~
                score = (600) - ((totalabrupt - 86)*2);
            }
        } else if(161 <= totaldistance & totaldistance < 211) {
            if(0 <= totalabrupt & totalabrupt <= 11) { //0~11
                score = 1000 - (totalabrupt * 2);
            } else if(12 <= totalabrupt & totalabrupt <= 27) { //12~27
                score = (975) - ((totalabrupt - 11)*4);
            } else if(28 <= totalabrupt & totalabrupt <= 48) { //28~48
                // The result runs from 893 at 28 events to 753 at 48.
                score = (900) - ((totalabrupt - 27)*7);
            } else if(49 <= totalabrupt & totalabrupt <= 70) { //49~70
                score = (750) - ((totalabrupt - 48)*3);
            } else if(71 <= totalabrupt & totalabrupt <= 94) { //71~94
                score = (675) - ((totalabrupt - 70)*3);
            } else if(95 <= totalabrupt) { //95~
                score = (600) - ((totalabrupt - 94)*4);
            }
        } else if(211 <= totaldistance) {
            if(0 <= totalabrupt & totalabrupt <= 18) { //0~18
                // Each event costs a single point here, so 18 events give 982.
                score = 1000 - (totalabrupt * 1);
            } else if(19 <= totalabrupt & totalabrupt <= 45) { //19~45
                score = (975) - ((totalabrupt - 18)*2);
            } else if(46 <= totalabrupt & totalabrupt <= 82) { //46~82
                score = (900) - ((totalabrupt - 45)*4);
            } else if(83 <= totalabrupt & totalabrupt <= 99) { //83~99
                score = (750) - ((totalabrupt - 82)*4);
            } else if(100 <= totalabrupt & totalabrupt <= 119) { //100~119
                score = (675) - ((totalabrupt - 99)*3);
            } else if(120 <= totalabrupt) { //120~
                // For 120 events the result is 599, and each further event lowers the unbounded
                // result by one.
                score = (600) - ((totalabrupt - 119)*1);
            }
        }
        // The result is whatever the single matched bracket set, or 0 when no band or bracket
        // matched.
        return score;
    }
}
