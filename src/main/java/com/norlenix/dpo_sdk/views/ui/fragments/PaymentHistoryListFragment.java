/*
 * Shows a wallet's transaction history in a paged, pull-to-refresh list and reports taps on an
 * entry to the host activity through PaymentListListener. Each fetch runs in a new
 * HistoryFetchHelper task. The task opens a session with the API key and secret, requests pageSize
 * entries starting at currentOffset, and then appends them in onPostExecute and advances the
 * offset. The scroll listener, refresh and the task share isLoading, isLastPage, firstLoad and
 * currentOffset, and the host must implement PaymentListListener or attaching fails.
 */
package com.norlenix.dpo_sdk.views.ui.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norlenix.dpo_sdk.R;
import com.norlenix.dpo_sdk.adapters.PaymentHistoryAdapter;
import com.norlenix.dpo_sdk.api.core.APIUtils;
import com.norlenix.dpo_sdk.api.core.AuthUtils;
import com.norlenix.dpo_sdk.api.core.ErrorParser;
import com.norlenix.dpo_sdk.api.response.SessionToken;
import com.norlenix.dpo_sdk.exception.DPOSdkException;
import com.norlenix.dpo_sdk.listeners.HistoryItemListener;
import com.norlenix.dpo_sdk.listeners.PaymentHistoryPaginationListener;
import com.norlenix.dpo_sdk.listeners.PaymentListListener;
import com.norlenix.dpo_sdk.model.TransactionHistoryDetail;

import java.net.SocketTimeoutException;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PaymentHistoryListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PaymentHistoryListFragment extends Fragment implements HistoryItemListener {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * names.
     */
    private static final String ARG_WALLET = "walletIdArg";
    private static final String ARG_KEY = "apiKey";
    private static final String ARG_SECRET = "apiSecret";
    private static final String ARG_IMEI = "IMEI";

    private String mWallet;
    private String API_KEY;
    private String API_SECRET;
    String IMEI;

    private static final String TAG ="HistoryListFragment";


    private PaymentListListener listener;
    RecyclerView list;
    PaymentHistoryAdapter adapter;
    ProgressBar prgFetchingPayments;

    SwipeRefreshLayout refresher;
    /**
     * True until the first non-empty page arrives; while true, a result creates a new adapter and
     * the swipe spinner is shown instead of the bottom progress bar.
     */
    boolean firstLoad=true;
    Button btnNew;
    Button btnPay;

    AuthUtils authUtils;
    ConstraintLayout emptyContainer;

    /**
     * Paging guards: the scroll listener reads isLoading and isLastPage through its overrides to
     * decide whether to start another fetch.
     */
    boolean isLoading = false;
    boolean isLastPage = false;
    private HistoryFetchHelper historyFetchHelper;
    /**
     * Used both as the request size and in the last-page test; currentOffset counts the entries
     * already received.
     */
    Integer pageSize = 20;
    Integer currentOffset = 0;
    /**
     * Shown in a toast when the first load yields null; background failures overwrite it, and it
     * keeps its previous value when mWallet is null and no request is made.
     */
    private String errorMessage = "Unable to sync wallet.";




    public PaymentHistoryListFragment() {
        // Required empty public constructor
    }

    public static PaymentHistoryListFragment newInstance(String mWalletIdArg,String apiKey,String apiSecret, String IMEI) {
        PaymentHistoryListFragment fragment = new PaymentHistoryListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_WALLET, mWalletIdArg);
        args.putString(ARG_KEY, apiKey);
        args.putString(ARG_SECRET, apiSecret);
        args.putString(ARG_IMEI, IMEI);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mWallet = getArguments().getString(ARG_WALLET);
            API_KEY = getArguments().getString(ARG_KEY);
            API_SECRET = getArguments().getString(ARG_SECRET);
            IMEI = getArguments().getString(ARG_IMEI);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_history_list, container, false);
        btnNew = v.findViewById(R.id.add_new_method_button);
        btnPay = v.findViewById(R.id.btn_pay);

        refresher = v.findViewById(R.id.refresher);
        list = v.findViewById(R.id.list);
        emptyContainer = v.findViewById(R.id.empty_state_view);
        prgFetchingPayments = v.findViewById(R.id.prg_fetching_payments);

        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(mLayoutManager);

        // loadMoreItems starts the next page fetch; the listener learns the fragment's state
        // through the isLastPage and isLoading overrides below.
        list.addOnScrollListener(new PaymentHistoryPaginationListener(mLayoutManager, pageSize) {
            @Override
            protected void loadMoreItems() {
                getPayments();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });


        refresher.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });


        // Initial fetch, started each time the view is created, using whatever offset and flags
        // the fragment currently holds.
        getPayments();


        return v;
    }

    public void loadAfterRelink(){
        getPayments();
    }

    /**
     * A new task is made per call because an AsyncTask instance can be executed only once.
     */
    private void getPayments(){
        historyFetchHelper = new HistoryFetchHelper();
        historyFetchHelper.execute();
    }

    /**
     * Resets paging to the start (offset 0, not last page, first load) and clears loaded items, so
     * the next result rebuilds the list; the fetch runs only when both the API key and the secret
     * are present.
     */
    private void refresh() {
        refresher.setRefreshing(true);
        try {

            if (API_KEY != null && API_SECRET != null) {
                currentOffset = 0;
                isLastPage = false;
                firstLoad = true;
                if (adapter != null) {
                    adapter.clearItems();
                }

                historyFetchHelper = new HistoryFetchHelper();
                historyFetchHelper.execute();
            }

        } catch (Exception e) {
            Log.e(TAG, "onRefresh: ", e);
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



    @Override
    public void onHistoryItemClick(TransactionHistoryDetail item) {
        listener.onTransactionSelected(item);
    }

    /**
     * One fetch of one history page: onPreExecute marks loading, doInBackground makes two blocking
     * calls, and onPostExecute updates the list and paging state on the main thread.
     */
    private class HistoryFetchHelper extends AsyncTask<Void,Void, ArrayList<TransactionHistoryDetail>> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            PaymentHistoryListFragment.this.isLoading = true;
            // The first page shows the swipe spinner; later pages show the bottom progress bar
            // instead.
            if (firstLoad) {
                refresher.setRefreshing(true);
            } else {
                prgFetchingPayments.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected ArrayList<TransactionHistoryDetail> doInBackground(Void... h) {
            PaymentHistoryListFragment.this.authUtils = AuthUtils.getInstance(API_KEY,API_SECRET);
            ArrayList<TransactionHistoryDetail> details = null;


            try {
                    // Calls are cloned before execute because a Retrofit Call can be executed only
                    // once.
                    Call<SessionToken> res =
                            authUtils.startSession().clone();

                    Response<SessionToken> sRes = res.execute();
                    // Only status 200 proceeds to the history request; otherwise the auth error
                    // body is parsed into errorMessage and the result stays null.
                    if (sRes.code() == 200) {
                        APIUtils au = APIUtils.getInstance(sRes.body().getToken());

                        // Without a wallet id no history request is made and null is returned.
                        if (mWallet != null) {
                            // currentOffset is the number of entries already loaded, so after two
                            // full pages of 20 the request starts at offset 40.
                            Call<ArrayList<TransactionHistoryDetail>> historyRes = au.getHistory(mWallet, IMEI, currentOffset, pageSize).clone();
                            Response<ArrayList<TransactionHistoryDetail>> hist = historyRes.execute();

                            if (hist.code() == 200) {
                                details = hist.body();
                            } else {
                                errorMessage = ErrorParser.getAPIErrorString(hist.errorBody().string());
                                Log.e(TAG, "Get History", new DPOSdkException(errorMessage, DPOSdkException.API_PROCESSING_ERROR));
                            }
                        }

                    } else {
                        errorMessage = ErrorParser.getAuthErrorString(sRes.errorBody().string());
                        Log.e(TAG, "Generate session: Get History", new DPOSdkException(errorMessage, DPOSdkException.AUTHENTICATION_ERROR));
                    }
            }catch (SocketTimeoutException ex){
                Log.d(TAG, "Get History exception");
                errorMessage = "Connection Error, Please Try Again.";


                // Classifies the timeout by its message: null gives TIMEOUT_ERROR, "failed to
                // connect to" gives CONNECTION_ERROR, "timeout" gives TIMEOUT_ERROR, and anything
                // else gives READ_ERROR.
                DPOSdkException ex2 = ex.getMessage() == null ? new DPOSdkException(ex, DPOSdkException.TIMEOUT_ERROR) :
                        ex.getMessage().contains("failed to connect to") ? new DPOSdkException(ex.getMessage(), ex, DPOSdkException.CONNECTION_ERROR) :
                                (ex.getMessage().contains("timeout"))? new DPOSdkException(ex.getMessage(), ex, DPOSdkException.TIMEOUT_ERROR) :
                                        new DPOSdkException(ex.getMessage(), ex, DPOSdkException.READ_ERROR);


                ex2.printStackTrace();
                // Returning null makes onPostExecute treat the fetch as a failure.
                return null;
            }catch (Exception ex){
                // Every call that can throw comes before details is assigned, so details is still
                // null here and the fetch counts as a failure.
                errorMessage = "SDK Exception: Please Try Again.";
                new DPOSdkException(ex,DPOSdkException.UNKNOWN_ERROR).printStackTrace();
            }
            return details;
        }

        @Override
        protected void onPostExecute(ArrayList<TransactionHistoryDetail> history) {
            super.onPostExecute(history);
            try {
                refresher.setRefreshing(false);
                prgFetchingPayments.setVisibility(View.INVISIBLE);
                isLoading = false;
                // The first successful page creates the adapter and attaches it; until then there
                // is no adapter to append to.
                if (firstLoad) {
                    if (history != null && !history.isEmpty()) {
                        firstLoad = false;
                        adapter = new PaymentHistoryAdapter(getContext(),PaymentHistoryListFragment.this);


                        list.setAdapter(adapter);
                        adapter.addItems(history);

                        emptyContainer.setVisibility(View.INVISIBLE);

                        // For example, 20 entries on the first page set the offset to 20 and keep
                        // paging open; a later page of 7 moves it to 27 and marks the last page.
                        currentOffset += history.size();
                        if (history.size() < pageSize) {
                            isLastPage = true;
                        }

                    } else {
                        // An empty or failed first load shows the empty state and leaves firstLoad
                        // true, so the next fetch still builds a fresh adapter; the toast appears
                        // only for null, not for an empty history.
                        emptyContainer.setVisibility(View.VISIBLE);
                        if (history == null) {
                            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Later pages append to the existing adapter; an empty or null page ends
                    // pagination without a message.
                    if (history != null && !history.isEmpty()) {
                        adapter.addItems(history);

                        currentOffset += history.size();
                        if (history.size() < pageSize) {
                            isLastPage = true;
                        }

                    } else {
                        isLastPage = true;
                    }
                }
            }catch (Exception ex){
                Log.e(TAG, "onPostExecute: ",ex );
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host activity must implement PaymentListListener; otherwise attaching throws a
            // ClassCastException naming the context.
            listener = (PaymentListListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement PaymentListListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached host is not held; onHistoryItemClick relies on onAttach setting
        // it again.
        listener = null;
    }
}
