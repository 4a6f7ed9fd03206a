/*
 * Lists the campaigns the user can still take up and opens one when it is tapped. On first view
 * the fragment parses the offer JSON cached in PrefStore; when nothing is cached, it fetches the
 * JSON with OkHttp from the stored domain, and swipe-to-refresh always fetches again. campaigns
 * keeps the full parsed list, while offers holds the copy shown, with campaigns whose package is
 * already installed removed; onResume repeats that filter. A tap passes the chosen campaign's
 * toString() to the detail activity through the host's launchWithAd.
 */
package com.renbemex.freemobilerecharge;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.app.data.Campaign;
import com.app.data.CampaignParser;
import com.app.promo.AppUtils;
import com.app.promo.Logger;
import com.app.promo.PrefStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OfferListFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_list, container, false);
    }

    private OfferAdapter adapter;
    private ListView listView;
    /**
     * The filtered list behind the adapter; list item positions index into it.
     */
    private List<Campaign> offers = new ArrayList<Campaign>();
    private PrefStore prefs;
    private TextView walletView;
    private String walletAmount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PrefStore.getInstance(getActivity());
    }

    private ProgressDialog progressDialog;

    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Waits 300 ms on the main thread, then starts a fetch and stops the refresh indicator at
     * once, because loadOffers only queues the request and returns before any response.
     */
    private void refreshOffers() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {


                loadOffers();
                swipeRefreshLayout.setRefreshing(false);
            }
        }, 300);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Filtering again here drops campaigns whose apps were installed while the fragment was
        // paused. adapter stays null until a parse has found at least one offer.
        offers = filterOffers();
        if (adapter != null) {
            adapter.setOffers(offers);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = (ListView) getView().findViewById(R.id.list);
        walletView = (TextView) getView().findViewById(R.id.tvWallet_list);
        swipeRefreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.activity_main_swipe_refresh_layout);
        setWalletAmount(walletAmount);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshOffers();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // While the fallback message is listed, offers is empty, so tapping the message
                // returns here.
                if (offers == null || offers.size() <= 0) return;

                Campaign campaign = offers.get(position);
                String details = campaign.toString();

                Intent detailIntent = new Intent(getActivity(),
                        OfferDTODetailActivity.class);
                detailIntent.putExtra("offer", details);

                ((MainActivity) getActivity()).launchWithAd(getActivity(),
                        detailIntent, false);
            }
        });
        progressDialog = new ProgressDialog(getActivity());
        String localList = prefs.getCpiList();
        // Only an empty cache triggers the network load and the progress dialog. A cached list is
        // shown without any request until the user refreshes.
        if (TextUtils.isEmpty(localList)) {
            progressDialog.setMessage("Loading Offers...Please Wait");
            progressDialog.show();
            loadOffers();
        } else {
            parseOffers(localList);
        }
        super.onViewCreated(view, savedInstanceState);

    }

    private void loadOffers() {
        Log.v("MainActivity", "Before Calling Cloud Function  ---  "
        );
        Log.v("POKKTLaunchActivity", "After assigning Object");

        fetchOffers();

    }

    /**
     * Unfiltered result of the last parse; null before any parse or when parsing returns null.
     */
    ArrayList<Campaign> campaigns;

    /*
     * Returns a copy of the loaded campaigns without those whose app is already installed
     */
    private ArrayList<Campaign> filterOffers() {
        if (campaigns == null) {
            return new ArrayList<Campaign>();
        }
        // Works on a copy so that campaigns keeps the installed entries for later filtering.
        // Entries are removed through the iterator so the loop can delete while iterating.
        ArrayList<Campaign> filteredData = new ArrayList<Campaign>(campaigns);
        if (filteredData != null && filteredData.size() > 0) {

            Iterator<Campaign> iterator = filteredData.iterator();
            while (iterator.hasNext()) {
                Campaign campaign = iterator.next();
                if (AppUtils.isPackageInstalled(getActivity(),
                        campaign.getPackageName())) {
                    iterator.remove();
                }
            }
        }
        return filteredData;
    }

    /**
     * Must run on the main thread because it sets the ListView adapter. If no offers remain after
     * filtering, a one-line ArrayAdapter shows a message instead, and the adapter field is left
     * unchanged.
     */
    private void parseOffers(String json) {
        offers = CampaignParser.parseList(json);
        campaigns = offers == null ? null : new ArrayList<Campaign>(offers);
        offers = filterOffers();

        if (offers != null && offers.size() > 0) {
            adapter = new OfferAdapter(getActivity(), offers);
            adapter.setOffers(offers);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            String campaigndata[] = {"No Campaign data available. pls try later."};

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    getActivity(), android.R.layout.simple_list_item_1,
                    android.R.id.text1, campaigndata);


            listView.setAdapter(adapter);
        }
    }

    /*
     * Method to set Wallet Amount
     */
    void setWalletAmount(String amount) {

        // A null or empty amount is shown as 0. The value is also stored, so onViewCreated can
        // apply an amount that was set before the view existed.
        if (TextUtils.isEmpty(amount))
            amount = "0";

        if (walletView != null)
            walletView.setText(amount);

        walletAmount = amount;
    }

    private void fetchOffers() {
        // offers is emptied at once, so the click guard ignores taps made before the response
        // arrives.
        offers = new ArrayList<Campaign>();

        String url = prefs.getDomain() + "get_camp_list.php";
        OkHttpClient httpClient = FreeRechargeApplication.getInstance()
                .getHttpClient();
        final Request request = new Request.Builder().url(url).build();
        Call call = httpClient.newCall(request);
        // OkHttp runs these callbacks on a background thread. View work is therefore posted with
        // runOnUiThread, and it is skipped when the fragment has no activity.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (progressDialog != null)
                                progressDialog.dismiss();

                        }
                    });
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    // The body is read here on the background thread, before posting, because
                    // reading it blocks and it can be consumed only once.
                    final String body = response.body().string();

                    Logger.log("response: ** " + body);
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {

                                try {
                                    if (progressDialog != null)
                                        progressDialog.dismiss();

                                    parseOffers(body);

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        });


                    }
                } else {
                    // A non-success status closes the response and takes the failure path, which
                    // only dismisses the dialog and leaves the list on screen as it was.
                    response.close();
                    onFailure(call, new IOException("Unexpected code " + response.code()));
                }
            }

        });
    }


}
