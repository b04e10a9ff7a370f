package zalvevo.fastcharging.fast.charge.data.models;

import com.google.b.a.a_2;
import com.google.b.a.c_2;

import java.io.Serializable;

/**
 * Single user id, empty until set.
 */
public class User implements Serializable {

    @a_2
    @c_2(a = "user_id")
    public String user_id = "";
}
