package com.rentador.devices.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rentador.devices.R;

/**
 * Base of the device list screens: their layouts include layout_device_list, a list that can be
 * pulled down to refresh, with a loader and a message shown in its place.
 */
public class BaseListActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {

    protected RecyclerView recyclerView;
    protected SwipeRefreshLayout swipeRefreshLayout;
    private TextView errorTextView;
    private ProgressBar progressBar;

    /** Finds the list's views and shows the loader until showResults or showError. */
    protected void initviews(boolean isSwipeEnabled) {
        recyclerView = findViewById(R.id.device_list_recycler_view);
        swipeRefreshLayout = findViewById(R.id.device_list_swipe_refresh);
        errorTextView = findViewById(R.id.device_list_message);
        progressBar = findViewById(R.id.device_list_progress);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeRefreshLayout.setEnabled(isSwipeEnabled);
        swipeRefreshLayout.setOnRefreshListener(this);
        progressBar.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    protected void showResults() {
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    protected void showError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        errorTextView.setText(message);
        errorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(true);
    }
}
