/*
 * onCreate applies any saved language before the framework onCreate, then sets mContext and
 * registers the screen with ActivityTool. onDestroy unregisters it before the framework teardown.
 * isForeground checks the lifecycle of the context it is given, not of this screen.
 */
package io.telletra.wallet.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import io.telletra.wallet.tool.ActivityTool;
import io.telletra.wallet.tool.DataTool;
import io.telletra.wallet.tool.SPTool;
import io.telletra.wallet.utils.LanguageUtil;

/**
 * Base of every screen: mContext is the screen itself once super.onCreate returns, the screen
 * is registered with ActivityTool while it lives, and the saved "language" is applied to its
 * resources (and the application's) on every API level.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String language = SPTool.getString(this, "language");
        if (!DataTool.isNullString(language)) {
            // This runs before super.onCreate so the configuration is in place before subclasses
            // inflate layouts or read strings; a missing or empty saved value leaves the system
            // language in use.
            LanguageUtil.changeAppLanguage(this, language);
            LanguageUtil.changeAppLanguage(getApplicationContext(), language);
        }
        super.onCreate(savedInstanceState);
        mContext = this;
        ActivityTool.addActivity(this);
    }

    @Override
    protected void onDestroy() {
        ActivityTool.removeActivity(this);
        super.onDestroy();
    }

    /**
     * True while the given screen is the one the user sees (resumed), so polls skip their
     * request while it is covered or in the background.
     */
    public boolean isForeground(Context context) {
        // A context that is not a FragmentActivity, null included, gives false.
        return context instanceof FragmentActivity
                && ((FragmentActivity) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }
}
