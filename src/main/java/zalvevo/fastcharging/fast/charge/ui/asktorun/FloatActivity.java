package zalvevo.fastcharging.fast.charge.ui.asktorun;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;

/**
 * Asks on plug in whether to optimize now. Optimize opens the main screen the way an auto run does,
 * marked as coming from this dialog; cancel only closes it.
 */
public class FloatActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baz_activity_float);
        findViewById(R.id.btn_float_optimize).setOnClickListener(v -> {
            startActivity(new Intent(this, MainActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                    .putExtra("OPEN_FROM_ASK_DIALOG", true)
                    .setAction(Intent.ACTION_POWER_CONNECTED));
            finish();
        });
        findViewById(R.id.btn_float_cancel).setOnClickListener(v -> finish());
    }
}
