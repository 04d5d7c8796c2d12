/*
 * Shows one onboarding page chosen by an index passed through the arguments bundle. newInstance
 * stores the index, onCreateView reads it back and picks one of four layouts, and onViewCreated
 * starts a Lottie animation on the third page.
 */
package app.onboarding;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.norvotix.R;

import app.util.AppUtils;

public class StartupItemFragment extends Fragment
{
    /**
     * Restored from the arguments in onCreateView. It must be non-null by the switch, since
     * unboxing a null Integer throws.
     */
    public Integer itemIndex;

    public static StartupItemFragment newInstance(Integer itemIndex)
    {
        StartupItemFragment fragment = new StartupItemFragment();
        Bundle bundle = new Bundle();
        // Kept in the arguments bundle so a fragment recreated by the platform gets the same index
        // back.
        bundle.putInt("start_up_item_fragment", itemIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState)
    {
        Bundle bundle = this.getArguments();

        if(bundle != null && bundle.containsKey("start_up_item_fragment"))
        {
            this.itemIndex = bundle.getInt("start_up_item_fragment");
        }

        // Stays 0 when the index falls outside 0 to 3.
        int layoutResId = 0;

        switch(this.itemIndex)
        {
            case 0:
                layoutResId = R.layout.startup_layout_1;
                break;
            case 1:
                layoutResId = R.layout.startup_layout_2;
                break;
            case 2:
                layoutResId = R.layout.startup_layout_3;
                break;
            case 3:
                layoutResId = R.layout.startup_layout_4;
        }

        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable android.os.Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Index 2 is the only animated page; separate-app builds load the shorter raw resource.
        if(itemIndex == 2)
        {
            final LottieAnimationView animationView = view.findViewById(R.id.animation_view);

            animationView.setAnimation(AppUtils.isSeparateApp(getContext()) ? R.raw.sel_topic_short : R.raw.sel_topic);
            animationView.playAnimation();
        }
    }

}
