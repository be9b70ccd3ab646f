package com.telmerix.activityscheduler.dashboard.score;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentActivity;

import app.schedule2.ScoreSettingFragment;

/**
 * Hosts the score settings of the chosen team (points tracking, what decides the standing).
 */
public class ScoreSettingActivity extends FragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // However the screen is left, the score list reloads with the settings as saved.
        setResult(RESULT_OK, new Intent());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new ScoreSettingFragment()).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
