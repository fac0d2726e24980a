/*
 * Shows the messages stored by DBHandler in a ListView, or an empty-state layout when
 * getVisibleMessages returns none. Each row shows a title, a date and a read or unread icon.
 * Tapping a row marks the message read and broadcasts the new unread count. It also logs
 * analytics, opens the offer link in WebViewActivity and swaps in a fresh MessagesFragment. The
 * row's options area offers a dialog whose first item deletes the message and then refreshes the
 * same way. When WebViewActivity returns RESULT_OK, the fragment detaches and reattaches itself so
 * onCreateView reloads from the database.
 */
package com.dorrovel.android.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorrovel.android.DBHandler;
import com.dorrovel.android.R;
import com.dorrovel.android.Util;
import com.dorrovel.android.activity.WebViewActivity;
import com.dorrovel.android.model.MessagesModel;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.salemwebnetwork.ganalytics.GAnalytics;
import com.wnafee.vector.MorphButton;

import java.util.ArrayList;

public class MessagesFragment extends Fragment {
    ListAdapter listAdapter;
    ListView listView;
    View rootView;
    /**
     * Backs the adapter. onCreateView replaces it with a new empty list before filling it, so a
     * reload never appends duplicates.
     */
    ArrayList<MessagesModel> messagesModelArrayList;
    MessagesModel messagesModel;
    DBHandler dbHandler;
    LinearLayout messages_linearLayout, internet_linearlyt;
    Util util;
    ArrayList<String> keyList = new ArrayList<>();
    private GAnalytics mAnalytics;
    /**
     * Used as the request code for the WebViewActivity launch. onActivityResult does not compare
     * request codes.
     */
    static final int LOGIN_RESULT_CODE = 1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Start AnalyticsAPI for this screen/view
        mAnalytics = new GAnalytics(getActivity(), true);
        mAnalytics.sendView("Message Center View");
        GoogleAnalytics.getInstance(getActivity()).dispatchLocalHits();

        rootView = inflater.inflate(R.layout.messages_fragment, container, false);
        listView = (ListView) rootView.findViewById(R.id.showlist);
        messages_linearLayout = (LinearLayout) rootView.findViewById(R.id.messages_linearlyt);
        internet_linearlyt = (LinearLayout) rootView.findViewById(R.id.noservice_linearlyt);
        messagesModel = new MessagesModel();
        // These objects are recreated on every onCreateView, including the reload triggered in
        // onActivityResult.
        messagesModelArrayList = new ArrayList<>();
        listAdapter = new ListAdapter();
        dbHandler = new DBHandler(getActivity());
        keyList = new ArrayList<>();
        util = new Util();

        // Both branches run identical steps, so the network check does not change what appears on
        // screen.
        if(!util.isNetworkAvailable(getActivity())){
            // getVisibleMessages is called twice, once to test for emptiness and once to copy the
            // rows into the list.
            if(!dbHandler.getVisibleMessages().isEmpty()){
                messagesModelArrayList.addAll(dbHandler.getVisibleMessages());
                messages_linearLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listAdapter.notifyDataSetChanged();
                listView.setAdapter(listAdapter);
            }else {
                // Only the empty-state layout is shown, and listView keeps whatever visibility the
                // layout file gives it.
                messages_linearLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if(!dbHandler.getVisibleMessages().isEmpty()){
                messagesModelArrayList.addAll(dbHandler.getVisibleMessages());
                messages_linearLayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                listAdapter.notifyDataSetChanged();
                listView.setAdapter(listAdapter);
            }else {
                messages_linearLayout.setVisibility(View.VISIBLE);
            }
        }

        return rootView;
    }


    @Override
    public void onViewCreated (View view, Bundle savedInstanceState){
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
       if(resultCode ==  Activity.RESULT_OK){
           // The detach and attach pair destroys and recreates this fragment's view. onCreateView
           // then runs again and rereads the messages, so the read icons and deletions show.
           getFragmentManager().beginTransaction().detach(this).attach(this).commit();
       }
    }

    /**
     * Receivers must filter on exactly this action and read the extra under the key "UnRead
     * Message Count", spaces and capitals included. getActivity() must be non-null, so it only
     * works while the fragment is attached.
     */
    public void SendBroadcast(Integer value) {
        Intent broadcastIntent = new Intent();
        broadcastIntent.setAction("com.dorrovel.android.messagebroadcastreceiver");
        broadcastIntent.putExtra("UnRead Message Count", value);
        getActivity().sendBroadcast(broadcastIntent);
    }

    /**
     * An inner class, so it always reads the current messagesModelArrayList field, including the
     * new list after a reload.
     */
    public class ListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messagesModelArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return messagesModelArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id, so ids are not stable across deletions.
            return i;
        }

        /**
         * Stored as a field, but each getView call overwrites it, and it is only used within that
         * call.
         */
        private ViewHolder vh;

        public class ViewHolder {
            public TextView messageTitleTV;
            public TextView messageDateTV;
            public RelativeLayout quickFeatures;
            private MorphButton image;
        }



        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new holder is made on every call. For a recycled row it is replaced at once by the
            // one stored in the tag.
            vh = new ViewHolder();
            View v = convertView;
            // Only a freshly inflated row has its views looked up, and the holder is attached with
            // setTag. Recycled rows reuse the stored lookups.
            if (v == null) {
                v = LayoutInflater.from(getActivity().getApplicationContext()).inflate(R.layout.messages_listitem, parent, false);
                vh.messageTitleTV = (TextView) v.findViewById(R.id.message_title_label);
                vh.messageDateTV = (TextView) v.findViewById(R.id.message_date_label);

                vh.quickFeatures = (RelativeLayout) v.findViewById(R.id.list_item_options);
                vh.image = (MorphButton) v.findViewById(R.id.message_image);
                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }
            // Title and date are set on every call, because a recycled row may still show another
            // message's text.
            vh.messageTitleTV.setText(messagesModelArrayList.get(position).title);
            vh.messageDateTV.setText(messagesModelArrayList.get(position).date);

                // Both morph states show the read or the unread icon, as the message is.
                if(dbHandler.isMessageRead(messagesModelArrayList.get(position).id)){
                    vh.image.setStartDrawable(R.drawable.ic_messages_read);
                    vh.image.setEndDrawable(R.drawable.ic_messages_read);
                } else {
                    vh.image.setStartDrawable(R.drawable.ic_messages_unread);
                    vh.image.setEndDrawable(R.drawable.ic_messages_unread);
                }

            // The listener is set again on each bind so it captures this call's position, not the
            // position the recycled row first held.
            vh.quickFeatures.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                        AlertDialog.Builder options_dialog = new AlertDialog.Builder(getActivity());
                        options_dialog.setTitle(R.string.option)
                                .setItems(R.array.messages_listitem_options, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                            // which is 0 for the first entry of
                                            // messages_listitem_options. Any other entry closes
                                            // the dialog without doing anything here.
                                            if(which == 0) {
                                                dbHandler.deleteMessage(messagesModelArrayList.get(position).id);
                                                // The count is taken after the delete, so deleting
                                                // an unread message lowers the broadcast count by
                                                // one.
                                                SendBroadcast(dbHandler.getUnreadMessageCount());
                                                // The title still comes from the in-memory list,
                                                // which keeps the deleted row until the new fragment
                                                // reloads.
                                                mAnalytics.sendEvent("Message Center", "Deleted", messagesModelArrayList.get(position).title, 1L);
                                                MessagesFragment messagesFragment = new MessagesFragment();
                                                FragmentManager fm = getActivity().getSupportFragmentManager();
                                                FragmentTransaction ft = fm.beginTransaction();
                                                ft.replace(R.id.content, messagesFragment);
                                                // Because of the back stack entry, pressing Back
                                                // returns to the previous list rather than leaving
                                                // the screen.
                                                ft.addToBackStack(null);
                                                ft.commit();
                                            }

                                    }
                                });
                        AlertDialog dialog = options_dialog.create();
                        dialog.show();
                }
            });
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dbHandler.markAsRead(messagesModelArrayList.get(position).getId());
                    // The message is marked read before counting, so the broadcast already
                    // excludes it. For example, 3 unread becomes 2.
                    SendBroadcast(dbHandler.getUnreadMessageCount());
                    mAnalytics.sendEvent("Message Center", "Selected", messagesModelArrayList.get(position).title, 1L);
                    mAnalytics.sendEvent("Open In App Browser", messagesModelArrayList.get(position).offerlink, "", 1L);
                    Intent intent = new Intent(getActivity(), WebViewActivity.class);
                    intent.putExtra("URL", messagesModelArrayList.get(position).offerlink);
                    // The result comes back to onActivityResult, where RESULT_OK triggers the
                    // detach and attach reload.
                    startActivityForResult(intent, LOGIN_RESULT_CODE);

                    // The fresh fragment rereads the database, so this row shows the read icon
                    // when the user comes back from the browser.
                    MessagesFragment messagesFragment = new MessagesFragment();
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    ft.replace(R.id.content, messagesFragment);
                    ft.addToBackStack(null);
                    ft.commit();

                }
            });
            return v;
        }
    }
}
