/*
 * Hosts the NPS fragment, which is placed into the activity's popup container under the tag "NPS".
 */
package com.norvotix.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import com.norvotix.R;

import app.nps.NpsFragment;

public class NPSActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nps);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.popup_menu_container, new NpsFragment(),"NPS");
        // Recreation runs this again and replaces the container with a fresh fragment, and the
        // commit still goes through after state is saved.
        ft.commitAllowingStateLoss();
    }
}
