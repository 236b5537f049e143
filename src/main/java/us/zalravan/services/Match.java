/*
 * Holds one quiz match between partners: either a regular question or, when user_question is set,
 * a wildcard question that takes its place in getQuestion, getQuestionId and getUpdateRequest.
 * Server state such as strength, the wink window and the completion flags is refreshed in place
 * through update. ListResponse carries the server's list of matches, and applyFavorites marks each
 * match from the favorite id sets sent alongside it. The parcel constructor and writeToParcel must
 * keep the same field order. Only the question in use crosses the parcel, so after reading, the
 * other question field stays null.
 */
package us.zalravan.services;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.List;

/**
 * A match, with parcelable support
 */
public class Match  implements Parcelable {
    public Question user_question;  // If this isn't null, then this question was a "wildCard"
    public Question question; // the quiz question part
    /**
     * Neither update nor writeToParcel carries this flag; it is set from the server's favorite
     * sets by ListResponse.applyFavorites.
     */
    public boolean is_favorite;
    public Integer wink_state;  // 0 == none, 1 == you, 2 == them, 3 == both
    public int strength;    // 1 is "strong match"
    public int wink_state_time_left;  // seconds until this window closes
    public float wink_state_percent_left;  // 1 = full time, 0 = no time left
    public boolean is_archived;  // In the "Archive"
    public boolean is_legacy;    // No longer current
    public boolean completed;    // We have both answered
    public boolean recently_completed;    // We both just answered
    public boolean is_new;    // Haven't seen this yet
    /**
     * Parceling keeps only image_url and link_url, so the title, product name and advertiser
     * details are lost on a round trip.
     */
    public Ad ad;
    public Stats stats;
    // functions

    public Match() {
    }
    /**
     * Builds a placeholder match that holds only a caption: the text becomes both the short
     * description and the body of a fresh Question, and no wink is set.
     */
    public Match(String caption) {
        this.question = new Question();
        this.question.short_description = caption;
        this.question.body = caption;
        this.wink_state = WinkState.None;
    }
    /**
     * The wildcard wins: when user_question is set it is returned instead of question, so callers
     * see the question actually being asked.
     */
    public Question getQuestion() {
        return (this.user_question != null) ? this.user_question : this.question;
    }
    /**
     * Parses the chosen question's string id through Question.getId, so a non-numeric id throws
     * NumberFormatException.
     */
    public int getQuestionId() { return this.getQuestion().getId(); }
    public String getQuestionIdString() { return this.getQuestion().id; }

    public boolean isUserQuestion() {
        return (this.user_question != null);
    }
    public boolean isStrongMatch() { return ( strength == STRONG_MATCH ); }
    /**
     * Formats the remaining wink window as minutes and zero-padded seconds. For example, 125
     * seconds gives 125/60 = 2 and 125%60 = 5, which yields "2:05". The method returns null when
     * the time left is zero or negative.
     */
    public String getWinkTimeString() {
        String output = null;
        if (this.wink_state_time_left > 0) {
            int minutes = this.wink_state_time_left / 60;
            int seconds = this.wink_state_time_left % 60;
            output = String.format("%d:%02d", minutes, seconds);
        }
        return output;
    }

    /**
     * True for any state other than None, including a one-sided wink from either partner.
     */
    public boolean isWinked() {
        return this.wink_state != WinkState.None;
    }

    /**
     * Copies the server-driven state from the match passed in. question,
     * user_question, is_favorite, ad and stats are left untouched.
     */
    public void update(Match source) {
        this.strength = source.strength;
        this.wink_state_percent_left = source.wink_state_percent_left;
        this.is_archived = source.is_archived;
        this.wink_state_time_left = source.wink_state_time_left;
        this.recently_completed = source.recently_completed;
        this.is_legacy = source.is_legacy;
        this.completed = source.completed;
        this.wink_state = source.wink_state;
        this.is_new = source.is_new;
    }

    public static final int STRONG_MATCH = 1;

    /**
     * Identifies this match to the server by filling exactly one id, chosen the same way as in
     * getQuestion; the other id stays null.
     */
    public UpdateRequest getUpdateRequest() {
        UpdateRequest request = new UpdateRequest();
        if (this.isUserQuestion()) {
            request.wildcard_id = this.user_question.id;
        } else {
            request.question_id = this.question.id;
        }
        return request;
    }

    public static class WinkState {
        public static final int None = 0;
        public static final int You = 1;
        public static final int Them = 2;
        public static final int Both = 3; // mutual wink
    }

    public static class Ad {
        public String id;
        public String title;
        public String product_name;
        public String image_url;
        public String link_url;
        public AboutAdvertiser about_advertiser;

        /**
         * True when the advertiser section exists and has either a logo URL or at least one
         * endorsement; an empty endorsements array with no logo counts as having none.
         */
        public boolean hasEndorsements() {
            return (about_advertiser != null && (about_advertiser.logo_url != null ||
                    (about_advertiser.endorsements != null && about_advertiser.endorsements.length > 0))
            );
        }
        public static class AboutAdvertiser {
            public String logo_url;
            public String[] endorsements;
        }
    }

    public static class Stats {
        public float might_try;
        public int did_this;
    }
///////////////////////////////////////////////////////////
//  Container for the backend results
//////////////////////////////////////////////////////////

    public static class UpdateRequest {
        public String question_id;
        public String wildcard_id;
    }

    public static class UpdateResponse extends ZalravanTypes.ZalravanResponse {
        public Match match;
    }

    public static class ListResponse extends ZalravanTypes.ZalravanResponse {
        /**
         * Shares its value, 120, with ZalravanTypes.ERR_NO_COUPLE.
         */
        public static final int ERR_NO_PARTNER = 120;

        // For matches
        public List<Match> matches;
        // Favorites, read in from server

        // Questions are stored by their "id" field, and wild cards are stored by their "user_question" "id"

        HashSet<String> favorite_questions;
        HashSet<String> favorite_wildcards;

        /**
         * Sets is_favorite on every match, looking up wildcards by user_question.id and regular
         * questions by question.id. When both sets are empty the method returns early and leaves
         * the existing is_favorite values as they are, instead of clearing them.
         */
        public void applyFavorites() {
            if (favorite_questions.isEmpty() && favorite_wildcards.isEmpty()) {
                return;
            }
            for (Match match : matches) {
                if (match.isUserQuestion()) {
                    match.is_favorite = favorite_wildcards.contains(match.user_question.id);
                } else {
                    match.is_favorite = favorite_questions.contains(match.question.id);
                }
            }

        }
    }

/////////////////////////////////////////////
//  Parcelable

    public Match(Parcel in) {
        // The flag byte says which question was written, and only that field is filled, so
        // getQuestion still resolves to the question that was parceled.
        byte tmpUser_question = in.readByte();
        if (tmpUser_question != 0) {
            this.user_question = in.readParcelable(Question.class.getClassLoader());
        } else { // Must be a normal question
            this.question = in.readParcelable(Question.class.getClassLoader());
        }

        // These reads must follow the exact order of writeToParcel: strength, wink state, time
        // left, percent left, five flag bytes, then stats and ad.
        this.strength = in.readInt();
        this.wink_state = in.readInt();
        this.wink_state_time_left = in.readInt();
        this.wink_state_percent_left = in.readFloat();
        this.is_new = in.readByte() != 0;
        this.recently_completed = in.readByte() != 0;
        this.completed = in.readByte() != 0;
        this.is_legacy = in.readByte() != 0;
        this.is_archived = in.readByte() != 0;
        // Stats and ad are always non-null after unparceling, because writeToParcel sends zeros
        // and nulls when the sender had none.
        this.stats = new Stats();
        this.stats.did_this = in.readInt();
        this.stats.might_try = in.readFloat();
        this.ad = new Ad();
        this.ad.image_url = in.readString();
        this.ad.link_url = in.readString();
    }


    /**
     * Required by Parcelable; it rebuilds each match through the Parcel constructor.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel in) {
            return new Match(in);
        }

        @Override
        public Match[] newArray(int size) {
            return new Match[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 followed by the wildcard question, or 0 followed by the regular question; the
        // reader uses this byte to decide which field to fill.
        if (this.user_question != null) {
            dest.writeByte((byte) 1);
            dest.writeParcelable(this.user_question, 0);
        } else {
            dest.writeByte((byte) 0);
            dest.writeParcelable(this.question, 0);
        }
        dest.writeInt(this.strength);
        dest.writeInt(this.wink_state);
        dest.writeInt(this.wink_state_time_left);
        dest.writeFloat(this.wink_state_percent_left);
        // Each boolean is written as one byte, 1 for true and 0 for false, and the reader treats
        // any non-zero byte as true.
        dest.writeByte((byte) (this.is_new ? 1 : 0));
        dest.writeByte((byte) (this.recently_completed ? 1 : 0));
        dest.writeByte((byte) (this.completed ? 1 : 0));
        dest.writeByte((byte) (this.is_legacy ? 1 : 0));
        dest.writeByte((byte) (this.is_archived ? 1 : 0));
        // A missing stats or ad is written as empty values, since the reader always reads both.
        if (this.stats != null) {
            dest.writeInt(this.stats.did_this);
            dest.writeFloat(this.stats.might_try);
        } else {
            dest.writeInt(0);
            dest.writeFloat(0f);
        }
        if (this.ad != null) {
            dest.writeString(this.ad.image_url);
            dest.writeString(this.ad.link_url);
        } else {
            dest.writeString(null);
            dest.writeString(null);
        }
    }
}
