/*
 * Shows a two-column grid of video entries fetched with Volley from URLs built by Constants, with
 * a search box, an error image and a banner ad. initViews looks up the views, starts loading the
 * default list and hooks up search, where longer text searches and shorter text reloads the
 * default list. loadVideoData and searchVideos both check the network, show the loading image and
 * queue a GET request through MyCommand. The reply is parsed by Constants.getVideoList into the
 * shared videoDetails list, and loadVideoList attaches a fresh adapter. Failures and lack of
 * network show the error image, which when tapped reloads the default list.
 */
package com.ixrenix.ms.news.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.ixrenix.ms.news.R;
import com.ixrenix.ms.news.assentials.MyCommand;
import com.ixrenix.ms.news.util.AnimationUtil;
import com.ixrenix.ms.news.util.MyDialog;
import com.ixrenix.ms.news.youtube.Constants;
import com.ixrenix.ms.news.youtube.VideoDetails;
import com.ixrenix.ms.news.youtube.YoutubeAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

/*
 * this class displays Live News Videos in a grid
 * and lets the user search them
 */

public class LiveNews extends Fragment {

    /**
     * Set in onAttach and used for network checks, requests and the adapter; it is null until the
     * fragment is attached.
     */
    private Context mContext;
    private ImageView ivErrMsg, ivLoading;
    SearchView searchView;
    /**
     * The same list is filled by both loaders and handed to each new adapter, so it is cleared and
     * refilled in place.
     */
    List<VideoDetails> videoDetails;
    private RecyclerView recyclerView;

    AdView mAdView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_live_news, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initViews runs first and already starts the default request, before the ad is requested.
        initViews(view);

        initAds(view);
    }

    private void initAds(View view) {
        mAdView = view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void initViews(View view) {

        ivLoading = view.findViewById(R.id.ivLoading);
        ivErrMsg = view.findViewById(R.id.ivErroMsg);

        searchView = view.findViewById(R.id.svQuery);

        recyclerView = view.findViewById(R.id.rvYoutube);

        // The list must exist before loadVideoData, which clears it.
        videoDetails = new ArrayList<>();

        loadVideoData();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // On submit, "ab" (2 characters) searches, while "a" or an empty query reloads the
                // default list.
                if (query.length() > 1)
                    searchVideos(query);
                else
                    loadVideoData();

                // Returning false lets the SearchView carry out its own default action as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // Each change past four characters sends a new request: "newsx" searches, but
                // "news" or deleting text reloads the default list.
                if (newText.length() > 4)
                    searchVideos(newText);
                else
                    loadVideoData();

                return false;
            }
        });

        ivErrMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtil.animateUpOnClick(v);

                loadVideoData();
            }
        });
    }

    /**
     * Unlike loadVideoData, this does not clear the list first, so the old grid stays visible
     * until a usable reply replaces it.
     */
    public void searchVideos(String text) {
        if (!MyDialog.isNetworkAvailable(mContext)) {
            ivErrMsg.setVisibility(View.VISIBLE);
            return;
        }

        ivErrMsg.setVisibility(View.GONE);
        ivLoading.setVisibility(View.VISIBLE);

        MyCommand mCommand = new MyCommand(mContext);

        try {
            StringRequest mRetrieveRequest = new StringRequest(Request.Method.GET, Constants.getYoutubeSearchUrl(mContext, text),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            ivLoading.setVisibility(View.GONE);
                            try {
                                // Replies shorter than 5 characters after trimming are ignored,
                                // leaving the current list as it is.
                                if (response.trim().length() < 5)
                                    return;
                                videoDetails.clear();
                                Constants.getVideoList(response, videoDetails);
                                loadVideoList();
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // A failed request hides the loading image and shows the error image.
                    ivLoading.setVisibility(View.GONE);
                    ivErrMsg.setVisibility(View.VISIBLE);
                }
            });
            // The request is added to a MyCommand, and execute() below runs even when building the
            // request threw.
            mCommand.add(mRetrieveRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCommand.execute();
    }

    public void loadVideoData() {

        if (!MyDialog.isNetworkAvailable(mContext)) {

            ivErrMsg.setVisibility(View.VISIBLE);
            return;
        }

        ivErrMsg.setVisibility(View.GONE);
        // The list is cleared before the request, so a reply shorter than 5 characters leaves it
        // empty. The grid that shows it is told at once.
        videoDetails.clear();
        // The adapter is null until the first reply has been shown, so only then is the emptied
        // grid refreshed.
        if (recyclerView.getAdapter() != null)
            recyclerView.getAdapter().notifyDataSetChanged();

        ivLoading.setVisibility(View.VISIBLE);

        MyCommand mCommand = new MyCommand(mContext);

        try {
            StringRequest mRetrieveRequest = new StringRequest(Request.Method.GET, Constants.getYoutubeUrl(mContext),
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            ivLoading.setVisibility(View.GONE);
                            try {
                                if (response.trim().length() < 5)
                                    return;

                                videoDetails.clear();
                                Constants.getVideoList(response, videoDetails);
                                loadVideoList();

                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ivLoading.setVisibility(View.GONE);
                    // As in searchVideos, a failed request hides the loading image and shows the
                    // error image.
                    ivErrMsg.setVisibility(View.VISIBLE);
                }
            });
            mCommand.add(mRetrieveRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCommand.execute();
    }

    /**
     * Each call builds a new adapter and a two-span grid manager over the shared list, replacing
     * whatever the RecyclerView held.
     */
    private void loadVideoList() {
        YoutubeAdapter adapter = new YoutubeAdapter(mContext, videoDetails);

        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
