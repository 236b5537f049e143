/*
 * Groups the personalization types exchanged with the server: the account info, the optional
 * profile fields, and the responses that wrap them. Country and State read code-to-name pairs from
 * a raw JSON resource on first use. They sort the pairs, put a "none selected" entry with an empty
 * code at the front, and cache the list in a static field for later calls. getIndexByCode searches
 * that cached list, so calling it first also triggers the load.
 */
package us.zalravan.services;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.util.JsonReader;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zalravan.kinduforcouples.R;

public interface Personalize {
    class UserInfo {
        public String id;
        public boolean is_personalized;
        public boolean is_legacy;
        public String partner_name;
        public boolean privacy_policy;
        public String identifier;
    }

    class PersonalData {
        /**
         * Null marks a field that was not given; only budget starts at 0.
         */
        public Integer age = null;
        public String country = null;
        public String state = null;
        public Integer relationship_duration = null;
        public Integer gender = null;
        public Integer spiciness = null;
        public Integer budget = 0;
    }

    class Country implements Comparable<Country>
    {
        public final String code;
        public final String name;

        private Country(String code, String name) {
            this.code = code;
            this.name = name;
        }

        /**
         * Sorts US before every other country and the rest by display name. For example, US
         * against Canada gives -1, Canada against US gives +1, and Canada against France compares
         * the names.
         */
        @Override
        public int compareTo(@NonNull Country o) {
            if (code.equals("US")) { // consider US to be less than anything else
                return -1;
            } else if (o.code.equals("US")) { // and everything else greater than US
                return +1;
            } else { // otherwise use the name to sort
                return name.compareTo(o.name);
            }
        }

        @Override
        public String toString() {
            return this.name;
        }

        private static List<Country> COUNTRIES;  // cache results
        /**
         * After the first call this returns the cached list and ignores the context. The resource
         * is read as one JSON object whose names are codes and whose values are display names.
         */
        public static List<Country> getCountries(Context context) {
            if (COUNTRIES != null) {
                return COUNTRIES;
            }
            Resources res = context.getResources();
            List<Country> countries = new ArrayList<>();
            InputStream is = res.openRawResource(R.raw.countries);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            JsonReader jr = new JsonReader(reader);

            try {
                jr.beginObject();
                while (jr.hasNext()) {
                    String key = jr.nextName();
                    String value = jr.nextString();
                    countries.add(new Country(key, value));
                }
                jr.endObject();
                jr.close();
            } catch (IOException e) {
                Log.e("IOException", "Reading countries list", e);
            }
            Collections.sort(countries);
            // Inserted after sorting so that the empty-code placeholder sits at index 0, ahead of
            // US.
            Country none = new Country("", res.getString(R.string.none_selected));
            countries.add(0, none);

            COUNTRIES = countries;

            return COUNTRIES;

        }

        /**
         * Performs a linear search by code over the cached list: an empty code finds the
         * placeholder at 0, and an unknown code gives -1.
         */
        public static int getIndexByCode(String code, Context context) {
            List<Country> countries = Country.getCountries(context);
            int size = countries.size();
            for (int i = 0; i < size; i++) {
                Country country = countries.get(i);
                if (country.code.equals(code)) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * Loads and caches in the same way as Country, but sorts purely by name, with no entry given
     * priority.
     */
    class State implements Comparable<State> {
        public final String code;
        public final String name;

        private State(String code, String name) {
            this.code = code;
            this.name = name;
        }

        @Override
        public int compareTo(@NonNull State o) {
            return this.name.compareTo(o.name);
        }

        @Override
        public String toString() {
            return this.name;
        }

        private static List<State> STATES;  // cache results
        public static List<State> getStates(Context context) {
            if (STATES != null) {
                return STATES;
            }
            Resources res = context.getResources();
            List<State> states = new ArrayList<>();
            InputStream is = res.openRawResource(R.raw.states);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            JsonReader jr = new JsonReader(reader);

            try {
                jr.beginObject();
                while (jr.hasNext()) {
                    String key = jr.nextName();
                    String value = jr.nextString();
                    states.add(new State(key, value));
                }
                jr.endObject();
                jr.close();
            } catch (IOException e) {
                Log.e("IOException", "Reading states list", e);
            }
            Collections.sort(states);
            State none = new State("", res.getString(R.string.none_selected));
            states.add(0, none);

            STATES = states;

            return STATES;

        }
        /**
         * Uses the same lookup as Country.getIndexByCode: the placeholder is at 0 for an empty
         * code, and -1 is returned when no code matches.
         */
        public static int getIndexByCode(String code, Context context) {
            List<State> states = State.getStates(context);
            int size = states.size();
            for (int i = 0; i < size; i++) {
                State state = states.get(i);
                if (state.code.equals(code)) {
                    return i;
                }
            }
            return -1;
        }
    }

    class UserInfoResponse extends ZalravanTypes.ZalravanResponse {
        public UserInfo user;
    }
    class PersonalizeResponse extends ZalravanTypes.ZalravanResponse {
        public PersonalData personalData;
    }
}
