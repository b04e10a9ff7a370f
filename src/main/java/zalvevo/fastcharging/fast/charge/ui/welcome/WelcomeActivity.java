/*
 * Shows a one-time welcome screen whose only way out is its button. Tapping it stores the welcome
 * flag, opens the main screen and finishes this activity. SplashActivity reads the same flag on
 * later launches to skip this screen and change its background.
 */
package zalvevo.fastcharging.fast.charge.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;
import zalvevo.fastcharging.fast.charge.utils.AppPrefs;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WelcomeActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.btn_got_it)
    Button mBtnGotIt;

    Context appContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baz_activity_welcome);
        ButterKnife.bind(this);

        // The application context is used for the preference write in onClick.
        appContext = getApplicationContext();

        mBtnGotIt.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_got_it) {
            // The flag is stored before navigating so the next launch's splash goes straight to
            // the main screen.
            AppPrefs.setWelcomeShown(appContext, true);
            openMain();
        }
    }


    @Override
    public void onBackPressed() {
        // Back is ignored, so the user must tap the button to leave.
        return;
    }

    private void openMain() {
        launchActivity(MainActivity.class);
    }

    private void launchActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(this, activityClass));
        finish();
    }
}
