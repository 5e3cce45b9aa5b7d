package com.alnovia.tuscombispassenger.models;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A company of the getAllCompanies reply, as AddFavouriteCompaniesActivity lists it.
 */
public class Company {

    public String id;
    public String name;
    public String logo;

    /**
     * Returns null when the text is not an object with "id" and "name"; "logo" is optional.
     */
    public static Company parseJSON(String jsonData) {
        try {
            JSONObject obj = new JSONObject(jsonData);
            Company company = new Company();
            // getString throws on a missing "id" or "name", which ends in null below.
            company.id = obj.getString("id");
            company.name = obj.getString("name");
            // optString gives "" when "logo" is absent, which the list's empty check skips.
            company.logo = obj.optString("logo");
            return company;
        } catch (JSONException e) {
            // The error is printed and swallowed; the caller only sees null.
            e.printStackTrace();
            return null;
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }
}
