/*
 * Hosts the score-by-date screen. On creation it sets the action bar title and up button, then
 * places a ScoreByDateFragment in the container. The up button acts as a back press.
 */
package com.telmerix.activityscheduler.dashboard.score.viewbydate;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.calendarpicker.ScoreByDateFragment;

import com.telmerix.activityscheduler.R;

import app.base2.DashboardBaseActivity;

public class ScoreByDateActivity extends DashboardBaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_score_by_date);

        if (getActionBar() != null)
        {
            getActionBar().setTitle("Scores");
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replace leaves this fragment as the only one in the container, and the "scoreFragment"
        // tag lets it be found by name later.
        fragmentTransaction.replace(R.id.container, new ScoreByDateFragment(), "scoreFragment");
        fragmentTransaction.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                // Pressing home runs the back action, and the method then still returns the
                // superclass result.
                super.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
