/*
 * Callback contract that delivers a parsed JSON result as an array or an object.
 */
package br.Dravavel.B1Agri.Helpers.Interfaces;

import org.json.JSONArray;
import org.json.JSONObject;

public interface Callback
{
    void result(JSONArray set);
    void result(JSONObject set);
}
