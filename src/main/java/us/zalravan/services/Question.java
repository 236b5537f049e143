/*
 * Holds one quiz question and the user's answer, which is stored as the text of an Answer enum
 * ordinal, and can cross Android parcels. setAnswer and getAnswer convert between the enum and
 * that text. getAnswerBody packs the id, the type and the answer into the object sent to the
 * server.
 */
package us.zalravan.services;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

/**
 * A question, with parcelable support
 */

public class Question implements Parcelable {
    public String id;
    public String body;
    public String question_type;
    public String answer; // the answer
    public String short_description; // Headliner
    public boolean skipped;

    /**
     * Reads the fields in the same order writeToParcel writes them, so any change to one must be
     * mirrored in the other.
     */
    protected Question(Parcel in) {
        id = in.readString();
        body = in.readString();
        question_type = in.readString();
        answer = in.readString();
        short_description = in.readString();
        skipped = in.readByte() != 0;
    }

    public Question() {
    }

    public int getId() {
        return Integer.parseInt( id );
    }


    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(body);
        parcel.writeString(question_type);
        parcel.writeString(answer);
        parcel.writeString(short_description);
        parcel.writeByte((byte) (skipped ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isCommunity() {
        return ("UserQuestion".equals(question_type));
    }

    public ZalravanTypes.Answer getAnswerBody() {
        ZalravanTypes.Answer body = new ZalravanTypes.Answer();
        body.answer = this.answer;
        body.questionType = this.question_type;
        body.userAnswerableId = this.id;
        return body;
    }

    /**
     * Stores the answer as its ordinal text (Maybe becomes "2"), or clears it for null, and
     * reports whether the value changed. The result is true whenever the old answer was null, even
     * if the new one is also null.
     */
    public boolean setAnswer(@Nullable Question.Answer answer) {
        String oldAnswer = this.answer;
        this.answer = (answer != null) ? answer.toString() : null;
        return oldAnswer == null || !oldAnswer.equals(this.answer);
    }

    public Question.Answer getAnswer() {
        Question.Answer result = null;
        if (this.answer != null) {
            // Reverses setAnswer: for example, "1" parses to 1 and picks Yes from the enum values.
            int value = Integer.parseInt(this.answer);
            result = Question.Answer.values()[value];
        }
        return result;
    }

    public enum Answer   {
        No, Yes, Maybe, Skip;
        /**
         * Returns the ordinal as text, so the declaration order No, Yes, Maybe, Skip fixes the
         * stored values 0 through 3.
         */
        public String toString() {
            return Integer.toString(this.ordinal());
        }
    }

    public static final Parcelable.Creator<Question> CREATOR = new Parcelable.Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

}
