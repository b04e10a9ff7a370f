/*
 * Gson maps the response's moreapp key to link, which keeps its empty default when the key is
 * absent.
 */
package zalvevo.fastcharging.fast.charge.data.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoreApps implements Serializable {

    @SerializedName("moreapp")
    public String link = "";
}
