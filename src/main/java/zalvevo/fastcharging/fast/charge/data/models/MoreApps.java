package zalvevo.fastcharging.fast.charge.data.models;

import com.google.b.a.c_2;

import java.io.Serializable;

/**
 * Single string field, empty until set.
 */
public class MoreApps implements Serializable {

    @c_2(a = "moreapp")
    public String moreApps = "";
}
