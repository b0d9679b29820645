package top.dalvirix.framework.common.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates getLayoutId, then calls findViews, init and bundleListener each time the view is
 * created, before onResume. setUserVisibleHint is left as it is, so it may arrive before any of
 * them.
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    public abstract int getLayoutId();

    public abstract void findViews();

    public abstract void init();

    public abstract void bundleListener();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        init();
        bundleListener();
    }

    /**
     * Looks the id up in the inflated layout.
     */
    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }
}
