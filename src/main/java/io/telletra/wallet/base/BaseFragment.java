/*
 * onCreateView and setUserVisibleHint both call lazyLoad, because the visibility hint can arrive
 * before the view exists or after it. lazyLoad needs both conditions, and isLoaded keeps
 * onLazyLoad to once per fragment instance, even when the view is rebuilt.
 */
package io.telletra.wallet.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

/**
 * Base of the tab pages: createView builds the view, ButterKnife binds it, then init runs.
 * onLazyLoad runs once, the first time the page is both built and shown to the user.
 * isVisible follows the ViewPager's visibility hint (subclasses also set it).
 */
public abstract class BaseFragment extends Fragment {

    protected boolean isVisible;
    private boolean isPrepared;
    private boolean isLoaded;

    public abstract View createView(LayoutInflater inflater, @Nullable ViewGroup container);

    public abstract void init();

    public abstract void onLazyLoad();

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = createView(inflater, container);
        // Views are bound before init so init can use them; isPrepared is set only after init, so
        // onLazyLoad never runs ahead of it.
        ButterKnife.bind(this, view);
        init();
        isPrepared = true;
        lazyLoad();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        lazyLoad();
    }

    private void lazyLoad() {
        // getUserVisibleHint is read rather than isVisible, so a subclass writing isVisible does
        // not change when loading happens.
        if (isPrepared && getUserVisibleHint() && !isLoaded) {
            isLoaded = true;
            onLazyLoad();
        }
    }
}
