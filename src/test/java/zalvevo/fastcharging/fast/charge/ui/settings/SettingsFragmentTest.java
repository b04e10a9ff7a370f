package zalvevo.fastcharging.fast.charge.ui.settings;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.BatteryManager;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.TestSupport;
import zalvevo.fastcharging.fast.charge.ui.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    private MainActivity activity;
    private Application app;

    @Before
    public void setUp() {
        TestSupport.freshProcess();
        app = RuntimeEnvironment.getApplication();
        TestSupport.giveBattery(45, BatteryManager.BATTERY_STATUS_CHARGING);
    }

    private void open() {
        activity = Robolectric.setupActivity(MainActivity.class);
        TestSupport.idle();
        activity.findViewById(R.id.iv_btn_setting).performClick();
        TestSupport.idle();
    }

    @Test
    public void probe() {
        open();
        System.out.println("FRAG " + activity.getSupportFragmentManager().findFragmentById(R.id.container));
        Intent i;
        while ((i = shadowOf(app).getNextStartedService()) != null) System.out.println("SVC " + i);
        while ((i = shadowOf(app).getNextStartedActivity()) != null) System.out.println("ACT " + i);
        activity.findViewById(R.id.ll_temperature_unit).performClick();
        System.out.println("DLG " + ShadowDialog.getLatestDialog());
    }
}
