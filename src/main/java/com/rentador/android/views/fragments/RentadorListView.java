/*
 * A list with its own states, placed in the list screens' layouts: the rows (a RecyclerView inside a
 * SwipeRefreshLayout), a loader, and a message with an optional image and a retry button for errors.
 * Java, because Kotlin callers use both listView.recyclerView and listView.getRecyclerView().
 */
package com.rentador.android.views.fragments;

import android.content.Context;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rentador.android.views.R;

public class RentadorListView extends FrameLayout {

    private final RecyclerView recyclerView;
    private final SwipeRefreshLayout swipeRefreshLayout;
    private final TextView textView;
    private final ImageView imageView;
    private final ContentLoadingProgressBar loadingProgressBar;
    private final Button retryButton;

    public RentadorListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.rentador_list_view, this);
        recyclerView = findViewById(R.id.list_recycler);
        swipeRefreshLayout = findViewById(R.id.list_swipe_refresh);
        textView = findViewById(R.id.list_message);
        imageView = findViewById(R.id.list_error_image);
        loadingProgressBar = findViewById(R.id.list_loader);
        retryButton = findViewById(R.id.list_retry);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public TextView getTextView() {
        return textView;
    }

    public ContentLoadingProgressBar getLoadingProgressBar() {
        return loadingProgressBar;
    }

    public Button getRetryButton() {
        return retryButton;
    }

    /** The message, the image when one is given, and the retry button instead of the rows. */
    public void showError(String error, Integer image) {
        recyclerView.setVisibility(INVISIBLE);
        textView.setText(error);
        textView.setVisibility(VISIBLE);
        if (image != null) {
            imageView.setImageResource(image);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setVisibility(GONE);
        }
        retryButton.setVisibility(VISIBLE);
        loadingProgressBar.hide();
        swipeRefreshLayout.setRefreshing(false);
    }

    public void showResults() {
        recyclerView.setVisibility(VISIBLE);
        textView.setVisibility(GONE);
        imageView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        loadingProgressBar.hide();
        swipeRefreshLayout.setRefreshing(false);
    }

    public void showLoader() {
        recyclerView.setVisibility(INVISIBLE);
        textView.setVisibility(GONE);
        imageView.setVisibility(GONE);
        retryButton.setVisibility(GONE);
        swipeRefreshLayout.setRefreshing(false);
        loadingProgressBar.show();
    }

    /** The loader with the message that says what is loading. */
    public void showLoader(String message) {
        showLoader();
        textView.setText(message);
        textView.setVisibility(VISIBLE);
    }
}
