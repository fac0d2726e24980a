/*
 * Shows a sign-in page in a WebView and checks each finished page load for a URL carrying a token
 * query parameter. When one appears, the token is saved to Datastore and an AppAsync task starts
 * to retrieve the user by that token. The task's listener copies the first result's email and
 * names into Datastore. The activity finishes and shows a Signed In toast without waiting for the
 * task.
 */
package com.dorrovel.android.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dorrovel.android.constant.Constants;
import com.dorrovel.android.R;
import com.dorrovel.android.asynctask.AppAsync;
import com.dorrovel.android.model.Model_AllPass;
import com.dorrovel.android.util.Datastore;

import java.util.ArrayList;

public class WebViewActivity extends AppCompatActivity {

    ProgressDialog progressDialog;
    private static final int LOGIN_FOLLOW_ARCHIVE_REQUEST_CODE = 1;
    ArrayList<String> endpointdata = new ArrayList<>();
    ArrayList<Model_AllPass.UserByTokenResponse> userInfo_arrayList = new ArrayList<>();
    Datastore mDatastore;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mDatastore = new Datastore(this);

        WebView webView = (WebView) findViewById(R.id.webView);
        // The launching intent must carry a "URL" string extra, because getExtras() is
        // dereferenced directly here, outside any try block.
        webView.loadUrl(getIntent().getExtras().getString("URL"));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                try {
                    String token;

                    if (url.contains("token=")) {
                        Uri uri = Uri.parse(url);
                        // getQueryParameter returns the decoded value, e.g. abc for a URL ending
                        // in ?token=abc&x=1.
                        token = uri.getQueryParameter("token");


                        mDatastore.setToken(token);
                        mDatastore.setLoggedIn(token);

                        // AppAsync reads its input in order: the endpoint constant first, then the
                        // token.
                        endpointdata.add(Constants.RETRIEVE_USER_BY_TOKEN);
                        endpointdata.add(token);
                        AppAsync asyncTask = new AppAsync(WebViewActivity.this, endpointdata);
                        asyncTask.execute();
                        asyncTask.setListener(new AppAsync.AppAsyncTaskListener() {


                            @Override
                            public void onPostExecuteConcluded(String result, ArrayList userInfo) {


                                // Only the first UserByTokenResponse is read; its data supplies
                                // the email, first name and last name.
                                userInfo_arrayList.addAll(userInfo);
                                mDatastore.setEmail(userInfo_arrayList.get(0).data.emailAddress);
                                mDatastore.setFirstName(userInfo_arrayList.get(0).data.firstName);
                                mDatastore.setLastName(userInfo_arrayList.get(0).data.lastName);


                            }
                        });
                        // finish() runs right after the task is started, without waiting for its
                        // result.
                        finish();
                        Toast.makeText(WebViewActivity.this, "Signed In", Toast.LENGTH_SHORT).show();
                    }


                } catch (NullPointerException e) {
                    e.printStackTrace();

                }
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }
}
