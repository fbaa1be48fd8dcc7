/*
 * Turns one JSON hit into a model row; each implementation narrows the Object return type.
 */
package it.melririx.android.noipapp.model.builder;

import org.json.JSONObject;

public interface Builder {

    Object buildRiga(JSONObject riga);
}
