/*
 * Builds a panel of quick toggles for Wi-Fi, mobile data, Bluetooth, GPS, sync, ringer mode,
 * brightness and screen timeout, inflated from a layout and wired by ButterKnife. A click either
 * changes a setting in place, disabling that toggle until a matching action string reaches
 * onActionReceived, or opens a system settings screen through the Activity or Fragment given to
 * setListenOnActivityResultFrom. That host has to forward its results to onActivityResult, which
 * re-reads the matching setting. The BatteryView callbacks onChargingChanged and
 * onBatteryLevelChanged repaint the mobile data and brightness icons. refreshStates and
 * refreshAfterPermission rebuild the icons on demand.
 */
package zalvevo.fastcharging.fast.charge.ui.custom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.util.AndroidRuntimeException;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.ui.base.BasePresenter;
import zalvevo.fastcharging.fast.charge.ui.base.view.BasePresenterView;
import zalvevo.fastcharging.fast.charge.utils.BatteryUtils;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.ToastUtils;

public class ExtendOptimizeView extends BasePresenterView implements BatteryView {
    @BindView(R.id.iv_wifi)
    ImageView ivWifi;
    @BindView(R.id.iv_mobile)
    ImageView ivMobile;
    @BindView(R.id.iv_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.iv_sync)
    ImageView ivSync;
    @BindView(R.id.iv_sound)
    ImageView ivSound;
    @BindView(R.id.iv_bright)
    ImageView ivBright;
    @BindView(R.id.iv_delay)
    TextView ivDelay;
    @BindView(R.id.iv_gps)
    ImageView ivGps;
    @BindView(R.id.tv_wifi)
    TextView tvWifi;
    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.tv_bluetooth)
    TextView tvBluetooth;
    @BindView(R.id.tv_gps)
    TextView tvGps;
    @BindView(R.id.tv_sync)
    TextView tvSync;
    @BindView(R.id.tv_sound)
    TextView tvSound;
    @BindView(R.id.tv_brightness)
    TextView tvBrightness;
    @BindView(R.id.tv_timeout)
    TextView tvTimeout;

    private View rootView;
    /**
     * Either an Activity or an androidx Fragment; startSettingsActivity launches nothing when it
     * is null or any other type.
     */
    private Object activityResultHost;
    /**
     * Read from the compactMode styleable attribute, false when the attribute is absent.
     */
    private boolean compactMode = false;
    /**
     * Cleared on every click; refreshAfterPermission sets it when the write-settings permission is
     * still missing.
     */
    private boolean writeSettingsPending = false;

    public ExtendOptimizeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExtendOptimizeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The TypedArray is recycled straight after its one read, as the styleable API requires.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ExtendOptimizeView);
        compactMode = typedArray.getBoolean(R.styleable.ExtendOptimizeView_compactMode, false);
        typedArray.recycle();

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.baz_extend_optimize, null);
        addView(this.rootView);
        // Binding against rootView fills the @BindView fields; it must run before any field is
        // touched below, or they would still be null.
        ButterKnife.bind(this, this.rootView);

        // Each label is put in the selected state once here and nothing in this class clears it.
        tvWifi.setSelected(true);
        tvMobile.setSelected(true);
        tvBluetooth.setSelected(true);
        tvSync.setSelected(true);
        tvSound.setSelected(true);
        tvBrightness.setSelected(true);
        tvTimeout.setSelected(true);
        tvGps.setSelected(true);

        // Syncs the five broadcast-driven toggles from live system state at construction; mobile
        // data, brightness and timeout wait for refreshAfterPermission.
        refreshStates();
    }

    /**
     * Must be set before any click that opens a settings screen, since the host both launches the
     * screen and receives its result.
     */
    public void setListenOnActivityResultFrom(Object activityResultHost) {
        this.activityResultHost = activityResultHost;
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BatteryPresenter<>(getContext());
    }

    /**
     * Recolors only the eight labels; the icons keep their own color filters.
     */
    public void setTextColor(@ColorInt int color) {
        tvWifi.setTextColor(color);
        tvMobile.setTextColor(color);
        tvBluetooth.setTextColor(color);
        tvSync.setTextColor(color);
        tvSound.setTextColor(color);
        tvBrightness.setTextColor(color);
        tvTimeout.setTextColor(color);
        tvGps.setTextColor(color);
    }

    /**
     * Handles every toggle click. Toggles changed in place disable the clicked view, and
     * onActionReceived enables it again when the matching action arrives. Brightness, timeout,
     * GPS, mobile data and the Wi-Fi screen on newer versions are never disabled.
     */
    @OnClick({R.id.iv_gps, R.id.iv_bluetooth, R.id.iv_wifi, R.id.iv_sync, R.id.iv_sound, R.id.iv_bright, R.id.iv_mobile, R.id.iv_delay})
    public void onViewClicked(View view) {
        writeSettingsPending = false;

        switch (view.getId()) {
            case R.id.iv_gps:
                // A failure to start the location screen is logged, and the click otherwise does
                // nothing.
                try {
                    startSettingsActivity(
                            new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS),
                            124);
                } catch (AndroidRuntimeException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.iv_bluetooth:
                // A null default adapter means there is no Bluetooth hardware; the click then does
                // nothing and the button stays enabled.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothAdapter != null) {
                    if (bluetoothAdapter.isEnabled()) {
                        ConvertUtils.showMessage(context, R.string.lbl_turn_off_bluetooth);
                        bluetoothAdapter.disable();
                    } else {
                        ConvertUtils.showMessage(context, R.string.lbl_turn_on_bluetooth);
                        bluetoothAdapter.enable();
                    }
                    // The ACTION_STATE_CHANGED branch of onActionReceived re-enables it once the
                    // radio reports its new state.
                    view.setEnabled(false);
                }
                break;

            case R.id.iv_wifi:
                // Up to Android 9 the radio is toggled in place. Later versions open the Wi-Fi
                // settings screen through ActivityUtils, outside the result host, so no request
                // code comes back and the icon updates only through onActionReceived.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                    WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    if (wm.isWifiEnabled()) {
                        ConvertUtils.showMessage(context, R.string.lbl_turn_off_wifi);
                    } else {
                        ConvertUtils.showMessage(context, R.string.lbl_turn_on_wifi);
                    }
                    wm.setWifiEnabled(!wm.isWifiEnabled());
                    view.setEnabled(false);
                } else {
                    ActivityUtils.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                }
                break;

            case R.id.iv_sync:
                // The icon is painted for the new state before the setting flips, so it shows the
                // intended value while the button stays disabled until the sync action comes back.
                if (!ContentResolver.getMasterSyncAutomatically()) {
                    ConvertUtils.showMessage(context, R.string.lbl_turn_on_synchronize);
                    ivSync.setSelected(true);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ConvertUtils.showMessage(context, R.string.lbl_turn_off_synchronize);
                    ivSync.setSelected(false);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ContentResolver.setMasterSyncAutomatically(!ContentResolver.getMasterSyncAutomatically());
                view.setEnabled(false);
                break;

            case R.id.iv_sound:
                // The cycle is silent to vibrate to normal to silent. Any other value changes
                // nothing but still disables the button.
                if (ConvertUtils.canChangeRingerMode(context, true)) {
                    switch (BatteryUtils.getRingerMode(context)) {
                        case AudioManager.RINGER_MODE_SILENT:
                            BatteryUtils.setRingerMode(context, AudioManager.RINGER_MODE_VIBRATE);
                            ivSound.setSelected(true);
                            ivSound.setImageResource(R.drawable.baz_toggle_vibration);
                            ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                            ConvertUtils.showMessage(context, R.string.lbl_vibrate);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            BatteryUtils.setRingerMode(context, AudioManager.RINGER_MODE_NORMAL);
                            ivSound.setSelected(true);
                            ivSound.setImageResource(R.drawable.baz_toggle_sound);
                            ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                            ConvertUtils.showMessage(context, R.string.lbl_sound);
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            BatteryUtils.setRingerMode(context, AudioManager.RINGER_MODE_SILENT);
                            ivSound.setSelected(false);
                            ivSound.setImageResource(R.drawable.baz_toggle_silence);
                            ivSound.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                            ConvertUtils.showMessage(context, R.string.lbl_mute);
                            break;
                    }
                    // The button is disabled only after a ringer change; when canChangeRingerMode
                    // returns false, nothing changes and it stays enabled.
                    view.setEnabled(false);
                }
                break;

            case R.id.iv_bright:
                // Cycles auto → 80 → 50 → 25 → auto. The thresholds match onBatteryLevelChanged,
                // so each value set here maps back to the same icon: 80 > 70 gives max, 50 > 40
                // gives half, 25 gives dark. A manual level of 60 skips straight to 25.
                if (BatteryUtils.isAutoBrightness(context)) {
                    BatteryUtils.setBrightness(context, 80);
                    ivBright.setImageResource(R.drawable.baz_toggle_brightness_max);
                    ConvertUtils.showMessage(context, R.string.lbl_max_brightness);
                } else if (BatteryUtils.getBrightness(context) > 70) {
                    BatteryUtils.setBrightness(context, 50);
                    ivBright.setImageResource(R.drawable.baz_toggle_brightness_half);
                    ConvertUtils.showMessage(context, R.string.lbl_half_brightness);
                } else if (BatteryUtils.getBrightness(context) > 40) {
                    BatteryUtils.setBrightness(context, 25);
                    ivBright.setImageResource(R.drawable.baz_toggle_brightness_dark);
                    ConvertUtils.showMessage(context, R.string.lbl_low_brightness);
                } else {
                    BatteryUtils.setAutoBrightness(context, true);
                    ivBright.setImageResource(R.drawable.baz_toggle_brightness_auto);
                    ConvertUtils.showMessage(context, R.string.lbl_auto_brightness);
                }
                break;

            case R.id.iv_mobile:

                // Without a ready SIM card, only a toast is shown and no screen opens.
                if (PhoneUtils.isSimCardReady()) {
                    try {
                        // Each manufacturer opens a different settings screen for mobile data
                        String mf = android.os.Build.MANUFACTURER;
                        int code = -1;
                        // Matching is exact and case-sensitive, so "Samsung" or "xiaomi" fall to
                        // code -1 and open the general settings screen.
                        switch (mf) {
                            case "samsung":
                                code = 2;
                                break;
                            case "Sony":
                                code = 1;
                                break;
                            case "Xiaomi":
                                code = 0;
                                break;
                            case "HTC":
                                code = 3;
                                break;
                            case "LENOVO":
                                code = 4;
                                break;
                        }

                        switch (code) {
                            case 0:
                                startSettingsActivity(
                                        new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS),
                                        123);
                                break;
                            case 1:
                            case 2:
                                // From Android 9 the public data-usage action is used. Earlier
                                // versions name the Settings data-usage activity directly and add
                                // FLAG_ACTIVITY_NEW_TASK.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                                    startSettingsActivity(
                                            new Intent(Settings.ACTION_DATA_USAGE_SETTINGS),
                                            123);
                                } else {
                                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                    ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$DataUsageSummaryActivity");
                                    intent.setComponent(cn);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startSettingsActivity(intent, 123);
                                }
                                break;
                            case 3:
                            case 4:
                                startSettingsActivity(
                                        new Intent(Settings.ACTION_SETTINGS),
                                        123);
                                break;
                            default:
                                startSettingsActivity(
                                        new Intent(Settings.ACTION_SETTINGS),
                                        123);
                                break;

                        }

                    } catch (Exception ex) {
                        // Any exception while choosing or starting a screen, such as no activity
                        // resolving the explicit component, falls back to the general settings
                        // screen with the same request code.
                        startSettingsActivity(
                                new Intent(Settings.ACTION_SETTINGS),
                                123);
                    }
                } else {
                    ToastUtils.showShort(R.string.txt_no_sim_card);
                }
                break;

            case R.id.iv_delay:
                // Cycles the screen timeout through the preset values
                int currentDelay = BatteryUtils.getScreenTimeout(context);
                // newTimeout is in seconds and only feeds the toast; the setting itself is written
                // in milliseconds.
                int newTimeout = 0;
                // Steps 15 s → 30 s → 1 min → 2 min → 5 min → 10 min → 30 min → back to 15 s. A
                // stored value outside the list, e.g. 45000, resets to 15 s.
                switch (currentDelay) {
                    case 15000:
                        newTimeout = 30;
                        BatteryUtils.setScreenTimeout(context, 30 * 1000);
                        break;
                    case 30000:
                        newTimeout = 60;
                        BatteryUtils.setScreenTimeout(context, 60 * 1000);
                        break;
                    case 60000:
                        newTimeout = 120;
                        BatteryUtils.setScreenTimeout(context, 120 * 1000);
                        break;
                    case 120000:
                        newTimeout = 300;
                        BatteryUtils.setScreenTimeout(context, 300 * 1000);
                        break;
                    case 300000:
                        newTimeout = 600;
                        BatteryUtils.setScreenTimeout(context, 600 * 1000);
                        break;
                    case 600000:
                        newTimeout = 1800;
                        BatteryUtils.setScreenTimeout(context, 1800 * 1000);
                        break;
                    case 1800000:
                        newTimeout = 15;
                        BatteryUtils.setScreenTimeout(context, 15 * 1000);
                        break;
                    default:
                        newTimeout = 15;
                        BatteryUtils.setScreenTimeout(context, 15 * 1000);
                        break;
                }

                showTimeoutToast(newTimeout);

                // Reads the timeout back from the system instead of reusing newTimeout, so the
                // label shows the stored value.
                refreshTimeoutButton();
                break;
        }
    }

    // Request codes: 123 mobile data, 124 location, 125 write settings
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Not an override: the Activity or Fragment host must call this from its own
        // onActivityResult. Result codes and data are ignored; each request code just re-reads its
        // setting. Location goes through the PROVIDERS_CHANGED branch of onActionReceived and
        // mobile data through onChargingChanged.
        if (requestCode == 124) {
            onActionReceived(LocationManager.PROVIDERS_CHANGED_ACTION);
        }
        if (requestCode == 123) {
            onChargingChanged();
        }
        if (requestCode == 125) {
            refreshAfterPermission();
        }
    }

    /**
     * Builds the label, a space and then the count. Values of 60 or more are shown in whole
     * minutes, e.g. 120 gives "2 minutes", 60 gives "1 minute" and 1800 gives "30 minutes".
     * Smaller values are shown in seconds, e.g. 30 gives "30 seconds".
     */
    private void showTimeoutToast(int newTimeout) {
        StringBuilder timeoutTxt = new StringBuilder();
        timeoutTxt.append(context.getString(R.string.lbl_screen_timeout));
        timeoutTxt.append(" ");
        if (newTimeout >= 60) {
            int min = newTimeout / 60;
            timeoutTxt.append(min);
            timeoutTxt.append(" ");
            if (min > 1) {
                timeoutTxt.append(context.getString(R.string.lbl_minutes).toLowerCase());
            } else {
                timeoutTxt.append(context.getString(R.string.lbl_minute).toLowerCase());
            }
        } else {
            timeoutTxt.append(newTimeout);
            timeoutTxt.append(" ");
            timeoutTxt.append(context.getString(R.string.lbl_seconds).toLowerCase());
        }
        ConvertUtils.showText(context, timeoutTxt.toString());
    }

    @Override
    public void onCreate() {

    }

    /**
     * Repaints only the mobile data icon: selected and white when data is on, otherwise unselected
     * with the unSelected color. onActivityResult and refreshAfterPermission also call it.
     */
    @Override
    public void onChargingChanged() {
        if (BatteryUtils.isMobileDataEnabled(context)) {
            ivMobile.setSelected(true);
            ivMobile.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
        } else {
            ivMobile.setSelected(false);
            ivMobile.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * Repaints only the brightness icon with the same thresholds as the click cycle, auto taking
     * precedence over the level. The icon is always left selected.
     */
    @Override
    public void onBatteryLevelChanged() {
        ivBright.setSelected(true);
        if (BatteryUtils.isAutoBrightness(context)) {
            ivBright.setImageResource(R.drawable.baz_toggle_brightness_auto);
        } else if (BatteryUtils.getBrightness(context) > 70) {
            ivBright.setImageResource(R.drawable.baz_toggle_brightness_max);
        } else if (BatteryUtils.getBrightness(context) > 40) {
            ivBright.setImageResource(R.drawable.baz_toggle_brightness_half);
        } else {
            ivBright.setImageResource(R.drawable.baz_toggle_brightness_dark);
        }
    }

    /**
     * Shows the stored timeout in seconds below one minute and in whole minutes from one minute
     * up, e.g. 15000 gives "15s" and 300000 gives "5m". Integer division truncates, so 90000 would
     * read "1m". String.format runs without a Locale, hence the suppression.
     */
    @SuppressLint("DefaultLocale")
    public void refreshTimeoutButton() {
        int delay = BatteryUtils.getScreenTimeout(context) / 1000;
        ivDelay.setSelected(true);

        if (delay < 60) {
            ivDelay.setText(String.format("%ds", delay));
        } else {
            ivDelay.setText(String.format("%dm", delay / 60));
        }
    }

    /**
     * Dispatches on the action string and ignores any other action. Each branch re-reads the live
     * setting, repaints one toggle and re-enables it, ending the disabled period started by
     * onViewClicked.
     */
    @Override
    public void onActionReceived(String action) {
        switch (action) {
            case LocationManager.PROVIDERS_CHANGED_ACTION:
                if (BatteryUtils.isGpsEnabled(context)) {
                    ivGps.setSelected(true);
                    ivGps.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivGps.setSelected(false);
                    ivGps.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivGps.setEnabled(true);
                break;
            case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                if (BatteryUtils.isWifiEnabled(context)) {
                    ivWifi.setSelected(true);
                    ivWifi.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivWifi.setSelected(false);
                    ivWifi.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivWifi.setEnabled(true);
                break;
            case AudioManager.RINGER_MODE_CHANGED_ACTION:
                // Each of the three checks queries the ringer again; a mode outside these three
                // leaves the icon unchanged but still re-enables the button.
                if (BatteryUtils.getRingerMode(context) == AudioManager.RINGER_MODE_SILENT) {
                    ivSound.setSelected(false);
                    ivSound.setImageResource(R.drawable.baz_toggle_silence);
                    ivSound.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                if (BatteryUtils.getRingerMode(context) == AudioManager.RINGER_MODE_VIBRATE) {
                    ivSound.setSelected(true);
                    ivSound.setImageResource(R.drawable.baz_toggle_vibration);
                    ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                }
                if (BatteryUtils.getRingerMode(context) == AudioManager.RINGER_MODE_NORMAL) {
                    ivSound.setSelected(true);
                    ivSound.setImageResource(R.drawable.baz_toggle_sound);
                    ivSound.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                }
                ivSound.setEnabled(true);
                break;
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                if (BatteryUtils.isBluetoothEnabled(context)) {
                    ivBluetooth.setSelected(true);
                    ivBluetooth.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivBluetooth.setSelected(false);
                    ivBluetooth.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }

                ivBluetooth.setEnabled(true);
                break;
            // Matched as a literal string; refreshStates passes the same literal.
            case "com.android.sync.SYNC_CONN_STATUS_CHANGED":
                if (ContentResolver.getMasterSyncAutomatically()) {
                    ivSync.setSelected(true);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.MULTIPLY);
                } else {
                    ivSync.setSelected(false);
                    ivSync.setColorFilter(ContextCompat.getColor(context, R.color.unSelected), PorterDuff.Mode.MULTIPLY);
                }
                ivSync.setEnabled(true);
                break;
        }
    }

    /**
     * Feeds each of the five handled actions to onActionReceived as if its broadcast had arrived,
     * so every broadcast-driven toggle is repainted and enabled.
     */
    public void refreshStates() {
        onActionReceived(BluetoothAdapter.ACTION_STATE_CHANGED);
        onActionReceived(AudioManager.RINGER_MODE_CHANGED_ACTION);
        onActionReceived(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        onActionReceived(LocationManager.PROVIDERS_CHANGED_ACTION);
        onActionReceived("com.android.sync.SYNC_CONN_STATUS_CHANGED");
    }

    /**
     * Mobile data is refreshed unconditionally. On Android 6 and later, a missing write-settings
     * permission marks writeSettingsPending and returns before brightness and timeout are
     * refreshed. Below Android 6 both are always refreshed.
     */
    public void refreshAfterPermission() {
        onChargingChanged();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(context)) {
                if (!writeSettingsPending) {
                    writeSettingsPending = true;
                }
                return;
            }
        }

        onBatteryLevelChanged();
        refreshTimeoutButton();
    }

    /**
     * Detaches the presenter, which stops its receiver and polling timer.
     */
    public void release() {
        if (presenter != null) {
            presenter.detach();
        }
    }

    /**
     * The panel starts no animation of its own; this clears any view animation set on it.
     */
    public void stopAnimation() {
        clearAnimation();
    }

    /**
     * Tries Activity first, then Fragment; a given host matches at most one. A null host or any
     * other type launches nothing and raises no error, so the click has no visible effect.
     */
    private void startSettingsActivity(Intent intent, int requestCode) {
        if (activityResultHost instanceof Activity) {
            ((Activity) activityResultHost).startActivityForResult(intent, requestCode);
        }

        if (activityResultHost instanceof Fragment) {
            ((Fragment) activityResultHost).startActivityForResult(intent, requestCode);
        }
    }
}
