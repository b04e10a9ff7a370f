package zalvevo.fastcharging.fast.charge.utils.links;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import zalvevo.fastcharging.fast.charge.R;
import zalvevo.fastcharging.fast.charge.data.DataManager;
import zalvevo.fastcharging.fast.charge.utils.ConvertUtils;

import com.blankj.utilcode.util.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The settings screen's links: mail, store pages, sharing and the more-apps link.
 */
public class LinkActions {

    /**
     * A mail to be addressed by the user, its subject naming the app and its version.
     */
    public static void reportProblem(Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name) + " " + context.getString(R.string.lbl_version) + " "
                + AppUtils.getAppVersionName());
        open(context, Intent.createChooser(intent, null));
    }

    public static void rateUs(Context context) {
        openStore(context, "details?id=" + context.getPackageName(), "apps/details?id=" + context.getPackageName());
    }

    /**
     * Searches the store for the app's pro version.
     */
    public static void openProVersion(Context context) {
        String query = "search?q=" + Uri.encode(context.getString(R.string.app_name) + " pro");
        openStore(context, query, query);
    }

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        open(context, Intent.createChooser(intent, null));
    }

    /**
     * Fetches the link off the main thread and opens it; a failed fetch shows a short toast.
     */
    public static void openMoreApps(Context context) {
        DataManager.getInstance().getRepository().fetchMoreApps()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(moreApps -> open(context, new Intent(Intent.ACTION_VIEW, Uri.parse(moreApps.link))),
                        error -> ConvertUtils.showMessage(context, R.string.txt_unspecified_failure));
    }

    /**
     * The store app, or the store's web pages where no store app is installed.
     */
    private static void openStore(Context context, String appPath, String webPath) {
        try {
            open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + appPath)));
        } catch (ActivityNotFoundException e) {
            open(context, new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/" + webPath)));
        }
    }

    private static void open(Context context, Intent intent) {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
