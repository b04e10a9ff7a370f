/*
 * Generated ButterKnife binding that fills MainActivity's two @BindView FrameLayouts from the
 * inflated layout and clears them on unbind. findRequiredViewAsType throws when an id is missing
 * or its view has another type. After the first unbind the target is null, so a second unbind
 * throws IllegalStateException.
 */
package zalvevo.fastcharging.fast.charge.ui.main;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import zalvevo.fastcharging.fast.charge.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;

        target.frBottomBanner = Utils.findRequiredViewAsType(source, R.id.fr_bottom_banner, "field 'frBottomBanner'", FrameLayout.class);
        target.mProgressLoading = Utils.findRequiredViewAsType(source, R.id.progress_loading, "field 'mProgressLoading'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.frBottomBanner = null;
        target.mProgressLoading = null;
    }
}
