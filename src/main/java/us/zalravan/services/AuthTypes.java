/*
 * Gson-mapped request and response bodies for the authentication and security-question endpoints
 * of ZalravanApiService. @SerializedName fixes each JSON key, which can differ from the Java field
 * name. Response types extend ZalravanTypes.ZalravanResponse, so activities can pass them to
 * checkForServiceError. The recovery flow moves from SecurityQuestionResponse to
 * SecurityQuestionAnswer, which returns a token, and then to SecurityQuestionPassword, which sends
 * that token back with a new password.
 */
package us.zalravan.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthTypes {

    public static class AuthResponse extends ZalravanTypes.ZalravanResponse {
        @Expose @SerializedName("api_key")
        public String apiKey;
    }

    public static class AuthCred {
        @Expose @SerializedName("username")
        public String username;
        @Expose @SerializedName("password")
        public String password;
    }

    public static class NewPassword {
        @Expose @SerializedName("current_pw")
        public String currentPw;
        @Expose @SerializedName("new_pw")
        public String newPw;
    }

    public static class SecurityQuestion {
        @Expose @SerializedName("id")
        public Integer id;
        @Expose @SerializedName("question")
        public String question;
    }

    public static class SecurityQuestionResponse extends ZalravanTypes.ZalravanResponse {
        @Expose @SerializedName("questions")
        public List<SecurityQuestion> questions;
    }

    public static class SecurityQuestionNew {
        @Expose @SerializedName("answer")
        public String answer;
        @Expose @SerializedName("question")
        public String question;
        @Expose @SerializedName("username")
        public String username;
    }

    public static class SecurityQuestionUpdate {
        /**
         * The answer goes under "question_answer" here, but under "answer" in SecurityQuestionNew,
         * because each endpoint expects its own key.
         */
        @Expose @SerializedName("question_answer")
        public String answer;
        @Expose @SerializedName("question_id")
        public Integer questionId;
        @Expose @SerializedName("question")
        public String question;
    }

    public static class SecurityQuestionAnswer {
        @Expose @SerializedName("question_answer")
        public String answer;
        @Expose @SerializedName("question_id")
        public Integer questionId;
        @Expose @SerializedName("username")
        public String username;
    }

    /**
     * The token returned for a correct answer is sent back in SecurityQuestionPassword.token.
     */
    public static class SecurityQuestionAnswerResponse extends ZalravanTypes.ZalravanResponse {
        @Expose @SerializedName("token")
        public String token;
    }

    public static class SecurityQuestionPassword {
        @Expose @SerializedName("token")
        public String token;
        @Expose @SerializedName("password")
        public String password;
    }

    public static class UserNameCheck extends ZalravanTypes.ZalravanResponse {
        /**
         * A primitive, so it reads false when the response has no "available" key.
         */
        @Expose @SerializedName("available")
        public boolean available;
    }

}
