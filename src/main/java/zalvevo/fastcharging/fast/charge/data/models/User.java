/*
 * Holds a user_id value for Gson; the Gson built in RetrofitFactory does not filter fields on
 * @Expose.
 */
package zalvevo.fastcharging.fast.charge.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class User implements Serializable {

    @Expose
    @SerializedName("user_id")
    public String user_id = "";
}
