// Stand-in for Google Analytics (com.google.android.gms.analytics): builders that
// put the fields of a hit into a plain map of strings.
package com.google.android.gms.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class HitBuilders {

    private HitBuilders() {
    }

    /**
     * Builds an event hit from the fields that were set.
     */
    public static class EventBuilder {

        private final Map<String, String> fields = new LinkedHashMap<String, String>();

        public EventBuilder() {
        }

        public EventBuilder setCategory(String category) {
            fields.put("category", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            fields.put("action", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            fields.put("label", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            fields.put("value", String.valueOf(value));
            return this;
        }

        /**
         * @return a new map with the fields set so far
         */
        public Map<String, String> build() {
            return new LinkedHashMap<String, String>(fields);
        }
    }
}
