/*
 * Action labels for analytics events, grouped by app area in nested interfaces whose fields are
 * implicitly public static final. Values are not unique across groups. "Selected" is used by
 * WhiteRabbit.DECK_SELECTED, Ideas.DECK_SELECTED and Matches.SELECTED, and "Wild_Card" appears in
 * both Ideas and Matches. An action value alone therefore does not tell which area sent it.
 * Renaming a value changes what is recorded, while renaming a constant does not.
 */
package us.zalravan.ga;

public interface GAActions {

    interface WhiteRabbit {
        String DECK_SELECTED = "Selected";
        /**
         * CONTINUED is sent as "Purchase" and marks the user going ahead to buy. It is a separate
         * label from PURCHASED, "Purchase_Success".
         */
        String CONTINUED = "Purchase";
        String CANCELED = "Canceled";
        String PURCHASED = "Purchase_Success";
    }

    interface Ideas {
        String ANSWERED = "Answered";
        String RESET = "Reset";
        String ANSWER_YES = "Answer_Yes";
        String ANSWER_NO = "Answer_No";
        String ANSWER_MAYBE = "Answer_Maybe";
        String ANSWER_MORE = "Answer_More";
        String ANSWER_SKIP = "Answer_Skip";
        String WHITE_RABBIT = "White_Rabbit";
        /**
         * These three values mirror the WhiteRabbit group's flow, but as actions recorded within
         * the Ideas area.
         */
        String WR_CANCELED = "White_Rabbit_Canceled";
        String WR_ACCEPTED = "White_Rabbit_Accepted";
        String WILD_CARD = "Wild_Card";
        String DECK_SELECTED = "Selected";
        String DECK_COMPLETED = "Completed";
        String ARCHIVES = "Archives";
        String CURRENT = "Current";
        String RESET_SUCCESS = "Reset_Success";
        String RESET_CANCELED = "Reset_Canceled";
        String RESET_FAILED = "Reset_Failed";
    }

    interface Matches {
        String AD = "Advertisment";
        String FILTER = "Filter";
        String SEE_MATCHES = "See_Matches";
        String MODESTY_ON = "Modesty_On";
        String MODESTY_OFF = "Modesty_Off";
        String COMPLETE = "Complete";
        String UNCOMPLETE = "Undo_Complete";
        String ARCHIVE = "Archive";
        String UNARCHIVE = "Unarchive";
        String WINK = "Wink";
        String UNWINK = "Unwink";
        String FAVORITE = "Favorite";
        String UNFAVORITE = "Unfavorite";
        String WILD_CARD = "Wild_Card";
        String SELECTED = "Selected";
    }

    interface OnBoarding {
        String FIRST_TIMER = "First_Timer";
        String LOGIN_SUCCESSFUL = "Login_Successful";
        String PARTNER_REQUEST_SEND = "Partner_Request_Send";
        String LOGIN_FAILED = "Login_Failed";
        String GETTING_STARTED = "Getting_Started";
        String ANSWER_GENDER = "Answer_Gender";
        String ANSWER_AGE = "Answer_Age";
        String ANSWER_COUNTRY = "Answer_Country";
        String ANSWER_RELATIONSHIP = "Answer_Relationship";
        String ANSWER_AGE_CONFIRMATION = "Answer_Age_Confirmation";
        String ANSWER_SPICE = "Answer_Spice";
        String ANSWER_BUDGET = "Answer_Budget";
        String FIRST_LOGIN = "First_Login";
    }
}
