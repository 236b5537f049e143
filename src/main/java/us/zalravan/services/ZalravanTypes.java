/*
 * Maps the server's JSON request and response bodies onto plain Java fields, using Gson's
 * SerializedName to tie camel-case fields to snake-case keys. The app builds the request classes
 * and sends them. Response classes extend ZalravanResponse, whose isSuccess is true only when no
 * error object is present. A few helpers add logic on top of the data: finding the partner within
 * a couple, checking the invite lists, and building a reset request for answers or for wildcards.
 */
package us.zalravan.services;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import us.zalravan.ZalravanConstants;

/**
 * Holder class for our mapping to the JSON zalravan structures
 */

public class ZalravanTypes {
    public static final int ERR_NO_COUPLE = 120;

    /* Parameter Objects */
    public static class RegisterRequest {
        public final String service_type;
        public final String device_description;
        public final String token;
        /**
         * service_type is always "FCM" and the device description comes from the app's constants,
         * so only the token varies from call to call.
         */
        public RegisterRequest(String token) {
            this.service_type = "FCM";
            this.device_description = ZalravanConstants.DEVICE_DESCRIPTION;
            this.token = token;
        }
    }

    public static class PartnerNameRequest {
        @Expose
        @SerializedName("partner_name")
        public String partnerName;
    }
    public static class InviteRequest {
        @Expose
        @SerializedName("username")
        public String username;
    }

    public static class InviteResponseRequest {
        @Expose
        @SerializedName("invite_id")
        public String inviteId;
        @Expose
        @SerializedName("response")
        public String response;
    }

    /**
     * Built by Question.getAnswerBody from a question's id, its type and its stored answer
     * ordinal.
     */
    public static class Answer {
        @Expose
        @SerializedName("user_answerable_id")
        public String userAnswerableId;

        @Expose
        @SerializedName("question_type")
        public String questionType;

        @Expose
        @SerializedName("answer")
        public String answer;
    }

    public static class Feedback {
        @Expose
        @SerializedName("feedback")
        public String feedback;
    }

    public static class BlockCompleteNotify {
        @Expose
        @SerializedName("question_block_key")
        public String questionBlockKey;
    }

    public static class WildCardRequest {
        @Expose
        @SerializedName("short_description")
        public String shortDescription;
        @Expose
        @SerializedName("body")
        public String body;
        @Expose
        @SerializedName("notify_partner")
        public boolean notifyPartner;
        @Expose
        @SerializedName("is_community")
        public boolean isCommunity;
    }

    public static class ResetRequest {
        @Expose
        @SerializedName("password")
        public String password;
        @Expose
        @SerializedName("answers")
        public boolean answers;
        @Expose
        @SerializedName("wildcards")
        public boolean wildcards;
        /**
         * Each factory sets exactly one of the two flags and leaves the other false, so one
         * request resets either answers or wildcards.
         */
        public static ResetRequest answers(String password) {
            ResetRequest result = new ResetRequest();
            result.password = password;
            result.answers = true;
            return result;
        }
        public static ResetRequest wildcards(String password) {
            ResetRequest result = new ResetRequest();
            result.password = password;
            result.wildcards = true;
            return result;
        }
    }

    /* Response Objects */

    public static class Error {
        @Expose
        @SerializedName("code")
        public int code;
        @Expose
        @SerializedName("message")
        public String message;
        @Expose
        @SerializedName("reason")
        public String reason;
    }

    public static class ZalravanResponse {
        @Expose
        @SerializedName("error")
        public Error error;
        /**
         * Success depends only on whether an error object is present, whatever the other fields
         * hold.
         */
        public boolean isSuccess() {
            return this.error == null;
        }
    }

    public static class User {
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("username")
        public String username;
    }

    public static class Couple {
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("user_1")
        public User user1;
        @Expose
        @SerializedName("user_2")
        public User user2;
        @Expose
        @SerializedName("coupled_since")
        public String coupledSince;

        /**
         * Returns the user whose username does not match the account: user2 when the account is
         * user1, user1 when it is user2, and null when the account matches neither.
         */
        public User getPartner(String accountName) {
            if (user1.username.equals(accountName)) {
                return user2;
            } else if (user2.username.equals(accountName)) {
                return user1;
            } else {
                return null;
            }
        }
    }

    public class Invite  {
        @Expose
        @SerializedName("id")
        public String id;
        @Expose
        @SerializedName("from_user")
        public User fromUser;
        @Expose
        @SerializedName("to_user")
        public User toUser;
        @Expose
        @SerializedName("created_at")
        public String createdAt;
        @Expose
        @SerializedName("result")
        public String result;

    }

    public static class Invites {
        @Expose
        @SerializedName("received")
        // Array of Invite objects
        public List<Invite> received;
        @Expose
        @SerializedName("sent")
        // Array of Invite objects
        public List<Invite> sent;

        public boolean hasSentInvites() {
            return this.sent.size() > 0;
        }
        public boolean hasReceivedInvites() {
            return this.received.size() > 0;
        }
        /**
         * Returns the first received invite, or null when the received list is empty.
         */
        public Invite getReceivedInvite() {
            return (this.hasReceivedInvites()) ? this.received.get(0) : null;
        }
    }
    public static class CoupleResponse extends ZalravanResponse {
        @Expose
        @SerializedName("couple")
        public Couple couple;
    }

    public static class InviteStatusResponse extends ZalravanResponse {
        @Expose
        @SerializedName("invites")
        public Invites invites;
        @Expose
        @SerializedName("total_pending_invites")
        public int totalPendingInvites;
    }

    public static class InviteSentResponse extends ZalravanResponse {
        @Expose
        @SerializedName("invite")
        public Invite invite;
    }
    public static class InviteResponse extends ZalravanResponse {
        @Expose
        @SerializedName("invite")
        public Invite invite;
    }

    public static class NotificationResponse extends ZalravanResponse {
        @Expose
        @SerializedName("new_matches")
        public boolean newMatches;
        @Expose
        @SerializedName("active_matches")
        public boolean activeMatches;
        @Expose
        @SerializedName("was_unpaired")
        public boolean wasUnpaired;
        @Expose
        @SerializedName("new_question_blocks")
        public boolean newQuestionBlocks;
    }

    /**
     * Reuses PartnerNameRequest as the shape of the "user" object, so only partner_name is read
     * from it.
     */
    public static class PartnerNameResponse extends ZalravanResponse {
        @Expose
        @SerializedName("user")
        public PartnerNameRequest user;
    }
    public static class WildCardResponse extends ZalravanResponse {
        public Wildcard wildcard;
    }
    public class Wildcard {
        @Expose
        @SerializedName("to_user_id")
        public String toUserId;
        @Expose
        @SerializedName("from_user_id")
        public String fromUserId;
        @Expose
        @SerializedName("user_question_id")
        public String userQuestionId;
        @Expose
        @SerializedName("short_description")
        public String shortDescription;
        @Expose
        @SerializedName("body")
        public String body;
        @Expose
        @SerializedName("is_community")
        public boolean isCommunity;
    }

    public static class QuestionBlockResponse extends ZalravanTypes.ZalravanResponse {
        public int ad_count;
        public List<Question> questions;     // List of actual questions
        public int answer_count;
        public int question_count;
    }

}
