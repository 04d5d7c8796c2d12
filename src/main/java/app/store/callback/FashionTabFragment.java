/*
 * Shows the fashion tab of the store by inflating its layout and keeping the root view in
 * fashionView; after inflation it does nothing more.
 */
package app.store.callback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.norvotix.R;

public class FashionTabFragment extends Fragment {

    public View fashionView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fashionView = inflater.inflate(R.layout.more_store_tab_fashion, container, false);
        return fashionView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


}
