/*
 * Holds a single news entry from GetNewsApi: its content and creation time plus the issuing
 * company's id, name, logo and color, so each item carries its company's display data itself. All
 * fields are strings left as sent, and there are no setters.
 */
package com.alnovia.tuscombispassenger.apis;

import com.google.gson.annotations.SerializedName;

public class NewsItem {

    @SerializedName("color")
    public String color;

    @SerializedName("company_id")
    public String companyId;

    @SerializedName("company_name")
    public String companyName;

    @SerializedName("content")
    public String content;

    @SerializedName("created")
    public String created;

    @SerializedName("id")
    public String id;

    @SerializedName("logo")
    public String logo;

    public String getColor() {
        return color;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

}
