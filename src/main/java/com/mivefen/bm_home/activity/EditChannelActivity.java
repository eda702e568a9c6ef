/*
 * Fetches the subscribed news columns once on creation and appends each column's client name as a
 * row in a plain text list. The back button only closes the screen.
 */
package com.mivefen.bm_home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.mivefen.R;
import com.mivefen.base.tool.ToastUtils2;
import com.mivefen.interfacetoolkit.model.ChangShaCommonListResultBean;
import com.mivefen.interfacetoolkit.model.column.ChangShaTabChannelColumn;
import com.mivefen.interfacetoolkit.network.NewsApiClient;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The channel list of the news tab, as the home page loads it.
 */
public class EditChannelActivity extends AppCompatActivity {

    private ArrayAdapter<String> channelAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_channel);
        ((TextView) findViewById(R.id.title_name)).setText(R.string.string_edit_channel);
        findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The adapter must exist before loadChannels, because the response callback adds rows
        // straight into it.
        channelAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.lv_channel)).setAdapter(channelAdapter);
        loadChannels();
    }

    private void loadChannels() {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where the adapter and its list may be changed.
        NewsApiClient.getApiService(this)
                .listSubscribedColumns(1, 1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ChangShaCommonListResultBean<ChangShaTabChannelColumn>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                    }

                    @Override
                    public void onNext(@NonNull ChangShaCommonListResultBean<ChangShaTabChannelColumn> result) {
                        // A null result or null data adds nothing and shows no message, leaving
                        // the list empty. Otherwise each column adds one row, in the order
                        // returned.
                        if (result != null && result.getData() != null) {
                            for (ChangShaTabChannelColumn column : result.getData()) {
                                channelAdapter.add(column.getClientColumnName());
                            }
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Only a failed request shows the error toast; rows already added stay in
                        // the list.
                        ToastUtils2.showShortToastText(EditChannelActivity.this,
                                getResources().getString(R.string.erroe_data));
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
