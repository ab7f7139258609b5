/*
 * Gson model of one app entry from the server, with its id, name, version, image and file links,
 * package name, flags and update time. The field initializers are kept for keys missing from the
 * JSON, because Gson builds the object through the implicit no-arg constructor.
 */
package app.dto;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class AppItem{


    @SerializedName("id")
    @Expose
    public int id = 0;

    @SerializedName("name")
    @Expose
    public String name = "";

    @SerializedName("version")
    @Expose
    public String version = "";

    @SerializedName("image")
    @Expose
    public String image = "";

    @SerializedName("file")
    @Expose
    public String file = "";

    /**
     * zip, obb and packageName have no initializer, so they stay null when absent from the JSON,
     * unlike the other strings, which stay empty.
     */
    @SerializedName("zip")
    @Expose
    public String zip;

    @SerializedName("obb")
    @Expose
    public String obb;

    @SerializedName("package_name")
    @Expose
    public String packageName;

    @SerializedName("is_log")
    @Expose
    public int isLog = 0;

    @SerializedName("author")
    @Expose
    public String author = "";

    @SerializedName("pin")
    @Expose
    public String pin = "";

    @SerializedName("updated_at")
    @Expose
    public String updatedAt = "";

    @SerializedName("name_search")
    @Expose
    public String nameSearch = "";

}
